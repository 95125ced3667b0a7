/*
 * Full-screen video page that gets a video id, book id and material id through intent extras, asks
 * the server for the unit's details, and then plays the returned Torlevo id in landscape with
 * speed and bit-rate switching on. If the lookup succeeds with a non-empty Torlevo id and a
 * material id is present, an "enter_video" action is also reported. A failed lookup shows a toast
 * and closes the page two seconds later. Activity lifecycle callbacks are forwarded to
 * PlayVideoView. The back key and the end of playback both return the player to portrait before
 * the page can be left.
 */
package com.dorlerio.kmf.servicegrouplibrary.torlevo;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.easefun.polyvsdk.PolyvBitRate;
import com.dorlerio.kmf.kmfUtils.ToastUtil;
import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.bean.VideoDetailBean;
import com.dorlerio.kmf.servicegrouplibrary.http.KotlinLiveSyncDataHelper;
import com.dorlerio.kmf.servicegrouplibrary.http.SyncCouresDataHelper;
import com.dorlerio.kmf.servicegrouplibrary.utils.SGBaseAppCompatActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 效果固定，内容不同的视频播放页面
 */
public class GroupPlayVideoActivity extends SGBaseAppCompatActivity implements View.OnClickListener {

    /**
     * The player view that the lifecycle methods, key handling and network callbacks all drive; it
     * is looked up in onCreate before any of them can run.
     */
    private PlayVideoView torlevoVideoView;

    /**
     * Filled from the unit details in initData; both start empty and stay empty if the lookup
     * fails or returns nothing.
     */
    private String vid = "", title = "";
    private ImageView back;

    private TextView tvTitle;
    /**
     * Used only to delay finishing after a failed lookup; its queued messages are cleared in
     * onDestroy.
     */
    private Handler handler;
    /**
     * Title bar container: hidden at start because playback opens in landscape, then shown or
     * hidden by onConfigurationChanged.
     */
    private CardView rlParent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sg_activity_group_play_video);
        // Keeps the screen from dimming while this page is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        String videoId = getIntent().getStringExtra("video_id");
        String book_id = getIntent().getStringExtra("book_id");
        String materialId = getIntent().getStringExtra("book_material_id");
        rlParent = findViewById(R.id.rl_title);
        rlParent.setVisibility(View.GONE);
        torlevoVideoView = (PlayVideoView) findViewById(R.id.custom_video_view);
        torlevoVideoView.canChangeSpeed(true);
        torlevoVideoView.canChangeBitRate(true);
        torlevoVideoView.getVideoView().setAutoContinue(false);
        // Only completion is acted on: if the video ends in landscape, the player is switched back
        // to portrait. Play, pause and progress events are ignored.
        torlevoVideoView.setPlayerCompletionListener(new PlayVideoView.PlayVideoListener() {

            @Override
            public void TorlevoPlayerOnPlayListener() {
            }

            @Override
            public void TorlevoPlayerPauseListener() {
            }

            @Override
            public void TorlevoPlayerProgressListener(int duration, int position) {

            }

            @Override
            public void TorlevoPlayerCompletionListener() {
                if (null != torlevoVideoView) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        torlevoVideoView.VideoStartMode(PlayVideoView.PlayMode.portrait);
                    }
                }
            }
        });

        tvTitle = (TextView) findViewById(R.id.tv_title);
        back = findViewById(R.id.iv_back);
        back.setOnClickListener(this);
        handler = new Handler();
        // Called last so that tvTitle and the player exist before the async callback writes to
        // them.
        initData(videoId, book_id, materialId);
    }

    public void initData(String id, String book_id, String materialId) {
        // Async lookup of the unit. The callback returns early if the page is finishing or the
        // result is null, so a late response does not touch a closing page.
        KotlinLiveSyncDataHelper.getInstance().getUnitDetails(id, new SyncCouresDataHelper.ResponseStatus<VideoDetailBean>() {
            @Override
            public void onSuccess(String requestUrl, VideoDetailBean object) {
                if (isFinishing() || object == null)
                    return;
                title = object.getVideo_name();
                vid = object.getTorlevo_id();
                if (!TextUtils.isEmpty(title)) {
                    tvTitle.setText(title);
                }
                // With no Torlevo id, nothing plays and no entry action is reported.
                if (!TextUtils.isEmpty(vid)) {
                    // Starts in landscape at the automatic bit rate; the two boolean flags are
                    // passed straight to PlayVideoView.play.
                    torlevoVideoView.play(vid, PlayVideoView.PlayMode.landScape, PolyvBitRate.ziDong.getNum(), true, false);
                    if (!TextUtils.isEmpty(materialId)) {
                        reportAction(book_id, materialId);
                    }
                }
            }

            @Override
            public void onFailure(String requestUrl) {
                // The toast text is the failing request URL. The page then closes after 2000 ms
                // unless onDestroy has already removed the pending runnable.
                ToastUtil.getInstance().showShortToastCenter(GroupPlayVideoActivity.this, requestUrl);
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 2000);
                }
            }
        });
    }

    public void reportAction(String book_id, String book_material_id) {
        // The report's success result is not used, and a failure only shows the request URL as a
        // toast, so playback does not depend on it.
        KotlinLiveSyncDataHelper.getInstance().reportAction("enter_video", book_id, book_material_id, new SyncCouresDataHelper.ResponseStatus<String>() {
            @Override
            public void onSuccess(String requestUrl, String object) {
                if (isFinishing()) {

                }
            }

            @Override
            public void onFailure(String requestUrl) {
                ToastUtil.getInstance().showShortToastCenter(GroupPlayVideoActivity.this, requestUrl);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Decides from the resources' orientation rather than newConfig: landscape hides the title
        // bar and portrait shows it.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rlParent.setVisibility(View.GONE);
        } else {
            rlParent.setVisibility(View.VISIBLE);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        torlevoVideoView.onVideoActivityResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        torlevoVideoView.onVideoPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        torlevoVideoView.onVideoStop();
    }

    @Override
    protected void onDestroy() {
        // The player is torn down before super.onDestroy. Removing all handler messages drops a
        // pending delayed finish so it cannot run on a destroyed activity.
        torlevoVideoView.onVideoDestroy();
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, final KeyEvent event) {

        //横屏时返回键切回竖屏
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In landscape the back key only rotates the player to portrait. Returning without
            // calling super keeps that press from leaving the page, so it takes another press in
            // portrait to go back.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                torlevoVideoView.VideoStartMode(PlayVideoView.PlayMode.portrait);
                return false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Pausing before finish stops playback at once instead of waiting for onPause.
        if (v.getId() == R.id.iv_back) {
            if (torlevoVideoView != null) {
                torlevoVideoView.pauseVideo();
            }
            finish();
        }
        // Analytics click tracking runs after the click has been handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
