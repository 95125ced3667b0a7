/*
 * Browser screen callbacks: take data from the launching Intent and load a web URL.
 */
package com.tortavex.xue.presenter.viewaction;

import android.content.Intent;

public interface BrowserAction {
    //加载Web页面URL
    void loadWebUrl();
    //获取跳转过来的数据
    void getIntentData(Intent intent);
}
