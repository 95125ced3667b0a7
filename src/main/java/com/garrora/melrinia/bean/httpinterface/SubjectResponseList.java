/*
 * Plain data holder for one subject directory: its id, title, intro, cover picture and
 * second-level SubjectModel list, with a toString that prints every field, showing list=null while
 * the list is unset.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.SubjectModel;

import java.util.ArrayList;

public class SubjectResponseList {
    public String id;           //专业目录 ID
    public String title;        //专业目录 标题
    public String intro;        //专业目录 简介
    public String onpic;         //封面图片
    public ArrayList<SubjectModel> list = null;   //二级目录列表


    @Override
    public String toString() {
        return "SubjectResponseList [id=" + id + ", title=" + title
                + ", intro=" + intro + ", onpic=" + onpic + ", list=" + list
                + "]";
    }
}
