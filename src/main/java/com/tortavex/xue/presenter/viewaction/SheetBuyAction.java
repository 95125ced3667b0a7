/*
 * Sheet purchase callbacks: take Intent data, fetch the data, and handle item taps by position.
 */
package com.tortavex.xue.presenter.viewaction;

import android.content.Intent;

public interface SheetBuyAction {
    //传值
    void setIntentData(Intent intent);
    //获取数据
    void getData();
    //Item点击
    void clickItem(int position);
}
