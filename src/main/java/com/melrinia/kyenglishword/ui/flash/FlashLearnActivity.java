/*
 * Runs a timed flash-card session over a word book's list or its collected words. A Lottie intro
 * plays once the first layout pass is done, and it also sets the content padding. When it ends,
 * the first card animates in, the buttons fade in, and a countdown fills the progress bar and then
 * moves to the next word. Two FlashLearnContentView cards take turns: one shows the current word
 * while the other waits with the next word already loaded. doNext slides the shown card out, fades
 * the waiting card in and then swaps the two references. After the last word it opens
 * FlashOverActivity. Duration and auto-speak come from EnglishWord and reload when a
 * FlashSettingChangeEvent arrives.
 */
package com.melrinia.kyenglishword.ui.flash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.melrinia.kyenglishword.R;
import com.melrinia.kyenglishword.model.EnglishFlashSetting;
import com.melrinia.kyenglishword.model.EnglishWordBean;
import com.melrinia.kyenglishword.model.EnglishWordBookBean;
import com.melrinia.kyenglishword.model.FlashSettingChangeEvent;
import com.melrinia.kyenglishword.ui.EnglishWord;
import com.melrinia.kyenglishword.ui.view.FlashLearnContentView;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.util.Utility;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 闪词界面
 */

public class FlashLearnActivity extends KyBaseActivity {

    /**
     * Intent extra keys, written by startFlashLearnActivity and read back in checkIntentParams.
     */
    private static String                FLASH_TYPE_COLLECTION            = "FLASH_TYPE_COLLECTION";
    private static String                FLASH_BOOK_BEAN                  = "FLASH_BOOK_BEAN";
    /**
     * 该界面初始化的参数
     */
    private        boolean               mIsCollection;
    /**
     * Read from the intent; its id selects which word list initDataList loads.
     */
    private        EnglishWordBookBean   mBookBean;
    /**
     * 标题栏
     */
    private        MyAppTitle            mMyAppTitle;
    /**
     * 闪词内容容器
     */
    private        FrameLayout           mContentLayout;
    /**
     * 恢复页面的状态
     */
    private        boolean               mIsWaitForResume                 = false;
    /**
     * 点击的操作区
     */
    private        FrameLayout           mOperateLayout;
    /**
     * 认识
     */
    private        TextView              mKnowImg;
    /**
     * 不认识
     */
    private        TextView              mUnKnowImg;
    /**
     * 不认识隐藏的下一个
     */
    private        TextView              mUnKnowNextImg;
    /**
     * 下一个
     */
    private        TextView              mNextImg;
    /**
     * 展示单词内容的两个view
     */
    private        FlashLearnContentView mHideView;
    /**
     * The card now on screen; mHideView holds the next word underneath it, and the two are swapped
     * after every transition.
     */
    private        FlashLearnContentView mShowView;
    /**
     * Used only as the temporary slot when doNext swaps mShowView and mHideView.
     */
    private        FlashLearnContentView mTempView;
    /**
     * 单词
     */
    private        EnglishWord           mEnglishWord;
    /**
     * 全程工具使用的handler
     */
    private        Handler               mHandler;
    /**
     * 当前闪词的位置
     */
    private        int                   mNowFlashPosition;
    /**
     * 单词list
     */
    private        ArrayList<EnglishWordBean> mEnglishWordList;
    /**
     * 闪词设置
     */
    private        EnglishFlashSetting   mEnglishFlashSetting;
    /**
     * gif的展示界面的容器
     */
    private        FrameLayout           mGifAnimLayout;
    /**
     * 进入界面的动画效果
     */
    private        LottieAnimationView    mGifImageView;

    /**
     * Set in initOthers and passed to the first card's entrance animation in onGifStop; when that
     * animation ends it posts doFirstShow.
     */
    private Animator.AnimatorListener mStartViewAnimationListener;

    /**
     * Progress runs from 0 to 100 and tracks the current countdown.
     */
    private ProgressBar mTimeBar;
    /**
     * 下一个隐藏view隐藏时候的距离
     */
    private float     mHidePositionTranslateY = 0;

    /**
     * Kept in a field so onDestroy can cancel a running transition.
     */
    private AnimatorSet mNextAnimationSet;

    /**
     * The running countdown, or null when none is active; releaseTimeBarAnimation cancels it and
     * clears the field.
     */
    private CountDownTimer mTimer;

    /**
     * Does nothing if either argument is null; the book bean travels as a serializable extra.
     */
    public static void startFlashLearnActivity(Activity pActivity, boolean pIsCollection, EnglishWordBookBean pEnglishWordBookBean) {

        if (pActivity == null) {
            return;
        }

        if (pEnglishWordBookBean == null) {
            return;
        }

        Intent flashLearninIntent = new Intent(pActivity, FlashLearnActivity.class);

        flashLearninIntent.putExtra(FLASH_TYPE_COLLECTION, pIsCollection);
        flashLearninIntent.putExtra(FLASH_BOOK_BEAN, pEnglishWordBookBean);

        pActivity.startActivity(flashLearninIntent);
    }

    /**
     * The collection flag defaults to true when the extra is missing; a missing book bean returns
     * false.
     */
    @Override
    protected boolean checkIntentParams() {

        mIsCollection = getIntent().getBooleanExtra(FLASH_TYPE_COLLECTION, true);

        mBookBean = (EnglishWordBookBean) getIntent().getSerializableExtra(FLASH_BOOK_BEAN);

        if (mBookBean == null) {

            return false;
        }

        return true;
    }

    /**
     * Delivered on the main thread. It replaces mEnglishFlashSetting and pushes the auto-speak
     * flag to both cards; a new duration is used once playShowInfo creates the next countdown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFlashSettingChange(FlashSettingChangeEvent pFlashSettingChangeEvent) {

        if (pFlashSettingChangeEvent == null) {
            return;
        }

        initFlashSetting();
    }

    @Override
    protected String setUmengAnalyze() {

        return getString(R.string.activity_english_flashlearn_title);
    }

    @Override
    protected int setLayoutId() {

        // On Lollipop and later the status bar turns transparent and content is laid out beneath
        // it; setMyAppTitle makes up for this with a spacer as tall as the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Translucent status bar
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        return R.layout.activity_flashlearn;
    }

    @Override
    protected void initViews() {

        // Keeps the screen awake, since words move on by timer without any touch.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mContentLayout = (FrameLayout) findView(R.id.activity_flashlearn_contentlayout);

        mKnowImg = (TextView) findView(R.id.activity_flashlearn_know);

        mUnKnowImg = (TextView) findView(R.id.activity_flashlearn_unknow);

        mUnKnowNextImg = (TextView) findView(R.id.activity_flashlearn_unknownext);

        mNextImg = (TextView) findView(R.id.activity_flashlearn_next);

        mTimeBar = (ProgressBar) findView(R.id.activity_flashlearn_timebar);

        mOperateLayout = (FrameLayout) findView(R.id.activity_flashlearn_operatelayout);

        mGifAnimLayout = (FrameLayout) findView(R.id.activity_flashlearn_startanimlayout);

        mGifImageView = (LottieAnimationView) findView(R.id.activity_flashlearn_startanim);

        setMyAppTitle();
    }

    private void setMyAppTitle() {

        mMyAppTitle = (MyAppTitle) findView(R.id.myNewAppTitle);
        mMyAppTitle.initViewsVisible(true, false, false, false, true);
        mMyAppTitle.setLeftButton(R.drawable.melrinia_flash_back, "");
        mMyAppTitle.setRightButtonTitleOrImage(false, "", R.drawable.melrinia_flash_setting);
        mMyAppTitle.setAppTitleBackground(R.color.transparent);
        mMyAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

            @Override
            public void onLeftButtonClick(View pView) {

                onBackPressed();
            }
        });

        mMyAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {

            @Override
            public void OnRightButtonClick(View pView) {

                goFlashSetting();
            }
        });

        // Sizes the title's top spacer to the status bar height so the title sits below the
        // transparent bar.
        mMyAppTitle.getTopMarginView().getLayoutParams().height = Utility.getSystemStatusBarHeight();
    }

    @Override
    protected void initOthers() {

        // 10dp converted to pixels; a waiting card starts this far down and slides up to 0 as it
        // fades in.
        mHidePositionTranslateY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10,getResources().getDisplayMetrics());

        // Main-looper handler used for posted steps; onDestroy clears whatever is still pending.
        mHandler = new Handler(getMainLooper());

        mEnglishWord = new EnglishWord(this);

        mHideView = new FlashLearnContentView(this, null, false);

        mShowView = new FlashLearnContentView(this, null, true);

        // The waiting card is added first so the FrameLayout draws the shown card above it.
        mContentLayout.addView(mHideView);

        mContentLayout.addView(mShowView);

        mHideView.setVisibility(View.GONE);

        // Must run after both cards exist, because it sets their auto-speak state.
        initFlashSetting();

        // Not used until the intro animation finishes and onGifStop starts the first card's
        // entrance.
        mStartViewAnimationListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                if (isFinishing()) {
                    return;
                }
                // Posting runs doFirstShow on a later pass of the main loop instead of inside the
                // animator callback.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        doFirstShow();
                    }
                });

            }
        };

        initDataList();

    }

    /**
     * 闪词设置
     */
    private void initFlashSetting() {

        // With no stored setting it falls back to 3 seconds per word and auto-speak on.
        mEnglishFlashSetting = mEnglishWord.getFlashLearnSetting();

        if (mEnglishFlashSetting == null) {
            mEnglishFlashSetting = new EnglishFlashSetting();
            mEnglishFlashSetting.duration = 3;
            mEnglishFlashSetting.isauto = 1;
        }

        mHideView.setAutoSpeakStatus(mEnglishFlashSetting.isauto == 1);

        mShowView.setAutoSpeakStatus(mEnglishFlashSetting.isauto == 1);
    }

    private void initDataList() {

        // Both lists are looked up by the same book id.
        if (mIsCollection) {
            mEnglishWordList = mEnglishWord.getCollectionFlashWordList(mBookBean.id);
        } else {
            mEnglishWordList = mEnglishWord.getFlashWordList(mBookBean.id);
        }

        // On a null or empty list the cards stay unfilled, and onClick and doNext ignore every
        // action.
        if (mEnglishWordList == null) {
            return;
        }

        if (mEnglishWordList.size() == 0) {
            return;
        }

        mNowFlashPosition = 0;

        // Word 0 goes into the shown card and word 1 into the waiting card; with one word the
        // waiting card stays empty, and the first advance ends the session.
        mShowView.reInitViewsData(mEnglishWordList.get(0));

        if(mEnglishWordList.size()>1){

            mHideView.reInitViewsData(mEnglishWordList.get(1));
        }


    }

    @Override
    protected void initListener() {

        mKnowImg.setOnClickListener(this);

        mUnKnowImg.setOnClickListener(this);

        mNextImg.setOnClickListener(this);

        mUnKnowNextImg.setOnClickListener(this);

        // End and cancel both lead to onGifStop, so the first card appears even if the intro is
        // cancelled.
        mGifImageView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                onGifStop();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);

                onGifStop();
            }
        });

        // Waits for the first layout because countContentPadding reads measured heights and
        // positions; removing itself makes the padding and the intro run only once.
        mGifAnimLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                mGifAnimLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                countContentPadding();

                mGifImageView.setSpeed(0.834f);
                mGifImageView.playAnimation();
            }
        });
    }

    /**
     * Removes the Lottie view from its container and hides the container, then starts the first
     * card's entrance, which goes on to doFirstShow and playShowInfo.
     */
    private void onGifStop() {

        if (isFinishing()) {
            return;
        }

        try{

            mGifImageView.clearAnimation();

        }catch (Exception pE){

        }

        mGifAnimLayout.removeAllViews();

        mGifAnimLayout.setVisibility(View.GONE);

        mShowView.doStartAnimate(mStartViewAnimationListener);
    }

    /**
     * 计算内容区的上下内边距，底部留出操作区的位置
     */
    private void countContentPadding() {

        // Top padding is 30% of screen height; a 2000px screen gives 600px.
        int paddingTop = (int) (Utility.getSystemDisplayMetrics().heightPixels * 0.3f);

        // Bottom padding covers the area from the operate layout's top down to the content bottom,
        // plus 10px, so cards stay above the buttons; with height 1800 and top 1500 this gives
        // 310.
        int paddingBottom = mContentLayout.getHeight() - mOperateLayout.getTop() + 10;

        int paddingLeft = mContentLayout.getPaddingLeft();

        int paddingRight = mContentLayout.getPaddingRight();

        mContentLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        mContentLayout.requestLayout();
    }

    @Override
    public void onClick(View pView) {

        // Each early exit still reports the click to the SensorsData tracker; repeated fast taps
        // are dropped by TimeUtil.
        if (mEnglishWordList == null || mEnglishWordList.size() == 0) {
            SensorsDataAutoTrackHelper.trackViewOnClick(pView);
            return;
        }

        if(TimeUtil.isFastDoubleClick()){
            SensorsDataAutoTrackHelper.trackViewOnClick(pView);
            return;
        }

        if (mEnglishWordList == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(pView);
            return;
        }

        if (pView.getId() == R.id.activity_flashlearn_know) {

            GAHelper.sendEvent(GAHelper.ga_event_category_xue, GAHelper.ga_event_action_xue_flashword, "know");
            doNext();

        } else if (pView.getId() == R.id.activity_flashlearn_unknow) {

            // Unknown swaps in the hidden next button and cancels the countdown, so the bar
            // freezes and the timer cannot advance. The word is then marked collected and saved.
            setBookFlashBtn(true);

            releaseTimeBarAnimation();

            GAHelper.sendEvent(GAHelper.ga_event_category_xue, GAHelper.ga_event_action_xue_flashword, "unknow_" + mEnglishWordList.get(mNowFlashPosition).name);

            mEnglishWordList.get(mNowFlashPosition).iscoll = 1;

            mEnglishWord.setEnglishWordCollection(mEnglishWordList.get(mNowFlashPosition));

        } else if (pView.getId() == R.id.activity_flashlearn_unknownext) {

            // Manual advance after unknown; in book mode doNext restores the know and unknown
            // buttons.
            doNext();

        } else if (pView.getId() == R.id.activity_flashlearn_next) {

            GAHelper.sendEvent(GAHelper.ga_event_category_xue, GAHelper.ga_event_action_xue_flashword, "next");
            doNext();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(pView);
    }

    /**
     * 设置新词闪词的按钮布局样式
     *
     * @param pIsUnKnow 是否点击了不认识
     */
    private void setBookFlashBtn(boolean pIsUnKnow) {

        // INVISIBLE rather than GONE, so each button keeps its space in the layout while swapped
        // out.
        mKnowImg.setVisibility(pIsUnKnow ? View.INVISIBLE : View.VISIBLE);

        mUnKnowImg.setVisibility(pIsUnKnow ? View.INVISIBLE : View.VISIBLE);

        mUnKnowNextImg.setVisibility(pIsUnKnow ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops the countdown and empties the bar; onResume then restarts a full countdown for the
        // same word.
        releaseTimeBarAnimation();

        mTimeBar.setProgress(0);

        mIsWaitForResume = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only onPause sets the flag, so the first resume after creation does not start a
        // countdown before the intro finishes. Resuming while unknown is shown restores the know
        // and unknown buttons through playShowInfo.
        if (mIsWaitForResume) {

            mIsWaitForResume = false;

            playShowInfo();
        }
    }

    @Override
    protected void onDestroy() {

        // The whole cleanup is wrapped so one failing release cannot stop super.onDestroy from
        // running.
        try{

            // Drops posted doFirstShow or playShowInfo runs that have not started yet.
            mHandler.removeCallbacksAndMessages(null);

            // Cancelled before the views and the timer are released, because its end callback
            // starts a countdown.
            if(mNextAnimationSet!=null){

                mNextAnimationSet.cancel();
            }

            if(mHideView!=null){

                mHideView.releasePlay();

                mHideView.clearAnimation();

                mHideView.releaseAnimatorSet();
            }

            if(mShowView!=null){

                mShowView.releasePlay();

                mShowView.clearAnimation();

                mShowView.releaseAnimatorSet();
            }

            releaseTimeBarAnimation();

        } catch (Exception pE){

        }

        super.onDestroy();
    }

    /**
     * 处理第一次展示的数据
     */
    private void doFirstShow() {

        // Each control fades in over 100 ms and is switched to VISIBLE when its fade starts.
        ObjectAnimator nKnowAnimator = ObjectAnimator.ofFloat(mKnowImg, "alpha", 0f, 1f);
        nKnowAnimator.setDuration(100);
        nKnowAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                mKnowImg.setVisibility(View.VISIBLE);
            }
        });

        ObjectAnimator nUnKnowAnimator = ObjectAnimator.ofFloat(mUnKnowImg, "alpha", 0f, 1f);
        nUnKnowAnimator.setDuration(100);
        nUnKnowAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                mUnKnowImg.setVisibility(View.VISIBLE);
            }
        });

        ObjectAnimator nNextAnimator = ObjectAnimator.ofFloat(mNextImg, "alpha", 0f, 1f);
        nNextAnimator.setDuration(100);
        nNextAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                mNextImg.setVisibility(View.VISIBLE);
            }
        });

        ObjectAnimator nTimeAlphaAnimator = ObjectAnimator.ofFloat(mTimeBar, "alpha", 0f, 1f);
        nTimeAlphaAnimator.setDuration(100);
        nTimeAlphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                mTimeBar.setVisibility(View.VISIBLE);
            }
        });
        // The bar's fade waits 100 ms, so the whole reveal takes about 200 ms.
        nTimeAlphaAnimator.setStartDelay(100);

        AnimatorSet nAnimatorSet = new AnimatorSet();

        // Collection mode reveals only the next button; book mode reveals know and unknown. Both
        // reveal the time bar.
        if (mIsCollection) {

            nAnimatorSet.playTogether(nNextAnimator, nTimeAlphaAnimator);

        } else {

            nAnimatorSet.playTogether(nKnowAnimator, nUnKnowAnimator, nTimeAlphaAnimator);
        }

        nAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // The first countdown starts only after the controls have faded in.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        playShowInfo();
                    }
                });

            }
        });
        nAnimatorSet.start();
    }

    /**
     * 播放展示相关的内容
     */
    private void playShowInfo() {

        if (isFinishing()) {
            return;
        }

        // Cancels any earlier countdown so only one runs. It is called from doFirstShow, onResume
        // and the end of each doNext transition.
        releaseTimeBarAnimation();

        if (!mIsCollection) {
            setBookFlashBtn(false);
        }

        // Counts duration seconds in milliseconds and ticks every 10 ms.
        mTimer = new CountDownTimer(mEnglishFlashSetting.duration*1000, 10) {
            @Override
            public void onTick(long millisUntilFinished) {

                if (isFinishing()) {
                    return;
                }

                // Percent elapsed: with duration 3 and 1800 ms left, (3000 - 1800) / 3000 * 100 =
                // 40.
                float per = ((mEnglishFlashSetting.duration*1000f - millisUntilFinished*1f) / (mEnglishFlashSetting.duration*1000f)) * 100f;

                mTimeBar.setProgress((int) per);
            }

            @Override
            public void onFinish() {

                if (isFinishing()) {
                    return;
                }

                mTimeBar.setProgress(100);

                // If unknown is active, the word stays until the hidden next button is tapped.
                if (mUnKnowNextImg.getVisibility() == View.VISIBLE) {
                    return;
                }

                doNext();
            }
        };

        mTimeBar.setProgress(0);

        mTimer.start();

        // Only the newly shown card speaks, and only when auto-speak is set to 1.
        if (mEnglishFlashSetting.isauto == 1) {

            mShowView.doAutoSpeak();
        }

        // Turns the buttons back on after doNext turned them off; mUnKnowNextImg is not affected.
        setOperateBtnEnable(true);
    }

    /**
     * 继续闪词
     */
    private void doNext() {

        if (isFinishing()) {
            return;
        }

        if (mEnglishWordList == null || mEnglishWordList.size() == 0) {
            return;
        }

        // Know, unknown and next stay disabled for the whole transition, until playShowInfo runs
        // again.
        setOperateBtnEnable(false);

        releaseTimeBarAnimation();

        try{
            mShowView.clearAnimation();

            mHideView.clearAnimation();

            mShowView.releasePlay();

        }catch (Exception pE){

        }

        // Records the current word as studied before leaving it, in the collection or the book
        // store.
        if (mIsCollection) {

            mEnglishWord.setCollectionFlashLearnInfo(mEnglishWordList.get(mNowFlashPosition));

        } else {

            mEnglishWord.setFlashLearnInfo(mEnglishWordList.get(mNowFlashPosition));

            setBookFlashBtn(false);
        }

        // At the last index, for example position 4 of 5 words, the session ends with no slide
        // animation.
        if (mNowFlashPosition == mEnglishWordList.size()-1) {

            FlashOverActivity.startFlashOverActivity(this, mIsCollection, mBookBean);
            finish();
            return;
        }

        // The shown card slides right by its own width and fades out over 100 ms. After a 100 ms
        // delay the waiting card fades in and rises 10dp over 200 ms, so the transition lasts
        // about 300 ms.
        ObjectAnimator nNowViewMove = ObjectAnimator.ofFloat(mShowView, "translationX", 0, mShowView.getWidth());
        nNowViewMove.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Resets the slide so the card is in place when it later comes back as the waiting
                // card.
                mShowView.setVisibility(View.GONE);
                mShowView.setTranslationX(0);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
        nNowViewMove.setDuration(100);

        ObjectAnimator nNowAlphaAnimator = ObjectAnimator.ofFloat(mShowView, "alpha", 1f, 0f);
        nNowAlphaAnimator.setDuration(100);

        ObjectAnimator nHideViewTranslateYAnimator = ObjectAnimator.ofFloat(mHideView, "translationY", mHidePositionTranslateY, 0);
        nHideViewTranslateYAnimator.setDuration(200);
        nHideViewTranslateYAnimator.setStartDelay(100);

        ObjectAnimator nHideViewAlphaAnimator = ObjectAnimator.ofFloat(mHideView, "alpha", 0f, 1f);
        nHideViewAlphaAnimator.setDuration(200);
        nHideViewAlphaAnimator.setStartDelay(100);

        nHideViewAlphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The waiting card is GONE until its fade begins.
                mHideView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // The position moves forward only after the new card is fully shown. The cards
                // then swap, and the old card is loaded with the following word.
                mNowFlashPosition++;

                mTempView = mShowView;

                mShowView = mHideView;

                mHideView = mTempView;

                // At the last word nothing is loaded ahead, since doNext ends the session from
                // that position.
                if(mNowFlashPosition<mEnglishWordList.size()-1){

                    mHideView.reInitViewsData(mEnglishWordList.get(mNowFlashPosition+1));
                }

                // Starts the countdown, plus optional speech, for the word that just came in.
                playShowInfo();
            }

        });

        mNextAnimationSet = new AnimatorSet();
        mNextAnimationSet.playTogether(nNowViewMove, nNowAlphaAnimator, nHideViewAlphaAnimator, nHideViewTranslateYAnimator);
        mNextAnimationSet.start();
    }

    /**
     * 去闪词设置
     */
    private void goFlashSetting() {

        FlashSettingActivity.startFlashSettingActivity(this);
    }

    /**
     * Does nothing when no countdown exists, so callers can call it at any time.
     */
    private void releaseTimeBarAnimation(){

        if(mTimer==null){
            return;
        }

        mTimer.cancel();

        mTimer = null;

    }

    /**
     * Only know, unknown and next are toggled here; mUnKnowNextImg stays enabled.
     */
    private void setOperateBtnEnable(boolean pEnable){

        mKnowImg.setEnabled(pEnable);

        mUnKnowImg.setEnabled(pEnable);

        mNextImg.setEnabled(pEnable);
    }
}
