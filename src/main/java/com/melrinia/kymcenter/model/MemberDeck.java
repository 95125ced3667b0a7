/*
 * Entry of the member's exclusive deck, described by name, labels, material, template and an int
 * type.
 */
package com.melrinia.kymcenter.model;

/**
 * 个人中心-主界面-专属卡组底部
 */
public class MemberDeck extends BaseDataProvider {
    public String name;//": "头像挂件",
    public String typetitle;//": "免费用",
    public String material;
    public String templet;
    /**
     * MemberDeckEnum.getDeckTypeEnum maps 1 and 2 to constants and any other code to null.
     */
    public int type;//": 1

    /**
     * typetitle is printed under the label "intro".
     */
    @Override
    public String toString() {
        return "MemberDeck{" +
                "name='" + name + '\'' +
                ", intro='" + typetitle + '\'' +
                ", material='" + material + '\'' +
                ", templet='" + templet + '\'' +
                ", type=" + type +
                '}';
    }
}
