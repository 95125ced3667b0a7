/*
 * Data holder for one category or tab entry in a list of types, with selection and new-content
 * flags for display.
 */
package com.melrinia.kynews.model;

public class CommonListType extends BaseDataProvider {

    public String id;
    public String name;
    public String total;
    public String url;
    //    次级父类
    public String pid;
    public String icon; //报考小助手有icon
    public String newicon;
    public String intro;
    /**
     * The field name is spelled positon, and toString prints it under that spelling.
     */
    public int    positon; //下标，进行相应tab跳转的时候用到

    public int  cate;

    public String newest_id;//最新资讯id

    /**
     * isSelected and isHaveNew both start as false for a new instance.
     */
    public boolean isSelected = false;

    /*************** 课程的分级列表，用到分类的名字*********************/
    public String hcate;

    /**
     * The summary leaves out newicon, intro and cate.
     */
    @Override
    public String toString() {
        return "CommonListType{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", total='" + total + '\'' +
                ", url='" + url + '\'' +
                ", pid='" + pid + '\'' +
                ", icon='" + icon + '\'' +
                ", positon=" + positon +
                ", newest_id='" + newest_id + '\'' +
                ", isSelected=" + isSelected +
                ", isHaveNew=" + isHaveNew +
                ", hcate='" + hcate + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    /**
     * type and isHaveNew are declared after toString but are still instance fields, and both
     * appear in its output.
     */
    public String type;
    public boolean   isHaveNew = false;
}
