/*
 * Subject-change screen callbacks: read Intent data, reload, go back, and submit the selection.
 */
package com.tortavex.xue.presenter.viewaction;

import android.content.Intent;

public interface ChangeSubjectAction {
    //重新加载数据
    void reloadData();
    //获取传递的数据
    void getIntentData(Intent intent);
    //back
    void back();
    //选择完成
    void clickSubmit();
}
