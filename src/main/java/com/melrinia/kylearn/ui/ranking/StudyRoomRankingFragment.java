/*
 * One page of a ranking list, fetched 20 rows at a time. The arguments choose the ranking, and
 * getRankFromServer asks StudyRoomRankingViewModel for a page. The view model's response LiveData
 * feeds handleResponse: page 1 restarts the list, and later pages are appended. Its loading
 * LiveData ends the load-more animation. The own-user info from page 1 is also posted to the
 * activity-scoped view model, which updates the activity's header line. mRankings is handed to the
 * adapter and edited in place before each notifyDataSetChanged.
 */
package com.melrinia.kylearn.ui.ranking;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.kylearn.R;
import com.melrinia.kylearn.model.StudyRoomRankRes;
import com.melrinia.kylearn.model.StudyRoomRanking;
import com.melrinia.kylearn.ui.adapter.StudyRoomRankAdapter;
import com.daldaza.base.KyBaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

/**
 * One page of the study-room rankings: of a room (roomID, by week tag), of a school and specialty
 * (schoolID, specID), or over all rooms. Pages of 20 rows; loading more appends the next page.
 */
public class StudyRoomRankingFragment extends KyBaseFragment {

    private static final String RANKING_STUDYROOM_ID = "RANKING_STUDYROOM_ID";
    private static final String RANKING_SCHOOL_ID = "RANKING_SCHOOL_ID";
    private static final String RANKING_SPIC_ID = "RANKING_SPIC_ID";
    private static final String RANKING_WEEK_TAG = "RANKING_WEEK_TAG";

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private StudyRoomRankingViewModel mRankingViewModel;
    private StudyRoomRankingActivityViewModel mActivityModel;
    private StudyRoomRankAdapter mAdapter;
    private final ArrayList<StudyRoomRanking> mRankings = new ArrayList<>();
    private String mRoomID = "";
    private String mSchID = "";
    private String mSpecID = "";
    private String mWeekTag = "";
    /**
     * The last page received, 0 before any. Load-more asks for the page after it.
     */
    private int mNowPage = 0;

    public static StudyRoomRankingFragment getInstance(String roomID, String schoolID, String specID, String weekTag) {
        StudyRoomRankingFragment fragment = new StudyRoomRankingFragment();
        Bundle bundle = new Bundle();
        bundle.putString(RANKING_STUDYROOM_ID, roomID);
        bundle.putString(RANKING_SCHOOL_ID, schoolID);
        bundle.putString(RANKING_SPIC_ID, specID);
        bundle.putString(RANKING_WEEK_TAG, weekTag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first request, always for page 1, is made once the activity exists.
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
        // Pull-to-refresh is off; more rows come only from load-more at the bottom.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableLoadMore(true);
    }

    @Override
    protected void initOthers() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mRoomID = bundle.getString(RANKING_STUDYROOM_ID, "");
            mSchID = bundle.getString(RANKING_SCHOOL_ID, "");
            mSpecID = bundle.getString(RANKING_SPIC_ID, "");
            mWeekTag = bundle.getString(RANKING_WEEK_TAG, "");
        }
        mRankingViewModel = ViewModelProviders.of(this).get(StudyRoomRankingViewModel.class);
        // Activity-scoped, so it is the same instance StudyRoomRankingActivity observes.
        mActivityModel = ViewModelProviders.of(getActivity()).get(StudyRoomRankingActivityViewModel.class);
        // The ranking type follows which id is set, and the room id wins over the school id. For
        // example, room "" with school "12" gives SCH, and both empty gives TOTAL.
        int type = !TextUtils.isEmpty(mRoomID) ? StudyRoomRankAdapter.STUDYROOM_RANKING_ROOM
                : !TextUtils.isEmpty(mSchID) ? StudyRoomRankAdapter.STUDYROOM_RANKING_SCH
                : StudyRoomRankAdapter.STUDYROOM_RANKING_TOTAL;
        mAdapter = new StudyRoomRankAdapter(getContext(), R.layout.view_liveroom_rankitem, mRankings, type);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_layout_liveroom_empty_view, null, false));
    }

    @Override
    protected void setListener() {
        mRankingViewModel.getLoading().observe(this, loading -> {
            // When loading ends, both refresh animations are finished from the layout's queue and
            // the progress tip is hidden.
            if (!loading) {
                mSmartRefreshLayout.post(() -> {
                    mSmartRefreshLayout.finishLoadMore();
                    mSmartRefreshLayout.finishRefresh();
                });
                getStatusTip().hideProgress();
            }
        });
        mRankingViewModel.getRankingResponse().observe(this, this::handleResponse);
        mSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> getRankFromServer(false));
    }

    private void handleResponse(StudyRoomRankRes rankRes) {
        // A null answer, a detached fragment or an empty row list is ignored. So an empty page
        // leaves the list, mNowPage and the load-more switch as they were.
        if (rankRes == null || !isAdded() || rankRes.getRlist().isEmpty()) {
            return;
        }
        // Page 1 replaces the list and updates the own-user info in both the adapter and the
        // activity's header.
        if (rankRes.getPage() == 1) {
            mRankings.clear();
            mAdapter.setMyRankInfo(rankRes.getUinfo());
            mActivityModel.getMyLearnInfo().postValue(rankRes.getUinfo());
        }
        mNowPage = rankRes.getPage();
        mRankings.addAll(rankRes.getRlist());
        mAdapter.notifyDataSetChanged();
        // Load-more stays on while fewer rows are held than the total. For example, with total 45,
        // pages 1 and 2 give 40 rows and load-more stays on; page 3 makes it 45 and turns it off.
        mSmartRefreshLayout.setEnableLoadMore(mRankings.size() < rankRes.getTotal());
    }

    private void getRankFromServer(boolean refresh) {
        // A refresh, or nothing loaded yet, asks for page 1; otherwise the next page is asked for,
        // e.g. mNowPage 2 gives 3.
        int page = (!refresh && mNowPage > 0) ? mNowPage + 1 : 1;
        mRankingViewModel.getRankingInfoFromServer(mRoomID, mSchID, mSpecID, mWeekTag, page, 20);
    }
}
