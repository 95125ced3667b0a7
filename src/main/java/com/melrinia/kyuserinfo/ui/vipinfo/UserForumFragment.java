/*
 * Shows a user's forums in a pull-to-refresh list and forwards user actions to a
 * UserForumPresenter that it creates itself. The fragment reads the user model from its arguments,
 * passes it to the presenter, and then calls onStart, which builds the adapter and starts the
 * first load. Item taps, status-layout taps and the VIP dialog's commit button go to the
 * presenter. The presenter calls back into the view methods here to change the status layout,
 * refresh the list or navigate. The adapter shares the presenter's list, so after editing it the
 * presenter only has to ask for notifyDataChange.
 */
package com.melrinia.kyuserinfo.ui.vipinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kylogin.LoginManager;
import com.melrinia.kylogin.model.ForumModel;
import com.melrinia.kylogin.model.UserBasicInfoModel;
import com.melrinia.kyuserinfo.R;
import com.melrinia.kyuserinfo.ui.view.UserForumBlockItemView;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseFragment;
import com.daldaza.widget.CommonDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.LinkedList;
import java.util.List;

public class UserForumFragment extends KyBaseFragment implements UserForumConstract.View {
    /**
     * Bundle key under which newInstance stores the user model and onActivityCreated reads it
     * back.
     */
    private static final String USER_INFO = "USER_INFO";
    /**
     * Created in onActivityCreated and null before that, which onDestroy guards against.
     */
    private UserForumConstract.Presenter mPresenter;
    private PullToRefreshListView mListView;
    private StatusLayout mStatusLayout;
    /**
     * Set by createDataAdapter; notifyDataChange needs it to have been set.
     */
    private UserCommentForumAdapter mAdapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setInitParams must run before onStart, because with no user model the first load returns
        // early and only hides the status layout.
        mPresenter = new UserForumPresenter(this);
        if (getArguments() != null) {
            mPresenter.setInitParams((UserBasicInfoModel) getArguments().getSerializable(USER_INFO));
        }
        mPresenter.onStart();
    }

    public static UserForumFragment newInstance(UserBasicInfoModel userInfoEntity) {
        Bundle args = new Bundle();
        args.putSerializable(USER_INFO, userInfoEntity);
        UserForumFragment fragment = new UserForumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View setView(LayoutInflater inflater, FrameLayout container, Bundle savedInstanceState) {
        // With attachToRoot true, inflate adds the layout to container and returns container
        // itself, not the layout's own root.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_vipmyforum, container, true);
    }

    @Override
    protected void initView() {
        mListView = (PullToRefreshListView)findView(R.id.activity_mythread_listview);
        mStatusLayout = (StatusLayout)findView(R.id.status_layout);
        // Pulling is disabled in this mode, so the refresh listener set in setListener is not
        // reached by a pull gesture.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        // The status layout is the list's empty view, so it stands in for the list while the
        // adapter has no rows.
        mListView.setEmptyView(mStatusLayout);
        mListView.setVerticalScrollBarEnabled(true);
        mListView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mListView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Starts hidden; the presenter decides when to show the nothing or error state.
        mStatusLayout.controlDiaplay(StatusLayout.STATUS.INVISIBLE);
    }

    @Override
    protected void initOthers() {

    }

    @Override
    protected void setListener() {
        // Both pull directions go to the presenter, and only the pull-down one fetches.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.onListRefresh(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.onListRefresh(false);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap that comes too soon after the previous one is still tracked but not acted
                // on.
                if (TimeUtil.isFastDoubleClick()){
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                // The click position counts header views, so it is shifted to an index into the
                // data list; with one header, list position 3 becomes data index 2.
                int dataPosition = position - mListView.getRefreshableView().getHeaderViewsCount();
                mPresenter.onListItemClick(dataPosition);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        mStatusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                // Rapid repeat taps on the status layout are dropped, so one tap starts one
                // reload.
                if (TimeUtil.isFastDoubleClick()) {
                    return;
                }
                mPresenter.onStatusClick();
            }
        });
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
        return isAdded();
    }

    @Override
    public void showToastTip(String tipStr) {
        toast(tipStr);
    }

    @Override
    public void showStatusContent(StatusLayout.STATUS show, String nothingTip, String errorTip) {
        // A null status is ignored, and so is any status other than NOTHING, INVISIBLE and ERROR.
        if (show == null) {
            return;
        }
        switch (show) {
            case NOTHING:
                // Each state uses only its own tip: nothingTip for NOTHING and errorTip for ERROR.
                // The presenter passes null for both.
                mStatusLayout.controlDiaplay(show, nothingTip);
                break;
            case INVISIBLE:
                mStatusLayout.controlDiaplay(show);
                break;
            case ERROR:
                mStatusLayout.controlDiaplay(show, errorTip);
                break;
        }
    }

    @Override
    public void createDataAdapter(LinkedList<ForumModel> dataList) {
        // The adapter keeps the presenter's list object, so rows change whenever the presenter
        // edits that list.
        mAdapter = new UserCommentForumAdapter(dataList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void notifyDataChange() {
        // Requires createDataAdapter to have run first, which the presenter's onStart ensures
        // before any load starts.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void makeListRefresh() {
        mListView.setRefreshing(false);
    }

    @Override
    public void stopListRefreshStatus() {
        // Posted to the list's message queue, so onRefreshComplete runs after the current callback
        // returns, even when this is called from inside the refresh listener itself.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void goFroumThreadList(ForumModel forumModel) {
        // Null forums are ignored; otherwise navigation uses the forum's id and typeid.
        if (forumModel == null) {
            return;
        }
        ArouterTurn.gotoFroumThreadListActiity(forumModel.id, forumModel.typeid, false);
    }

    @Override
    public void onShowVipDialog() {
        // The commit button hands off to the presenter, which opens the member center; the cancel
        // handler does nothing here.
        CommonDialog dialog = new CommonDialog(getContext(), false, new CommonDialog.CommonDialogBtnListener() {
            @Override
            public void onCommitClick() {
                mPresenter.onVipDialogCommit();
            }
            @Override
            public void onCancelClick() {
            }
        });
        // Commit and cancel button labels, in that order.
        dialog.setButtonTextRes("去看看", "取消");
        dialog.setHideTitleLine();
        dialog.showMessage(getString(R.string.forum_activity_vip_dialog));
        dialog.show();
    }

    @Override
    public void goBrowser(String url) {
        ArouterTurn.getAppService().analysisUrl(getActivity(), url);
    }

    @Override
    public void showNoLoginTip(String tipStr) {
        LoginManager.showNoLoginDialog(getActivity(), tipStr);
    }

    /**
     * Left empty: the presenter is created in onActivityCreated rather than passed in through this
     * method.
     */
    @Override
    public void setPresenter(UserForumConstract.Presenter presenter) {
    }

    @Override
    public void onDestroy() {
        // Cancels the presenter's pending requests before the base class tears down the fragment.
        if (mPresenter != null) {
            mPresenter.onViewDestory();
        }
        super.onDestroy();
    }

    /**
     * Binds each ForumModel in the shared list to a UserForumBlockItemView and reuses recycled
     * rows.
     */
    private static class UserCommentForumAdapter extends BaseAdapter {
        private List<ForumModel> data;

        public UserCommentForumAdapter(List<ForumModel> list) {
            data = list;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return data == null ? 0 : data.size();
        }

        @Override
        public ForumModel getItem(int position) {
            return data == null ? null : data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handler works from positions, not ids.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ForumModel tempModel = data.get(position);
            // Both counters are zeroed on the model itself before binding, so the changed values
            // stay in the shared list.
            tempModel.lastpost = 0;
            tempModel.todayposts = 0;
            // A new row view is built only when there is none to recycle; otherwise the recycled
            // view is re-bound to this model.
            if (convertView == null) {
                convertView = new UserForumBlockItemView(parent.getContext(), tempModel);
            } else {
                ((UserForumBlockItemView) convertView).reInitViewsData(tempModel);
            }
            // Only the first row hides its top divider. The else branch resets the divider on
            // recycled views that were once first.
            if (position == 0) {
                ((UserForumBlockItemView) convertView).isHideTopLine(true);
            } else {
                ((UserForumBlockItemView) convertView).isHideTopLine(false);
            }
            return convertView;
        }
    }
}
