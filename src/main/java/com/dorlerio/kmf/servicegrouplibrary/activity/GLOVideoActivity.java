/*
 * Plays a live stream in landscape, with a chat input box over the video. Callers launch it
 * through intentTo or newIntent, which pack an enter bean, a device id and a title as extras.
 * onCreate reads those extras, binds the views and attaches the listeners. Each onResume while the
 * screen is on calls initData, which fetches live info through GLOLiveManager and then either
 * initializes, points and starts the player or finishes the activity. Player callbacks drive a
 * shared spinner dialog and the play/pause icon, and onStop pauses the video and destroys the
 * player once a channel name has been obtained.
 */
package com.dorlerio.kmf.servicegrouplibrary.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.dorlerio.kmf.kmfUtils.AndroidUtils;
import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.utils.SGBaseAppCompatActivity;
import com.dorlerio.kmf.servicegrouplibrary.utils.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.glo.chat.GLOChatManager;
import com.garrora.glo.live.GLOHttpHelperManager;
import com.garrora.glo.live.GLOLiveManager;
import com.garrora.glo.live.bean.GLOLiveEnterBean;
import com.garrora.glo.live.bean.GLOLiveInfoBean;
import com.garrora.glo.live.media.GLOIjkVideoView;
import com.garrora.glo.live.media.GLOMediaController;
import com.garrora.glo.live.media.GLOPlayVideoListener;

public class GLOVideoActivity extends SGBaseAppCompatActivity {

    /**
     * Live info from the latest successful initLive call. It stays null until a fetch succeeds,
     * and the chat send button passes it as the target room.
     */
    GLOLiveInfoBean gloLiveInfoBean;
    /**
     * Enter bean read from the launching intent and passed unchanged to every initLive call.
     */
    GLOLiveEnterBean gloLiveInfoBeanFrom;
    /**
     * Channel name from the latest fetch. While it is empty, onStop skips destroying the player
     * because none was set up.
     */
    String channlName = "";
    String deviceId = "";
    String title = "";
    private Toolbar toolbar;

    private LinearLayout bottom_view;
    private GLOIjkVideoView mVideoView;
    private ImageView videoStatus;
    private EditText edMessage;
    private TextView sendMessage;
    private ProgressDialog progressDialog;

    /*播放控制器*/
    private GLOMediaController mMediaController;
    private boolean mBackPressed;

    /**
     * The extra keys written here must match the keys onCreate reads back.
     */
    public static Intent newIntent(Context context, GLOLiveEnterBean gloLiveEnterBean, String deviceId, String title) {
        Intent intent = new Intent(context, GLOVideoActivity.class);
        intent.putExtra("gloLiveEnterBean", gloLiveEnterBean);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("title", title);
        return intent;
    }

    public static void intentTo(Context context, GLOLiveEnterBean gloLiveEnterBean, String deviceId, String title) {
        context.startActivity(newIntent(context, gloLiveEnterBean, deviceId, title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glovideo);
        Intent intent = getIntent();
        gloLiveInfoBeanFrom = intent.getParcelableExtra("gloLiveEnterBean");
        deviceId = intent.getStringExtra("deviceId");
        title = intent.getStringExtra("title");
        // initView assigns every view field, so it must run before the listeners below dereference
        // sendMessage, mVideoView, videoStatus and edMessage.
        initView();
        sendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the typed text to the room described by the last fetched info, then clears
                // the box for the next message.
                GLOChatManager.getInstance(GLOVideoActivity.this).sendRoomMessage(gloLiveInfoBean, edMessage.getText().toString(), 5);
                edMessage.setText("");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Shows the spinner at once; it stays up until the player reports that playback has
        // started.
        buildProgressDialog();

        mVideoView.setPlayerListener(new GLOPlayVideoListener() {
            @Override
            public void LivePlayerIdleListener() {
                // An idle player brings the spinner back; buildProgressDialog reuses the single
                // dialog rather than stacking new ones.
                buildProgressDialog();
            }

            @Override
            public void LivePlayerStartListener() {
                cancelProgressDialog();
                // While the video plays the button shows the pause icon, and the paused callback
                // switches it back to the start icon.
                videoStatus.setImageResource(R.drawable.icon_kc_video_pause);
            }

            @Override
            public void LivePlayerPausedListener() {
                videoStatus.setImageResource(R.drawable.icon_kc_video_start);
            }

            @Override
            public void LivePlayerPreparingListener() {
                super.LivePlayerPreparingListener();
            }

            @Override
            public void LivePlayerBufferingListener() {
            }

            @Override
            public void LivePlayerCompletionListener() {

            }

            @Override
            public void LivePlayerErrorListener(int msg_code, int result) {
                super.LivePlayerErrorListener(msg_code, result);
                Log.i("PSPlayerError", result + "---" + msg_code);

                // Only the codes listed below get a toast; any other result is just logged.
                switch (result) {
                    case -100:
                        // With msg_code 1 the activity re-runs initData, which fetches live info
                        // and sets the player up again; any other msg_code only shows a
                        // reconnecting toast.
                        if (msg_code == 1) {
                            ToastUtil.showTextToast(GLOVideoActivity.this,"正在获取最新直播...");
                            initData();
                        } else {
                            ToastUtil.showTextToast(GLOVideoActivity.this,"直播线路正在重连...");
                        }
                        break;
                    case -102:
                        Toast.makeText(GLOVideoActivity.this, "直播错误，请重新进入", Toast.LENGTH_SHORT).show();
                        break;
                    case -103:
                        Toast.makeText(GLOVideoActivity.this, "老师不在直播间", Toast.LENGTH_SHORT).show();
                        break;
                    case -104:
                        Toast.makeText(GLOVideoActivity.this, "直播错误，请重新进入", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });

        videoStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles playback; the icon itself is changed later by the start and paused
                // callbacks, not here.
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                } else {
                    mVideoView.start();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Runs on every layout pass of the input box's view tree, for example when the keyboard
        // opens or closes, and each time resets the video view to the full screen width and height
        // from AndroidUtils.
        edMessage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams layoutParams = mVideoView.getLayoutParams();
                layoutParams.height = AndroidUtils.getInstance().getScreenHeight();
                layoutParams.width = AndroidUtils.getInstance().getScreenWidth();
                mVideoView.setLayoutParams(layoutParams);
            }
        });
    }

    private void initView() {

        // The toolbar becomes the action bar with an up arrow, and its navigation click goes
        // through onBackPressed.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        bottom_view=findViewById(R.id.bottom_view);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.mipmap.icon_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The controller gets the toolbar and the bottom bar before it is attached to the video
        // view.
        mMediaController = new GLOMediaController(this, false);
        mMediaController.setSupportActionBar(toolbar,bottom_view);
        mVideoView = (GLOIjkVideoView) findViewById(R.id.video_view);
        mVideoView.setMediaController(mMediaController);
        sendMessage = (TextView) findViewById(R.id.sendMessage);
        edMessage = (EditText) findViewById(R.id.ed_message);
        videoStatus = (ImageView) findViewById(R.id.videoStatus);
    }

    private void initData() {
        // The fetch is asynchronous; exactly one of the two callbacks below either starts playback
        // or finishes the activity.
        GLOLiveManager.getInstance(this).initLive(this, gloLiveInfoBeanFrom, new GLOHttpHelperManager.ResponseStatus<GLOLiveInfoBean>() {
            @Override
            public void onSuccess(String info, GLOLiveInfoBean liveInfoBeBean) {
                gloLiveInfoBean = liveInfoBeBean;
                channlName = gloLiveInfoBean.getLiveInfo().getChannelName();
                // Playback needs a non-empty channel name plus both app info and rock info; if any
                // is missing, the stream is treated as ended, a toast is shown and the activity
                // closes.
                if (!TextUtils.isEmpty(channlName) && gloLiveInfoBean.getAppInfo() != null && gloLiveInfoBean.getRockInfo() != null) {
                    // The player is initialized first, then given the channel, user id and
                    // nickname as its path, and only then started.
                    GLOLiveManager.getInstance(GLOVideoActivity.this).initVideoPlayer(gloLiveInfoBean, mVideoView, deviceId);
                    Toast.makeText(GLOVideoActivity.this, "获取直播信息成功", Toast.LENGTH_SHORT).show();
                    mVideoView.setVideoPath(gloLiveInfoBean, gloLiveInfoBean.getLiveInfo().getChannelName(), gloLiveInfoBean.getLiveInfo().getUserId(), gloLiveInfoBean.getLiveInfo().getNickName());
                    startVideo();
                } else {
                    Toast.makeText(GLOVideoActivity.this, "直播结束", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                // On failure the error message from the response is shown and the activity closes.
                Log.e("liveinfo", "获取直播信息失败");
                Toast.makeText(GLOVideoActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forces landscape on every resume, and only requests it when the current orientation
        // differs.
        if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Fetches only when the screen is on. Because onStop destroys the player, each later
        // resume builds it again through this fetch.
        if (pm != null && pm.isScreenOn()) {
            initData();
        }
    }

    @Override
    public void onBackPressed() {
        mBackPressed = true;
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        pauseVideo();
        // Destroys the player only if a fetch has set a channel name, since that is the only case
        // in which initVideoPlayer was called.
        if (!TextUtils.isEmpty(channlName)) {
            GLOLiveManager.getInstance(this).destroyVideoPlayer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the spinner in case it is still showing when the activity goes away.
        cancelProgressDialog();
    }

    /**
     * Creates the dialog lazily on the first call and reuses it afterwards. The user can cancel it
     * with back, but touching outside does not close it.
     */
    private void buildProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setMessage("加载中...请稍后");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    private void cancelProgressDialog() {
        // Does nothing if the dialog was never built or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void pauseVideo() {
        // Pauses only when something is playing, and any exception from the player is printed
        // instead of thrown.
        try {
            if (mVideoView != null && mVideoView.isPlaying()) {
                mVideoView.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重新开始播放视频
     */
    private void startVideo() {
        // Starts only when not already playing, and any exception from the player is printed
        // instead of thrown.
        try {
            if (mVideoView != null && !mVideoView.isPlaying()) {
                mVideoView.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
