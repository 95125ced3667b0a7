/*
 * Summary of one periodical: id, title, image, subject, style code, fee flag, hit count and
 * publish time.
 */
package com.melrinia.kymcenter.model;

public class PeriodicalItem extends BaseDataProvider {
    public String id;//": "1195"
    public String title;//": "胰岛素治疗糖尿病，仅在中国获准自由买卖！",
    public String imgurl;
    public String subid;//": "1",
    public int style;//样式，包括1、2（1为政治，2为英语）
    public int isfee;
    public int hits;//": 996,
    public long pubtime;

    /**
     * style is left out; isfee is printed under the label isfree, and hits is wrapped in quotes
     * like a string.
     */
    @Override
    public String toString() {
        return "PeriodicalItem{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", imgurl='" + imgurl + '\'' +
                ", hits='" + hits + '\'' +
                ", pubtime=" + pubtime +
                ", isfree=" + isfee +
                ", subid='" + subid + '\'' +
                '}';
    }
}
