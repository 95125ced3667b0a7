/*
 * Answer-card callbacks: refresh the adapter's list, commit the result, and confirm a commit from
 * three warning tips.
 */
package com.tortavex.xue.presenter.viewaction;

public interface AnswerCardAction {
    //更新Adapter的列表数据与显示
    void updateAnswerList();
    //点击提交结果
    void clickCommitResult();
    //点击提交未完成的提示
    void clickCommitOnUnFinishTip();
    //点击提交未答题提示
    void clickCommitOnUnDoTip();
    //点击提交答案错误提示
    void clickCommitOnErrorTip();
}
