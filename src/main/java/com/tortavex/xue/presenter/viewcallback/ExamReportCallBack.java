/*
 * Declares the view calls for an exam report: card numbers with the report bean and tab index,
 * redo text, theme change, explanation lock flags and finishing the activity.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.AnswerCardNumBean;
import com.tortavex.xue.model.bean.ExamReportBean;

import java.util.ArrayList;

/**
 * Description：考试报告页面回调
 *
 */

public interface ExamReportCallBack extends BaseCallBack{
    void setData(ArrayList<AnswerCardNumBean> datas, ExamReportBean rReportBean, int tabPosition);

    void finishActivity();

    boolean activityIsDestory();

    void showMessage(final String msg);

    void setRedoText(String text);

    void changeTheme();

    void setLockExplainAll(boolean lockExplainAll);

    void setLockExplainError(boolean lockExplainError);
}
