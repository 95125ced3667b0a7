/*
 * Display kinds for political periodical content, each tied to an int code from 1 to 6.
 */
package com.melrinia.kymcenter.model;

public enum  PolitPeriodicalShowEnum {

    TITLE(1),//title
    TIPS(2),//tips
    BODYTEXT(3),//type==txt
    BODYIMG(4),//type==img
    BODYGOBTN(5),//升级考研
    MORELAYOUT(6)//显示更多
    ;

    int value;

    PolitPeriodicalShowEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Searches values() in order; an unknown code such as 0 or 7 gives MORELAYOUT, never null.
     */
    public static PolitPeriodicalShowEnum getStyleEnum(int value){
        for (PolitPeriodicalShowEnum pse : PolitPeriodicalShowEnum.values()){
            if(pse.getValue() == value){
                return pse;
            }
        }
        return MORELAYOUT;
    }

}
