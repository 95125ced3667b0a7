/*
 * Shows a paged list of entries fetched through getApplyListForGetNet, each with a banner, title,
 * price and a running or finished badge, and opens the advertising main screen for a tapped entry.
 * onCreate builds the adapter over the items list and loads page 1; each load-more request
 * increments page and calls initData again. initData shows the progress dialog, appends parsed
 * entries on a 200 status, and turns load-more off when a page is empty, the status is not 200 or
 * the body cannot be parsed. A failed request steps page back so the same page is requested again.
 */
package com.dorlerio.kmf.servicegrouplibrary.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter;
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder;
import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager;
import com.dorlerio.kmf.servicegrouplibrary.databinding.ActivitySgapplyJoinListBinding;
import com.dorlerio.kmf.servicegrouplibrary.entity.SGActivityJoinApplyItem;
import com.dorlerio.kmf.servicegrouplibrary.http.AccountADHttpApi;
import com.dorlerio.kmf.servicegrouplibrary.utils.SGBaseAppCompatActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.qz.network.params.HttpResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SGApplyJoinListActivity extends SGBaseAppCompatActivity {

    private ActivitySgapplyJoinListBinding binding;
    private ProgressDialog progressDialog;
    /**
     * Backing list handed to the adapter; addData appends each fetched page to it.
     */
    private List<SGActivityJoinApplyItem> items;
    BaseQuickAdapter baseQuickAdapter;
    /**
     * Read from the response's result.total on every successful 200 page.
     */
    private int total = 0;
    /**
     * One-based page number sent with each request; raised before a load-more fetch and lowered
     * again on failure.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySgapplyJoinListBinding.inflate(getLayoutInflater());
        View root = binding.getRoot();
        setContentView(root);

        items = new ArrayList<>();

        binding.rvJoin.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.rvJoin.setFocusable(false);
        binding.rvJoin.setNestedScrollingEnabled(false);
        baseQuickAdapter = new BaseQuickAdapter<SGActivityJoinApplyItem, BaseViewHolder>(R.layout.item_join_list, items) {

            @Override
            protected void convert(BaseViewHolder helper, final SGActivityJoinApplyItem item, int position) {
                Glide.with(SGApplyJoinListActivity.this).load(item.getBanner()).into((ImageView) helper.getView(R.id.im_adver_banner));
                ((TextView) helper.getView(R.id.tv_adver_title)).setText(item.getTitle());
                ((TextView) helper.getView(R.id.tv_adver_price)).setText("¥" + item.getPrice());

                helper.getView(R.id.rl_parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the advertising main screen with the entry's id and the fixed
                        // second argument "0".
                        KMFSGAdvertisingManager.gotoSGAdvertisingMainActivity(SGApplyJoinListActivity.this, item.getId(), "0");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                // is_finish 0 shows the running badge, 1 the finished badge, and any other value
                // hides both.
                if (item.getIs_finish()==0){
                    helper.getView(R.id.tv_doing).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_finish).setVisibility(View.GONE);
                }else if (item.getIs_finish()==1){
                    helper.getView(R.id.tv_finish).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_doing).setVisibility(View.GONE);
                }else {
                    helper.getView(R.id.tv_doing).setVisibility(View.GONE);
                    helper.getView(R.id.tv_finish).setVisibility(View.GONE);
                }

            }
        };
        binding.rvJoin.setAdapter(baseQuickAdapter);
        // Shown while the adapter has no data, e.g. when page 1 returns an empty list.
        baseQuickAdapter.setEmptyView(R.layout.layout_sg_empty_view, binding.rvJoin);
        baseQuickAdapter.setEnableLoadMore(true);

        baseQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Incremented before fetching, so the first load-more asks for page 2.
                page++;
                initData();
            }
        });

        initData();

        binding.ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Only reports the click to analytics; no other action is taken.
        binding.tvFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //意见反馈，先不写
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    private void initData() {
        // Shown for every page, including load-more fetches, and closed in both callbacks.
        buildProgressDialog();
        AccountADHttpApi.getInstance(this).getApplyListForGetNet(new AccountADHttpApi.ActivityCallBack<String>() {
            @Override
            public void onSuccess(HttpResponse httpResponse, String arg, int requestCode) {
                String result = httpResponse.getResult();
                try {
                    final JSONObject obj = new JSONObject(result);
                    if (200 == obj.optInt("status")) {
                        String result1 = obj.optString("result");
                        // The result field is a JSON string, parsed here and again for its list
                        // array.
                        total = new JSONObject(result1).optInt("total");
                        List<SGActivityJoinApplyItem> joinItems = JSON.parseArray(new JSONObject(result1).optString("list"), SGActivityJoinApplyItem.class);
                        // A non-empty page is appended and the load-more spinner reset; an empty
                        // page is taken as the end of the data.
                        if (joinItems != null && joinItems.size() > 0) {
                            baseQuickAdapter.addData(joinItems);
                            baseQuickAdapter.loadMoreComplete();
                        } else {
                            try {
                                // Disabling load-more stops further page requests until the screen
                                // is recreated.
                                baseQuickAdapter.setEnableLoadMore(false);
                                baseQuickAdapter.loadMoreEnd();
                                baseQuickAdapter.loadMoreComplete();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        try {
                            baseQuickAdapter.setEnableLoadMore(false);
                            baseQuickAdapter.loadMoreEnd();
                            baseQuickAdapter.loadMoreComplete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        // A malformed body also ends paging.
                        baseQuickAdapter.setEnableLoadMore(false);
                        baseQuickAdapter.loadMoreEnd();
                        baseQuickAdapter.loadMoreComplete();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                cancelProgressDialog();
            }

            @Override
            public void onFailure(String error, String urlTag, int requestCode) {
                /*错误回调*/
                cancelProgressDialog();
                // Rolls back the increment so a retry asks for the same page, e.g. a failed page 3
                // returns page to 2 and the next load-more requests 3 again; page 1 stays 1.
                if (page > 1) {
                    page--;
                }
                // Resets the spinner without ending paging, so load-more can fire again.
                baseQuickAdapter.loadMoreComplete();
            }
        }, page);
    }


    private void buildProgressDialog() {
        // Created once and reused for later pages; each call resets the message and shows it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setMessage("加载中...请稍后");
        // Cannot be dismissed by the user, so the request callbacks are the only way it closes.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }


    /**
     * 取消弹出框
     */
    private void cancelProgressDialog() {
        // Does nothing when the dialog was never built or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
