/*
 * Holds one parsed home-data response: the headline block, topic lists, fixed entries, a check-in
 * activity, ad and notice extensions, and sign-in state.
 */
package com.melrinia.kyhome.model;

import com.melrinia.kyad.model.NewsExtendModel;
import com.melrinia.kyhome.model.httpinterface.InterfaceResponseListBase;

import java.util.ArrayList;

public class DateInfoModel extends InterfaceResponseListBase {
    public String f_title = "考研头条";
    public String newLifeStatus = "0";//考研头条状态
    public HomeDayBroadcastModel broadcast = new HomeDayBroadcastModel();//今日头条
    public ArrayList<HomeTopicModel> list = new ArrayList<HomeTopicModel>();
    public ArrayList<HomeFixModel> ent = new ArrayList<HomeFixModel>();
    public DiyModel diy = new DiyModel();//打卡活动
    /**
     * Unlike the other fields, extend, signin and notice start as null, so readers must check
     * them.
     */
    public NewsExtendModel extend;//广告数据
    public HomeSignStatusModel signin;//签到数据
    public NewsExtendModel notice;
}
