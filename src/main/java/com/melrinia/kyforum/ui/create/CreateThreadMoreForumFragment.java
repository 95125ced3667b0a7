/*
 * Shows one forum group as an expandable list with a title header, backed by
 * CreateThreadMoreForumPresenter. The presenter is created in onActivityCreated before the base
 * call, and is then used by checkIntentParams to store the type and name arguments and by
 * initOthers to start the first load. Child clicks pass the ForumModel under the tap to the
 * presenter, which returns it as the activity's OK result. The StatusLayout doubles as the list's
 * empty view, showing the empty or error state, and a tap on it retries the load.
 */
package com.melrinia.kyforum.ui.create;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.melrinia.kyforum.R;
import com.melrinia.kyforum.model.ForumModel;
import com.melrinia.kyforum.ui.adapter.ForumMoreAdapter;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseFragment;
import com.daldaza.glide.GlidePauseOnScrollListener;
import com.daldaza.widget.listview.PHeaderExpandableListView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class CreateThreadMoreForumFragment extends KyBaseFragment implements CreateThreadMoreForumConstract.View{


    private PHeaderExpandableListView mExpandableListView;
    private CreateThreadMoreForumConstract.Presenter mPresenter;

    private ForumMoreAdapter mAdapter;

    private StatusLayout mStatusLayout;

    /**
     * Android recreates fragments through a public no-argument constructor, so arguments go
     * through newInstance's Bundle instead.
     */
    public CreateThreadMoreForumFragment(){
    }

    /*
     * 生成fragment对象
     * type | 类型，兴趣圈子，学校圈子，正好对应后台接口类型
     * name | 显示在页面上的名称
     */
    public static CreateThreadMoreForumFragment newInstance(String type, String name){

        CreateThreadMoreForumFragment f = new CreateThreadMoreForumFragment();

        // Bundle arguments survive fragment recreation, unlike constructor parameters.
        Bundle bundle = new Bundle();
        bundle.putString("type",type);
        bundle.putString("name",name);

        f.setArguments(bundle);
        return f;
    }

    @Override
    protected boolean checkIntentParams() {
        // Reads the "type" and "name" arguments set in newInstance and stores them in the
        // presenter; always reports success.
        mPresenter.initParams(getArguments().getString("type"),getArguments().getString("name"));
        return true;
    }

    @Override
    protected View setView(LayoutInflater inflater, FrameLayout container, Bundle savedInstanceState) {
        // With attachToRoot true, inflate adds the layout to container and returns container
        // itself, so that is the view handed back.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_forum_more,container,true);
    }

    @Override
    protected void initView() {
        mExpandableListView = (PHeaderExpandableListView) findView(R.id.fragment_moreforum_explandablelistview);
        mStatusLayout = (StatusLayout) findView(R.id.status_layout);

        // Inflated with the list as parent for layout params but not attached, then installed as
        // the list header.
        View titleView = LayoutInflater.from(getContext()).inflate(R.layout.view_more_forum_titleview,mExpandableListView,false);
        mExpandableListView.setHeaderView(titleView);
        // A null indicator removes the default expand arrow from groups.
        mExpandableListView.setGroupIndicator(null);
        // The status layout shows whenever the adapter has no items, so empty and error states
        // appear in place of the list.
        mExpandableListView.setEmptyView(mStatusLayout);
        getStatusTip().setLoadingBackground(android.R.color.transparent);
    }

    @Override
    protected void initOthers() {
        // The title comes from the presenter, which returns the name argument. onStart then builds
        // the adapter and begins the first fetch.
        titleStrValue = mPresenter.getTitleValue();
        mPresenter.onStart();
    }

    @Override
    protected void setListener() {
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // A fast repeat tap is consumed and tracked but selects nothing.
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(parent, v, groupPosition, childPosition);
                    return true;
                }
                // mAdapter exists here because presenter.onStart called createForumAdapter earlier
                // in initOthers. The presenter ignores a null child.
                mPresenter.onForumListItemClick(mAdapter.getChild(groupPosition,childPosition));
                SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(parent, v, groupPosition, childPosition);
                return true;
            }
        });

        // Glide image loading pauses while the list scrolls.
        mExpandableListView.setOnScrollListener(new GlidePauseOnScrollListener(Glide.with(this),true,true));

        mStatusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                // Retry runs only for taps that are not fast repeats; the presenter also skips it
                // while a load is in flight.
                if (TimeUtil.isFastDoubleClick()) return;

                mPresenter.onEmptyClick();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        mPresenter = new CreateThreadMoreForumPresenter(this);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Lets the presenter cancel its pending HTTP request before the fragment is torn down.
        mPresenter.onViewDestory();
        super.onDestroy();
    }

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
        // The presenter checks this before touching the view, so callbacks arriving after
        // detachment are dropped.
        return isAdded();
    }

    @Override
    public void showToastTip(String tipStr) {
        toast(tipStr);
    }

    @Override
    public void showStatusContent(StatusLayout.STATUS status,String nothingTip, String errorTip) {
        // A null status is ignored, and a status other than ERROR, INVISIBLE or NOTHING matches no
        // case and changes nothing.
        if (status == null) return;
        switch (status){
            case ERROR:
                mStatusLayout.controlDiaplay(StatusLayout.STATUS.ERROR,errorTip);
                break;
            case INVISIBLE:
                mStatusLayout.controlDiaplay(StatusLayout.STATUS.INVISIBLE);
                break;
            case NOTHING:
                mStatusLayout.controlDiaplay(StatusLayout.STATUS.NOTHING,nothingTip);
                break;
        }
    }

    @Override
    public void createForumAdapter(LinkedList<String> groupData, HashMap<String, ArrayList<ForumModel>> childData) {
        // The adapter holds the presenter's own collections, so later changes to them appear after
        // notifyDatasetChange.
        mAdapter = new ForumMoreAdapter(getContext(), mExpandableListView, groupData, childData);
        // Follow controls are hidden on child rows in this picker.
        mAdapter.setIsChildShowFollow(false);
        mExpandableListView.setAdapter(mAdapter);
    }

    @Override
    public void notifyDatasetChange() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setResultAndFinish(Intent intent) {
        // A detached fragment has no activity to return a result to, so the pick is dropped.
        if (!isAdded()) return;
        // The intent carries the chosen forum under SELECTED_FORUM_MODEL, returned with RESULT_OK
        // before closing the host.
        getActivity().setResult(Activity.RESULT_OK,intent);
        getActivity().finish();
    }

    @Override
    public void setPresenter(CreateThreadMoreForumConstract.Presenter presenter) {
    }
}
