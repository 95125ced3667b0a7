/*
 * Display kinds for English periodical content, each tied to an int code from 1 to 7.
 */
package com.melrinia.kymcenter.model;

public enum EnglishPeriodicalShowEnum {

    TITLE(1),//title+音频
    TYPEBTN(2),//类型按钮
    EVENTBG(3),//背景图
    BODYITEM(4),//每段
    EXPLAINITEM(5),//解释
    WORDITEM(6),//单词
    MORELAYOUT(7)//显示更多
    ;

    int value;

    EnglishPeriodicalShowEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Searches values() in order. An unknown code such as 0 or 8 gives MORELAYOUT rather than
     * null, so callers never have to handle null.
     */
    public static EnglishPeriodicalShowEnum getStyleEnum(int value){
        for (EnglishPeriodicalShowEnum pse : EnglishPeriodicalShowEnum.values()){
            if(pse.getValue() == value){
                return pse;
            }
        }
        return MORELAYOUT;
    }
}
