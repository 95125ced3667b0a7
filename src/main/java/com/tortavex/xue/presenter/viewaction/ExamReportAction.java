/*
 * Exam report callbacks: read the Intent, and handle the view-all, redo and wrong-answer summary
 * taps.
 */
package com.tortavex.xue.presenter.viewaction;

import android.content.Intent;

public interface ExamReportAction {
    //获取传递过来的数据
    void getIntentData(Intent intent);
    //点击查看全部
    void clickAll();
    //点击再做一次
    void clickRedo();
    //点击看总汇错题
    void clickWrong();
}
