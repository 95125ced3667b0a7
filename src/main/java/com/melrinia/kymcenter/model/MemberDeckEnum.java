/*
 * Maps the int deck type codes 1 and 2 to named constants.
 */
package com.melrinia.kymcenter.model;

/**
 * 专属卡组 type类别
 */
public enum MemberDeckEnum {

    PENDANT(1),
    CARD(2);

    int value;

    MemberDeckEnum(int value){
        this.value = value;
    }

    public int getValue(){
        return value;
    }

    /**
     * Searches values() in order and returns null for any other code, so check the result before
     * use; a switch on null throws NullPointerException.
     */
    public static MemberDeckEnum getDeckTypeEnum(int value){
        for (MemberDeckEnum mde : MemberDeckEnum.values()){
            if(mde.getValue() == value){
                return mde;
            }
        }
        return null;
    }
}
