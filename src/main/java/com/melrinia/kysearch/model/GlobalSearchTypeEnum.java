/*
 * Maps the search categories to the int codes used on the wire: ALL 0, DOC 1, FORUM 2.
 */
package com.melrinia.kysearch.model;

/**
 * <p>
 *     所有分类的枚举
 * </p>
 */

public enum  GlobalSearchTypeEnum {

    ALL(0),      //全部
    DOC(1),      //文档
    FORUM(2);    //论坛

    /**
     * Package-private, so code outside this package reads it through getValue.
     */
    int value;

    GlobalSearchTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Linear scan over the three values. For example, 1 gives DOC, and any unknown code such as 3
     * gives null, so callers must handle null.
     */
    public static GlobalSearchTypeEnum getTypeEnum(int value){
        for(GlobalSearchTypeEnum gste : GlobalSearchTypeEnum.values()){
            if(gste.getValue() == value){
                return gste;
            }
        }

        return null;
    }
}
