/*
 * One SKU selection group: a name, its option strings and a list of option states.
 */
package com.tortavex.xue.model.bean;

import java.util.ArrayList;

/**
 * 课程sku 分类
 */

public class CourseSkuTypeBean {

    public String name;
    public ArrayList<String> item;

    //状态
    public ArrayList<CourseSkuItemStateEnum> state;

    /**
     * Each state carries a string code from "1" to "3" through getValue; there is no lookup from
     * code back to state.
     */
    public enum CourseSkuItemStateEnum{
        NONE("1"), //禁止
        CHECKABLE("2"),  //可选
        CHECKED("3");    //已选

        String value;

        CourseSkuItemStateEnum(String value){
            this.value = value;
        }

        public String getValue(){
            return value;
        }
    }

    @Override
    public String toString() {
        return "CourseSkuTypeBean{" +
                "name='" + name + '\'' +
                ", item=" + item +
                '}';
    }


}
