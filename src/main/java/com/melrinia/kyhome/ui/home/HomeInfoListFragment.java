/*
 * Shows the home feed as a list of topics and keeps its contents through paging, visibility
 * changes and late initialization. setDataInfo either restarts the lists (isFromTop) or appends a
 * page, and it toggles the empty view from a running count. When setDataInfo is called before
 * onActivityCreated, it stores the response and the response is replayed there. Coming to rest
 * with the last item visible asks the host listener for more, and the callback records that
 * position so the same end does not request twice. On hide the scroll position is saved and the
 * adapter is pointed at an empty list; on show both are restored.
 */
package com.melrinia.kyhome.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melrinia.kyhome.R;
import com.melrinia.kyhome.model.HomeFixModel;
import com.melrinia.kyhome.model.HomeTopicModel;
import com.melrinia.kyhome.model.httpinterface.DateInfoResponse;
import com.melrinia.kyhome.ui.adapter.HomeTopicListRecyclerAdapter;
import com.daldaza.base.KyBaseFragment;

import java.util.ArrayList;

/**
 *
 * @Description:首页信息流 -- 集合Fragment
 */
public class HomeInfoListFragment extends KyBaseFragment {

    private RecyclerView mListView;

    private LinearLayoutManager mLinearLayoutManager;
    private HomeTopicListRecyclerAdapter mAdapter;
    /**
     * Filled from res.ent on a fresh load; together with mInfoList, it decides in the visibility
     * checks whether any data was loaded.
     */
    private ArrayList<HomeFixModel> mFixList;
    private ArrayList<HomeTopicModel> mInfoList;
    /**
     * Stays empty; the adapter is pointed at it while the fragment is hidden.
     */
    private ArrayList<HomeTopicModel> mEmptyInfoList;
    /**
     * Response of the latest fresh load; appended pages are not stored here.
     */
    private DateInfoResponse dateResponse = null;
    /**
     * Total size of res.list added since the last fresh load; zero shows the empty view.
     */
    int mNowTotalCount = 0;// 当前数据列表接口返回日期总数

    private HomeFragment.OnHomeOperateListener mOnHomeOperateListener;

    private DateInfoResponse mDateInfoResponse;// 接收Fragment没有初始化完成的情况下 设置数据
    private boolean mIsFromTop;//接收Fragment没有初始化完成的情况下 设置数据
    private boolean mIsInitSuccess = false;// 该Fragment是否启动成功（看是否能收到onActivityCreated回调）

    public void setOnHomeOperateListener(HomeFragment.OnHomeOperateListener mOnHomeOperateListener) {
        this.mOnHomeOperateListener = mOnHomeOperateListener;
    }

    private View mEmptyView;

    /**
     * Saved scroll anchor: the adapter position of the first visible topic and its top offset in
     * pixels, captured on hide and applied again on show.
     */
    private int mFirstVisiblePosition = 0;
    private int mFirstVisiblePositionY = 0;

    // 定义最后一个可见位置的全局变量
    private int lastVisibleItemPositionTemp = -1;

    @Override
    protected View setView(LayoutInflater inflater, FrameLayout container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout_ attributes on the root element are not
        // applied.
        View contentView = inflater.inflate(R.layout.fragment_homeinfolist, null);

        return contentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Nothing is saved or restored while the fragment is not attached.
        if (!isAdded()) return;

        if (!isVisibleToUser) {
            // The lists are created in initOthers along with the layout manager and adapter, so a
            // non-null list means those objects exist.
            if (mInfoList != null || mFixList != null) {
                // For example, if topic 3 is the first visible item with its top 40 px above the
                // list, this saves position 3 and offset -40.
                mFirstVisiblePosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                View firstVisibleItemView = mLinearLayoutManager.findViewByPosition(mFirstVisiblePosition);
                mFirstVisiblePositionY = 0;
                if (firstVisibleItemView != null) {
                    mFirstVisiblePositionY = firstVisibleItemView.getTop();
                }
                // Pointing the adapter at the empty list drops the topic cells and their nested
                // lists while hidden; the real data stays in mInfoList.
                mAdapter.setDataList(mEmptyInfoList);
                mAdapter.notifyDataSetChanged();
            }

        }
        if (isVisibleToUser) {
            if (mInfoList != null || mFixList != null) {
                mAdapter.setDataList(mInfoList);
                mAdapter.notifyDataSetChanged();
                // Applies the saved anchor again so the list reopens at the same spot.
                mLinearLayoutManager.scrollToPositionWithOffset(mFirstVisiblePosition, mFirstVisiblePositionY);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // From here on, setDataInfo applies data directly instead of storing it.
        mIsInitSuccess = true;
        // Replays the one response stored before initialization; only the last such call survives,
        // so a fresh load followed by a page before init keeps just the page, with that call's
        // isFromTop flag.
        if (mDateInfoResponse != null) {
            setDataInfo(mDateInfoResponse, mIsFromTop);

            mDateInfoResponse = null;
        }

    }

    @Override
    protected void initView() {
        mListView = (RecyclerView) findView(R.id.home_info_list);

        mEmptyView = findView(R.id.empty_view);
        ImageView imgTip = (ImageView) findView(R.id.common_load_empty_tipimg);
        imgTip.setImageResource(R.drawable.melrinia_common_list_null_tip);

        TextView tvTip = (TextView) findView(R.id.common_load_empty_tiptext);
        tvTip.setText(R.string.info_list_null_tip_string);
    }

    @Override
    protected void initOthers() {
        mEmptyInfoList = new ArrayList<>();
        mFixList = new ArrayList<>();
        mLinearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mListView.setLayoutManager(mLinearLayoutManager);
        mInfoList = new ArrayList<>();
        // One pool for all nested topic lists, so entry views can be reused between topics.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        mAdapter = new HomeTopicListRecyclerAdapter(getContext(), mInfoList, viewPool);
        // Turns off nested scrolling, so this list does not dispatch nested scroll events to a
        // coordinating parent.
        mListView.setNestedScrollingEnabled(false);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Every scroll delta is reported to the host, however small.
                if (mOnHomeOperateListener != null) {
                    mOnHomeOperateListener.onInfoListScroll();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Image loads pause while the list moves and resume once it settles.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(HomeInfoListFragment.this).resumeRequests();
                } else {
                    Glide.with(HomeInfoListFragment.this).pauseRequests();
                }

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = recyclerView.getAdapter().getItemCount();

                // 当前屏幕所看到的子项个数
                int childCount = recyclerView.getChildCount();
                final int lastPosition;

                lastPosition = linearLayoutManager.findLastVisibleItemPosition();
                // 判断是否是最后一个item且当前RecyclerView是处于停止滚动
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastPosition == (totalItemCount - 1) && childCount > 0) {
                    // Holds the position stored when the host last invoked the callback; for
                    // example, once 9 is stored, resting again at position 9 sends nothing until
                    // new items make the last position 10 or a fresh load resets it to -1.
                    if (lastVisibleItemPositionTemp != lastPosition) {
                        if (mOnHomeOperateListener != null)
                            mOnHomeOperateListener.onInfoListRequestMore(new ICallBack() {
                                @Override
                                public void onCallBack() {
                                    lastVisibleItemPositionTemp = lastPosition;
                                }
                            });
                    }
                }
            }
        });
    }

    //--------------------------------设置信息流数据---------------------------

    //-----------------------------start------------------------------

    /**
     * @param isFromTop 是否是开始
     */
    public void setDataInfo(DateInfoResponse dateResponseTemp, boolean isFromTop) {
        // Needs both attachment and onActivityCreated; otherwise the call is stored and replayed
        // later.
        if (isAdded() && mIsInitSuccess) {
            if (isFromTop) {
                // Reset so the first time the end of the list is reached after a fresh load, more
                // data can be requested again.
                lastVisibleItemPositionTemp = -1;
                dateResponse = dateResponseTemp;
                mFixList.clear();
                // Fix entries come only from a fresh load; appended pages never change them.
                if (dateResponse != null && dateResponse.res != null
                        && dateResponse.res.ent != null && dateResponse.res.ent.size() > 0) {
                    mFixList.addAll(dateResponse.res.ent);
                }
                mInfoList.clear();
                mNowTotalCount = 0;
            }

            // Runs for fresh loads and for pages alike, so a fresh load also adds its own list.
            if (dateResponseTemp != null && dateResponseTemp.res != null && dateResponseTemp.res.list != null) {
                mInfoList.addAll(dateResponseTemp.res.list);
                mNowTotalCount += dateResponseTemp.res.list.size();
            }

            // For example, a fresh load with 0 topics shows the empty view, and a following page
            // with 3 topics hides it.
            if (mNowTotalCount == 0) {
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mEmptyView.setVisibility(View.GONE);
            }
            // The adapter holds mInfoList itself, so changing the list and notifying is enough;
            // while hidden, the adapter shows the empty list until the list is restored on show.
            mAdapter.notifyDataSetChanged();
        } else {
            // Keeps only the latest call; it is replayed in onActivityCreated.
            mDateInfoResponse = dateResponseTemp;
            mIsFromTop = isFromTop;
        }

    }
    //-----------------------------end---------------------------------

}
