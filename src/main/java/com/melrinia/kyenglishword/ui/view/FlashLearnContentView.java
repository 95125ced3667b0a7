/*
 * Shows one flash card's word, phonetic text and HTML meaning, and can fade them in one after
 * another. Built with forStart true, the three text views start invisible, and doStartAnimate
 * reveals each one as its fade begins. initViewsDate casts the data to EnglishWordBean and picks a
 * text style from the word's length; doAutoSpeak reads the same bean to speak the word.
 */
package com.melrinia.kyenglishword.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.melrinia.kyenglishword.R;
import com.melrinia.kyenglishword.model.BaseDataProvider;
import com.melrinia.kyenglishword.model.EnglishWordBean;

/**
 * 闪卡学习时内容的界面
 */
public class FlashLearnContentView extends EnglishBaseCustom {

    /////////////////////////////////////////组件初始化 start/////////////////////////////////////////

    public FlashLearnContentView(Context context, BaseDataProvider boundObject, boolean forStart) {
        super(context, boundObject);
        // 用于开始动画时先隐藏单词、音标和释义
        mWordName.setVisibility(forStart ? View.INVISIBLE : View.VISIBLE);
        mWordPhonetic.setVisibility(forStart ? View.INVISIBLE : View.VISIBLE);
        mMeaning.setVisibility(forStart ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_flashlearn_itemcontent, this, true);
        mWordName = (TextView) findViewById(R.id.flash_learen_info_name);
        mWordPhonetic = (TextView) findViewById(R.id.flash_learen_info_horn);
        mMeaning = (TextView) findViewById(R.id.flash_learen_info_translate);
    }

    @Override
    public void initViewsDate() {
        super.initViewsDate();
        mEnglishWordBean = (EnglishWordBean) mDataProvider;
        if (mEnglishWordBean == null) {
            return;
        }
        mWordName.setText(mEnglishWordBean.name);
        if (!TextUtils.isEmpty(mEnglishWordBean.name)) {
            // Names of up to 13 characters get the short style: "information" (11) and
            // "multinational" (13) are short, and any 14-character name gets the long style.
            TextViewCompat.setTextAppearance(mWordName, mEnglishWordBean.name.length() <= 13 ?
                    R.style.flash_learn_wordname_short : R.style.flash_learn_wordname_long);
        }
        mWordPhonetic.setText(mEnglishWordBean.phonetic);
        // If building or setting the meaning throws, the exception is dropped and the meaning view
        // keeps its previous text.
        try {
            mMeaning.setText(Html.fromHtml(mEnglishWordBean.getMeaningInfo()));
        } catch (Exception e) {
        }
    }

    /**
     * 朗读当前单词
     */
    public void doAutoSpeak() {
        if (mEnglishWordBean == null) {
            return;
        }
        speakWord(mEnglishWordBean.name, null, 1);
    }

    /**
     * 根据闪卡学习中的是否自动播放设置当前闪卡内容左侧的图片
     *
     * @param isAutoSpeak 是否需要自动播放
     */
    public void setAutoSpeakStatus(boolean isAutoSpeak) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), isAutoSpeak ? R.drawable.melrinia_flashlearen_horn : R.drawable.melrinia_flashlearen_horn_close);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set here from its
        // minimum size; without them the icon would have empty bounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mWordPhonetic.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 依次渐显单词、音标和释义
     *
     * @param listener 动画监听
     */
    public void doStartAnimate(Animator.AnimatorListener listener) {
        // Each fade lasts 100 ms and the start delays are 0, 100 and 200 ms, so playTogether
        // yields a staggered reveal: word from 0 to 100, phonetic 100 to 200, meaning 200 to 300.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(mWordName, "alpha", 0f, 1f);
        anim1.setDuration(100);
        anim1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The views may have been set invisible by the constructor, so each is made
                // visible only when its own fade starts, at alpha 0.
                mWordName.setVisibility(View.VISIBLE);
            }
        });

        ObjectAnimator anim2 = ObjectAnimator.ofFloat(mWordPhonetic, "alpha", 0f, 1f);
        anim2.setDuration(100);
        anim2.setStartDelay(100);
        anim2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mWordPhonetic.setVisibility(View.VISIBLE);
            }
        });

        ObjectAnimator anim3 = ObjectAnimator.ofFloat(mMeaning, "alpha", 0f, 1f);
        anim3.setDuration(100);
        anim3.setStartDelay(200);
        anim3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mMeaning.setVisibility(View.VISIBLE);
            }
        });

        mStartAnimatorSet = new AnimatorSet();
        mStartAnimatorSet.playTogether(anim1, anim2, anim3);
        // The caller's listener is attached to the whole set, so its end callback comes after the
        // last of the three fades.
        mStartAnimatorSet.addListener(listener);
        mStartAnimatorSet.start();
    }

    /**
     * 取消并释放动画
     */
    public void releaseAnimatorSet() {
        if (mStartAnimatorSet != null) {
            mStartAnimatorSet.cancel();
        }
        // clearAnimation only clears view Animation objects; the property animators are stopped by
        // the cancel above.
        mWordName.clearAnimation();
        mWordPhonetic.clearAnimation();
        mMeaning.clearAnimation();
    }
    /////////////////////////////////////////组件初始化 end/////////////////////////////////////////

    /** 单词信息 */
    private EnglishWordBean mEnglishWordBean;
    /** 动画 */
    private AnimatorSet mStartAnimatorSet;

    /** 单词名称 */
    private TextView mWordName;
    /** 单词音标 */
    private TextView mWordPhonetic;
    /** 翻译结果 */
    private TextView mMeaning;
}
