/*
 * Shows a teacher's reply to a subjective answer: a score badge, a text comment, a grid of images
 * and a vertical list of voice clips. init inflates the layout, hides the badge, image grid and
 * voice list, and attaches adapters that setAnswerInfo fills later. Each setAnswerInfo call
 * rebuilds the image and voice data from the given bean and shows or hides each child based on
 * what that bean holds. setOnItemOperateListener only forwards a listener to the image adapter, so
 * it can be called at any time after construction.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.AnswerTeachReplayBean;
import com.tortavex.xue.model.bean.AnswerVoiceBean;
import com.tortavex.xue.presenter.manager.SubjectiveAnserUploadManager;
import com.tortavex.xue.view.adapter.SubjectiveAnserTakeVoiceAdapter;
import com.tortavex.xue.view.adapter.SubjectiveAnswerImageAdapter;
import com.daldaza.widget.RotateTextView;

import java.util.ArrayList;

public class SubjectiveTeacherReplyView extends FrameLayout{
    private TextView mAnswerText;
    private RecyclerView mAnswerImage;
    private RecyclerView mAnswerVoice;
    private RotateTextView mPointText;
    private SubjectiveAnserTakeVoiceAdapter mVoiceAdapter;
    private ArrayList<SubjectiveAnserUploadManager.QuestionUploadBean> questionUploadBeans;
    private SubjectiveAnswerImageAdapter mImageAdapter;
    private ArrayList<String> mImageList;
    public SubjectiveTeacherReplyView(@NonNull Context context) {
        super(context);
        init();
    }

    public SubjectiveTeacherReplyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubjectiveTeacherReplyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    /**
     * All three constructors call this, so the adapters and layout managers exist before any
     * setter runs; the optional children start hidden so nothing empty shows before setAnswerInfo
     * decides.
     */
    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_subjective_teacher_replay, this);
        mAnswerText=(TextView)findViewById(R.id.subjective_teacher_text);
        mAnswerImage=(RecyclerView)findViewById(R.id.subjective_teacher_image);
        mAnswerVoice=(RecyclerView)findViewById(R.id.subjective_teacher_voice);
        mPointText=(RotateTextView)findViewById(R.id.subjective_teacher_point);
        mAnswerImage.setVisibility(GONE);
        mAnswerVoice.setVisibility(GONE);
        mPointText.setVisibility(GONE);
        mPointText.setDegress(40);
        questionUploadBeans=new ArrayList<>();
        mVoiceAdapter=new SubjectiveAnserTakeVoiceAdapter(getContext(),false,null);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false);
        mAnswerVoice.setLayoutManager(layoutManager);
        mAnswerVoice.setAdapter(mVoiceAdapter);
        mImageList=new ArrayList<>();
        mImageAdapter=new SubjectiveAnswerImageAdapter();
        // Four columns is only the starting span count; setAnswerInfo resets it on each call that
        // has images.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getContext(),4);
        mAnswerImage.setLayoutManager(gridLayoutManager);
        mAnswerImage.setAdapter(mImageAdapter);
    }
    public void setOnItemOperateListener(SubjectiveAnswerImageAdapter.OnImageItemOperateListener onItemOperateListener) {
        mImageAdapter.setOnItemOperateListener(onItemOperateListener);
    }
    /**
     * When grade is true it only shows a fixed text message and returns, leaving the other
     * children as they were. A null bean hides this whole view. Otherwise each part is shown only
     * if the bean has data for it.
     */
    public void setAnswerInfo(boolean grade, AnswerTeachReplayBean answerTeachReplayBean){
        if(grade){
            mAnswerText.setVisibility(VISIBLE);
            mAnswerText.setText("老师正在一丝不苟批改中");
            return;
        }
        if(answerTeachReplayBean==null) {
            setVisibility(GONE);
            return;
        }
        mPointText.setText(answerTeachReplayBean.score+"分");
        // A negative score hides the badge, while zero still shows it: score -1 gives GONE, score
        // 0 shows "0分".
        mPointText.setVisibility(answerTeachReplayBean.score>=0?VISIBLE:GONE);
        mAnswerText.setText(answerTeachReplayBean.desc);
        mAnswerText.setVisibility(TextUtils.isEmpty(answerTeachReplayBean.desc)?GONE:VISIBLE);
        // Cleared first so repeated calls replace the images rather than appending to those from
        // an earlier bean.
        mImageList.clear();
        if(!TextUtils.isEmpty(answerTeachReplayBean.imgs)) {
            // Comma-separated URLs: "a.jpg,b.jpg" gives two entries. String.split drops trailing
            // empty pieces, but an empty middle piece, as in "a,,b", is kept as an empty string.
            String[] images = answerTeachReplayBean.imgs.split(",");
            if(images!=null && images.length>0){
                for(String image:images){
                    mImageList.add(image);
                }
            }
        }
        if(mImageList.size()==0) {
            mAnswerImage.setVisibility(GONE);
        }else {
            GridLayoutManager gridLayoutManager=(GridLayoutManager)mAnswerImage.getLayoutManager();
            // A single image gets one column so it spans the full width; two or more use four
            // columns, so five images lay out as rows of 4 and 1.
            gridLayoutManager.setSpanCount(mImageList.size()>1?4:1);
            mImageAdapter.setImageList(mImageList);
            mImageAdapter.notifyDataSetChanged();
            mAnswerImage.setVisibility(VISIBLE);
        }

        if(answerTeachReplayBean.audios==null
            ||answerTeachReplayBean.audios.size()==0){
            mAnswerVoice.setVisibility(GONE);
        }else{
            // A new list is built on each call, with one entry per audio. Each entry carries the
            // clip's url and duration, type 2 and empty strings for the other two fields.
            ArrayList<SubjectiveAnserUploadManager.QuestionUploadBean> teachUploadBeans=new ArrayList<>();
            for(int i=0;i<answerTeachReplayBean.audios.size();i++){
                AnswerVoiceBean answerVoiceBean=answerTeachReplayBean.audios.get(i);
                teachUploadBeans.add(new SubjectiveAnserUploadManager.QuestionUploadBean("",answerVoiceBean.url,2,"",answerVoiceBean.duration));
            }
            mVoiceAdapter.setList(teachUploadBeans);
            mVoiceAdapter.notifyDataSetChanged();
            mAnswerVoice.setVisibility(VISIBLE);
        }
    }
}
