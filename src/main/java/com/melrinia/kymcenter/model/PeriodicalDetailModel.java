/*
 * Detail payload for one periodical: header and teacher fields, content blocks, paragraph parts,
 * sentence explanations, words, recommended items and go-to fields. The English and political show
 * models both point to one of these.
 */
package com.melrinia.kymcenter.model;

import java.util.ArrayList;

public class PeriodicalDetailModel extends BaseDataProvider {
    public String uid;//": "140",
    public String uname;
    public String title;//": "Life in Genetic Engineering 21",
    public ArrayList<String> icons;
    public int duration;
    public String subid;//": "1",
    public String subname;//": "时事政治",
    public int hits;//": 10019,
    public String event;
    public String tips;//": "人生需要语文，需要数学、物理和化学，需要体育、音乐和美术，需要历史、地理和政治，当然，更离不开与灵魂共存、不离不弃的外语！其实我一直有 个心愿，就是用一百本书记录我一生所学，所思所想。",
    public String tipstitle;//": "重大新闻",
    public String teacherimg;
    public String teachername;
    /**
     * Elements are PeriodicalDetailContent, which is the type PolitPeriodicalShowModel holds as
     * mContent.
     */
    public ArrayList<PeriodicalDetailContent> content;
    public ArrayList<PeriodicalDetailPart> parts;
    public String sheeturl;
    public String sheettxt;//": "英语原理第十一期",
    public ArrayList<PeriodicalDetailExplain> explains;
    public ArrayList<PeriodicalDetailWord> words;//": [],
    public ArrayList<PeriodicalItem> recommendlist;
    /**
     * PeriodicalStyleEnum.getStyleEnum turns 1 or 2 into a constant and gives null for any other
     * code.
     */
    public int style;
    public int isright;
    public String gotitle;//: "升级考研书城VIP",
    public String gotips;//": "VIP可阅读每期详情",
    public String gourl;

    /**
     * style is not printed, and gotips, gotitle and gourl appear under the labels adtxt, buttontxt
     * and buttonurl, so search logs by these labels.
     */
    @Override
    public String toString() {
        return "PeriodicalDetailModel{" +
                "uid='" + uid + '\'' +
                ", uname='" + uname + '\'' +
                ", title='" + title + '\'' +
                ", icons=" + icons +
                ", duration=" + duration +
                ", subid='" + subid + '\'' +
                ", subname='" + subname + '\'' +
                ", hits=" + hits +
                ", event='" + event + '\'' +
                ", tips='" + tips + '\'' +
                ", tipstitle='" + tipstitle + '\'' +
                ", teacherimg='" + teacherimg + '\'' +
                ", teachername='" + teachername + '\'' +
                ", content=" + content +
                ", parts=" + parts +
                ", sheeturl='" + sheeturl + '\'' +
                ", sheettxt='" + sheettxt + '\'' +
                ", explains=" + explains +
                ", words=" + words +
                ", recommendlist=" + recommendlist +
                ", isright=" + isright +
                ", adtxt='" + gotips + '\'' +
                ", buttontxt='" + gotitle + '\'' +
                ", buttonurl='" + gourl + '\'' +
                '}';
    }
}
