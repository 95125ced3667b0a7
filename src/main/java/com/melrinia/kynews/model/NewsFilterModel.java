/*
 * Data holder for a parent news category and its sub-types, plus logic that turns the type string
 * into a layout orientation.
 */
package com.melrinia.kynews.model;

import java.util.ArrayList;

/**
 * 资讯类型列表 父类
 */
public class NewsFilterModel extends BaseDataProvider {

    public String id;
    //    频道id
    public String scid;
    public String schid;
    public String name;
    public String icon;
    /**
     * Horizontal maps to "1" and Vercital maps to "2"; getShowModel matches type against these
     * strings.
     */
    public enum BookCourseModelShowTypeEnum{
        Horizontal("1"),//水平
        Vercital("2");//垂直

        String value;
        BookCourseModelShowTypeEnum(String value){
            this.value = value;
        }

        public String getValue(){
            return value;
        }
    }

    public String  type;
    public ArrayList<CommonListType> sub;
    public String url;

    /**
     * The summary labels position as id, so id appears twice with different meanings.
     */
    @Override
    public String toString() {
        return "NewsFilterModel{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", type='" + type + '\'' +
                ", sub=" + sub +
                ", url='" + url + '\'' +
                ", total='" + total + '\'' +
                ", num='" + num + '\'' +
                ", id=" + position +
                ", scid='" + scid + '\'' +
                '}';
    }

    public String total;
    public String num;

    public int position;


    /**
     * Scans both constants for one whose value equals type. equals is called on the constant, so a
     * null type does not throw; null, like any value that does not match such as "3", falls back
     * to Vercital. For example, type "1" returns Horizontal.
     */
    public BookCourseModelShowTypeEnum getShowModel(){
        BookCourseModelShowTypeEnum bcmste = BookCourseModelShowTypeEnum.Vercital;
        for (BookCourseModelShowTypeEnum bcmste1: BookCourseModelShowTypeEnum.values()
             ) {
            if(bcmste1.getValue().equals(type)){
                bcmste = bcmste1;
                break;
            }
        }
        return bcmste;
    }


}
