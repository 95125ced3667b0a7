/*
 * Callback that receives the expression item the user tapped in a grid.
 */
package com.daldaza.expression;

/**
 * 用于监听表情点击
 */
public interface ChatExprListener {

    public void onExprItemClick(ChatExprItemModel model);

}
