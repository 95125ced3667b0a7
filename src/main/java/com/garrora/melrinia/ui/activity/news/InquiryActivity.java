/*
 * Shows a news screen whose horizontal title strip and ViewPager each hold one entry per
 * UniversityModel in the shared universities list. At creation that list comes from the stored
 * user info, with a general-news tab added first and the user's major tab added last. Tapping a
 * title selects it and moves the pager. The inner pager adapter attaches each page fragment
 * through the FragmentManager and calls onPause/onResume on fragments as pages change. EventBus
 * events for updated universities or a newly selected major rebuild the list, the title adapter
 * and the fragments, and set pendingReset so the next onResume goes back to the first page.
 */
package com.garrora.melrinia.ui.activity.news;

import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.daldaza.BaseActivity;
import com.daldaza.HttpHelper;
import com.daldaza.widget.listview.HorizontalListView;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.CommonAdapter;
import com.garrora.melrinia.adapter.CommonViewHolder;
import com.garrora.melrinia.bean.OnSelectMajorEvent;
import com.garrora.melrinia.bean.OnUpdateUniversityEvent;
import com.garrora.melrinia.bean.UniversityModel;
import com.garrora.melrinia.bean.UserBasicInfoModel;
import com.garrora.melrinia.ui.activity.MainActivity;
import com.garrora.melrinia.ui.fragment.InquiryPagerFragment;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.statistics.GAHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class InquiryActivity extends BaseActivity {
    private MyAppTitle appTitle;

    private UserBasicInfoModel userInfo;
    /**
     * Order is news tab first, chosen universities in between, and major tab last. The same index
     * picks a title, a pager page and the analytics name, so all three must be rebuilt together.
     */
    private LinkedList<UniversityModel> universities;
    private HorizontalListView titleList;
    private ViewPager pager;
    private CommonAdapter<UniversityModel> titleAdapter;
    private KYApplication app;
    private int screenWidth;

    /** 为1时在onResume中跳回第一页 */
    private int pendingReset;

    private void initTitle() {
        appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        appTitle.initViewsVisible(false, true,true,false,true);
        appTitle.setAppTitle(getString(R.string.acticity_book_title_string));
        appTitle.getRightButton().setText(getString(R.string.activity_question_title));
        // Sends an analytics event, then opens QuestionActivity.
        appTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {

            @Override
            public void OnRightButtonClick(View view) {
                //统计
                sendEvent(GAHelper.ga_event_category_news, GAHelper.ga_event_action_news_index_ask, "0");
                Intent i = new Intent(InquiryActivity.this, QuestionActivity.class);
                InquiryActivity.this.startActivity(i);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Must run before initTitle and initData, because both use views that exist only after
        // setContentView.
        initViews();
        initTitle();
        initData();
        sendView(GAHelper.ga_view_news);

    }

    private void initViews() {
        setContentView(R.layout.activity_newbook);
        titleList = (HorizontalListView) findViewById(R.id.forum_title);
        pager = (ViewPager) findViewById(R.id.book_pagers);
    }

    /** 功能一.如果有选择院校专业，更新头部+item.. */
    public void onEvent(OnUpdateUniversityEvent event) {
        // The flag is set before the null check, so the jump to page 0 happens at the next
        // onResume rather than now.
        pendingReset = 1;
        LinkedList<UniversityModel> schools = new LinkedList<UniversityModel>();
        for (UniversityModel model : event.schools) {
            // Drops entries whose id is "-1". For example, event schools [A, -1, B] become [A, B].
            if (!TextUtils.equals(model.id, "-1")) {
                 schools.add(model);
            }
        }
       // schools is never null here; only universities can be. It always holds the two tabs added
       // in initData, so getFirst/getLast have entries. Example: [News, X, Major] plus event [A,
       // B] gives [News, A, B, Major].
       if (universities != null && schools != null) {
           schools.addFirst(universities.getFirst());
           schools.addLast(universities.getLast());
           titleAdapter = createTitleAdapter(this, schools, R.layout.book_titile_item);
           titleList.setAdapter(titleAdapter);
           // Highlights the first title, matching the page reset.
           titleAdapter.setSelectItem(0);
           // Copies into universities in place, because the click listener and createFragments
           // read that list. This must happen before createFragments is called.
           universities.clear();
           universities.addAll(schools);
           ((InquiryPagerAdapter) pager.getAdapter()).setFragments(createFragments());
       }
    }

    /** 功能一.如果有选择院校专业，更新头部 */
    public void onEvent(OnSelectMajorEvent event) {
        pendingReset = 1;
        if (universities != null) {
            // Replaces the trailing major tab. Type 3 marks a major tab, as in initData.
            universities.removeLast();
            UniversityModel majorModel = new UniversityModel();
            majorModel.id =event.model.id;
            majorModel.name =event.model.name;
            majorModel.type =3;
            universities.addLast(majorModel);
            // This time the adapter is built on universities itself.
            titleAdapter = createTitleAdapter(this, universities, R.layout.book_titile_item);
            titleList.setAdapter(titleAdapter);
            titleAdapter.setSelectItem(0);
            ((InquiryPagerAdapter) pager.getAdapter()).setFragments(createFragments());
        }
    }

    private void initData() {
        app = KYApplication.getInstance();
        userInfo = UserInfoStore.getUserInfo();
        // If this is null, no tabs, pager adapter or click listener are set up. Both event
        // handlers then skip their rebuild.
        universities = userInfo.getUniversitys();
        if (universities != null) {
            UniversityModel allBookModel = new UniversityModel();
            allBookModel.id ="";
            allBookModel.name ="考研资讯";
            // Type 1 with an empty id marks the general-news tab.
            allBookModel.type =1;
            universities.addFirst(allBookModel);

            UniversityModel customBookModel = new UniversityModel();
            customBookModel.id =userInfo.speid;
            customBookModel.name =userInfo.spename;
            customBookModel.type =3;
            universities.addLast(customBookModel);

            titleAdapter = createTitleAdapter(this, universities, R.layout.book_titile_item);
            titleList.setAdapter(titleAdapter);
            titleAdapter.setSelectItem(0);
            // The constructor attaches the adapter to the pager, so it is not kept in a field. The
            // event handlers get it back through pager.getAdapter().
            new InquiryPagerAdapter(getSupportFragmentManager(), pager, createFragments());
            titleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Keeps the title highlight and the pager page on the same index.
                    sendEvent(GAHelper.ga_event_category_news,GAHelper.ga_event_action_news_index_tab,universities.get(position).name);
                    titleAdapter.setSelectItem(position);
                    pager.setCurrentItem(position);
                }
            });
            // Stays 0 when universities is null, and getScreenWidth then returns 0.
            screenWidth = AppCommonUtil.getPopupWidth(this);
        }
    }
    public int getScreenWidth() {
        return screenWidth;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingReset == 1) {
            // 跳转至第一页
            pager.setCurrentItem(0);
            pendingReset = 0;
        }
    }

    /**
     * One fragment per entry, in list order. Returns an empty list if universities is null.
     */
    private List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<Fragment>();
        if (universities != null) {
            for (UniversityModel model : universities) {
                fragments.add(InquiryPagerFragment.newInstance(model));
            }
        }
        return fragments;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the registration made in onCreate, so events stop reaching this activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the title strip adapter. The item at the adapter's selectItem gets the select color
     * for its text and indicator. All other items get the default text color and a white
     * indicator.
     */
    private CommonAdapter<UniversityModel> createTitleAdapter(Context context, List<UniversityModel> data, int resourceId) {
        return new CommonAdapter<UniversityModel>(context, data, resourceId) {
            @Override
            public void convert(CommonViewHolder holder, UniversityModel data, int position) {
                bindItem(holder, data, position);
            }

            public void bindItem(CommonViewHolder view, UniversityModel model, int position) {
                view.setText(R.id.book_title_name, model.name);
                if (selectItem == position) {
                    ((TextView) view.getView(R.id.book_title_name)).setTextColor(getResources().getColor(R.color.select_major_type_select_color));
                    view.getView(R.id.book_select).setBackgroundColor(getResources().getColor(R.color.select_major_type_select_color));
                } else {
                    ((TextView) view.getView(R.id.book_title_name)).setTextColor(getResources().getColor(R.color.activity_question_bg));
                    view.getView(R.id.book_select).setBackgroundColor(getResources().getColor(R.color.white));
                }
            }
        };
    }

    /**
     * Pages are the root views of fragments. Each fragment is added to the FragmentManager without
     * a container, and its view is then placed into the pager by hand.
     */
    class InquiryPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
        private FragmentManager fragmentManager;
        private List<Fragment> fragments;
        private int currentPage = 0;
        private ViewPager viewPager;

        public InquiryPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager, List<Fragment> fragments) {
            this.fragments = fragments;
            this.fragmentManager = fragmentManager;
            this.viewPager = viewPager;
            viewPager.setAdapter(this);
            viewPager.setOnPageChangeListener(this);
        }

        /**
         * Refills the existing list object. currentPage goes back to 0 so that a later
         * onPageSelected pauses page 0 and not an index that may be past the new list's end.
         */
        public void setFragments(List<Fragment> fragments) {
            currentPage = 0;
            this.fragments.clear();
            this.fragments.addAll(fragments);
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager destroy and re-create every page on
            // notifyDataSetChanged, so replaced fragments appear.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Only detaches the view; the fragment stays added to the manager.
            container.removeView((View) object);

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = fragments.get(position);  // 要动态展示的View
            // executePendingTransactions runs the add at once, so fragment.getView() below already
            // has a view.
            if (!fragment.isAdded()) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(fragment, fragment.getClass().getSimpleName());
                fragmentTransaction.commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }

            // Adds the view only if it is detached, since adding a view that already has a parent
            // throws.
            if (fragment.getView().getParent() == null) {
                container.addView(fragment.getView());// 为viewpager增加布局
            }


            // Returns the view itself as the page key, matching the identity check in
            // isViewFromObject.
            return fragment.getView();
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Calls lifecycle methods directly: the previous page is paused, and the new page is
            // resumed only if it is added.
            fragments.get(currentPage).onPause();

            if (fragments.get(i).isAdded()) {
                fragments.get(i).onResume();
            }
            currentPage = i;
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    public void exitPage() {
        // Cancels the HTTP requests tied to this activity and hides the status tip.
        HttpHelper.cancelRequests(this);
        getStatusTip().dismiss();
    }

    @Override
    public void onBackPressed() {
        // A showing status tip is only cancelled. Otherwise back is passed to a MainActivity
        // parent, or the activity finishes.
        if(getStatusTip().isShowing()){
            exitPage();
        }
        else{
            if(getParent() instanceof MainActivity) {
                ((MainActivity)getParent()).onBackPressed();
            }
            else {
                finish();
            }
        }
    }
}
