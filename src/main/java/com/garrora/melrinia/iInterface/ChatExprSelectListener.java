package com.garrora.melrinia.iInterface;

import com.garrora.melrinia.bean.ChatExprItemModel;

/** An expression picked in the expression layout. */
public interface ChatExprSelectListener {
    void onExprSelected(ChatExprItemModel model);
}
