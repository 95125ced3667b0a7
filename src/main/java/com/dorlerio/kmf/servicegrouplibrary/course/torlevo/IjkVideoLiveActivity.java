/*
 * Wires a Polyv video view to a custom media controller, overlay views and a buffering indicator,
 * then plays the parts named in the vids extra. start packs the extras. onCreate parses them into
 * the vids list and index-aligned buttons, and play(part) switches the view to one part. Lifecycle
 * callbacks pass resume, pause, stop and destroy on to the view and controller.
 */
package com.dorlerio.kmf.servicegrouplibrary.course.torlevo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.kmf.servicegrouplibrary.course.BaseActivity;
import com.dorlerio.kmf.servicegrouplibrary.databinding.ActivityIjkLiveVideoBinding;
import com.dorlerio.kmf.servicegrouplibrary.torlevo.util.TorlevoScreenUtils;
import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.video.listener.IPolyvOnErrorListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2;

import java.util.ArrayList;
import java.util.List;

/**
 * The replay of a live course task: its recording may come in several videos (vids, comma
 * separated). One button per part sits under the player; the first part plays at once.
 */
public class IjkVideoLiveActivity extends BaseActivity {

    private ActivityIjkLiveVideoBinding binding;
    /**
     * Holds the trimmed, non-empty ids in extra order; the button at index i plays vids.get(i).
     */
    private final List<String> vids = new ArrayList<>();

    /**
     * The extra keys here must match the ones read in onCreate.
     */
    public static void start(Context context, String courseId, String taskId, String taskTitle, String vids) {
        Intent starter = new Intent(context, IjkVideoLiveActivity.class);
        starter.putExtra("courseId", courseId);
        starter.putExtra("taskId", taskId);
        starter.putExtra("taskTitle", taskTitle);
        starter.putExtra("vids", vids);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an activity, such as an application context.
        if (!(context instanceof android.app.Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this window is visible, so the screen timeout does not
        // interrupt playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        binding = ActivityIjkLiveVideoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // initConfig must come before other controller calls. It records viewLayout for resizing
        // on rotation and finds the PolyvVideoView among its children, which play, pause, seeking
        // and progress need.
        binding.torlevoPlayerMediaController.initConfig(binding.viewLayout);
        binding.torlevoPlayerMediaController.setTitls(getIntent().getStringExtra("taskTitle"));
        // The question, audition and auxiliary overlays all get the same video view to act on.
        binding.torlevoPlayerQuestionView.setTorlevoVideoView(binding.torlevoVideoView);
        binding.torlevoPlayerAuditionView.setTorlevoVideoView(binding.torlevoVideoView);
        binding.torlevoPlayerAuxiliaryView.setTorlevoVideoView(binding.torlevoVideoView);
        binding.torlevoVideoView.setMediaController(binding.torlevoPlayerMediaController);
        binding.torlevoVideoView.setAuxiliaryVideoView(binding.torlevoAuxiliaryVideoView);
        binding.torlevoVideoView.setPlayerBufferingIndicator(binding.loadingProgress);
        // Once a video is prepared, the controller draws its times, starts following progress and
        // shows itself.
        binding.torlevoVideoView.setOnPreparedListener(new IPolyvOnPreparedListener2() {
            @Override
            public void onPrepared() {
                binding.torlevoPlayerMediaController.preparedView();
            }
        });
        binding.torlevoVideoView.setOnErrorListener(new IPolyvOnErrorListener2() {
            @Override
            public boolean onError() {
                Toast.makeText(IjkVideoLiveActivity.this, "当前视频无法播放，请向管理员反馈(error code 20001)", Toast.LENGTH_SHORT).show();
                // Releasing the video and hiding the controller and loading indicator leaves no
                // spinner or stale controls on screen after a failure.
                binding.torlevoVideoView.release();
                binding.torlevoPlayerMediaController.hide();
                binding.loadingProgress.setVisibility(View.GONE);
                return true;
            }
        });

        // Example: an extra of "a, ,b," splits into "a", " " and "b", because String.split drops
        // trailing empty strings. Trimming and skipping blanks then leaves vids holding a and b. A
        // null or empty extra leaves vids empty.
        String vidsExtra = getIntent().getStringExtra("vids");
        if (!TextUtils.isEmpty(vidsExtra)) {
            for (String vid : vidsExtra.split(",")) {
                if (!TextUtils.isEmpty(vid.trim())) {
                    vids.add(vid.trim());
                }
            }
        }
        // part copies i so each click listener keeps its own fixed index. play relies on button i
        // being child i of flFragment.
        for (int i = 0; i < vids.size(); i++) {
            final int part = i;
            TextView button = new TextView(this);
            // Labels count from 1, while part counts from 0.
            button.setText("第" + (i + 1) + "段");
            button.setPadding(24, 12, 24, 12);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    play(part);
                }
            });
            binding.flFragment.addView(button);
        }
        // Starting in portrait also sets viewLayout's height to 9/16 of the shorter screen side.
        binding.torlevoPlayerMediaController.changeToPortrait();
        // With no ids only a toast is shown, because play(0) would throw on vids.get(0) of an
        // empty list.
        if (vids.isEmpty()) {
            Toast.makeText(this, "没有获取到视频ID", Toast.LENGTH_SHORT).show();
        } else {
            play(0);
        }
    }

    private void play(int part) {
        // The current video is released before the new id loads, so the old stream stops first.
        binding.torlevoVideoView.release();
        binding.torlevoPlayerMediaController.hide();
        binding.torlevoPlayerFirstStartView.hide();
        // Only the button at index part is marked selected; every other button is cleared.
        for (int i = 0; i < binding.flFragment.getChildCount(); i++) {
            binding.flFragment.getChildAt(i).setSelected(i == part);
        }
        // part must be a valid index into vids; the id loads at the ziDong bit rate value.
        binding.torlevoVideoView.setVid(vids.get(part), PolyvBitRate.ziDong.getNum(), false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, Back returns to portrait and the key is consumed. Otherwise the default
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && TorlevoScreenUtils.isLandscape(this)) {
            binding.torlevoPlayerMediaController.changeToPortrait();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The view gets the resume event, and the controller restarts its progress polling.
        binding.torlevoVideoView.onActivityResume();
        binding.torlevoPlayerMediaController.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the controller's polling stops here; the video view is told in onStop.
        binding.torlevoPlayerMediaController.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        binding.torlevoVideoView.onActivityStop();
    }

    @Override
    protected void onDestroy() {
        // disable runs before the view is destroyed, removing pending controller callbacks so none
        // of them reach the destroyed view; super.onDestroy runs last.
        binding.torlevoPlayerMediaController.disable();
        binding.torlevoVideoView.destroy();
        super.onDestroy();
    }
}
