package com.tortavex.xue.presenter.viewaction;

import android.content.Intent;

/**
 * Exam pager actions: navigation, the exit and commit tips, dialog dismissals and lifecycle hooks.
 * saveExamTime stores the exam time.
 */
public interface ExamPagerAction {
    //获取传递过来的数据
    void getIntentData(Intent intent);
    //点击返回处理
    void clickBack();
    //点击顶部处理
    void clickTop();
    //点击退出处理
    void clickExitButton();
    //点击继续处理
    void clickContinue();
    //点击答题卡消失
    void answerCardDismiss();
    //未完成提交提示
    void clickCommitInCommitUnFinishTip();
    //未答提示
    void clickCommitInCommitUnDoTip();
    //答案错误提示
    void clickCommitInCommitErrorTip();
    //退出时未完成
    void clickCommitInExitUnFinishTip();
    //sheetInfoDialog消失
    void sheetInfoDialogDismiss();
    //SendWrong弹窗消失
    void sendWrongDismiss();
    //开始启动
    void onStart();
    //停止
    void onStop();
    //Activity销毁
    void onDestroy();
    //保存考试时间
    void saveExamTime();
}
