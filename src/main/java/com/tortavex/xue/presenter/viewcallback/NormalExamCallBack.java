/*
 * Declares the view calls for a single exam question: type name, mixed image and text title,
 * options, core points, explanation, subjective input and answers, teacher reply, ads and
 * messages. Some sections take an int visibility and others a boolean, so callers must pass the
 * matching kind.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.AdsUrl;
import com.tortavex.xue.model.bean.AnswerBean;
import com.tortavex.xue.model.bean.AnswerDataBean;
import com.tortavex.xue.model.bean.AnswerTeachReplayBean;
import com.tortavex.xue.model.bean.AnswerVoiceBean;
import com.tortavex.xue.model.bean.ExamPointBean;
import com.tortavex.xue.model.bean.ExplainBean;
import com.tortavex.xue.model.bean.ImageTextMixBean;
import com.tortavex.xue.view.custom.OptionView;

import java.util.ArrayList;

/**
 * Description：普通考试页面回调接口
 *
 */

public interface NormalExamCallBack extends BaseCallBack{
    void setTypeName(String typeName);
    void setTitleContent(ArrayList<ImageTextMixBean> titleContent);
    void setOptionType(OptionView.OptionType optionType);
    void setOptionView(ArrayList<AnswerBean> optionData);
    void setOptionViewCanClick(boolean canClick);
    /**
     * Takes the index of the right option.
     */
    void setOptionViewRight(int rightPosition);
    void setCorePointView(ArrayList<ExamPointBean> corePointData);
    /**
     * Takes an int visibility, unlike the boolean setters further down.
     */
    void setCorePointViewVisible(int visibility);
    void setExplainView(ExplainBean explainData);
    void setExplainViewVisible(int visibility);
    void setNotsupportViewVisible(int visibility);
    /**
     * Takes the answer data together with its type name.
     */
    void setSubjectiveInputInfo(AnswerDataBean answerData, String typeName);
    void setSubjectiveInputViewVisiable(boolean visible);
    void setTeacherReply(boolean isTeacher, AnswerTeachReplayBean answerAccessoryData);
    void setTeacherReplyVisiable(boolean visible);
    void setSubjectiveMyAnswerVisiable(boolean visible);
    void changeTheme();
    /**
     * Takes the answer text, the reply text and the voice entries.
     */
    void setMySubjectiveAnswer(String answerDataStr, String replyStr, ArrayList<AnswerVoiceBean> voiceBeans);
    void showMessage(String msg);
    void setAds(AdsUrl ads);
    void closeAds();
}
