/*
 * Shows a playback screen over the lock screen, with an ExoPlayer control view, track and course
 * titles, a cover image and a volume bar. onCreate builds a LockScreenPlayPresenter and calls
 * onStart; onNewIntent does the same, building one only if none exists. The View methods let the
 * presenter hand over the player, volume, titles and image and ask for AudioPlayService to be
 * started, bound or unbound. Button clicks and user volume drags go back to the presenter. Sliding
 * the unlock view, a recognized fingerprint, finishView and an OnScreenPresentEvent while the
 * keyguard is secure all call finish, which tells the presenter the view is going away.
 */
package com.melrinia.kyaudio.ui.lockscreen;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.melrinia.kyaudio.R;
import com.melrinia.kyaudio.model.OnScreenPresentEvent;
import com.melrinia.kyaudio.service.AudioPlayService;
import com.melrinia.kyaudio.ui.view.SlideLockView;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.image.ImageManager;
import com.daldaza.util.Utility;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.greenrobot.eventbus.Subscribe;

/**
 * 屏保显示页面
 */
public class LockScreenPlayActivity extends KyBaseActivity implements LockScreenPlayConstract.View {

    /**
     * Created directly in onCreate or onNewIntent; setPresenter does nothing.
     */
    private LockScreenPlayConstract.Presenter mPresenter;

    private SimpleExoPlayerView mPlayerView;
    private TextView mPlayItem;
    private TextView mAudioInfo;
    private ImageView mDoPre;
    private ImageView mDoPlay;
    private ImageView mDoNext;
    private ImageView mDoPause;
    private AppCompatSeekBar mVolumeSeekBar;
    private ImageView mAudioImage;

    /*权限解锁界面*/
    private SlideLockView mSlideLockView;
    /**
     * This and mCancellationSignal are set only by isFingerprintAuthAvailable, and only on API 23+
     * with a secure keyguard and the fingerprint permission granted.
     */
    private FingerprintManager mFingerprintManager;
    private KeyguardManager mKeyguardManager;
    private CancellationSignal mCancellationSignal;

    /**
     * When an OnScreenPresentEvent is posted and the device has a secure lock, the screen closes.
     */
    @Subscribe
    public void onScreenPresent(OnScreenPresentEvent e){

        // isKeyguardSecure needs API 16, so older versions ignore the event.
        if(Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN){
            return;
        }

        mKeyguardManager = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
        if(mKeyguardManager.isKeyguardSecure()){
            //系统已设置锁屏密码，关闭页面
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        // The flags are added before super.onCreate, so the window is configured first: it shows
        // over the lock screen, dismisses a non-secure keyguard, wakes the screen and keeps it on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        super.onCreate(savedInstanceState);

        setStatusColor();
        mPresenter = new LockScreenPlayPresenter(this);
        // onStart also runs in onNewIntent, which fires when an existing instance is brought back
        // with a new intent, so a relaunch refreshes the presenter's state.
        mPresenter.onStart();
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);

        // Guards against a new intent arriving before onCreate has built a presenter.
        if(null == mPresenter){
            mPresenter = new LockScreenPlayPresenter(this);
        }
        mPresenter.onStart();
    }

    @Override
    protected String setUmengAnalyze(){
        return getString(R.string.lockscreen_play_title);
    }

    @Override
    protected int setLayoutId(){
        // The black window background is set when the layout id is requested.
        getWindow().setBackgroundDrawableResource(R.color.black);
        return R.layout.activity_lockscreen;
    }

    @Override
    protected void initOthers(){

    }

    @Override
    protected void initViews(){

        mPlayerView = (SimpleExoPlayerView)findView(R.id.activity_lockscreen_exoview);
        mPlayItem = (TextView)findView(R.id.lockscreen_playitem);
        mAudioInfo = (TextView)findView(R.id.lockscreen_audioinfo);
        mDoPre = (ImageView)findView(R.id.exo_prev);
        mDoPlay = (ImageView)findView(R.id.exo_play);
        mDoNext = (ImageView)findView(R.id.exo_next);
        mDoPause = (ImageView)findView(R.id.exo_pause);
        mVolumeSeekBar = (AppCompatSeekBar)findView(R.id.lockscreen_volume_seekbar);
        mAudioImage = (ImageView)findView(R.id.lockscreen_audio_image);
        mSlideLockView = (SlideLockView)findView(R.id.lockscreen_audio_unlock);
    }

    @Override
    protected void initListener(){
        // The activity itself listens for clicks, and onClick routes each click by view id.
        mDoPre.setOnClickListener(this);
        mDoPlay.setOnClickListener(this);
        mDoPause.setOnClickListener(this);
        mDoNext.setOnClickListener(this);
        mVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

            @Override
            public void onProgressChanged(SeekBar seekBar,int progress,boolean fromUser){
                // Only drags count: setVolumeValue's programmatic setProgress also fires this with
                // fromUser false, and that must not be sent back to the presenter.
                if(fromUser){
                    mPresenter.onVolumeChange(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar){

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar){
                // Records the drag for analytics once the touch ends.
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });

        mSlideLockView.setmLockListener(new SlideLockView.OnLockListener(){
            @Override
            public void onOpenLockSuccess(){
                finish();
            }
        });
        // Fingerprint listening starts once the views and listeners are ready.
        startFingerPrintListening();
    }

    //开启指纹识别，如果系统无指纹识别功能则忽略
    private void startFingerPrintListening(){
        // This check also creates mFingerprintManager and mCancellationSignal, which the call
        // below depends on.
        if(!isFingerprintAuthAvailable()){
            return;
        }

        if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
            if(checkSelfPermission(Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED){
                // Authenticates with no crypto object, flags 0 and the default handler. Only
                // success closes the screen; errors and failed matches just call super, so the
                // slide unlock stays available.
                mFingerprintManager.authenticate(null,mCancellationSignal,0,new FingerprintManager.AuthenticationCallback(){
                    @Override
                    public void onAuthenticationError(int errorCode,CharSequence errString){
                        super.onAuthenticationError(errorCode,errString);
                    }

                    @Override
                    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result){
                        super.onAuthenticationSucceeded(result);
                        finish();
                    }

                    @Override
                    public void onAuthenticationFailed(){
                        super.onAuthenticationFailed();
                    }
                },null);
            }
        }
    }

    public boolean isFingerprintAuthAvailable(){
        //指纹识别要求api版本大于等于23
        if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
            mKeyguardManager = (KeyguardManager)this.getSystemService(Context.KEYGUARD_SERVICE);
            if(!mKeyguardManager.isKeyguardSecure()){
                //系统无锁屏密码，直接返回失败
                return false;
            }

            if(checkSelfPermission(Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED){
                mFingerprintManager = (FingerprintManager)getSystemService(Context.FINGERPRINT_SERVICE);
                // A fresh signal is made on each check; onDestroy cancels it to stop listening.
                mCancellationSignal = new CancellationSignal();

                if(!mFingerprintManager.isHardwareDetected()){
                    //无指纹识别模块，直接返回失败。
                    return false;
                } else {
                    // True only when all checks pass: API 23+, secure keyguard, permission
                    // granted, hardware present and at least one fingerprint enrolled.
                    return mFingerprintManager.hasEnrolledFingerprints();
                }
            }
        }
        return false;

    }

    private void setStatusColor(){
        // setStatusBarColor exists from API 21, so older versions keep the default color.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.black_434343));
        }
    }

    @Override
    public void onClick(View v){

        // A rapid repeat click is dropped but still recorded for analytics.
        if(TimeUtil.isFastDoubleClick()){
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if(v.getId() == R.id.exo_prev){
            mPresenter.onDoPreClick();
        } else if(v.getId() == R.id.exo_play){
            mPresenter.onDoPlayClick();
        } else if(v.getId() == R.id.exo_pause){
            mPresenter.onDoPauseClick();
        } else if(v.getId() == R.id.exo_next){
            mPresenter.onDoNextClick();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
        // Only the power key gets default handling; every other key, such as back or volume, is
        // consumed here and does nothing.
        if(event.getKeyCode() == KeyEvent.KEYCODE_POWER){
            return super.onKeyDown(keyCode,event);
        }
        return true;
    }

    @Override
    protected void onDestroy(){
        // Stops any pending fingerprint listening; the signal is null when fingerprint was
        // unavailable.
        if(null != mCancellationSignal){
            mCancellationSignal.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void finish(){
        // The presenter is told on finish, before destruction; the null check covers finish
        // running before a presenter exists.
        if(null != mPresenter){
            mPresenter.onViewDestory();
        }
        super.finish();
    }

    @Override
    public void showProgress(){
        getStatusTip().showProgress();
    }

    @Override
    public void hideProgress(){
        getStatusTip().hideProgress();
    }

    @Override
    public boolean isProgressShow(){
        return getStatusTip().isShowing();
    }

    @Override
    public boolean isViewValid(){
        // The view counts as valid until the activity starts finishing.
        return !isFinishing();
    }

    @Override
    public void showToastTip(String tipStr){
        toast(tipStr);
    }

    /**
     * Intentionally empty, since the presenter is built in onCreate.
     */
    @Override
    public void setPresenter(LockScreenPlayConstract.Presenter presenter){

    }

    @Override
    public void finishView(){
        finish();
    }

    @Override
    public void setPlayItemName(String itemName){
        mPlayItem.setText(itemName);
    }

    @Override
    public void setAudioCourseTitle(String audioCourseTitle){
        mAudioInfo.setText(audioCourseTitle);
    }

    @Override
    public void setAudioPlayerToView(SimpleExoPlayer simpleExoPlayer){
        mPlayerView.setPlayer(simpleExoPlayer);
        // Shows the controls at once instead of waiting for a touch.
        mPlayerView.showController();
    }

    @Override
    public void setVolumeValue(int volumeValue){
        // setProgress fires the listener with fromUser false, so this is not echoed back to the
        // presenter.
        mVolumeSeekBar.setProgress(volumeValue);
    }

    @Override
    public void bindPlayService(ServiceConnection serviceConnection){

        Intent intent = new Intent(this,AudioPlayService.class);
        // BIND_AUTO_CREATE creates the service if it is not running; the binding lasts until
        // unBindPlayService.
        bindService(intent,serviceConnection,Context.BIND_AUTO_CREATE);
    }

    @Override
    public void unBindPlayService(ServiceConnection connection){
        // unbindService throws IllegalArgumentException if this connection is not currently bound.
        unbindService(connection);
    }

    @Override
    public void showAudioImage(String imgUrl){
        // No image load is started once the activity is finishing.
        if(isFinishing()){
            return;
        }
        // Corners are rounded by 10 dp, and the same default image is used as placeholder and
        // error image.
        ImageManager.loadRoundBitmap(Glide.with(this),mAudioImage,imgUrl, Utility.dp2px(10.0F,this), R.drawable.melrinia_lockscreen_defaultimg, R.drawable.melrinia_lockscreen_defaultimg, true,null,null);
    }

    @Override
    public void startPlayService(){
        Intent intent = new Intent(this,AudioPlayService.class);
        // A started service keeps running apart from any binding, so unbinding this screen does
        // not by itself stop it.
        startService(intent);
    }
}
