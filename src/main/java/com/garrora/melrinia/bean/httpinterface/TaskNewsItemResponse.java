/*
 * Serializable record of one news item in a task response: id, title, intro text, cover image
 * address, a referenced-chapter count and publish time. All are public strings, and toString
 * prints each of them.
 */
package com.garrora.melrinia.bean.httpinterface;

import java.io.Serializable;

public class TaskNewsItemResponse implements Serializable {

    public String id;//新闻ID
    public String title; //新闻标题
    public String intro;//新闻内容
    public String onpic;//封面图地址
    public String comments;//引用章节数
    public String ctime;//发布时间  


    @Override
    public String toString() {
        return "TaskNewsItemResponse{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", intro='" + intro + '\'' +
                ", onpic='" + onpic + '\'' +
                ", comments='" + comments + '\'' +
                ", ctime='" + ctime + '\'' +
                '}';
    }
}
