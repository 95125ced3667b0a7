/*
 * Plays one video chosen by the JumpTag extra. Tag 1 reads a SCSpecialVideoEntity, tag 2 a
 * SCVideoSubjectEntity, and tag 3 separate string and int extras; each gives the polyId that
 * initData hands to PlayVideoView. The player's progress callback keeps the watched and total
 * seconds. Once playback passes its midpoint or completes, setDataToNet reports task progress for
 * tag 3 through SyncTrainDataHelper until one report succeeds. onResume and onPause add up the
 * seconds the screen is visible, onDestroy sends that total as an analytics event, and lifecycle
 * calls are forwarded to the player.
 */
package com.dorlerio.kmf.servicegrouplibrary.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.dorlerio.kmf.servicegrouplibrary.databinding.ActivityScvideoSpecialPlayBinding;
import com.dorlerio.kmf.servicegrouplibrary.entity.SCSpecialVideoEntity;
import com.dorlerio.kmf.servicegrouplibrary.entity.SCVideoSubjectEntity;
import com.dorlerio.kmf.servicegrouplibrary.http.SyncTrainDataHelper;
import com.dorlerio.kmf.servicegrouplibrary.torlevo.PlayVideoView;
import com.dorlerio.kmf.servicegrouplibrary.utils.HtmlTagHandler;
import com.dorlerio.kmf.servicegrouplibrary.utils.SGBaseAppCompatActivity;
import com.dorlerio.kmf.servicegrouplibrary.utils.SGUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class SCVideoSpecialPlayActivity extends SGBaseAppCompatActivity {
  private ActivityScvideoSpecialPlayBinding binding;
  private Context context;

  private String polyId ;

  /**
   * onActivityTime sums the visible seconds over all resume and pause cycles; costTime and
   * videoTimeTotal are the player's progress values divided by 1000.
   */
  private long onActivityTime = 0;
  private long startTime = 0;
  private int videoTimeTotal;
  private long costTime = 0;
  private int mTag;
  private int taskId;
  /**
   * Set only by a successful report; after that no more reports are sent for this screen.
   */
  private boolean isSucceed;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = ActivityScvideoSpecialPlayBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    context = getApplicationContext();
    // With the default 0, or any tag other than 1, 2 or 3, no branch runs and nothing plays.
    mTag = getIntent().getIntExtra("JumpTag",0);
    SGUtils.UmengEvent(this, "video_play", "视频课播放");
    isSucceed = false;
    if (mTag == 1) {
      binding.tvTitleVideo.setVisibility(View.VISIBLE);
      binding.tvTitleVideoTop.setVisibility(View.VISIBLE);
      binding.tvDescription.setVisibility(View.VISIBLE);
      SCSpecialVideoEntity entity= getIntent().getParcelableExtra("JumpVideoEntity");
      if (entity != null) {
        binding.tvTitleVideo.setText(entity.getTitle());
        binding.tvTitleVideoTop.setText(entity.getTitle());
        binding.tvDescription.setText(entity.getDescription());
        polyId = entity.getPolyId();
        initData();
      }
    } else if (mTag == 2){
      binding.tvTitleVideo.setVisibility(View.INVISIBLE);
      binding.tvTitleVideoTop.setVisibility(View.INVISIBLE);
      binding.tvDescription.setVisibility(View.INVISIBLE);
      SCVideoSubjectEntity entity = getIntent().getParcelableExtra("JumpVideoEntity");
      if (entity != null) {
        polyId = entity.getVideoId();
        initData();
      }
    } else if (mTag == 3) {
      binding.tvTitleVideo.setVisibility(View.GONE);
      binding.tvTitleVideoTop.setVisibility(View.VISIBLE);
      binding.tvDescription.setVisibility(View.VISIBLE);
      polyId = getIntent().getStringExtra("VideoPolyId");
      String title = getIntent().getStringExtra("VideoTitle");
      String content = getIntent().getStringExtra("VideoInfo");
      taskId = getIntent().getIntExtra("VideoTaskId",0);
      // Without a polyId, nothing is filled in or played for tag 3; title and description are set
      // only when present.
      if (!TextUtils.isEmpty(polyId)) {
        if (!TextUtils.isEmpty(title)) {
          binding.tvTitleVideo.setText(title);
          binding.tvTitleVideoTop.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
          HtmlTagHandler tagHandler = new HtmlTagHandler(this);
          tagHandler.setTextView(binding.tvDescription);
          // The pattern matches a carriage return followed by a line feed, and each pair becomes
          // <br/> so the line breaks survive HTML rendering.
          binding.tvDescription.setText(Html.fromHtml(content.replaceAll("\\r\\n", "<br/>"),
                  null, tagHandler));

        }
        initData();
      }
    }

    binding.ivBack.setOnClickListener(new View.OnClickListener(){
      @Override
      public void onClick(View v) {
        onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
  }

  private void initData() {
    if(TextUtils.isEmpty(polyId)){
      return;
    }

    binding.playVideoView.play(polyId);
    binding.playVideoView.canChangeSpeed(true);
    binding.playVideoView.canChangeBitRate(true);

    binding.playVideoView.setPlayerCompletionListener(
        new PlayVideoView.PlayVideoListener() {
          @Override
          public void TorlevoPlayerCompletionListener() {
            setDataToNet();
          }

          @Override
          public void TorlevoPlayerOnPlayListener() {

          }

          @Override
          public void TorlevoPlayerPauseListener() {

          }

          @Override
          public void TorlevoPlayerProgressListener(int total, int currentTime) {
            // Integer division drops the remainder, so 125900 becomes 125. The midpoint check uses
            // the raw values: with a total of 600000, every tick above 300000 calls setDataToNet.
            videoTimeTotal = total / 1000;
            costTime = currentTime / 1000;
            if (currentTime > total / 2) {
              setDataToNet();
            }
          }
        });
  }

  /** 当屏幕发生切换时调用，目前就竖屏和横屏两种情况 */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
      binding.ivBack.setVisibility(View.VISIBLE);
    } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      // The back icon is hidden in landscape and shown again in portrait.
      binding.ivBack.setVisibility(View.GONE);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // if we succeed in handle this keyDown event, don't pass it up the chain
    if (keyCode == KeyEvent.KEYCODE_BACK && binding.playVideoView.onVideoFinish()) {
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    binding.playVideoView.onVideoActivityResume();
    // 记录本次可见的起始时间（秒），用于统计访问时长
    startTime = System.currentTimeMillis() / 1000;
  }

  @Override
  protected void onPause() {
    super.onPause();
    binding.playVideoView.onVideoPause();
    // Example: resumed at second 1000 and paused at 1090 adds 90.
    onActivityTime += ((System.currentTimeMillis() / 1000) - startTime);
    // Whole seconds are compared here: for a 600-second video, more than 300 watched triggers a
    // report. Before any progress tick both values are 0, so nothing is sent.
    if (costTime > videoTimeTotal / 2) {
      setDataToNet();
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    binding.playVideoView.onVideoStop();
  }

  @Override
  protected void onDestroy() {
    binding.playVideoView.onVideoDestroy();
    SGUtils.UmengEvent(this, "video_play_time", "视频课播放", "访问时长",(int)onActivityTime);
    super.onDestroy();
    binding = null;
  }


  //传递数据到服务后台
  private void setDataToNet() {
    // Only tag 3 reports. A failure leaves isSucceed false, so the next tick, completion or pause
    // tries again. Example: task 7 with 310 of 600 seconds sends {"result": {"task_id": 7,
    // "cost_time": 310, "video_time": 600}}.
    if (!isSucceed && mTag == 3) {
      String params =
          "{"
              + "\"result\": {"
              + "    \"task_id\": "
              + taskId
              + ","
              + "    \"cost_time\": "
              + costTime
              + ","
              + "    \"video_time\": "
              + videoTimeTotal
              + "  }}";
      SyncTrainDataHelper.getInstance(this).getQingkeTaskStatus(params,new SyncTrainDataHelper.ResponseStatus<String>(){

        @Override
        public void onSuccess(String result, String data) {
          isSucceed = true;
        }

        @Override
        public void onFailure(String errorInfo) {

        }
      });
    }
  }
}
