/*
 * Shows an answer already submitted, read-only: text, images from a comma-separated string in a
 * grid, and voice clips in a list. setAnswerInfo can be called repeatedly. It rebuilds each
 * section, hides any section with no content, and hides the whole view when all three are empty.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.AnswerVoiceBean;
import com.tortavex.xue.presenter.manager.SubjectiveAnserUploadManager;
import com.tortavex.xue.view.adapter.SubjectiveAnserTakeVoiceAdapter;
import com.tortavex.xue.view.adapter.SubjectiveAnswerImageAdapter;
import com.melrinia.kywidgetlib.Logger;

import java.util.ArrayList;

/**
 * 主观题已有答案显示视图，音频使用列表
 */

public class SubjectiveMyAnswerView extends LinearLayout {

    private RecyclerView mAnswerImage;
    private TextView mAnswerText;
    private RecyclerView mAnswerVoice;
    private SubjectiveAnserTakeVoiceAdapter mVoiceAdapter;//录音答案
    private ArrayList<SubjectiveAnserUploadManager.QuestionUploadBean> questionUploadBeans;
    private ArrayList<String> mImageList;
    private SubjectiveAnswerImageAdapter mImageAdapter;

    public SubjectiveMyAnswerView(Context context) {
        super(context);
        init();
    }

    public SubjectiveMyAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubjectiveMyAnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Both lists start hidden until setAnswerInfo finds content. The voice adapter gets no
     * operation listener.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_subjective_myanswer, this);
        mAnswerText = findViewById(R.id.subjective_myanswer_text);
        mAnswerImage = findViewById(R.id.subjective_myanswer_image);
        mAnswerVoice = findViewById(R.id.subjective_myanswer_voice);
        mAnswerImage.setVisibility(GONE);
        mAnswerVoice.setVisibility(GONE);
        questionUploadBeans = new ArrayList<>();
        mVoiceAdapter = new SubjectiveAnserTakeVoiceAdapter(getContext(), false, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mAnswerVoice.setLayoutManager(layoutManager);
        mAnswerVoice.setAdapter(mVoiceAdapter);

        mImageList = new ArrayList<>();
        mImageAdapter = new SubjectiveAnswerImageAdapter();
        GridLayoutManager layoutManager1 = new GridLayoutManager(getContext(), 4);
        mAnswerImage.setLayoutManager(layoutManager1);
        mAnswerImage.setAdapter(mImageAdapter);
    }

    /**
     * Image taps are handled by whatever listener the caller supplies to the image adapter.
     */
    public void setOnItemOperateListener(SubjectiveAnswerImageAdapter.OnImageItemOperateListener listener) {
        mImageAdapter.setOnItemOperateListener(listener);
    }

    /**
     * isHide stays true only if text, images and voices are all empty.
     */
    public void setAnswerInfo(String answerText, String answerImgs, ArrayList<AnswerVoiceBean> answerVoices) {
        boolean isHide = true;
        if (!TextUtils.isEmpty(answerText)) {
            isHide = false;
            mAnswerText.setText(answerText);
            mAnswerText.setVisibility(VISIBLE);
        } else {
            mAnswerText.setVisibility(GONE);
        }
        mImageList.clear();
        if(!TextUtils.isEmpty(answerImgs)) {
            // "a.jpg,b.jpg" gives two entries. Empty pieces between commas are kept, and trailing
            // empty pieces are dropped by String.split.
            String[] split = answerImgs.split(",");
            if (split != null && split.length > 0) {
                for (String ss : split) {
                    mImageList.add(ss);
                }
            }
        }
        if (mImageList.size() == 0) {
            Logger.e("-------my commit img: empty");
            mAnswerImage.setVisibility(View.GONE);
        } else {
            Logger.e("-------my commit img:" + mImageList);
            GridLayoutManager layoutManager = (GridLayoutManager) mAnswerImage.getLayoutManager();
            // Several images use 4 columns. A single image gets one column so it fills the row.
            layoutManager.setSpanCount(mImageList.size() > 1 ? 4 : 1);
            mImageAdapter.setImageList(mImageList);
            mImageAdapter.notifyDataSetChanged();
            isHide = false;
            mAnswerImage.setVisibility(View.VISIBLE);
        }
        if (answerVoices == null || answerVoices.size() == 0) {//之前没有语音答案
            mAnswerVoice.setVisibility(View.GONE);
        } else {
            // Each voice entry becomes a type 2 bean with an empty ID, the URL as its path and its
            // duration. A new list is built on each call, replacing the previous one.
            ArrayList<SubjectiveAnserUploadManager.QuestionUploadBean> voiceQuests = new ArrayList<>();
            for (int i = 0; i < answerVoices.size(); i++) {
                AnswerVoiceBean beanInfo = answerVoices.get(i);
                voiceQuests.add(new SubjectiveAnserUploadManager.QuestionUploadBean("", beanInfo.url, 2, "", beanInfo.duration));
            }
            mVoiceAdapter.setList(voiceQuests);
            mVoiceAdapter.notifyDataSetChanged();
            isHide = false;
            mAnswerVoice.setVisibility(View.VISIBLE);
        }
        setVisibility(isHide ? View.GONE : View.VISIBLE);
    }
}
