/*
 * Lists special video courses in a two-column grid inside a NestedScrollView and loads them twenty
 * at a time. initView decides whether content is open, resets paging, attaches the adapter and
 * scroll listener, and requests the first page. courseVideosCallback appends each page to
 * videoEntities, advances currentPage, stores total_page and refreshes the adapter.
 * scrollChangeListener asks for the next page when the scroll view reaches its bottom and pages
 * remain. One ProgressDialog is shown per request and dismissed on every callback path.
 */
package com.dorlerio.kmf.servicegrouplibrary.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlerio.kmf.assemblylibrary.utils.JsonUtils;
import com.dorlerio.kmf.assemblylibrary.utils.StatusBarUtil;
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs;
import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.adapter.SCVideoSpecialAdapter;
import com.dorlerio.kmf.servicegrouplibrary.databinding.ActivityScvideoSpecialMainBinding;
import com.dorlerio.kmf.servicegrouplibrary.entity.SCSpecialVideoEntity;
import com.dorlerio.kmf.servicegrouplibrary.http.SyncCouresDataHelper;
import com.dorlerio.kmf.servicegrouplibrary.utils.SGBaseAppCompatActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SCVideoSpecialMainActivity extends SGBaseAppCompatActivity {
  private ActivityScvideoSpecialMainBinding binding;
  private Context context;
  private SCVideoSpecialAdapter videoSpecialAdapter;
  private List<SCSpecialVideoEntity> videoEntities = new ArrayList<>();
  /**
   * currentPage is the zero-based index of the next page to request, which also equals the number
   * of pages received; currentTotalPage is total_page from the latest reply.
   */
  private int currentPage, currentTotalPage;
  private ProgressDialog progressDialog;
  private boolean isOpen = true;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = ActivityScvideoSpecialMainBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    StatusBarUtil.setStatusBarLightMode(this, StatusBarUtil.setStatusBarLightMode(this), true);
    setToolBar(binding.videoToolbar, "专项视频课");
    context = this;
    initView();
  }

  private void initView() {
    // Only the "toefl" subject line is gated: there the VIP flag decides whether items are open,
    // and non-VIPs see the VIP banner. Every other subject is open with the banner hidden.
    if (ADConfigs.subject_line.equals("toefl")){
      isOpen = ADConfigs.isVIP;
      if (!isOpen){
        binding.layoutVip.setVisibility(View.VISIBLE);
      } else {
        binding.layoutVip.setVisibility(View.GONE);
      }
    } else {
      isOpen=true;
      binding.layoutVip.setVisibility(View.GONE);
    }
    // Starting the total at 1 allows one page before any reply. Example: with total_page 3,
    // replies raise currentPage to 1, 2 and 3, and at 3 the scroll check stops asking.
    currentPage = 0;
    currentTotalPage = 1;
    videoEntities.clear();
    binding.recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
    // This grid replaces the linear manager set on the line above, so the two-column grid is the
    // layout in use.
    binding.recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
    // With nested scrolling off, the outer NestedScrollView does all the scrolling, and that
    // scrolling drives the paging listener.
    binding.recyclerView.setNestedScrollingEnabled(false);
    binding.recyclerView.setHasFixedSize(true);
    binding.recyclerView.setFocusable(false);
    videoSpecialAdapter = new SCVideoSpecialAdapter(this, videoEntities, isOpen);
    binding.recyclerView.setAdapter(videoSpecialAdapter);

    binding.nestedScrollView.setOnScrollChangeListener(scrollChangeListener);

    binding.tvLookDetails.setOnClickListener(new View.OnClickListener(){
      @Override
      public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });

    getDataFromHttp();
  }

  /**
   * Only a non-empty list changes the views: the empty layout is hidden, the list is shown and the
   * whole accumulated list goes to the adapter.
   */
  private void setViewData() {
    if (videoSpecialAdapter != null && videoEntities != null) {
      if (videoEntities.size() > 0) {
        setEmptyView(false, binding.layoutEmpty);
        binding.recyclerView.setVisibility(View.VISIBLE);
        videoSpecialAdapter.setNotifyData(videoEntities);
      }
    }
  }

  private void getDataFromHttp() {
    buildProgressDialog();
    // The index advances only when a page arrives, so the next bottom-scroll asks for the
    // following page, or asks again for one that failed.
    SyncCouresDataHelper.getInstance(context).loadCourseVideosForGet(
        ADConfigs.subject_line.toLowerCase(), currentPage, 20, courseVideosCallback, 0);
  }

  private SyncCouresDataHelper.ResponseStatus courseVideosCallback = new SyncCouresDataHelper.ResponseStatus() {
    @Override
    public void onSuccess(String jsonStr, Object requestCode) {
      try {
        JSONObject jObject = new JSONObject(jsonStr);
        int intStatus = JsonUtils.getIntJson("status", jObject);
        if (intStatus == 200) {
          JSONObject dataJson = JsonUtils.getJSONObjectJson("result", jObject);
          // total_page is read again from every reply, so the stop point follows the server's
          // latest count.
          currentTotalPage = JsonUtils.getIntJson("total_page", dataJson);
          currentPage++;
          List<SCSpecialVideoEntity> newEntities =
              SyncCouresDataHelper.getInstance(context).getSpecialVideoEntity(dataJson);
          videoEntities.addAll(newEntities);
          setViewData();
          cancelProgressDialog();
        } else {
          cancelProgressDialog();
        }
      } catch (Exception e) {
        e.printStackTrace();
        cancelProgressDialog();
      }
    }

    @Override
    public void onFailure(String errorInfo) {
      cancelProgressDialog();
    }
  };

  private NestedScrollView.OnScrollChangeListener scrollChangeListener = new NestedScrollView.OnScrollChangeListener() {
    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
      // The bottom is where scrollY equals the child's height minus the viewport's height. For a
      // 3000-pixel child in an 1800-pixel view that is exactly 1200, and only an exact match loads
      // more.
      if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
        if (currentPage < currentTotalPage) {
          getDataFromHttp();
        }
      }
    }
  };

  /**
   * 设置标题名称
   *
   * @param toolBar 自定义的toolbar
   * @param mainTitle 标题
   */
  protected void setToolBar(Toolbar toolBar, String mainTitle) {

    binding.videoCollapsingToolbar.setTitle(mainTitle);
    binding.videoCollapsingToolbar.setCollapsedTitleTypeface(Typeface.DEFAULT_BOLD);

    toolBar.setTitle(mainTitle);
    setSupportActionBar(toolBar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    toolBar.setNavigationIcon(R.mipmap.sg_icon_back_black);
    toolBar.setNavigationOnClickListener(
        v -> {
          onBackPressed();
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
  }

  /**
   * One dialog is created lazily and reused; it cannot be dismissed by back or outside taps, so it
   * stays up until a callback calls cancelProgressDialog.
   */
  public void buildProgressDialog() {
    if (progressDialog == null) {
      progressDialog = new ProgressDialog(this);
      progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }
    progressDialog.setMessage("加载中...请稍后");
    progressDialog.setCancelable(false);
    progressDialog.setCanceledOnTouchOutside(false);
    progressDialog.show();
  }

  public void cancelProgressDialog() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  /**
   * true shows the empty layout and false hides it; setViewData calls this only with false.
   */
  private void setEmptyView(boolean isEmpty, LinearLayout layoutEmpty) {
    if (isEmpty) {
      layoutEmpty.setVisibility(View.VISIBLE);
    } else {
      layoutEmpty.setVisibility(View.GONE);
    }
  }

}
