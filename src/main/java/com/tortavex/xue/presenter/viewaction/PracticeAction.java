/*
 * Practice callbacks: receive the argument Bundle and reload when update is tapped.
 */
package com.tortavex.xue.presenter.viewaction;

import android.os.Bundle;

public interface PracticeAction {
    //获取传递的数据
    void getArguments(Bundle arguments);
    //点击更新按钮
    void reloadData();
}
