/*
 * Declares the callbacks for an answer card screen: a list of card number beans, text messages,
 * two tips, a theme change and commit-sheet counts.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.AnswerCardNumBean;

import java.util.ArrayList;

/**
 * Description：答题卡接口回调
 *
 */
public interface AnswerCardCallBack extends BaseCallBack {
    /**
     * Receives the full list of answer card entries to show.
     */
    void setAnswerData(ArrayList<AnswerCardNumBean> datas);
    void showMessage(String msg);
    void showHaveUnFinishTip();
    void showHaveErrorTip();
    void changeTheme();

    /**
     * Takes two counts, in the order undone then danger.
     */
    void showCommitSheetTips(int undoCount, int dangerCount);
}
