/*
 * Callbacks for an add-school action: the add click, and a message to show.
 */
package com.tortavex.xue.view.listener;

/**
 * 添加学校接口
 */
public interface OnAddSchoolListener {
    void clickAdd();

    void showMessage(String text);
}
