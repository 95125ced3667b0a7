/*
 * Shows one paid class as a web page: onCreate reads the SCSystemClassEntity passed in the intent,
 * loads its image with Glide, shows its title and opens its link in a PayCommentWebView. The
 * on-screen back arrow and the hardware back key both step back through the web view's history
 * first, and close the screen only when none is left. onResume forwards resume to the web view,
 * and onDestroy empties, detaches and destroys it.
 */
package com.dorlerio.kmf.servicegrouplibrary.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.dorlerio.kmf.servicegrouplibrary.databinding.ActivityScpayClassDetailWebViewBinding;
import com.dorlerio.kmf.servicegrouplibrary.entity.SCSystemClassEntity;
import com.dorlerio.kmf.servicegrouplibrary.utils.SGBaseAppCompatActivity;
import com.dorlerio.kmf.servicegrouplibrary.view.PayCommentWebView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

public class SCPayClassDetailWebViewActivity extends SGBaseAppCompatActivity {
  SCSystemClassEntity scSystemClassEntity;
  private ActivityScpayClassDetailWebViewBinding binding;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = ActivityScpayClassDetailWebViewBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    // The caller must supply the entity under the key "SCSystemClassEntity"; without it the
    // getters below throw a NullPointerException.
    scSystemClassEntity = getIntent().getParcelableExtra("SCSystemClassEntity");

    Glide.with(getApplicationContext())
        .load(scSystemClassEntity.getImg_url())
        .into(binding.imClasscontentBg);
    binding.tvTitle.setText(scSystemClassEntity.getTitle());

    binding.wvContent.setUrl(scSystemClassEntity.getLink(),new PayCommentWebView.PayStatus(){
      @Override
      public void onSuccess() {

      }
    });

    binding.ivLeft.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Same rule as the back key: go back one web page if possible, otherwise close the screen.
        if (binding.wvContent.canGoBack()){
          binding.wvContent.goBack();
        } else {
          finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });

    binding.ivRight.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });

  }

  @Override
  protected void onDestroy() {
    if (binding.wvContent != null) {
      // An empty HTML page replaces the class page and its history is cleared, and the view is
      // removed from its parent before destroy is called on it.
      PayCommentWebView webView = binding.wvContent;
      JSHookAop.loadDataWithBaseURL(webView, null, "", "text/html", "utf-8", null);
      webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
      binding.wvContent.clearHistory();
      ((ViewGroup) binding.wvContent.getParent()).removeView(binding.wvContent);
      binding.wvContent.destroy();
    }
    super.onDestroy();
  }


  @Override
  protected void onResume() {
    super.onResume();
    binding.wvContent.onResume();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Check if the key event was the Back button and if there's history
    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
      // With history the key is consumed here; without it the activity finishes and the event
      // still passes on to super.
      if (binding.wvContent.canGoBack()) {
        binding.wvContent.goBack();
        return true;
      }else {
        this.finish();
      }
    }
    // If it wasn't the Back key or there's no web page history, bubble up to the
    // default
    // system behavior (probably exit the activity)
    return super.onKeyDown(keyCode, event);
  }
}
