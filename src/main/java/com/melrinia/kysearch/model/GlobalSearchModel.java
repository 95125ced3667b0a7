/*
 * A generic search result entry with title, content, link, type code and time.
 */
package com.melrinia.kysearch.model;

public class GlobalSearchModel extends BaseDataProvider {

    /**
     * title : 真题|北京大学2004年硕士研究生入学考试国际政治理论试题
     * content : 2004年招收硕士学位研究生入学试题专业：国际政治理论研究方向：总分数：180分考试科目：[348]国际综合
     * type : 1
     * cdate : 1526468501
     */

    public String title;
    public String content;
    public String url;
    public int type;
    public long ctime;

    /**
     * Prints ctime under the label cdate, in quotes even though it is a number.
     */
    @Override
    public String toString() {
        return "GlobalSearchModel{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", url='" + url + '\'' +
                ", type=" + type +
                ", cdate='" + ctime + '\'' +
                '}';
    }
}
