/*
 * Shows a paged ranking list for one study room. `getInstance` packs room, school, spec and week
 * tag into the arguments, and `initOthers` reads them back and builds the adapter over a list the
 * fragment mutates in place. Requests go through `StudyRoomRankingViewModel`, and its LiveData
 * drives `handleResponse`. A page 1 response clears the list and publishes the user's own rank to
 * an activity-scoped view model. Load-more stays enabled while fewer rows are loaded than the
 * reported total, and a login change reloads page 1.
 */
package com.melrinia.kylearn.ui.ranking;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kylearn.R;
import com.melrinia.kylearn.model.StudyRoomRankRes;
import com.melrinia.kylearn.model.StudyRoomRanking;
import com.melrinia.kylearn.ui.adapter.liveadapter.LiveRoomRankAdapter;
import com.daldaza.base.KyBaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveRoomRankingFragment extends KyBaseFragment {

    /**
     * Keys of the argument bundle written in `getInstance` and read in `initOthers`.
     */
    private static String RANKING_SPIC_ID = "RANKING_SPIC_ID";
    private static String RANKING_SCHOOL_ID = "RANKING_SCHOOL_ID";
    private static String RANKING_STUDYROOM_ID = "RANKING_STUDYROOM_ID";
    private static String RANKING_WEEK_TAG = "RANKING_WEEK_TAG";

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private StudyRoomRankingViewModel mRankingViewModel;

    private LiveRoomRankAdapter mAdapter;
    private StudyRoomRankingActivityViewModel mActivityModel;

    private String mSpecID;
    private String mSchID;
    private String mWeekTag;
    private String mRoomID;
    private ArrayList<StudyRoomRanking> mRankings;
    /**
     * Last page received; 0 means none yet, so a load-more then asks for page 1.
     */
    private int mNowPage=0;


    /**
     * Values travel in the arguments bundle, so they are back in `getArguments` when the system
     * recreates the fragment.
     */
    public static LiveRoomRankingFragment getInstance(String roomID, String schoolID, String specID, String weekTag) {
        LiveRoomRankingFragment liveRoomRankingFragment=new LiveRoomRankingFragment();
        Bundle bundle=new Bundle();
        bundle.putString(RANKING_STUDYROOM_ID, roomID);
        bundle.putString(RANKING_SCHOOL_ID, schoolID);
        bundle.putString(RANKING_SPIC_ID, specID);
        bundle.putString(RANKING_WEEK_TAG, weekTag);
        liveRoomRankingFragment.setArguments(bundle);
        return liveRoomRankingFragment;
    }

    /**
     * Login changed: refetches page 1, but only once a room id has been read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnLoginChangedEvent changedEvent) {
        if (changedEvent == null) {
            return;
        }
        if (TextUtils.isEmpty(mRoomID)) {
            return;
        }
        getRankFromServer(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getRankFromServer(true);
    }

    @Override
    protected View setView(LayoutInflater inflater, FrameLayout viewContainer, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_studyroom_ranking, viewContainer, false);
    }

    @Override
    protected void initView() {
        mSmartRefreshLayout = (SmartRefreshLayout) findView(R.id.studyroom_ranking_refresh);
        mRecyclerView = (RecyclerView) findView(R.id.studyroom_ranking_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // Pull-to-refresh is off; new data comes only from load-more at the bottom, or from the
        // page 1 requests in code.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableLoadMore(true);
        getStatusTip().setLoadingBackground(android.R.color.transparent);
    }

    @Override
    protected void initOthers() {
        Bundle bundle=getArguments();
        if(bundle!=null) {
            mRoomID = bundle.getString(RANKING_STUDYROOM_ID);
            mSchID=bundle.getString(RANKING_SCHOOL_ID);
            mSpecID=bundle.getString(RANKING_SPIC_ID);
            mWeekTag=bundle.getString(RANKING_WEEK_TAG);
        }
        mRankingViewModel= ViewModelProviders.of(this).get(StudyRoomRankingViewModel.class);

        mRankings=new ArrayList<>();
        // The adapter gets mode 1 when there is no school id and 2 otherwise. It shares
        // `mRankings`, so changing the list plus `notifyDataSetChanged` updates the screen.
        mAdapter=new LiveRoomRankAdapter(getContext(), R.layout.view_liveroom_rankitem, mRankings, TextUtils.isEmpty(mSchID)?1:2);
        mRecyclerView.setAdapter(mAdapter);

        View emptyView= LayoutInflater.from(getContext()).inflate(R.layout.view_layout_liveroom_empty_view, null, false);
        mAdapter.setEmptyView(emptyView);
        // Scoped to the host activity, so anything else in that activity asking for this class
        // gets the same instance.
        mActivityModel= ViewModelProviders.of(getActivity()).get(StudyRoomRankingActivityViewModel.class);
    }

    @Override
    protected void setListener() {

        mRankingViewModel.getLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Once loading ends, both spinners are stopped and the progress tip is hidden,
                // whatever the result.
                if(!aBoolean)
                {
                    stopRefreshStatus();
                    getStatusTip().hideProgress();
                }
            }
        });

        mRankingViewModel.getRankingResponse().observe(this, new Observer<StudyRoomRankRes>() {
            @Override
            public void onChanged(StudyRoomRankRes rankRes) {
                handleResponse(rankRes);
            }
        });

        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getRankFromServer(false);//加载下一页
            }
        });
    }

    private void handleResponse(StudyRoomRankRes rankRes) {
        // Null results and responses arriving after detach are dropped.
        if(rankRes==null || !isAdded())
            return;
        // An empty page returns before touching `mNowPage` or the load-more flag.
        if(rankRes.getRlist().isEmpty())
            return;
        if(rankRes.getPage()==1)
        {
            mRankings.clear();
            mAdapter.setMyRankInfo(rankRes.getUinfo());
            mActivityModel.getMyLearnInfo().postValue(rankRes.getUinfo());
        }
        mNowPage=rankRes.getPage();
        mRankings.addAll(rankRes.getRlist());
        mAdapter.notifyDataSetChanged();
        // Worked example with a total of 45 and pages of 20: after page 1 there are 20 rows, so
        // more is enabled; after page 2 there are 40; after page 3 there are 45, so load-more is
        // turned off.
        mSmartRefreshLayout.setEnableLoadMore(mRankings.size()<rankRes.getTotal());
    }

    /**
     * Refresh asks for page 1; load-more asks for `mNowPage` + 1, or page 1 if nothing has arrived
     * yet. Every request asks for 20 rows.
     */
    private void getRankFromServer(boolean refresh) {
        int pageNow=1;
        if(!refresh) {
            if (mNowPage > 0)
                pageNow = mNowPage + 1;
        }
        mRankingViewModel.getLiveRankingInfoFromServer(mRoomID, mWeekTag, pageNow, 20);
    }

    private void stopRefreshStatus()
    {
        // Posted to the view's queue so the finish calls run on the UI thread after current work
        // completes.
        mSmartRefreshLayout.post(
                new Runnable() {
                    @Override
                    public void run() {
                        mSmartRefreshLayout.finishLoadMore();
                        mSmartRefreshLayout.finishRefresh();
                    }
                }
        );
    }
}
