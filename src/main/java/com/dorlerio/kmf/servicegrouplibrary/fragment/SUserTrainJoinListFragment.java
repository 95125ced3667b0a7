/*
 * Shows the training courses the user has joined in a RecyclerView, loaded as one full list with
 * no paging. initView builds the row adapter over a list the fragment owns and starts a load.
 * onCreateView then calls initData again. Each successful response clears that list and refills
 * it, so the rows end up as the last response delivered. The binding is shared with the callbacks
 * and set to null in onDestroyView, which both onSuccess and cancelProgressDialog check.
 */
package com.dorlerio.kmf.servicegrouplibrary.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter;
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder;
import com.dorlerio.kmf.assemblylibrary.utils.NetWorkHelper;
import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.databinding.FragmentListBinding;
import com.dorlerio.kmf.servicegrouplibrary.entity.SETrainUserJoinInfoEntity;
import com.dorlerio.kmf.servicegrouplibrary.http.SyncTrainDataHelper;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：用户报名的训练营列表
 */
public class SUserTrainJoinListFragment extends Fragment {

    private Context context;
    private FragmentListBinding binding;
    /**
     * Owned by the fragment and given to the adapter. onSuccess changes it in place and then
     * notifies the adapter.
     */
    private List<SETrainUserJoinInfoEntity> seTrainUserJoinInfoEntities;
    private BaseQuickAdapter baseQuickAdapter;


    public static SUserTrainJoinListFragment newInstance() {
        SUserTrainJoinListFragment fragment = new SUserTrainJoinListFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentListBinding.inflate(inflater,container,false);
        initView();
        initData();
        return binding.getRoot();
    }

    private void initView() {
        seTrainUserJoinInfoEntities = new ArrayList<>();
        binding.rvJoin.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        binding.rvJoin.setFocusable(false);
        binding.rvJoin.setNestedScrollingEnabled(false);
        baseQuickAdapter = new BaseQuickAdapter<SETrainUserJoinInfoEntity, BaseViewHolder>(R.layout.item_se_train_user_list,seTrainUserJoinInfoEntities) {
            @Override
            protected void convert(BaseViewHolder helper, final SETrainUserJoinInfoEntity item, int position) {
                // Each row loads its banner with Glide into the icon view and shows the title.
                Glide.with(mContext).load(item.getBanner()).into((ImageView) helper.getView(R.id.iv_se_train_icon));
                ((TextView)helper.getView(R.id.tv_train_title)).setText(item.getTitle());
                // expire_status 0 shows only the status label. Any other value shows the progress
                // label, with the current lesson's info after the "进行到" prefix, or just the prefix
                // and a space when there is no current lesson.
                if (item.getExpire_status() == 0){
                    ((TextView)helper.getView(R.id.tv_train_include)).setVisibility(View.GONE);
                    ((TextView)helper.getView(R.id.tv_train_status)).setVisibility(View.VISIBLE);
                }else {
                    ((TextView)helper.getView(R.id.tv_train_include)).setVisibility(View.VISIBLE);
                    ((TextView)helper.getView(R.id.tv_train_status)).setVisibility(View.GONE);
                    if (item.getCurrentLesson() != null){
                        ((TextView)helper.getView(R.id.tv_train_include)).setText("进行到"+item.getCurrentLesson().getCurrent_info());
                    }else {
                        ((TextView)helper.getView(R.id.tv_train_include)).setText("进行到 ");
                    }
                }
                // Tapping the card only records the click for analytics.
                helper.getView(R.id.card_parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
        };
        binding.rvJoin.setAdapter(baseQuickAdapter);
        // The empty view's text is chosen once, at build time: an empty-list message when the
        // network is available, otherwise a no-connection message.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_sg_empty_view, null);
        ((TextView)view.findViewById(R.id.tv_describe)).setText(NetWorkHelper.isNetworkAvailable(context)?"还没有报名轻课哦～":"暂无网络连接");
        baseQuickAdapter.setEmptyView(view);
        baseQuickAdapter.setEnableLoadMore(true);
        // initView starts a load itself. The load that onCreateView starts next clears and refills
        // the same list, so the two responses do not add up.
        initData();
    }
    private void initData() {
        buildProgressDialog();
        SyncTrainDataHelper.getInstance(context).getSETrainUserGetaWay(new SyncTrainDataHelper.ResponseStatus<List<SETrainUserJoinInfoEntity>>() {
            @Override
            public void onSuccess(String netTag, List<SETrainUserJoinInfoEntity> obj) {
                // A response that arrives after onDestroyView is dropped without touching the list
                // or the view.
                if (binding == null) {
                    return;
                }
                // Clearing before adding makes each response replace the rows rather than append
                // to them. An empty response leaves the list empty, so the adapter's empty view
                // shows.
                seTrainUserJoinInfoEntities.clear();
                seTrainUserJoinInfoEntities.addAll(obj);
                baseQuickAdapter.notifyDataSetChanged();
                // The footer shows only when at least one row is held.
                if (seTrainUserJoinInfoEntities.size() > 0){
                    binding.course2NoLoadMore.setVisibility(View.VISIBLE);
                }else {
                    binding.course2NoLoadMore.setVisibility(View.GONE);
                }
                cancelProgressDialog();
            }

            @Override
            public void onFailure(String errorInfo) {
                cancelProgressDialog();
            }
        });
    }
    private void buildProgressDialog() {
        // There is no binding check here, so this may only run while the view exists.
        binding.progressBar.setVisibility(View.VISIBLE);
    }
    private void cancelProgressDialog() {
        // Callbacks that arrive after onDestroyView find binding null and return here.
        if (binding == null) {
            return;
        }
        binding.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding is what lets the late-callback checks above detect a destroyed
        // view.
        binding = null;
    }

    /**
     * This override and the four below it each call super first and then forward the event to the
     * analytics tracking helper.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
