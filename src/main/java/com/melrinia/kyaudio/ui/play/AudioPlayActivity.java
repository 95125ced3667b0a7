/*
 * Shows an audio album's play screen as the view half of an MVP pair. initViews builds the
 * widgets, and initListener forwards every click and list tap to AudioPlayPresenter. The presenter
 * drives the screen back through this class's setters: status and progress, the item list, the buy
 * and enable states, the bound service and its ExoPlayer, and the faster panel. The playlist
 * shares its ListView with a header holding the player controls, so list positions and item
 * indices differ by the header count in both directions. Closing always goes through finish, which
 * notifies the presenter first.
 */
package com.melrinia.kyaudio.ui.play;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.melrinia.kyaudio.Constant;
import com.melrinia.kyaudio.R;
import com.melrinia.kyaudio.model.AudioItemModel;
import com.melrinia.kyaudio.service.AudioPlayService;
import com.melrinia.kyaudio.ui.adapter.AudioItemListAapter;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioPlayActivity extends KyBaseActivity implements AudioPlayConstract.View{
    private AudioPlayConstract.Presenter mPresenter;
    /**
     * Intent extra key; its string is passed unchanged to the presenter's onInitParams.
     */
    private static final String AUDIO_ID = "AUDIO_ID";
    private ListView mListView;
    private AudioItemListAapter mAdapter;
    private StatusLayout mStatusLayout;
    private MyAppTitle mNewAppTitle;
    private TextView mTextPaper;
    private TextView mDoc;
    private TextView mAfterBuyAsk;
    private TextView mAsk;
    private TextView mBuy;
    private LinearLayout mOperateBuyLayout;
    private LinearLayout mOperateUnBuyLayout;
    private SimpleExoPlayerView mExoPlayView;
    private ImageView mPlayerPre;
    private ImageView mPlayerNext;
    private ImageView mDoPlay;
    private ImageView mDoPause;
    private View mHideControl;
    private RelativeLayout mFasterLayout;
    private TextView mFasterPosition;
    private TextView mFasterDuration;
    private ImageView mFasterReduce;
    private ImageView mFasterAdd;
    private ImageView mFasterImg;

    public static void startAudioPlay(Context context, String urlParams){
        // A null context or an empty parameter string starts nothing.
        if (context == null || TextUtils.isEmpty(urlParams)){
            return;
        }
        Intent intent = new Intent(context, AudioPlayActivity.class);
        intent.putExtra(AUDIO_ID, urlParams);
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginChange(OnLoginChangedEvent changedEvent) {
        // Forwards EventBus login events, on the main thread, to the presenter.
        mPresenter.onLoignChange(changedEvent);
    }

    @Override
    protected boolean checkIntentParams() {
        // When the presenter rejects the extra, a toast is shown, the activity is finished and
        // false is returned to the caller.
        if (!mPresenter.onInitParams(getIntent().getStringExtra(AUDIO_ID))){
            //进行参数提示
            CustomToast.makeText(R.string.info_intent_params_error,1000);
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is created before super.onCreate so that any override reached from there,
        // such as checkIntentParams, can already use it.
        mPresenter = new AudioPlayPresenter(this);
        super.onCreate(savedInstanceState);
        // onStart runs only when the base class reports that the parameters were accepted.
        if (!getIsInitParamsSuccess()){
            return;
        }
        mPresenter.onStart();
    }

    @Override
    protected void initOthers() {

    }

    @Override
    protected String setUmengAnalyze() {
        return getString(R.string.audio_play_title);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_audio;
    }

    @Override
    protected void initViews() {
        setMyAppTitle();
        mListView = (ListView) findView(R.id.audio_play_itemslist);
        mStatusLayout = (StatusLayout) findView(R.id.audio_play_emptylayout);
        mTextPaper = (TextView) findView(R.id.audio_play_operate_textpaper);
        mDoc = (TextView) findView(R.id.audio_play_operate_doc);
        mAfterBuyAsk = (TextView) findView(R.id.audio_play_operate_afterbuyask);
        mAsk = (TextView) findView(R.id.audio_play_operate_ask);
        mBuy = (TextView) findView(R.id.audio_play_operate_buy);
        mOperateBuyLayout = (LinearLayout) findView(R.id.audio_play_operate_buylayout);
        mOperateUnBuyLayout = (LinearLayout) findView(R.id.audio_play_operate_unbuylayout);
        getStatusTip().setLoadingBackground(android.R.color.transparent);

        // Inflated with the list as parent but not attached, so it gets list layout params and is
        // added only once, through addHeaderView. The player controls then scroll with the list
        // and occupy position 0.
        View headerView = LayoutInflater.from(this).inflate(R.layout.view_audio_play_header, mListView, false);
        mListView.addHeaderView(headerView);
        //播放控制面板
        mExoPlayView = (SimpleExoPlayerView) headerView.findViewById(R.id.audio_play_exoview);
        mExoPlayView.setUseController(true);//支持控制器
        mExoPlayView.showController();
        // These buttons carry ExoPlayer's exo_* control ids and are looked up inside the header.
        // initListener sets this activity as their click listener, which replaces any listener the
        // views already had, so their clicks reach the presenter.
        mPlayerPre = (ImageView) headerView.findViewById(R.id.exo_prev);
        mPlayerNext = (ImageView) headerView.findViewById(R.id.exo_next);
        mDoPlay = (ImageView) headerView.findViewById(R.id.exo_play);
        mDoPause = (ImageView) headerView.findViewById(R.id.exo_pause);
        mHideControl = headerView.findViewById(R.id.audio_play_hidecontrol);
        //快放设置
        mFasterLayout = (RelativeLayout) findView(R.id.audio_play_fasterlayout);
        mFasterPosition = (TextView) findView(R.id.audio_play_faster_position);
        mFasterDuration = (TextView) findView(R.id.audio_play_faster_duration);
        mFasterReduce = (ImageView) findView(R.id.audio_play_faster_reduce);
        mFasterAdd = (ImageView) findView(R.id.audio_play_faster_add);
        mFasterImg = (ImageView) findView(R.id.audio_play_fasterimg);
        // The faster panel starts hidden; the presenter shows it through showFasterLayout.
        mFasterLayout.setVisibility(View.GONE);
    }

    private void setMyAppTitle(){
        // Any exception while setting up the title is printed and swallowed, so initViews carries
        // on with the other views.
        try{
            //初始化自定义标题
            mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);//设置自定义标题
            mNewAppTitle.initViewsVisible(true, false, true, false, true);
            mNewAppTitle.setLeftButton(0, "");
            mNewAppTitle.setAppTitle(getString(R.string.audio_play_title));//设置app标题
            mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);//右侧按友的设置
            // The title's left button acts like the back key and is handled by the presenter.
            mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
                @Override
                public void onLeftButtonClick(View view) {
                    //点击左侧按钮，返回键
                    mPresenter.onBackPress();
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //列表点击事件
                int index = position - mListView.getHeaderViewsCount();
                // index is the ListView position minus the header count. With one header, position
                // 3 gives item index 2, and a tap on the header gives -1, which the presenter
                // receives unchanged.
                mPresenter.onPlayListViewItemClick(index);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        // All these views share onClick, which tells them apart by id.
        mTextPaper.setOnClickListener(this);
        mDoc.setOnClickListener(this);
        mAfterBuyAsk.setOnClickListener(this);
        mAsk.setOnClickListener(this);
        mBuy.setOnClickListener(this);
        mPlayerNext.setOnClickListener(this);
        mPlayerPre.setOnClickListener(this);
        mDoPlay.setOnClickListener(this);
        mDoPause.setOnClickListener(this);
        mHideControl.setOnClickListener(this);
        mFasterImg.setOnClickListener(this);
        mFasterReduce.setOnClickListener(this);
        mFasterAdd.setOnClickListener(this);

        mStatusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                mPresenter.onEmptyClick();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A click that TimeUtil judges a fast double click is dropped but still reported to the
        // Sensors tracker, so each click is tracked once on either path.
        if(TimeUtil.isFastDoubleClick()){
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // An id not matched below falls through and is only tracked.
        if (v.getId() == R.id.audio_play_operate_textpaper){
            mPresenter.onTextPaperClick();
        }else if (v.getId() == R.id.audio_play_operate_doc){
            mPresenter.onDownloadDocClick();
        }else if (v.getId() == R.id.audio_play_operate_afterbuyask){
            mPresenter.onAfterBuyUpClick();
        }else if (v.getId() == R.id.audio_play_operate_ask){
            mPresenter.onAskClick();
        }else if (v.getId() == R.id.audio_play_operate_buy){
            mPresenter.onBuyClick();
        }else if (v.getId() == R.id.exo_prev){
            mPresenter.onPlayerPreClick();
        }else if (v.getId() == R.id.exo_next){
            mPresenter.onPlayerNextClick();
        }else if (v.getId() == R.id.exo_play){
            mPresenter.onDoPlayClick();
        }else if (v.getId() == R.id.exo_pause){
            mPresenter.onDoPauseClick();
        }else if (v.getId() == R.id.audio_play_hidecontrol){
            mPresenter.onHideControlClick();
        }else if (v.getId() == R.id.audio_play_fasterimg){
            mPresenter.onFasterImgClick();
        }else if (v.getId() == R.id.audio_play_faster_reduce){
            mPresenter.onFasterReduceClick();
        }else if (v.getId() == R.id.audio_play_faster_add){
            mPresenter.onFasterAddClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Ignored: the presenter is created in onCreate, so one passed here is not kept.
     */
    @Override
    public void setPresenter(AudioPlayConstract.Presenter presenter) {

    }

    @Override
    public void finish() {
        // Every finish, including doFinish and the failed parameter check, calls onViewDestory
        // before closing.
        if (mPresenter != null){
            mPresenter.onViewDestory();
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // The default back handling is not called, so the back key alone does not close the
        // screen; closing happens only through a finish.
        mPresenter.onBackPress();
    }

    @Override
    public void showProgress() {
        getStatusTip().showProgress();
    }

    @Override
    public void hideProgress() {
        getStatusTip().hideProgress();
    }

    @Override
    public boolean isProgressShow() {
        return getStatusTip().isShowing();
    }

    @Override
    public boolean isViewValid() {
        // Turns invalid as soon as finish has been called, before the activity is destroyed.
        return !isFinishing();
    }

    @Override
    public void showToastTip(String tip) {
        toast(tip);
    }

    @Override
    public void doFinish() {
        finish();
    }

    @Override
    public void showStatusContent(StatusLayout.STATUS statusType, String textMsg, String errMsg) {
        // A null status is ignored. NOTHING shows textMsg, ERROR shows errMsg and INVISIBLE uses
        // no text, while any other status changes nothing.
        if (statusType == null){
            return;
        }
        switch (statusType){
            case NOTHING:
                mStatusLayout.controlDiaplay(statusType, textMsg);
                break;
            case INVISIBLE:
                mStatusLayout.controlDiaplay(statusType);
                break;
            case ERROR:
                mStatusLayout.controlDiaplay(statusType, errMsg);
                break;
            default:;
        }
    }

    @Override
    public void onCreateAdapter(ArrayList<AudioItemModel> itemModelArrayList) {
        //创建适配器，并将数据传入进行初始化
        mAdapter = new AudioItemListAapter(this, itemModelArrayList);
        // Replaces any earlier adapter. notifyDataSetChange needs this to have run first, since
        // mAdapter starts null.
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void notifyDataSetChange() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setAppTitle(String title) {
        mNewAppTitle.setAppTitle(title);
    }

    @Override
    public void setIsAlreadyBuy(boolean isAlreadyBuy) {
        // Exactly one of the two action rows is visible: the bought row when isAlreadyBuy is true,
        // the other row otherwise.
        mOperateBuyLayout.setVisibility(isAlreadyBuy? View.VISIBLE : View.GONE);
        mOperateUnBuyLayout.setVisibility(isAlreadyBuy? View.GONE : View.VISIBLE);
    }

    @Override
    public void goUrlOperate(String urlStr) {
        ArouterTurn.getAppService().analysisUrl(this, urlStr);
    }

    @Override
    public void setItemListSelection(int index) {
        // Adds the header count back, the inverse of the tap mapping: with one header, item 2
        // becomes list position 3.
        mListView.setSelection(index + mListView.getHeaderViewsCount());
    }

    @Override
    public void setIsPaperEnable(boolean isPaperEnable) {
        // Style and enabled state change together, so a disabled entry both looks and acts
        // disabled.
        TextViewCompat.setTextAppearance(mTextPaper,isPaperEnable?
                        R.style.audio_play_operate_enable : R.style.audio_play_operate_disable);
        mTextPaper.setEnabled(isPaperEnable);
    }

    @Override
    public void setIsExamEnable(boolean isExamEnable) {
        TextViewCompat.setTextAppearance(mDoc,isExamEnable?
                R.style.audio_play_operate_enable : R.style.audio_play_operate_disable);
        mDoc.setEnabled(isExamEnable);
    }

    @Override
    public void setIsPlayEnable(boolean isPlayEnable) {
        // Play and pause are always enabled or disabled together.
        mDoPlay.setEnabled(isPlayEnable);
        mDoPause.setEnabled(isPlayEnable);
    }

    @Override
    public void bindAudioService(ServiceConnection serviceConnection) {
        // BIND_AUTO_CREATE creates the service if it is not already running. The presenter
        // receives the binder through the connection it passed in.
        bindService((new Intent(this, AudioPlayService.class)), serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    public void unBindAudioService(ServiceConnection serviceConnection) {
        // unbindService throws IllegalArgumentException for a connection that is not bound. That
        // exception and any other are ignored, so a repeated or early unbind does not crash the
        // screen.
        try {
            unbindService(serviceConnection);
        }catch (Exception e){

        }
    }

    @Override
    public void setPlayerToView(SimpleExoPlayer exoPlayer) {
        // Attaches the given player and shows its controls at once.
        mExoPlayView.setPlayer(exoPlayer);
        mExoPlayView.showController();
    }

    @Override
    public void startPlayService() {
        // Starting the service as well as binding it keeps it running after every client has
        // unbound.
        startService((new Intent(this, AudioPlayService.class)));
    }

    @Override
    public void setHideControlVisiable(boolean isShow) {
        mHideControl.setVisibility(isShow? View.VISIBLE : View.GONE);
    }

    @Override
    public void showFasterLayout(boolean isShow) {
        mFasterLayout.setVisibility(isShow? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isFasterLayoutVisiable() {
        // Only VISIBLE counts as shown; showFasterLayout uses GONE to hide the panel.
        return mFasterLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setFasterDurationInfo(String positionStr, String durationStr) {
        // The position and duration strings are shown exactly as the presenter formatted them.
        mFasterPosition.setText(positionStr);
        mFasterDuration.setText(durationStr);
    }
}
