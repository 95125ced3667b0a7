package com.garrora.melrinia.iInterface;

import com.garrora.melrinia.bean.ChatExprItemModel;

/** An expression picked in the expression panel. */
public interface ChatExprListener {
    void onExprClick(ChatExprItemModel model);
}
