/*
 * Lists the activities the user has applied for in a RecyclerView, one page per request. initView
 * resets the page to 1, builds the row adapter and registers a load-more listener that advances
 * the page and calls initData. initData shows the progress bar and requests that page; its
 * callbacks append rows, end or fail the load-more state, and hide the progress bar. The binding
 * is shared by all of these and is cleared in onDestroyView, and cancelProgressDialog checks for
 * that before touching the view.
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

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter;
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder;
import com.dorlerio.kmf.assemblylibrary.utils.NetWorkHelper;
import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager;
import com.dorlerio.kmf.servicegrouplibrary.databinding.FragmentListBinding;
import com.dorlerio.kmf.servicegrouplibrary.entity.SGActivityJoinApplyItem;
import com.dorlerio.kmf.servicegrouplibrary.http.AccountADHttpApi;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.qz.network.params.HttpResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SUserGroupJoinListFragment extends Fragment {

    private Context context;
    /**
     * View binding for the list layout. It is non-null only between onCreateView and
     * onDestroyView.
     */
    private FragmentListBinding binding;
    BaseQuickAdapter baseQuickAdapter;
    /**
     * A new list is made on each view creation and handed to the adapter as its starting data.
     */
    private List<SGActivityJoinApplyItem> items;
    /**
     * The page number is sent with each request. It starts at 1 whenever the view is created and is
     * advanced for each load-more request.
     */
    private int page = 1;

    public static SUserGroupJoinListFragment newInstance() {
        SUserGroupJoinListFragment fragment = new SUserGroupJoinListFragment();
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
        // initView must run first. It creates baseQuickAdapter, which initData's callbacks use,
        // and it resets page, so the first request is always for page 1.
        initData();
        return binding.getRoot();
    }

    private void initView() {
        items = new ArrayList<>();
        page = 1;
        binding.rvJoin.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        binding.rvJoin.setFocusable(false);
        binding.rvJoin.setNestedScrollingEnabled(false);
        baseQuickAdapter = new BaseQuickAdapter<SGActivityJoinApplyItem, BaseViewHolder>(R.layout.item_join_list,items) {
            @Override
            protected void convert(BaseViewHolder helper, final SGActivityJoinApplyItem item, int position) {
                // Each row loads its banner with Glide and shows the title, plus the price
                // prefixed with a yuan sign.
                Glide.with(context).load(item.getBanner()).into((ImageView) helper.getView(R.id.im_adver_banner));
                ((TextView)helper.getView(R.id.tv_adver_title)).setText(item.getTitle());
                ((TextView)helper.getView(R.id.tv_adver_price)).setText("¥"+item.getPrice());

                // Tapping a row opens the advertising screen for that item's id.
                helper.getView(R.id.rl_parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        KMFSGAdvertisingManager.gotoSGAdvertisingMainActivity(context,item.getId(),"0");
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                //默认隐藏结课，相反起隐藏即可
                if (item.getIs_finish() == 0){
                    // is_finish 0 shows only the in-progress label and 1 shows only the finished
                    // label; any other value hides both.
                    helper.getView(R.id.tv_doing).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_finish).setVisibility(View.GONE);
                }else if (item.getIs_finish() == 1){
                    helper.getView(R.id.tv_finish).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_doing).setVisibility(View.GONE);
                }else {
                    helper.getView(R.id.tv_doing).setVisibility(View.GONE);
                    helper.getView(R.id.tv_finish).setVisibility(View.GONE);
                }
            }
        };

        binding.rvJoin.setAdapter(baseQuickAdapter);
        // The empty view's text is chosen once, when the view is built: an empty-list message if
        // the network is available, otherwise a no-connection message. It is not updated later.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_sg_empty_view, null);
        ((TextView)view.findViewById(R.id.tv_describe)).setText(NetWorkHelper.isNetworkAvailable(context)?"还没有报名活动哦～":"暂无网络连接");
        baseQuickAdapter.setEmptyView(view);
        // Load-more starts enabled and is switched off once a page comes back empty or with a
        // non-200 status.
        baseQuickAdapter.setEnableLoadMore(true);
        baseQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request, and onFailure steps it back. Example:
                // after page 1 loads, reaching the end requests page 2; if that fails, page
                // returns to 1 and the next attempt asks for page 2 again.
                page=page+1;
                initData();
            }
        });
    }
    private void initData() {
        buildProgressDialog();
        // The current page number is passed as the last argument, after the callback.
        AccountADHttpApi.getInstance(context).getApplyListForGetNet(new AccountADHttpApi.ActivityCallBack<String>() {
            @Override
            public void onSuccess(HttpResponse response, String netTag, int requestId) {
                String result = response.getResult();
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // The response must be JSON with status 200. Its result field is itself a JSON
                    // string holding a list field, which fastjson parses into items.
                    if (jsonObject.optInt("status")==200){
                        String estatus=jsonObject.optString("result");
                        JSONObject ejson=new JSONObject(estatus);
                        String list= ejson.optString("list");
                        List<SGActivityJoinApplyItem> finishData =  JSON.parseArray(list, SGActivityJoinApplyItem.class);
                        // A non-empty page is appended and the load-more spinner is released. An
                        // empty or missing list means there are no more pages, so load-more is
                        // disabled and marked as ended.
                        if (finishData!=null && finishData.size()>0){
                            baseQuickAdapter.addData(finishData);
                            baseQuickAdapter.loadMoreComplete();
                        }else{
                            try {
                                baseQuickAdapter.setEnableLoadMore(false);
                                baseQuickAdapter.loadMoreEnd();
                                baseQuickAdapter.loadMoreComplete();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }else{
                        // A non-200 status is handled like the end of the list, not like a
                        // failure.
                        try {
                            baseQuickAdapter.setEnableLoadMore(false);
                            baseQuickAdapter.loadMoreEnd();
                            baseQuickAdapter.loadMoreComplete();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    // The course2NoLoadMore footer shows only when at least one row is held, so it
                    // never appears alongside the empty view.
                    if (baseQuickAdapter.getData().size() > 0){
                        binding.course2NoLoadMore.setVisibility(View.VISIBLE);
                    }else {
                        binding.course2NoLoadMore.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // Any parse error or other exception from the steps above marks the load-more
                    // as failed. Unlike onFailure, this path leaves page advanced.
                    baseQuickAdapter.loadMoreFail();
                }

                // Reached on every success path, including after a caught exception.
                cancelProgressDialog();
            }

            @Override
            public void onFailure(String errorInfo, String netTag, int requestId) {
                // On failure the progress bar is hidden, load-more is marked failed and the page
                // advance is undone. The rows already shown stay as they are.
                if (page > 1) {
                    page = page - 1;
                }
                baseQuickAdapter.loadMoreFail();
                cancelProgressDialog();
            }

        },page);
    }
    /**
     * Unlike cancelProgressDialog, this has no binding check, so it may only be called while the
     * view exists.
     */
    private void buildProgressDialog() {
        binding.progressBar.setVisibility(View.VISIBLE);
    }
    private void cancelProgressDialog() {
        // Callbacks can arrive after onDestroyView has cleared binding; this return skips the view
        // update in that case.
        if (binding == null) {
            return;
        }
        binding.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding lets callbacks still in flight detect that the view is gone.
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
