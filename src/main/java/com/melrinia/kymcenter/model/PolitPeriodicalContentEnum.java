/*
 * Content types of a political periodical, each tied to a lowercase string code.
 */
package com.melrinia.kymcenter.model;

public enum PolitPeriodicalContentEnum {

    TXT("txt"),//文本
    IMG("img")//图片
    ;

    String value;

    PolitPeriodicalContentEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Uses equals on the stored code, so matching is case-sensitive: "IMG", null and unknown text
     * all fall back to TXT.
     */
    public static PolitPeriodicalContentEnum getStyleEnum(String value){
        for (PolitPeriodicalContentEnum ppce : PolitPeriodicalContentEnum.values()){
            if(ppce.getValue().equals(value)){
                return ppce;
            }
        }
        return TXT;
    }
}
