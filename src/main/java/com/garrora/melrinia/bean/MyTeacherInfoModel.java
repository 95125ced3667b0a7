package com.garrora.melrinia.bean;

import java.util.List;

public class MyTeacherInfoModel extends BaseDataProvider {

    public String tuid = ""; //导师id

    public String name = ""; //		老师姓名

    /**
     * schid, speids and schname may each hold several entries.
     */
    public String schid = ""; //学校id--多所学校

    public String speids = ""; //老师专业id--多个专业

    public String schname = ""; //学校名称--多个学校

    public String spenames = ""; //老师专业名称

    public String title = ""; // 老师个性签名

    public String v_intro = "";  //个性标签，最多保留4行 v_intro是一行内容的格式，各个标签之间使用点·分隔 传递给前端 注：该空间较小，最多能显示两行

    public String intro = "";  //		老师简介

    /**
     * state is a string, so compare it to "0" through "3" as text, not as integers.
     */
    public String state = ""; //0 待审核 1审核成功 2审核失败 3已删除

    public String rate = ""; //好评率比如3.5 5.0 ，5颗星用3.5到4.5之间表示

    public String head_img = "";  //	老师图片url

    public List<MyTeacherInfoServicesModel> services;


}
