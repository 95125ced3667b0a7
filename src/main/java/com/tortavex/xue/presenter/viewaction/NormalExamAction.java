/*
 * Question callbacks: receive the argument Bundle and send single-select or multi-select events.
 */
package com.tortavex.xue.presenter.viewaction;

import android.os.Bundle;

public interface NormalExamAction {
    //发送选择指令
    void sendSelectEvent();
    //发送多选指令
    void sendMutiSelectEvent();
    //获取Arguments数据
    void getArguments(Bundle arguments);
}
