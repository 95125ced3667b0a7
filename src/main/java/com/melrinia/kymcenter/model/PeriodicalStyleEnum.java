/*
 * Maps periodical style codes 1 and 2 to POLITICS and ENGLISH.
 */
package com.melrinia.kymcenter.model;

public enum PeriodicalStyleEnum {

    POLITICS(1),
    ENGLISH(2)
    ;

    int value;

    PeriodicalStyleEnum(int value){
        this.value = value;
    }

    public int getValue(){
        return value;
    }

    /**
     * Searches values() in order and returns null for any other code, so callers must check for
     * null.
     */
    public static PeriodicalStyleEnum getStyleEnum(int value){
        for (PeriodicalStyleEnum pse : PeriodicalStyleEnum.values()){
            if(pse.getValue() == value){
                return pse;
            }
        }
        return null;
    }

}
