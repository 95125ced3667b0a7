/*
 * Shows one group's forums as an expandable list whose group rows are parent names and whose child
 * rows are forums, and hands all loading and click decisions to MoreForumPresenter. The presenter
 * is built in onActivityCreated, reads the type and name arguments in checkIntentParams, and in
 * initOthers supplies the title and calls onStart, which creates the adapter through
 * createForumAdapter and starts the request. The presenter then drives the screen back through the
 * view methods below: progress, status layout, adapter refresh and navigation. Child clicks,
 * follow progress and retry taps on the status layout all go back to the presenter.
 */
package com.melrinia.kyforum.ui.forum;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.melrinia.kyforum.R;
import com.melrinia.kyforum.listener.DoForumFollowListener;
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

/**
 * @Description Lists the forums of one group, grouped by parent name
 */
public class MoreForumFragment extends KyBaseFragment implements MoreForumConstract.View {
    private PHeaderExpandableListView mExpandableListView;
    private ForumMoreAdapter mAdapter;

    private MoreForumConstract.Presenter mPresenter;

    private StatusLayout mStatusLayout;


    /**
     * Both strings go into the argument bundle, so they come back after the fragment is recreated;
     * checkIntentParams reads them under the same "type" and "name" keys.
     */
    public static MoreForumFragment newInstance(String  type,String  name) {
        MoreForumFragment fragment = new MoreForumFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("name",name);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void setPresenter(MoreForumConstract.Presenter presenter) {

    }

    /**
     * The presenter is created before super.onActivityCreated because checkIntentParams,
     * initOthers and setListener all dereference mPresenter and must not see null.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        mPresenter = new MoreForumPresenter(this);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected boolean checkIntentParams() {
        // Stores the group type used to build the request URL and the group name later returned as
        // the title; it always reports success.
        mPresenter.initParams(getArguments().getString("type"),getArguments().getString("name"));
        return true;
    }

    @Override
    protected View setView(LayoutInflater inflater, FrameLayout body, Bundle savedInstanceState) {
        // With attachToRoot true, inflate adds the layout to body and returns body itself rather
        // than the inflated view.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_forum_more, body, true);
    }

    @Override
    protected void initView() {
        mExpandableListView = (PHeaderExpandableListView) findView(R.id.fragment_moreforum_explandablelistview);
        mStatusLayout = (StatusLayout) findView(R.id.status_layout);
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.view_more_forum_titleview, mExpandableListView, false);
        mExpandableListView.setHeaderView(headView);
        mExpandableListView.setGroupIndicator(null);
        // While the adapter has no groups, the list hides itself and shows mStatusLayout, which
        // carries the empty, error and retry states.
        mExpandableListView.setEmptyView(mStatusLayout);
        getStatusTip().setLoadingBackground(android.R.color.transparent);
    }

    @Override
    protected void initOthers() {
        // The title is the group name stored by initParams, so checkIntentParams must already have
        // run.
        titleStrValue=mPresenter.getTitleValue();
        // onStart calls createForumAdapter before it loads, which is the only place mAdapter is
        // assigned.
        mPresenter.onStart();
    }

    @Override
    protected void setListener() {
        // mAdapter is dereferenced below, so this method needs initOthers to have run first.
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // A rapid repeat tap is still tracked and consumed by returning true, but it does
                // not open a forum.
                if (TimeUtil.isFastDoubleClick())  {
                    SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(parent, v, groupPosition, childPosition);
                    return true;
                }
                mPresenter.onForumListItemClick(mAdapter.getChild(groupPosition, childPosition));
                SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(parent, v, groupPosition, childPosition);
                return true;
            }
        });
        mExpandableListView.setOnScrollListener(new GlidePauseOnScrollListener(Glide.with(this), true, true));
        // Only the start and end of a follow request are used, to show and hide the shared
        // progress tip; the followed forum passed to onSuccess is ignored.
        mAdapter.setDoForumFollowListener(new DoForumFollowListener() {
            @Override
            public void onStart() {
                mPresenter.onDoFollowStart();
            }

            @Override
            public void onSuccess(ForumModel mForumModel) {
            }

            @Override
            public void onFinish() {
                mPresenter.onDoFollowEnd();
            }
        });
        mStatusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                // Rapid repeat taps are dropped; the presenter's own isLoading flag also refuses a
                // reload while one is in flight.
                if (TimeUtil.isFastDoubleClick()) {
                    return;
                }
                mPresenter.onEmptyClick();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancels the presenter's pending requests before the fragment goes away, so their
        // callbacks stop reaching a dead view.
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
        // The presenter checks this before touching views, so callbacks that arrive after the
        // fragment is detached are dropped.
        return isAdded();
    }

    @Override
    public void showToastTip(String tipStr) {
        toast(tipStr);
    }

    @Override
    public void showStatusContent(StatusLayout.STATUS status, String nothingTV, String errorTV) {
        // Any status other than NOTHING, INVISIBLE and ERROR is ignored; NOTHING and ERROR take
        // their own text argument and INVISIBLE takes none.
        if (status == null) {
            return;
        }
        switch (status) {
            case NOTHING:
                mStatusLayout.controlDiaplay(status, nothingTV);
                break;

            case INVISIBLE:
                mStatusLayout.controlDiaplay(status);
                break;

            case ERROR:
                mStatusLayout.controlDiaplay(status, errorTV);
                break;

            default:
                break;
        }
    }




    @Override
    public void createForumAdapter(LinkedList<String> groupList, HashMap<String, ArrayList<ForumModel>> childMap) {
        // The presenter keeps the same list and map objects, refills them in place when data
        // arrives and then calls notifyDatasetChange.
        mAdapter = new ForumMoreAdapter(getContext(), mExpandableListView,groupList, childMap);
        mExpandableListView.setAdapter(mAdapter);
    }

    @Override
    public void notifyDatasetChange() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void goForumThreadList(ForumModel mForumModel) {
        Intent intent = new Intent(getActivity(), ForumThreadListActivity.class);
        // The thread list screen receives the forum's id and typeid under these two extra keys.
        intent.putExtra("FORUM_INFO_ID", mForumModel.id);
        intent.putExtra("FORUM_INFO_TYPEID", mForumModel.typeid);
        startActivity(intent);
    }
}
