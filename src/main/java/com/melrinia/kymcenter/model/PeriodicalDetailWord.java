/*
 * Vocabulary entry with a word, an intro string and an explanation, all printed by toString.
 */
package com.melrinia.kymcenter.model;

public class PeriodicalDetailWord extends BaseDataProvider {

    public String word;//："scissors（剪刀）",
    public String intro;//": "[skIzɚz]",
    public String explain;//": "大剪刀 剪刀一喻保加利亚兵一喻土耳其兵，旁喻币价的倒错"

    @Override
    public String toString() {
        return "PeriodicalDetailWord{" +
                "word='" + word + '\'' +
                ", intro='" + intro + '\'' +
                ", explain='" + explain + '\'' +
                '}';
    }
}
