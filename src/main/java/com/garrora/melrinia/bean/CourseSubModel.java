/*
 * Holds id, gid, pid, name, icon and gname plus an isSelected flag that starts false; each
 * existing comment sits below the field it describes.
 */
package com.garrora.melrinia.bean;

public class CourseSubModel extends BaseDataProvider {
    public String id;
    // 子类型id，数字
    public String gid;
    // 该子类别所属的主类别id
    public String pid;
    // 父ID，针对二级分类
    public String name;
    // 该子类别的名字
    public boolean isSelected;
    // 该子类别是否选中
    public String icon;
    public String gname;
}
