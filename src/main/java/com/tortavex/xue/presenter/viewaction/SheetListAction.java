/*
 * Sheet list callbacks: read the Intent, reload the data, and update on pull-down.
 */
package com.tortavex.xue.presenter.viewaction;

import android.content.Intent;

public interface SheetListAction {
    //获取跳转的数据
    void getIntentData(Intent intent);
    //重新加载数据
    void reloadData();
    //下拉更新数据
    void pullDownUpdate();
}
