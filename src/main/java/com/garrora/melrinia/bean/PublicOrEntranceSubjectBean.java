package com.garrora.melrinia.bean;

/**
 *
 * 地区或专业数据
 */
public class PublicOrEntranceSubjectBean {
    /**
     * name为要显示的内容文字, id为name对应的唯一标识
     * icon和gname两个内容
     * 以学校举例，如果要表示学校，则id为学校id号，
     * name为学校名称
     * */
    public String id;
    /**
     * icon and gname may be absent.
     */
    public String name;
    public String icon;
    public String gname;
}
