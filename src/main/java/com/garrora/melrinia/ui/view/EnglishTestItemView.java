/*
 * Single test question shown after word study. It displays the target word and its phonetic text,
 * plays the word's sound from a horn button, and builds an ExamTestAnswerView that lists candidate
 * meanings. The data provider must be an ExamTestItemModel: its answer supplies the word and its
 * allanswers list supplies the options. The selection listener passed to the constructor is handed
 * on to the answer view.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldaza.util.CommonUtils;
import com.garrora.melrinia.EnglishClockManager;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.ExamTestItemAnswersModel;
import com.garrora.melrinia.bean.ExamTestItemModel;
import com.garrora.melrinia.utils.TimeUtil;

import java.util.ArrayList;

/**
 * 功能：背词结束后的阶段性测试题
 */
public class EnglishTestItemView extends AudioPlayerView {

    private CommonUtils cacheHelper2 = new CommonUtils();
    private TextView titleView;
    private TextView phoneticView;
    private ImageView hornButton;

    private ExamTestItemModel testItem;
    private LinearLayout answerLayout;

    private ExamTestAnswerView.AnswerSelectListener answerListener;

    public EnglishTestItemView(Context context, BaseDataProvider dataProvider, ExamTestAnswerView.AnswerSelectListener answerListener) {
        super(context, dataProvider, false);
        this.answerListener = answerListener;
        initIfNeeded();
    }

    @Override
    public void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_english_word_testitem_layout, this);

        titleView = (TextView) findViewById(R.id.exam_english_test_title);
        phoneticView = (TextView) findViewById(R.id.exam_english_test_phonetic_text);
        hornButton = (ImageView) findViewById(R.id.exam_english_test_phonetic_horn);
        answerLayout = (LinearLayout) findViewById(R.id.exam_english_test_anserlayout);
    }

    @Override
    public void initData() {
        // Resets the audio state from the previous question before binding the new one.
        super.initData();
        if (dataProvider != null) {
            testItem = (ExamTestItemModel)dataProvider;
            titleView.setText(testItem.answer.name);
            phoneticView.setText(testItem.answer.phonetic);
            hornButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!TimeUtil.isFastClick()){
                        playWord();
                    }
                }
            });

            ExamTestItemAnswersModel answersModel = new ExamTestItemAnswersModel();
            answersModel.isSingleModel = true;
            // The index of the correct option is passed as text, so a right_position of 2 becomes
            // "2".
            answersModel.right_posiiton = testItem.right_position+"";
            answersModel.content = new ArrayList<>();
            // Options keep the order of allanswers. Each meaning is parsed as HTML so its markup
            // renders as styled text.
            for (int i=0; i<testItem.allanswers.size(); i++) {
                Spanned content = Html.fromHtml(testItem.allanswers.get(i).meaning);
                answersModel.content.add(content);
            }
            ExamTestAnswerView answerView = new ExamTestAnswerView(context, answersModel, answerListener);
            answerLayout.addView(answerView);
        }
    }

    /**
     * Stops and frees the pronunciation player; call this when the question is no longer shown.
     */
    public void release() {
        releasePlayer();
    }

    /**
     * 功能: 播放单词读音
     */
    private void playWord() {
        playAudio(testItem.answer.name);
    }

    public void playWordIfLogin() {
        // Plays automatically only when EnglishClockManager allows network use. The horn button
        // plays regardless, subject only to startPlayback's own connectivity check.
        if (EnglishClockManager.getInstance(KYApplication.getInstance()).isNetworkAllowed()) {
            playWord();
        }
    }
}
