/*
 * TextView badge whose one addition, resetShow, hides it with GONE so it also frees its layout
 * space; nothing in the class shows it again.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 提醒角标：提醒数被清零（OnResetNoticeShowEvent）时由 resetShow 收起
 */
public class NoticeView extends TextView {

    public NoticeView(Context context) {
        super(context);
    }

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void resetShow() {
        setVisibility(GONE);
    }
}
