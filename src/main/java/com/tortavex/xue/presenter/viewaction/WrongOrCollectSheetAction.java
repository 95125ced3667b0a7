/*
 * Wrong-or-collected sheet callbacks: read the launching Intent and reload the data.
 */
package com.tortavex.xue.presenter.viewaction;

import android.content.Intent;

public interface WrongOrCollectSheetAction {
    //获取跳转过来的数据
    void getIntentData(Intent intent);
    //重新加载数据
    void reloadData();
}
