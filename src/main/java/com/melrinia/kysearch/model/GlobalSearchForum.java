/*
 * A search result entry for a forum post, with public fields and a toString that prints all of
 * them.
 */
package com.melrinia.kysearch.model;

public class GlobalSearchForum extends BaseDataProvider {

    /**
     * id : 1033771
     * subject : 面对2019整学心里稍安，论坛都笑疯了
     * message : 随着一次次的考试，懵懵懂懂的我们也已渐渐醒悟，在这条漫漫考研路上，孤 独才是永远的伴侣，孤独是永远的泪。（此处修改哭时没基金 的常用
     * fname : 考研基础阶段
     * ctime : 1544684310.234
     */

    public String id;
    public String subject;
    public String message;
    public String fname;
    public String icon;
    public String url;
    public String author;
    /**
     * Held as a long, so the fractional seconds in a value like the one in the comment above
     * cannot be kept.
     */
    public long ctime;

    @Override
    public String toString() {
        return "GlobalSearchForum{" +
                "id='" + id + '\'' +
                ", subject='" + subject + '\'' +
                ", message='" + message + '\'' +
                ", fname='" + fname + '\'' +
                ", icon='" + icon + '\'' +
                ", url='" + url + '\'' +
                ", author='" + author + '\'' +
                ", ctime=" + ctime +
                '}';
    }
}
