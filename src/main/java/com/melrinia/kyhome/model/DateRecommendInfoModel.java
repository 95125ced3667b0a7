/*
 * Carries one recommended item of a topic: title and intro, school and major names, link and
 * image, a teacher list, an optional ad extension, and display figures such as price, favourites,
 * followers and sign-up count. Most of these are kept as strings.
 */
package com.melrinia.kyhome.model;

import com.melrinia.kyad.model.NewsExtendKmfModel;

import java.util.ArrayList;

public class DateRecommendInfoModel extends BaseDataProvider {
    public String id;
    public String title;
    public String sch_name = "";
    public String spe_name = "";
    public String intro;
    public String ctime;
    public String url;
    public String img;
    public int type;
    public ArrayList<DateTeacherModel> tlist;
    public String ad_id = "";
    public String area;
    /**
     * Defaults to 0. It is the only numeric time field, while ctime and open_time are strings.
     */
    public long now_time = 0;//倒计时
    public NewsExtendKmfModel qingzhou_advertise;//清呗相关内容
    public String onpic;//底部在职图标
    public String author;//底部名称
    public String price;//课程价格
    public String collects;//收藏数
    public String followers;//讲师粉丝
    public String status_text;//状态
    public String unums;//报名人数
    public String cname;//切换地址
    public String open_time;//报名时间

    /**
     * Covers only the core fields. School, major, price and the other display fields are left out,
     * and tlist prints through the list's own toString.
     */
    @Override
    public String toString() {
        return "DateRecommendInfoModel{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", intro='" + intro + '\'' +
                ", type=" + type +
                ", ctime='" + ctime + '\'' +
                ", url='" + url + '\'' +
                ", img='" + img + '\'' +
                ", tlist='" + tlist + '\'' +
                ", ad_id='" + ad_id + '\'' +
                ", area='" + area + '\'' +
                ", now_time='" + now_time + '\'' +
                '}';
    }
}
