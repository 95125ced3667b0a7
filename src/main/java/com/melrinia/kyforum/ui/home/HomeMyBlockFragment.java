/*
 * Shows the user's followed forums in a pull-to-refresh list, with a footer that holds a
 * horizontal strip of recommended forums. One GET, built from the login service's getSchIDs,
 * getSpecID and getProid values, fills both lists; swiping a row can pin, unpin or unfollow, and
 * the strip's buttons follow. The refresh and the four POST actions share the isLoading flag, so a
 * new request is skipped while one is marked as running. Follow changes are posted on EventBus and
 * come back to this same fragment, which edits its lists in place or sets mIsShouldRefresh so
 * onResume reloads.
 */
package com.melrinia.kyforum.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.collection.SimpleArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kyforum.Constant;
import com.melrinia.kyforum.R;
import com.melrinia.kyforum.listener.MyForumAdapterListener;
import com.melrinia.kyforum.listener.OnForumRecommendListener;
import com.melrinia.kyforum.model.ForumModel;
import com.melrinia.kyforum.model.OnForumFollowChangeEvent;
import com.melrinia.kyforum.model.httpinterface.ForumQueryResponse;
import com.melrinia.kyforum.model.httpinterface.InterfaceResponseBase;
import com.melrinia.kyforum.ui.adapter.ForumHomeAdapter;
import com.melrinia.kyforum.ui.adapter.MyForumDragShowDeleteAdapter;
import com.melrinia.kyforum.ui.adapter.RecommendForumAdapter;
import com.melrinia.kyforum.ui.forum.ForumThreadListActivity;
import com.melrinia.kyforum.ui.forum.MoreForumActivity;
import com.melrinia.kyforum.util.ForumSettings;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseFragment;
import com.daldaza.glide.GlidePauseOnScrollListener;
import com.daldaza.util.AppGuidUtil;
import com.daldaza.widget.CommonDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeMyBlockFragment extends KyBaseFragment implements View.OnClickListener {
    private View mContentRootView;
    /**
     * Followed forums; mAdapter holds this same list object, so in-place edits appear after a
     * notify on the wrapping adapter.
     */
    private LinkedList<ForumModel> dataList;
    private ListView mListView;
    private SmartRefreshLayout mRefreshLayout;
    private ForumHomeAdapter mAdapter;
    /**
     * Set in each request's onStart and cleared in its onFinish; while true, doRefresh ends the
     * spinner at once and the pin, unpin, follow and unfollow calls return without sending
     * anything.
     */
    private boolean isLoading = false;
    private LinkedList<ForumModel> mEmptyList;
    private int mFirstVisiblePosition = 0;
    private int mFirstVisiblePositionY = 0;
    private MyForumDragShowDeleteAdapter adapter;
    private boolean mIsHaveLoad = false;
    /**
     * Last URL built by doRefresh; the POST methods use their own local variable of the same name
     * instead.
     */
    private String contentURL;
    private LinearLayout mFooterView;
    private TextView mMoreTextView;
    private RecyclerView mRecommendRecyclerView;
    private ArrayList<ForumModel> mRecommendList;
    private RecommendForumAdapter mRecommendForumAdapter;
    /**
     * Set when a follow event names a forum that is not in the recommend list, consumed by
     * onResume, and cleared only by a refresh whose response has a non-null res.
     */
    private boolean mIsShouldRefresh;
    /**
     * Bottom image footer, shown whenever either list has items (see checkFooterView).
     */
    private LinearLayout mBottomImgFooterView;

    /**
     * autoRefresh makes the layout call the OnRefreshListener set in setListener, so the network
     * load happens in doRefresh; a detached fragment does nothing.
     */
    private void autoLoad() {
        if (!isAdded()) {
            return;
        }
        mRefreshLayout.autoRefresh();
        mIsHaveLoad = true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Any exception from registration is swallowed, so the screen still loads even if EventBus
        // rejects this subscriber.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }
        // The tab guide appears until the user finishes it once; the finished flag is persisted in
        // ForumSettings.
        if (!ForumSettings.getInstance().isTabForumGuide()) {
            new AppGuidUtil().showGuidLayout(getView(), R.layout.view_guid_tab_forum, new AppGuidUtil.OnGuideFinishListener() {
                @Override
                public void onGuideFinishEvent() {
                    ForumSettings.getInstance().setTabForumGuid(true);

                }
            });
        }
        titleStrValue = getString(R.string.home_forum_myfollow);
        autoLoad();
    }

    @Override
    protected View setView(LayoutInflater inflater, FrameLayout container, Bundle savedInstanceState) {
        // With attachToRoot true, inflate returns the container rather than the layout's own root,
        // so later findViewById calls search inside the container.
        mContentRootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_myblock, container, true);

        return mContentRootView;
    }

    @Override
    protected void initView() {
        mRefreshLayout = findView(R.id.refresh_layout);

        mListView = mContentRootView.findViewById(R.id.activity_forum_listview);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Inflated with no parent and added as a ListView footer, so it scrolls after the last
        // followed forum.
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.view_myforum_footer, null);
        mFooterView = footerView.findViewById(R.id.myforum_block_footer_recommendlayout);
        mMoreTextView = footerView.findViewById(R.id.forum_list_footer_view_text);
        mRecommendRecyclerView = footerView.findViewById(R.id.forum_list_footer_recyclerview);
        mMoreTextView.setOnClickListener(this);
        mBottomImgFooterView = footerView.findViewById(R.id.myforum_block_footer_imglayout);
        mListView.addFooterView(footerView);

        // Only pull-down refresh is used; canLoadMore below also returns false.
        mRefreshLayout.setEnableLoadMore(false);
        // INVISIBLE hides both footers until the first response; checkFooterView then switches
        // them to VISIBLE or GONE.
        mFooterView.setVisibility(View.INVISIBLE);
        mBottomImgFooterView.setVisibility(View.INVISIBLE);

        getStatusTip().setLoadingBackground(android.R.color.transparent);
    }

    @Override
    protected void initOthers() {

        mEmptyList = new LinkedList<>();
        dataList = new LinkedList<>();
        // The drag adapter wraps mAdapter, and its swipe callbacks pass positions that the do*
        // methods resolve through mAdapter.getItem.
        mAdapter = new ForumHomeAdapter(getContext(), dataList);

        adapter = new MyForumDragShowDeleteAdapter(getContext(), mAdapter, new MyForumDragShowDeleteAdapter.OnDragItemClickListener() {
            @Override
            public void onTopClick(int position) {
                doTop(position);
            }

            @Override
            public void onDeleteClick(int position) {
                doCancleCollection(position);
            }

            @Override
            public void onCancleTopClick(int position) {
                doCancleTop(position);
            }
        });

        adapter.setAbsListView(mListView);
        mListView.setAdapter(adapter);

        mRecommendList = new ArrayList<>();
        mRecommendForumAdapter = new RecommendForumAdapter(mRecommendList, false);
        mRecommendRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRecommendRecyclerView.setAdapter(mRecommendForumAdapter);
        // A follow tap in the strip goes to doCollection, and a card tap goes through the same VIP
        // gate as list rows.
        mRecommendForumAdapter.setFollowListener(new OnForumRecommendListener() {
            @Override
            public void doForumFollow(ForumModel forumModelEntity) {
                doCollection(forumModelEntity);
            }

            @Override
            public void doForumClick(ForumModel forumModelEntity) {
                goForumDetail(forumModelEntity);
            }
        });

        mRefreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(View content) {
                // Otherwise child 0 must sit flush at the top, so pulling down while the first row
                // is partly scrolled away scrolls the list instead of refreshing.
                if (dataList.size() == 0) {  //控件不显示为空白页时也先让其下拉
                    return true;
                }
                return mListView.getFirstVisiblePosition() == 0 &&
                        mListView.getChildAt(0).getTop() == 0;
            }

            @Override
            public boolean canLoadMore(View content) {
                return false;
            }
        });

    }

    @Override
    protected void setListener() {
        // This listener is the only way into doRefresh; autoLoad and doAutoRefresh reach it
        // through autoRefresh.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                doRefresh(refreshLayout);
            }
        });
        //滚动过程中停止图片加载
        mListView.setOnScrollListener(new GlidePauseOnScrollListener(Glide.with(this),
                true, true));
        // Because a footer was added, ListView wraps the adapter, and the footer position's item
        // is not a ForumModel; the instanceof check filters it out.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                // Quick repeat taps and taps after detach are ignored, but the click is still
                // passed to tracking on every exit path.
                if (TimeUtil.isFastDoubleClick() || !isAdded()) {
                    SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
                    return;
                }
                if (mListView.getAdapter().getItem(i) instanceof ForumModel) {
                    ForumModel forumModelEntity = (ForumModel) mListView.getAdapter().getItem(i);
                    goForumDetail(forumModelEntity);
                }
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
            }

        });

        mAdapter.setMyForumAdapterListener(new MyForumAdapterListener() {
            @Override
            public void onMoreForumClick() {
                doMoreForumOperate();
            }
        });
    }

    /**
     * Forums with vip "1" go through showDialogOrNot; any other value opens the thread list
     * directly; null is ignored.
     */
    private void goForumDetail(ForumModel forumModel) {
        if (null != forumModel) {
            if ("1".equals(forumModel.vip)) {
                showDialogOrNot(forumModel);
            } else {
                enterForumList(forumModel);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A follow made elsewhere on a forum this screen could not update locally is loaded here
        // on return.
        if (mIsShouldRefresh) {
            doAutoRefresh();
        }
    }

    /**
     * A login change or profile change clears both lists and reloads, so the previous user's
     * forums are never shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnLoginChangedEvent lanmuEvent) {
        if (!isAdded()) {
            return;
        }
        if (null != lanmuEvent) {
            if (lanmuEvent.isLoginChanged || lanmuEvent.isChangeProfile) {
                //如果登录用户改变则重新加载数据
                doAutoRefresh();
            }
        }
    }

    /**
     * Events posted by sendFollowEvent here also arrive here. Example: following forum X from the
     * strip marks X "1", the event finds X in mRecommendList, and no refresh is scheduled; a
     * follow of Y made on another screen, with Y not in the strip, sets mIsShouldRefresh instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnForumFollowChangeEvent followChangeEvent) {
        if (!isAdded()) {
            return;
        }
        if (null != followChangeEvent && followChangeEvent.mForumModel != null) {
            if ("1".equals(followChangeEvent.mForumModel.follow_state)) {
                boolean isFind = false;
                // A newly followed forum stays in the recommend strip with its state updated; it
                // is not moved into dataList until the next refresh.
                for (ForumModel forumModel : mRecommendList) {
                    if (TextUtils.equals(forumModel.id, followChangeEvent.mForumModel.id)) {
                        forumModel.follow_state = followChangeEvent.mForumModel.follow_state;
                        isFind = true;
                        handleDataAfterOperate(forumModel);
                        break;
                    }
                }
                if(!isFind){
                    mIsShouldRefresh = true;
                }

            } else {
                // An unfollow is removed from the followed list; if doCancleCollection already
                // removed it, the loop finds nothing.
                for (ForumModel forumModel : dataList) {
                    if (TextUtils.equals(forumModel.id, followChangeEvent.mForumModel.id)) {
                        forumModel.follow_state = followChangeEvent.mForumModel.follow_state;
                        handleDataAfterOperate(forumModel);
                        break;
                    }
                }

            }
        }
    }

    /**
     * Both lists and footers are cleared before autoRefresh so old rows are not visible while the
     * new request runs.
     */
    private void doAutoRefresh() {
        dataList.clear();
        mRecommendList.clear();
        mAdapter.notifyDataSetChanged();
        mRecommendForumAdapter.notifyDataSetChanged();
        mFooterView.setVisibility(View.GONE);
        mBottomImgFooterView.setVisibility(View.GONE);
        mRefreshLayout.autoRefresh();
    }

    private void enterForumList(ForumModel forumModel) {
        Intent it = new Intent(getContext(), ForumThreadListActivity.class);
        it.putExtra("FORUM_INFO_ID", forumModel.id);
        it.putExtra("FORUM_INFO_TYPEID", forumModel.typeid);
        startActivity(it);
    }

    /**
     * 是否登录以及是VIP
     */
    private void showDialogOrNot(final ForumModel forumModel) {
        if (!ArouterTurn.getLoginService().isUserLogin()) {
            ArouterTurn.getLoginService().showNoLoginDialog(getContext(), getString(R.string.user_center_vipnologin_string));
        } else {
            if (!ArouterTurn.getUserInfoService().isUserVIP()) {
                CommonDialog forumListDialog = new CommonDialog(
                        getContext(), false, new CommonDialog.CommonDialogBtnListener() {
                    @Override
                    public void onCommitClick() {
                        ArouterTurn.goToMemberCenter();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                forumListDialog.setButtonTextRes("去看看", "取消");
                forumListDialog.setHideTitleLine();
                forumListDialog.showMessage(getString(R.string.forum_activity_vip_dialog));
                forumListDialog.show();
            } else {
                enterForumList(forumModel);
            }
        }
    }


    /**
     * The refresh spinner is always finished: at once when a request is already running, otherwise
     * from onFinish.
     */
    private void doRefresh(final RefreshLayout refreshView) {
        if (!isAdded()) {
            return;
        }
        if (isLoading) {
            stopListRefreshStatus(refreshView);
            return;
        }
        ILoginService loginService = ArouterTurn.getLoginService();
        Constant constant = new Constant();
        StringBuilder builder = new StringBuilder(constant.INTERFACE_URL_GET_MYFORUM);
        contentURL = builder.toString();
        // Fills the URL template's placeholders, in order, with the login service's getSchIDs,
        // getSpecID and getProid values.
        contentURL = String.format(contentURL, loginService.getSchIDs(), loginService.getSpecID(), loginService.getProid());

        BaseHttpClient.get(this.toString(), contentURL, new HttpLoadListener<ForumQueryResponse>() {

            @Override
            public void onStart() {
                if (isAdded()) {
                    isLoading = true;
                    getStatusTip().showProgress();
                }
            }

            @Override
            public void onFinish() {
                // Cleared before the isAdded check so the flag cannot stay set after the fragment
                // detaches.
                isLoading = false;
                if (isAdded()) {
                    getStatusTip().hideProgress();
                    stopListRefreshStatus(refreshView);
                }
            }

            @Override
            public void onSuccess(int statusCode, ForumQueryResponse forumResponse) {
                if (!isAdded()) {  //判断添加到activity里了
                    return;
                }
                // A null response or res keeps the old lists and leaves mIsShouldRefresh set; a
                // non-null res replaces both lists, so an empty list from the server empties the
                // screen.
                if (forumResponse != null && forumResponse.res != null) {
                    dataList.clear();
                    mRecommendList.clear();

                    if (null != forumResponse.res.list && forumResponse.res.list.size() > 0) {
                        dataList.addAll(forumResponse.res.list);
                    }
                    if (null != forumResponse.res.recommend && forumResponse.res.recommend.size() > 0) {
                        mRecommendList.addAll(forumResponse.res.recommend);
                    }
                    mAdapter.notifyDataSetChanged();
                    mRecommendForumAdapter.notifyDataSetChanged();
                    checkFooterView();
                    mIsShouldRefresh = false;
                }
            }


        });
    }


    /**
     * Posting defers finishRefresh to a later message on the layout's queue instead of calling it
     * inside the callback that started the refresh.
     */
    private void stopListRefreshStatus(final RefreshLayout refreshView) {
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshView.finishRefresh();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (TimeUtil.isFastDoubleClick() || !isAdded()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Only the footer's "more" text is handled; it opens MoreForumActivity and logs a GA event
        // with label "0".
        if (v.getId() == R.id.forum_list_footer_view_text) {
            doMoreForumOperate();
            GAHelper.sendEvent(GAHelper.ga_event_category_forum,
                    GAHelper.ga_event_action_forum_moreforum_bot, "0");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void doMoreForumOperate() {
        Intent moreIntent = new Intent(getContext(), MoreForumActivity.class);
        startActivity(moreIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The swiped row's position is looked up in mAdapter before the request, and the success
     * handler keeps that model object. A state of "1" pins it; a state of "0" or text that does
     * not parse leaves dtate at 0, and errmsg is toasted.
     */
    private void doTop(int position) {
        if (!isAdded()) {
            return;
        }
        if (isLoading) {
            return;
        }
        String contentURL = new Constant().INTERFACE_URL_POST_TOPFORUM;
        final ForumModel forumModel = mAdapter.getItem(position);
        SimpleArrayMap<String, Object> maps = new SimpleArrayMap<>();
        maps.put("fid", forumModel.id);
        BaseHttpClient.post(this.toString(), contentURL, maps, new HttpLoadListener<InterfaceResponseBase>() {

            @Override
            public void onStart() {
                // onStart sets the flag unconditionally, and onFinish clears it unconditionally.
                isLoading = true;
            }

            @Override
            public void onFinish() {
                isLoading = false;
            }

            @Override
            public void onSuccess(int statusCode, InterfaceResponseBase response) {
                if (!isAdded()) {  //判断添加到activity里了
                    return;
                }
                if (response == null) {
                    return;
                }
                int dtate = 0;
                try {
                    dtate = Integer.parseInt(response.state);

                } catch (Exception e) {

                }
                if (dtate > 0) {
                    forumModel.rank = 10; //标识为已经置顶的
                    dataList.remove(forumModel);
                    // The pinned forum moves to the head of the followed list.
                    dataList.addFirst(forumModel);
                    adapter.notifyDataSetChanged();
                } else {
                    CustomToast.makeText(response.errmsg, 1000);
                }

            }

        });
    }

    /**
     * Mirror of doTop: on success the forum gets rank 1 and moves to the tail of the list.
     */
    private void doCancleTop(int position) {
        if (!isAdded()) {
            return;
        }
        if (isLoading) {
            return;
        }
        String contentURL = new Constant().INTERFACE_URL_POST_CANCLETOPFORUM;
        final ForumModel forumModel = mAdapter.getItem(position);
        SimpleArrayMap<String, Object> maps = new SimpleArrayMap<>();
        maps.put("fid", forumModel.id);
        BaseHttpClient.post(this.toString(), contentURL, maps, new HttpLoadListener<InterfaceResponseBase>() {

            @Override
            public void onStart() {
                isLoading = true;
            }

            @Override
            public void onFinish() {
                isLoading = false;
            }

            @Override
            public void onSuccess(int statusCode, InterfaceResponseBase response) {
                if (!isAdded()) {
                    return;
                }
                if (response == null) {
                    return;
                }
                int dtate = 0;
                try {
                    dtate = Integer.parseInt(response.state);
                } catch (Exception e) {
                }

                if (dtate > 0) {
                    forumModel.rank = 1; //标识为未置顶的
                    dataList.remove(forumModel); //先删除再插入未置顶板块
                    dataList.addLast(forumModel);
                    adapter.notifyDataSetChanged();
                } else {
                    CustomToast.makeText(response.errmsg, 1000);
                }

            }

        });
    }

    /**
     * 取消关注板块
     */
    private void doCancleCollection(int position) {
        if (!isAdded()) {
            return;
        }
        if (isLoading) {
            return;
        }
        String contentURL = new Constant().INTERFACE_URL_POST_DELFLOWMYFORUM;
        final ForumModel forumModel = mAdapter.getItem(position);
        SimpleArrayMap<String, Object> maps = new SimpleArrayMap<>();
        maps.put("fid", forumModel.id);
        BaseHttpClient.post(this.toString(), contentURL, maps, new HttpLoadListener<InterfaceResponseBase>() {
            @Override
            public void onStart() {
                isLoading = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                isLoading = false;
            }

            @Override
            public void onSuccess(int statusCode, InterfaceResponseBase response) {
                if (!isAdded()) {
                    return;
                }
                if (response == null) {
                    return;
                }
                int dtate = 0;
                try {
                    dtate = Integer.parseInt(response.state);
                } catch (Exception e) {
                }

                if (dtate > 0) {
                    forumModel.follow_state = "0";
                    handleDataAfterOperate(forumModel);
                    sendFollowEvent(forumModel);
                } else {
                    CustomToast.makeText(response.errmsg, 1000);
                }


            }

        });
    }

    /**
     * Public and called from the recommend strip; on success the model is marked "1" in place, so
     * the strip's button updates, but the followed list only gains it on the next refresh.
     */
    public void doCollection(final ForumModel forumModelEntity) {
        if (!isAdded()) {
            return;
        }
        if (isLoading) {
            return;
        }
        String contentURL = new Constant().INTERFACE_URL_POST_ADDFLOWFORUM;
        SimpleArrayMap<String, Object> maps = new SimpleArrayMap<>();
        maps.put("fid", forumModelEntity.id);
        BaseHttpClient.post(this.toString(), contentURL, maps, new HttpLoadListener<InterfaceResponseBase>() {

            @Override
            public void onStart() {
                isLoading = true;
            }

            @Override
            public void onFinish() {
                isLoading = false;
            }

            @Override
            public void onSuccess(int statusCode, InterfaceResponseBase response) {
                if (!isAdded()) {
                    return;
                }
                if (response == null) {
                    return;
                }
                int dtate = 0;
                try {
                    dtate = Integer.parseInt(response.state);
                } catch (Exception e) {
                }

                if (dtate > 0) {
                    forumModelEntity.follow_state = "1";
                    handleDataAfterOperate(forumModelEntity);
                    sendFollowEvent(forumModelEntity);
                } else {
                    CustomToast.makeText(response.errmsg, 1000);
                }


            }
        });
    }


    /**
     * A followed state only redraws; any other state removes the model from dataList with
     * LinkedList.remove, which does nothing if the model is absent. The footers are rechecked in
     * both cases.
     */
    private void handleDataAfterOperate(ForumModel forumModel) {
        if ("1".equals(forumModel.follow_state)) {
            adapter.notifyDataSetChanged();
            mRecommendForumAdapter.notifyDataSetChanged();
        } else {
            dataList.remove(forumModel);
            adapter.notifyDataSetChanged();
            mRecommendForumAdapter.notifyDataSetChanged();
        }

        checkFooterView();
    }

    /**
     * Example: 0 followed and 3 recommended shows both footers; 2 followed and 0 recommended shows
     * only the image; 0 and 0 hides both.
     */
    private void checkFooterView() {
        mFooterView.setVisibility(mRecommendList.size() > 0 ? View.VISIBLE : View.GONE);
        mBottomImgFooterView.setVisibility(mRecommendList.size() > 0 || dataList.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The event holds the same model instance, not a copy, so a receiver that changes its fields
     * changes this fragment's object.
     */
    private void sendFollowEvent(ForumModel forumModel) {
        OnForumFollowChangeEvent followChangeEvent = new OnForumFollowChangeEvent();
        followChangeEvent.mForumModel = forumModel;
        EventBus.getDefault().post(followChangeEvent);
    }
}
