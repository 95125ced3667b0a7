/*
 * Shows the news tab as a pager with one page per entry in universities, handing that list to a
 * fresh NewsAdapter whenever it changes. loadUniversities builds the list as a fixed news entry of
 * type 1 first, then the user's stored universities, then a major entry of type 3 when the user
 * has a major id. EventBus events replace the middle universities, swap the major tab, or rebuild
 * everything after a login change; registration happens in onActivityCreated and removal in
 * onDestroy. refreshPagerAdapter needs viewPager and tabStrip from initViews to be set before it
 * runs.
 */
package com.garrora.melrinia.ui.fragment;

import com.garrora.melrinia.utils.AnalyticsUtils;
import com.garrora.statistics.GAHelper;
import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.daldaza.base.NewBaseFragment;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.NewsAdapter;
import com.garrora.melrinia.bean.OnLoginChangedEvent;
import com.garrora.melrinia.bean.OnSelectMajorEvent;
import com.garrora.melrinia.bean.OnUpdateUniversityEvent;
import com.garrora.melrinia.bean.UniversityModel;
import com.garrora.melrinia.bean.UserBasicInfoModel;
import com.garrora.melrinia.ui.activity.news.QuestionActivity;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.PagerSlidingTabStrip;
import com.garrora.melrinia.utils.AppCommonUtil;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;

public class HomeNewsFragment extends NewBaseFragment {

    private UserBasicInfoModel userInfo;
    private MyAppTitle titleBar;
    private int itemWidth = 0;
    /**
     * Ordered tab list shared by the adapter and the tab strip; index i is tab i, which
     * selectUniversityTab relies on.
     */
    private LinkedList<UniversityModel> universities;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration exceptions are swallowed, so registering twice does not break creation.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception ex) {
        }
        initTitleBar();
        GAHelper.sendView(AnalyticsUtils.keyHome + AnalyticsUtils.keyTab + AnalyticsUtils.keyNews);
    }

    public void onEvent(OnLoginChangedEvent event) {
        if (!isAdded()) {
            return;
        }
        if (event == null) return;
        // Only events flagged as a real login change rebuild the tabs.
        if (event.isLoginChanged) {
            loadUniversities();
        }
    }

    @Override
    protected View createContentView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.activity_news, null);
    }

    @Override
    protected void initViews() {
        viewPager = (ViewPager) findView(R.id.activity_news_pagers);
        // Keeps two pages on each side of the current one alive off-screen.
        viewPager.setOffscreenPageLimit(2);
        tabStrip = (PagerSlidingTabStrip) findView(R.id.activity_news_title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initTitleBar() {
        titleBar = (MyAppTitle) getView().findViewById(R.id.myNewAppTitle);
        titleBar.initViewsVisible(false, true, true, false, true);
        titleBar.setAppTitle(getString(R.string.acticity_book_title_string));
        // The right button becomes a question button that opens QuestionActivity.
        titleBar.getRightButton().setText(getString(R.string.activity_question_title));
        titleBar.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View v) {
                GAHelper.sendEvent(GAHelper.ga_event_category_news, GAHelper.ga_event_action_news_index_ask, "0");
                Intent intent = new Intent(getActivity(), QuestionActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Rebuilds the middle tabs from the event and drops entries with id "-1". The existing first
     * tab, and the last tab when it is the major tab (type 3), are kept around them.
     */
    public void onEvent(OnUpdateUniversityEvent event) {
        if (!isAdded()) {
            return;
        }
        LinkedList<UniversityModel> updateList = new LinkedList<UniversityModel>();
        for (UniversityModel model : event.schools) {
            if (!TextUtils.equals(model.id, "-1")) {
                updateList.add(model);
            }
        }
        // updateList is never null, so this only waits for loadUniversities to have built the
        // list, which always holds the news entry; e.g. [news, A, B, major] with schools [C, an id
        // "-1" entry, D] becomes [news, C, D, major].
        if (universities != null && updateList != null) {
            updateList.addFirst(universities.getFirst());
            if (universities.getLast().type == 3) {
                updateList.addLast(universities.getLast());
            }

            // The list is refilled in place, then a new adapter is built on it.
            universities.clear();
            universities.addAll(updateList);
            refreshPagerAdapter();
        }
    }

    public void onEvent(OnSelectMajorEvent event) {
        if (!isAdded()) {
            return;
        }
        if (universities != null) {
            // Replaces the major tab, when the last tab is one, with the selected major.
            if (universities.getLast().type == 3) {
                // e.g. [news, A, major X] with major Y selected becomes [news, A, Y]; with no
                // major tab, Y is just appended.
                universities.removeLast();
            }
            UniversityModel universityModel = new UniversityModel();
            universityModel.id = event.model.id;
            universityModel.name = event.model.name;
            universityModel.type = 3;
            universities.addLast(universityModel);
            refreshPagerAdapter();
        }
    }


    private void refreshPagerAdapter() {
        // A new adapter is created on each change and the strip is bound again, so its tabs match
        // the current list.
        NewsAdapter adapter = new NewsAdapter(getChildFragmentManager(), universities);
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
    }

    @Override
    public void initData() {
        loadUniversities();
        itemWidth = AppCommonUtil.getPopupWidth(getActivity());
    }

    @Override
    protected void initListeners() {

    }

    /**
     * Shows or clears the red dot on the tab of university (a school page tells its new-content
     * state); a university without a tab changes nothing.
     */
    public void selectUniversityTab(UniversityModel university, boolean showRed) {
        if (universities == null || tabStrip == null || university == null) {
            return;
        }
        for (int i = 0; i < universities.size(); i++) {
            UniversityModel item = universities.get(i);
            // Both type and id must match, so a major tab and a university sharing an id stay
            // apart; the first match wins.
            if (item.type == university.type && TextUtils.equals(item.id, university.id)) {
                tabStrip.setPositionRedShow(i, showRed);
                return;
            }
        }
    }

    private void loadUniversities() {
        userInfo = UserInfoStore.getUserInfo();
        // The list is built anew each time, so edits made by earlier events are dropped on reload.
        universities = new LinkedList<UniversityModel>();
        if (userInfo != null && userInfo.getUniversitys() != null) {
            universities.addAll(userInfo.getUniversitys());
        }
        UniversityModel universityModel = new UniversityModel();
        // The news entry, id "" and type 1, is always placed first.
        universityModel.id = "";
        universityModel.name = "考研资讯";
        universityModel.type = 1;
        universities.addFirst(universityModel);

        if (userInfo != null) {
            universityModel = new UniversityModel();
            universityModel.id = userInfo.speid;
            universityModel.name = userInfo.spename;
            universityModel.type = 3;
            // The major tab is added only when the user has a major id; a null major name alone
            // does not block it.
            if (universityModel.id != null) {
                universities.addLast(universityModel);
            }
        }

        refreshPagerAdapter();
    }

}
