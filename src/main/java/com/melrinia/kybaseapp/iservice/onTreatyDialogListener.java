package com.melrinia.kybaseapp.iservice;

/**
 * 协议弹框接口
 */
public interface onTreatyDialogListener {
    //取消
    void onCancelClick();

    //确定
    void onCommitClick();
}
