/*
 * Filter options for the paper list: schools, specialties and years.
 */
package com.tortavex.xue.model.bean;

import java.util.List;

public class SheetFilterBean {
    //学校、专业、年份
    public List<SheetFilterListBean> school;
    public List<SheetFilterListBean> specialty;
    public List<SheetFilterListBean> year;
}
