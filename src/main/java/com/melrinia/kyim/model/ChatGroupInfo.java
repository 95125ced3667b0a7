/*
 * Serializable holder for a group's basic details, with most fields kept as strings.
 */
package com.melrinia.kyim.model;

public class ChatGroupInfo extends BaseDataProvider{

    public String id;//群id
    public String schid;//学校id
    public String speid;//专业id
    public String name;//群名字
    /**
     * Kept as a string, so any arithmetic on the count needs parsing first.
     */
    public String sum;//群人数
    public String intro;//群简介
    public String uid;//群主id
    public String ctime;//创建时间
    public String state;//状态
    /**
     * An int flag, unlike the string fields; toString leaves it out and prints intro under the
     * label content.
     */
    public int reject;//是否能拒绝（1为不能拒绝，0为能拒绝）

    @Override
    public String toString() {
        return "ChatGroupInfo{" +
                "id='" + id + '\'' +
                ", schid='" + schid + '\'' +
                ", speid='" + speid + '\'' +
                ", name='" + name + '\'' +
                ", sum='" + sum + '\'' +
                ", content='" + intro + '\'' +
                ", uid='" + uid + '\'' +
                ", ctime='" + ctime + '\'' +
                ", state='" + state + '\'' +
                '}';
    }
}
