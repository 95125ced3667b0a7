/*
 * Chapter-section screen callbacks: read the launching Intent and reload the data.
 */
package com.tortavex.xue.presenter.viewaction;

import android.content.Intent;

public interface ChapterSectionAction {
    //重新加载数据
    void reloadData();
    //获取传递的数据
    void getIntentData(Intent intent);
}
