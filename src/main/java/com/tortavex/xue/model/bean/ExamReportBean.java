package com.tortavex.xue.model.bean;

import java.util.ArrayList;

/**
 * The report of a committed sheet.
 */
public class ExamReportBean {
    public SheetInfoBean info;
    public ArrayList<ExamReportCardBean> card;
    public ArrayList<ExamPointBean> book;
    public AdsUrl adsurl;
}
