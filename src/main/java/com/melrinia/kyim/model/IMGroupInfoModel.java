/*
 * Group profile with name, notice, introduction, member count and icon; the id is an int, while
 * the count is kept as a string.
 */
package com.melrinia.kyim.model;

public class IMGroupInfoModel {
    public int id;
    public String name;//群名称
    public String notice;//群公告
    public String advisory;//群简介
    public String count;//群人数
	public String icon;//群头像
    @Override
    public String toString() {
        return "IMGroupInfoModel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", notice='" + notice + '\'' +
                ", advisory='" + advisory + '\'' +
                ", count='" + count + '\'' +
                ", icon='" + icon + '\'' +
                '}';
    }
}
