/*
 * Shows a two-level expandable list of majors and returns the one the user picks to the presenter.
 * A full-screen search overlay sits on top of the list and stays hidden until the title's search
 * button is pressed. The activity passes the intent extras to SearchMajorPresenter, wires the
 * list, overlay and title buttons to presenter calls, and implements the View callbacks. Those
 * callbacks switch the status layout, toggle the overlay and refresh the adapter. The presenter
 * owns the group and child collections, and the adapter only renders them.
 */
package com.melrinia.kyuserinfo.ui.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.melrinia.kyuserinfo.R;
import com.melrinia.kyuserinfo.model.MajorModel;
import com.melrinia.kyuserinfo.ui.adapter.MajorExpandableAdapter;
import com.melrinia.kyuserinfo.ui.view.SearchMajorView;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.widget.listview.PHeaderExpandableListView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class SearchMajorActivity extends KyBaseActivity implements SearchMajorConstract.View {
    /**
     * Intent extra keys read in checkIntentParams. They are non-final statics, so any code can
     * reassign them.
     */
    public static String NOW_MAJOR_PID = "NOW_MAJOR_PID";
    public static String SECOND_MAJOR_ID = "SECOND_MAJOR_ID";

    public static String NOW_MAJORID = "NOW_MAJOR_ID";
    public static String MAJOR_SCHOOL = "MAJOR_SCHOOL";
    public static String MAJOR_SCHOOL_TYPE = "MAJOR_SCHOOL_TYPE";


    // 页面的presenter
    private SearchMajorConstract.Presenter mPresenter;
    private StatusLayout mStatusLayout;


    private PHeaderExpandableListView mPHExpandableListView;

    // 可扩展用户listview的adapter
    private MajorExpandableAdapter mPHEAdapter;

    // 搜索布局
    private SearchMajorView mSearchLayout;

    private MyAppTitle mNewAppTitle;

    /********************
     * 生命周期
     ******************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, because checkIntentParams and initViews both dereference
        // mPresenter if the base class calls them during its onCreate.
        mPresenter = new SearchMajorPresenter(this);
        super.onCreate(savedInstanceState);
        // Skips the initial load when the base class reports that parameter setup failed.
        if (!getIsInitParamsSuccess()) return;
        mPresenter.onStart();

    }

    @Override
    protected boolean checkIntentParams() {
        // String extras that are absent arrive as null, and a missing MAJOR_SCHOOL_TYPE defaults
        // to 1. The method returns true in every case.
        mPresenter.setInitParams(getIntent().getStringExtra(NOW_MAJORID),getIntent().getStringExtra(NOW_MAJOR_PID),getIntent().getStringExtra(SECOND_MAJOR_ID)
                , getIntent().getStringExtra(MAJOR_SCHOOL), getIntent().getIntExtra(MAJOR_SCHOOL_TYPE, 1));
        return true;
    }

    /**
     * Left empty because onCreate already builds the presenter directly.
     */
    @Override
    public void setPresenter(SearchMajorConstract.Presenter presenter) {

    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_searchmajor;
    }

    @Override
    public void initViews() {
        mStatusLayout = (StatusLayout) findView(R.id.status_layout);

        // The list gets a pinned header view, has the default group arrow removed, and shows
        // mStatusLayout as its empty view.
        mPHExpandableListView = (PHeaderExpandableListView) findView(R.id.activity_searchmajor_explandablelistview);

        // 设置固定头部
        View headerView = LayoutInflater.from(this).inflate(R.layout.view_major_search_groupview, mPHExpandableListView, false);
        mPHExpandableListView.setHeaderView(headerView);
        // 设置去除默认的箭头
        mPHExpandableListView.setGroupIndicator(null);
        // 设置empty view
        mPHExpandableListView.setEmptyView(mStatusLayout);
        // Over-scroll is disabled on both the status layout and the list.
        mStatusLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mPHExpandableListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // The overlay is given the presenter's current major id and school id, so setInitParams
        // must have run before initViews.
        mSearchLayout = new SearchMajorView(this, new SearchMajorView.SearchMajorListener() {
            @Override
            public void onMajorSelect(MajorModel majorinfo) {
                mPresenter.onSelectMajor(majorinfo);

            }

            @Override
            public void onCancleClick() {
                mPresenter.onSearchCancleClick();
            }
        },mPresenter.getNowMajorID(),mPresenter.getNowShcoolIDs());

        // The overlay is added to the root layout at full size and starts GONE until
        // onSearchImgTipClick shows it.
        ViewGroup.LayoutParams layoutParamsH = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        (((ViewGroup) findViewById(R.id.activity_searchmajor_rootlayout))).addView(mSearchLayout, layoutParamsH);

        mSearchLayout.setVisibility(View.GONE);


        // Makes the base loading indicator's background transparent, so the list stays visible
        // behind it.
        getStatusTip().setLoadingBackground(android.R.color.transparent);

        setNewAppTitle();
    }

    @Override
    public String setUmengAnalyze() {
        return getString(R.string.searchmajor_activity_title_string);
    }

    @Override
    public void initListener() {
        mPHExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // A fast repeat click is consumed without selecting anything. Both paths report
                // the click to analytics and return true to mark it handled.
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(parent, v, groupPosition, childPosition);
                    return true;
                }
                // Passes only the positions to the presenter, which resolves the MajorModel from
                // its own collections.
                mPresenter.onExpanChildClick(groupPosition, childPosition);
                SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(parent, v, groupPosition, childPosition);
                return true;
            }
        });
    }

    @Override
    public void initOthers() {

    }

    private void setNewAppTitle() {
        mNewAppTitle = (MyAppTitle) this.findViewById(R.id.myNewAppTitle);


        mNewAppTitle.initViewsVisible(true, false, true, false, true);

        // The left button has no text and the right button uses the search image. Right opens the
        // search overlay and left acts like the back key.
        mNewAppTitle.setLeftButton(0, "");
        mNewAppTitle.setAppTitle(getString(R.string.searchmajor_activity_title_string));
        mNewAppTitle.setRightButtonTitleOrImage(false, "", R.drawable.melrinia_title_search);

        mNewAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View v) {
                mPresenter.onSearchImgTipClick();
            }
        });

        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                mPresenter.onBackPress();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back goes through the presenter, so it can cancel a request or close the search overlay
        // before the activity finishes.
        mPresenter.onBackPress();
    }

    @Override
    public void onClick(View v) {
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Only the empty-state image triggers a reload. Every non-fast click is still reported to
        // analytics.
        if (v.getId() == R.id.common_load_empty_tipimg) {
            mPresenter.onEmptyClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /********************
     * View的逻辑操作
     ******************************/

    @Override
    public void showProgress() {
        getStatusTip().showProgress();
    }

    @Override
    public void hideProgress() {
        getStatusTip().hideProgress();
    }

    @Override
    public boolean isProgressShow() {
        return getStatusTip().isShowing();
    }

    @Override
    public boolean isViewValid() {
        return !isFinishing();
    }

    @Override
    public void showToastTip(String tipStr) {
        toast(tipStr);
    }

    @Override
    public void doFinish() {
        finish();
    }


    @Override
    public void showStatusContent(StatusLayout.STATUS status, String nodata, String error) {
        // A null status is ignored. NOTHING shows the nodata text, ERROR shows the error text, and
        // INVISIBLE hides the layout. Any other status leaves the layout unchanged.
        if (status == null) {
            return;
        }
        switch (status) {
            case NOTHING:
                mStatusLayout.controlDiaplay(status, nodata);
                break;
            case INVISIBLE:
                mStatusLayout.controlDiaplay(status);
                break;
            case ERROR:
                mStatusLayout.controlDiaplay(status, error);
                break;
            default:
                break;
        }
    }

    @Override
    public void clearSearchLayoutContent() {
        mSearchLayout.clearContent();
    }


    @Override
    public void setIsShowSearchLayout(boolean isnotGone) {
        mSearchLayout.setVisibility(isnotGone ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean getIsSearchLayoutVisiable() {
        // Only VISIBLE counts, so the overlay is treated as closed while it is GONE.
        return mSearchLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setExpanListShowIndex(int index) {
        // Opens the group at the given index; the presenter uses this to auto-expand when there is
        // exactly one group.
        mPHExpandableListView.expandGroup(index);
    }

    @Override
    public void onCreateExpanAdapter(LinkedList<String> groups, HashMap<String, ArrayList<MajorModel>> childs) {
        // The adapter wraps the presenter's own list and map instances. Later loads change them in
        // place and call notifyExpanData, so this must run before the first notify, while
        // mPHEAdapter is still null.
        mPHEAdapter = new MajorExpandableAdapter(this, mPHExpandableListView, groups, childs);
        mPHExpandableListView.setAdapter(mPHEAdapter);
    }

    @Override
    public void notifyExpanData() {
        mPHEAdapter.notifyDataSetChanged();
    }

    @Override
    public void hideSearchSoftInput() {
        mSearchLayout.hideSoftInput();
    }


}
