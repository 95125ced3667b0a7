/*
 * Shows one word-test question: the word, its phonetic text and a horn icon, with an
 * ExamAnswersView built beneath them from the question's answer meanings. initViewsDate casts the
 * data provider to ExamTestItemModel, turns each meaning into a Spanned row, and hands the correct
 * index and the outer answer listener on to the answer list. Speech goes through speakWord with
 * the horn view, either on a horn tap or through doAutoSpeak, and destoryItem calls releasePlay
 * when the item is no longer used.
 */
package com.melrinia.kyenglishword.ui.view;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrinia.kyenglishword.R;
import com.melrinia.kyenglishword.model.BaseDataProvider;
import com.melrinia.kyenglishword.model.ExamTestItemAnswersModel;
import com.melrinia.kyenglishword.model.ExamTestItemModel;
import com.melrinia.kyenglishword.ui.EnglishWord;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class EnglishWordTestItemView extends EnglishBaseCustom {

    /** 数据对象 */
    private ExamTestItemModel examTestItemModel;

    /////////////////////////////////////////组件初始化 start/////////////////////////////////////////

    public EnglishWordTestItemView(Context context, BaseDataProvider boundObject, ExamAnswersView.OnExamAnswerSelectedListener answersSelectedListener) {
        super(context, boundObject, false);
        // The listener has to be in place before initViewsDate runs, because that method hands it
        // to the ExamAnswersView it creates.
        listener = answersSelectedListener;
        beginInit();
    }

    @Override
    public void initLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.view_english_word_testitem_layout, this);
        mTitle = (TextView) findViewById(R.id.exam_english_test_title);
        mPhonetic = (TextView) findViewById(R.id.exam_english_test_phonetic_text);
        mHorn = (ImageView) findViewById(R.id.exam_english_test_phonetic_horn);
        mAnserLayout = (LinearLayout) findViewById(R.id.exam_english_test_anserlayout);
    }

    @Override
    public void initViewsDate() {
        super.initViewsDate();
        if (mDataProvider == null) {
            return;
        }
        examTestItemModel = (ExamTestItemModel) mDataProvider;
        mTitle.setText(examTestItemModel.answer.name);
        mPhonetic.setText(examTestItemModel.answer.phonetic);
        mHorn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A second tap within the fast-double-click window is still tracked but does not
                // start speech.
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // 手动朗读单词
                speakWords(1);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        ExamTestItemAnswersModel model = new ExamTestItemAnswersModel();
        model.isSingleModel = true;
        // The int index becomes a string, e.g. 2 becomes "2", which ExamAnswersView splits and
        // parses back to find the right row.
        model.right_posiiton = examTestItemModel.right_position + "";
        model.content = new ArrayList<>();
        // Meanings are added in allanswers order, so row i of the list is answer i and
        // right_position indexes the same list.
        for (int i = 0; i < examTestItemModel.allanswers.size(); i++) {
            Spanned str = Html.fromHtml(examTestItemModel.allanswers.get(i).meaning);
            model.content.add(str);
        }
        ExamAnswersView ansersView = new ExamAnswersView(mContext, model, listener);
        mAnserLayout.addView(ansersView);
    }

    /**
     * 将试题对象对应的单词不再使用声音朗读功能
     */
    public void destoryItem() {
        releasePlay();
    }

    /**
     * 发音
     */
    private void speakWords(int speekCount) {
        speakWord(examTestItemModel.answer.name, mHorn, speekCount);
    }

    /**
     * 根据单词显示类型和设置中的自动发音的设置决定是否要自动发音
     */
    public void doAutoSpeak() {
        // Needs initViewsDate to have set examTestItemModel first; the word is spoken only when
        // the setting check for this answer type returns a positive value.
        if (new EnglishWord(mContext).isAutoSpeakEnglish(examTestItemModel.answer.type) > 0) {
            speakWords(1);
        }
    }

    /////////////////////////////////////////组件初始化 end/////////////////////////////////////////

    //控件
    private TextView mTitle;   //试题题目
    private TextView mPhonetic;     //单词音标
    private ImageView mHorn;    //喇叭
    private ExamAnswersView.OnExamAnswerSelectedListener listener; //回调
    private LinearLayout mAnserLayout;
}
