/*
 * Carries one expression entry; exprType holds the int value of an ExprTypeEnum constant, which
 * the grid adapter compares with getValue() to choose the cell size.
 */
package com.daldaza.expression;

/**
 * 表情的条目数据
 */
public class ChatExprItemModel {

    public int exprType;
    public String packetId;
    public String exprName;
    public String url;
    public int imgWidth; // 图片宽 单位dp
    public int imgHeight;// 图片高 单位dp
    public String exprShowName; // 显示文字消息

    public enum ExprTypeEnum {
        LOCALEMOJI(1),
        LOCALSELF(2),
        NETEXPR(3);

        private ExprTypeEnum(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        int value;
    }
}
