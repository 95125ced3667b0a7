/*
 * A hold-to-talk recording widget. Pressing the button starts a VoiceRecorder, sliding the finger
 * above the button shows a cancel hint, releasing up there discards the take, and releasing lower
 * stops it and hands the file path and length to the callback. The single mRecordStatus field
 * decides which overlay is visible, and showRecordStatus refuses any change out of NONE except to
 * RECORDING, so touch events after a failed start change nothing. A 60-second countdown ticks on
 * mHandler, shows the remaining seconds in the last ten and stops the recording itself at zero. A
 * screen-dim wake lock is held from start until stop, discard or a failed start.
 */
package com.daldaza.voice;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IntDef;

import com.melrinia.kywidgetlib.CustomToast;
import com.daldaza.R;
import com.daldaza.permission.PermissionHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 录音组件
 */
public class VoiceRecorderView extends RelativeLayout {

    /**
     * Recording limit in seconds. startCountDown copies it into mNowCountDown and the runnable
     * subtracts one per second, so a take stops on its own after 60 ticks.
     */
    private static final int COUNT_DOWN_LMIT = 60;//录制时间

    /**
     * The four values of mRecordStatus, restricted by the RecordingStatus annotation below; from
     * NONE only RECORDING is accepted.
     */
    private static final int NONE = 1;//未录制
    private static final int RECORDING = 2;//录制中
    private static final int UPSLIDING = 3;//上滑
    private static final int COUNTDOWN = 4;//倒计时

    /**
     * May stay null; countOnStopRecord checks it before reporting.
     */
    private VoiceRecorderCallback mEaseVoiceRecorderCallback;//录音回调
    /**
     * Indexed by the what value of messages arriving on mHandler, so valid indexes are 0 to 3.
     */
    protected Drawable[] micImages;//录音图标
    protected VoiceRecorder voiceRecorder;//录音对象
    /**
     * Acquired in startRecording; every release is guarded by isHeld, so stop, discard and the
     * start failure path can each run without double releasing.
     */
    protected PowerManager.WakeLock wakeLock;//电源对象

    protected Context mContext;
    private FrameLayout mRecordTopLayout;
    private LinearLayout mRecordingLayout;//录制中UI
    protected ImageView mRecordAnimImg;//录制中图片
    private LinearLayout mUndoLayout;//上滑取消UI
    private LinearLayout mCountDownLayout;//倒计时UI
    private TextView mCountDownText;//倒计时显示
    private ImageView mPressImg;//录制按钮
    private TextView mPressTip;//录制按钮上文字说明

    /**
     * Seconds left in the current take; reset to 60 by cancelCountDown and compared with 10 both
     * on finger moves and on each tick.
     */
    private int mNowCountDown;
    /**
     * Starting at NONE means the showRecordStatus(NONE) call in init hits the early return and
     * leaves the inflated layout as it is.
     */
    private int mRecordStatus = NONE;//记录当前录制状态

    /**
     * All three constructors finish in init, so views, wake lock and recorder exist however the
     * view is created.
     */
    public VoiceRecorderView(Context context) {
        super(context);
        init(context);
    }

    public VoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VoiceRecorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setVoiceRecorderCallback(VoiceRecorderCallback callback) {
        mEaseVoiceRecorderCallback = callback;
    }

    private void init(Context context) {
        mContext = context;
        micImages = new Drawable[]{
                getResources().getDrawable(R.mipmap.melrinia_base_voice_record_anim1),
                getResources().getDrawable(R.mipmap.melrinia_base_voice_record_anim2),
                getResources().getDrawable(R.mipmap.melrinia_base_voice_record_anim3),
                getResources().getDrawable(R.mipmap.melrinia_base_voice_record_anim4), };
        wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).
                newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
                        "com.garrora.melrinia:voicerecorder");
        // mHandler is a field initializer and runs before any constructor body, so it is already
        // non-null when handed to the recorder here.
        voiceRecorder = new VoiceRecorder(mHandler);
        initViews();
        initListeners();
        showRecordStatus(NONE);
    }

    private void initViews() {
        // Inflated with this view as parent, so the findViewById calls below search the new
        // children.
        LayoutInflater.from(mContext).inflate(R.layout.melrinia_widget_voice_recorder, this);
        mRecordTopLayout = (FrameLayout) findViewById(R.id.voice_recording_layout);
        mRecordingLayout = (LinearLayout) findViewById(R.id.voice_recording_infolayout);
        mRecordAnimImg = (ImageView) findViewById(R.id.voice_recording_animimg);
        mUndoLayout = (LinearLayout) findViewById(R.id.voice_recording_undolayout);
        mCountDownLayout = (LinearLayout) findViewById(R.id.voice_recording_countdownlayout);
        mCountDownText = (TextView) findViewById(R.id.voice_recording_countdowntext);
        mPressImg = (ImageView) findViewById(R.id.voice_recording_pressimg);
        mPressTip = (TextView) findViewById(R.id.voice_recording_presstip);
    }

    private void initListeners() {
        mPressImg.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onPressToSpeakBtnTouch(v, event);
            }
        });
    }

    /**
     * Returns true for every action so the button keeps receiving the MOVE, UP and CANCEL events
     * of the gesture.
     */
    private boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Any playback is stopped before recording. An exception while stopping it or
                // starting leaves the widget in NONE with the button unpressed.
                try {
                    VoicePlayer instance = VoicePlayer.getInstance(mContext);
                    if (instance.isPlaying()) {
                        instance.stop();
                    }
                    v.setPressed(true);
                    startRecording();
                } catch (Exception e) {
                    showRecordStatus(NONE);
                    v.setPressed(false);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Status stays NONE when startRecording bailed out, for example on a missing
                // permission, so moves are ignored.
                if (mRecordStatus == NONE) {//非录制状态
                    return true;
                }
                // Y is relative to the button, so a negative value means the finger is above its
                // top edge.
                if (event.getY() < 0) {//上滑
                    showRecordStatus(UPSLIDING);
                } else {
                    //当前录音倒数是否小于10
                    if (mNowCountDown > 10) {
                        showRecordStatus(RECORDING);//录制中
                    } else {
                        // With 10 or fewer seconds left, say 8, sliding back down shows the
                        // countdown overlay reading 8 instead of the recording animation.
                        showRecordStatus(COUNTDOWN);//倒计时
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                // A release after a failed start, or after the countdown already stopped the take,
                // finds NONE and does nothing more.
                if (mRecordStatus == NONE) {//非录制状态
                    return true;
                }
                if (event.getY() < 0) {//取消
                    discardRecording();
                } else {//完成
                    countOnStopRecord();
                }
                return true;
            // A cancelled gesture, such as one taken over by a parent view, is always treated as a
            // discard.
            case MotionEvent.ACTION_CANCEL:
                v.setPressed(false);
                discardRecording();
                return true;
            default:
                return true;
        }
    }

    /**
     * 完成录制
     */
    private void countOnStopRecord() {
        // Reached on release and when the countdown hits zero. stopRecoding first resets the UI
        // and releases the wake lock, then any positive length is sent with the file path to the
        // callback when one is set.
        try {
            int length = stopRecoding();
            if (length > 0) {
                if (mEaseVoiceRecorderCallback != null) {
                    mEaseVoiceRecorderCallback.onVoiceRecordComplete(getVoiceFilePath(), length);
                }
            } else if (length == VoiceUtils.FILE_INVALID) {
                CustomToast.makeText(R.string.Recording_without_permission, Toast.LENGTH_SHORT);
            } else {
                // Any length of zero or below ends here with the too-short message.
                CustomToast.makeText(R.string.The_recording_time_is_too_short, Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            // Any failure while stopping resets the UI and shows the generic failure message.
            showRecordStatus(NONE);
            e.printStackTrace();
            CustomToast.makeText(R.string.recoding_fail, Toast.LENGTH_SHORT);
        }
    }

    public void startRecording() {
        // Both permissions are checked before anything is acquired, so a refusal leaves wake lock,
        // recorder and status untouched.
        if (!PermissionHelper.checkPermission(mContext, Manifest.permission.RECORD_AUDIO)) {
            CustomToast.makeText("没有获取到麦克风权限", Toast.LENGTH_SHORT);
            showRecordStatus(NONE);
            return;
        }
        if (!PermissionHelper.checkPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            CustomToast.makeText("没有获取到SD卡存储权限", Toast.LENGTH_SHORT);
            showRecordStatus(NONE);
            return;
        }
        try {
            // The wake lock is taken first, so the catch below releases it and discards any
            // partial recording.
            wakeLock.acquire();
            // This switch is what lifts mRecordStatus out of NONE and lets later moves, releases
            // and ticks act.
            showRecordStatus(RECORDING);//显示成录音状态
            //初始化录音
            voiceRecorder.startRecording(mContext);
            // The countdown starts only after the recorder started without throwing.
            startCountDown();//启动录音计时
        } catch (Exception e) {
            e.printStackTrace();
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            if (voiceRecorder != null) {
                voiceRecorder.discardRecording();
            }
            showRecordStatus(NONE);
            CustomToast.makeText(R.string.recoding_fail, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 展示录音中UI交互状态
     *
     * @param recordStatus NONE , RECORDING , UPSLIDING , COUNTDOWN
     */
    private void showRecordStatus(@RecordingStatus int recordStatus) {
        // Example: a move event while NONE asks for UPSLIDING and is ignored; only
        // startRecording's RECORDING gets through.
        if (mRecordStatus == NONE && recordStatus != RECORDING) {//非录制状态
            return;
        }
        // Shown for every state and hidden again in the NONE branch.
        mRecordTopLayout.setVisibility(View.VISIBLE);
        switch (recordStatus) {
            case NONE://隐藏遮罩 ;复原按钮图片和文字
                mRecordTopLayout.setVisibility(View.GONE);
                mPressTip.setText(R.string.voice_recoder_release_pressspeak);
                mPressImg.setImageResource(R.mipmap.melrinia_base_voice_record_none);
                // Removing the pending tick and resetting to 60 lets the next take start with a
                // full count.
                cancelCountDown();//结束倒计时
                break;
            case RECORDING://开始录制 ; 取消文字 隐藏上滑取消UI ; 显示录音按钮
                mRecordingLayout.setVisibility(View.VISIBLE);
                mCountDownLayout.setVisibility(View.GONE);
                mUndoLayout.setVisibility(View.GONE);
                mPressTip.setText(R.string.voice_recoder_release_send);
                mPressImg.setImageResource(R.mipmap.melrinia_base_voice_record_pressed);
                break;
            case UPSLIDING://上滑取消 ; 隐藏录音按钮 ; 显示上滑取消UI
                mRecordingLayout.setVisibility(View.GONE);
                mCountDownLayout.setVisibility(View.GONE);
                mUndoLayout.setVisibility(View.VISIBLE);
                mPressTip.setText(R.string.voice_recoder_release_cancel);
                mPressImg.setImageResource(R.mipmap.melrinia_base_voice_record_pressed);
                break;
            case COUNTDOWN://倒计时 ; 隐藏录音按钮 ; 显示倒计时
                mRecordingLayout.setVisibility(View.GONE);
                mCountDownLayout.setVisibility(View.VISIBLE);
                mUndoLayout.setVisibility(View.GONE);
                mPressTip.setText(R.string.voice_recoder_release_send);
                mPressImg.setImageResource(R.mipmap.melrinia_base_voice_record_pressed);
                mCountDownText.setText(String.valueOf(mNowCountDown));//显示剩余秒数
                break;
            default:
                break;
        }
        // Stored last, so the guard above always compares against the previous state.
        mRecordStatus = recordStatus;
    }

    /**
     * 开启倒计时
     */
    private void startCountDown() {
        mNowCountDown = COUNT_DOWN_LMIT;//设置秒数并开启倒计时任务
        // The first tick runs one second after the start.
        mHandler.postDelayed(mCountDownRunnable, 1000);
    }

    /**
     * 取消倒计时
     */
    private void cancelCountDown() {
        mHandler.removeCallbacks(mCountDownRunnable);
        mNowCountDown = COUNT_DOWN_LMIT;//恢复成初始计时
    }

    /**
     * Created with the no-argument constructor, so it uses the looper of the thread building the
     * view; it runs the countdown ticks and receives the recorder's messages.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int whatID = msg.what;
            // Values outside 0 to 3 are ignored instead of indexing past the array.
            if (whatID >= 0 && whatID <= (micImages.length - 1)) {
                mRecordAnimImg.setImageDrawable(micImages[whatID]);
            }
        }
    };

    private Runnable mCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            // Trace from 60: after 50 ticks the value is 10 and the countdown overlay appears; at
            // 0 the take is stopped and nothing is reposted.
            mNowCountDown--;
            // While the cancel hint is showing, the countdown does not replace it.
            if (mNowCountDown <= 10 && mRecordStatus != UPSLIDING) {
                showRecordStatus(COUNTDOWN);//显示秒表
            }
            if (mNowCountDown == 0) {//倒计时结束，保存录音并返回
                // The finger may still be down here; its later UP then finds NONE and returns.
                countOnStopRecord();
            } else if (mNowCountDown > 0) {//继续倒计时
                mHandler.postDelayed(mCountDownRunnable, 1000);
            }
        }
    };

    /**
     * Public; releases the wake lock, then only discards and resets the UI when the recorder
     * reports it is recording. A throw still resets the UI.
     */
    public void discardRecording() {
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        try {
            if (voiceRecorder.isRecording()) {
                voiceRecorder.discardRecording();
                showRecordStatus(NONE);
            }
        } catch (Exception e) {
            showRecordStatus(NONE);
        }
    }

    /**
     * The UI and countdown are reset before the recorder is asked to stop; its return value is the
     * length countOnStopRecord inspects.
     */
    private int stopRecoding() {
        showRecordStatus(NONE);
        if (wakeLock.isHeld())
            wakeLock.release();
        return voiceRecorder.stopRecoding();
    }

    public String getVoiceFilePath() {
        return voiceRecorder.getVoiceFilePath();
    }

    public String getVoiceFileName() {
        return voiceRecorder.getVoiceFileName();
    }

    public boolean isRecording() {
        return voiceRecorder.isRecording();
    }

    /**
     * 录音回调
     */
    public interface VoiceRecorderCallback {
        /**
         * 录音完成返回录音文件路径和录音时长
         */
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }

    /**
     * 录音当前状态
     */
    @IntDef({NONE, RECORDING, UPSLIDING, COUNTDOWN})
    @Retention(RetentionPolicy.SOURCE)
    private @interface RecordingStatus {
    }
}
