/*
 * Switches an EditText between editable and read-only by turning focusability, touch focus and the
 * cursor on or off together.
 */
package com.garrora.melrinia.utils;

import android.widget.EditText;

/**
 * 输入框工具
 */
public class EditTextUtil {

    /**
     * 设置输入框是否可编辑；不可编辑时不能获得焦点，也不显示光标
     */
    public static void setEditable(EditText editText, boolean editable) {
        // A null field is ignored, so callers need not check first.
        if (editText == null) {
            return;
        }
        editText.setFocusable(editable);
        editText.setFocusableInTouchMode(editable);
        editText.setCursorVisible(editable);
        if (!editable) {
            editText.clearFocus();
        }
    }
}
