/*
 * Exam list callbacks: read the launching Intent and refresh on pull-down.
 */
package com.tortavex.xue.presenter.viewaction;

import android.content.Intent;

public interface EnglishSpeExamListAction {
    //获取跳转时的数据
    void getIntentData(Intent intent);
    //下拉更新
    void pullToUpdate();
}
