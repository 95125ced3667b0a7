/*
 * Holds the server endpoint addresses for the study-room, live-room and course features as
 * strings. Most are built by joining a base address from BaseUrlConstant to a path. Templates with
 * positional specifiers such as %1$s are meant to be filled in with String.format. Entries ending
 * in "?" expect the caller to append the query text.
 */
package com.melrinia.kylearn;

import com.melrinia.kybaseapp.BaseUrlConstant;

/**
 * Every endpoint except INTERFACE_URL_GET_MYLIVECOURSE is an instance field, so callers must
 * create a Constant object to read it.
 */
public class Constant {
    /**
     * Eight spaces, static and not final, so any reassignment is seen by every user of the class.
     */
    public static String BLANK = "        ";

    /**
     * 访问接口-----------------------
     */
    //获取住在列表
    public String INTERFACE_URL_GET_STUDYCENTER = BaseUrlConstant.INTERFACE_URL_BASE_XUETANGAPI+"/course/index/studyCenterV2?show_type=%1$s&page=%2$s";

    //提交标记
    public String INTERFACE_URL_POST_SAVEFLAG = BaseUrlConstant.INTERFACE_URL_BASE_XUETANGAPI+"/user/info/addFlag?";

    //提交免费观看点击
    public String INTERFACE_URL_POST_SENDFREECLICK = BaseUrlConstant.INTERFACE_URL_BASE_XUETANGAPI+"/course/index/addFreeCourse?";


    //我的直播课程 (static, so that a run or test can point it at another server)
    public static String INTERFACE_URL_GET_MYLIVECOURSE = "https://api.example/course/live/lists";

    //自习室列表
    public String INTERFACE_URL_GET_STUDYROOMLIST = BaseUrlConstant.INTERFACE_URL_BASE+"/studyroom/index/index?page=%1$s&limit=%2$s&sr_type=%3$s";
    //自习室排行榜
    public String INTERFACE_URL_GET_STUDYROOMRANKING = BaseUrlConstant.INTERFACE_URL_BASE+"/studyroom/ranking/list?sid=%1$s&schid=%2$s&speid=%3$s&page=%4$s&limit=%5$s&week_tag=%6$s";
    //看直播时的排行榜
    public String INTERFACE_URL_GET_STUDYROOMLIVERANKINGLIST = BaseUrlConstant.INTERFACE_URL_BASE+"/studyroom/live/rankinglist?sid=%1$s&page=%2$s&limit=%3$s&type=%4$s";

    //个人总结（学习结束接口）
    public String INTERFACE_URL_GET_STUDYROOMFINISHINFO = BaseUrlConstant.INTERFACE_URL_BASE+"/studyroom/user/share?sid=%1$s";
    //提交反馈
    public String INTERFACE_URL_POST_STUDYROOMFEEDBACK = BaseUrlConstant.INTERFACE_URL_BASE+"/misc/feedback/add?";

    //获取自习室用户信息的
    public String INTERFACE_URL_GET_STUDYROOMUSERCARD =  BaseUrlConstant.INTERFACE_URL_BASE+"/studyroom/info/ucard?uid=%1$s";
    /**
     * Same ucard path as the entry above, plus a second positional argument; for example
     * String.format(url, "12", "34") gives ".../studyroom/info/ucard?uid=12&dxs_user_id=34".
     */
    public String INTERFACE_URL_GET_STUDYROOMUSERCARD1 =  BaseUrlConstant.INTERFACE_URL_BASE+"/studyroom/info/ucard?uid=%1$s&dxs_user_id=%2$s";

    //自习室推荐列表
    public String INTERFACE_URL_GET_STUDYROOMRECOMMEND =  BaseUrlConstant.INTERFACE_URL_BASE+"/studyroom/index/recommendlist";

    //新直播列表
    public String INTERFACE_URL_GET_LIVEROOMHOME =  BaseUrlConstant.INTERFACE_URL_BASE+"/studyroom/live/list?skip=%1$s&psize=%2$s";
    //直播学习结束后的结果结果接口
    public String INTERFACE_URL_GET_LIVEROOM_RESULT =  BaseUrlConstant.INTERFACE_URL_BASE+"/studyroom/livestudy/result?record_id=%1$s";


    /**
     *自习室配置
     * **/

    public  String STUDYROOM_INFO_START = BaseUrlConstant.INTERFACE_URL_BASE+"/studyroom/info/start";


    /**
     * The trailing "?" means text appended here must begin directly with the first key=value pair,
     * with no leading "?" or "&".
     */
    public String STUDYROOM_INFO_INTERVAL = BaseUrlConstant.INTERFACE_URL_BASE+"/studyroom/info/interval?";


    /**
     * Unlike STUDYROOM_INFO_INTERVAL this has no trailing "?", so any query string appended to it
     * must supply the "?" itself.
     */
    public  String STUDYROOM_INFO_END = BaseUrlConstant.INTERFACE_URL_BASE+"/studyroom/info/end";

    //获取奖励状态
    public  String STUDYROOM_INFO_STATE = BaseUrlConstant.INTERFACE_URL_BASE+"/studyroom/info/state";

    //重置发送次数
    public  String STUDYROOM_INFO_RESET = BaseUrlConstant.INTERFACE_URL_BASE+"/studyroom/info/reset?";


    //上报人数
    public  String STUDYROOM_INFO_ULIST = BaseUrlConstant.INTERFACE_URL_BASE+"/studyroom/info/ulist?";

    //自习室配置
    public  String STUDYROOM_INFO_TAGS= BaseUrlConstant.INTERFACE_URL_BASE+"/studyroom/info/tags?";

    //获取自习室倒计时上报接口
    public  String STUDYROOM_USER_REPORT=BaseUrlConstant.INTERFACE_URL_BASE+"/studyroom/user/report?";

    //加入自习室接口
    public  String STUDYROOM_INFO_JOIN= BaseUrlConstant.INTERFACE_URL_BASE+"/studyroom/info/join?";

    //用户上报学习情绪情况
    public  String STUDYROOM_USER_FEELING=BaseUrlConstant.INTERFACE_URL_BASE+"/studyroom/user/feeling";

    /**
     * 直播
     */
    //直播校验
    public  String LIVE_ROOM_LIVESTUDY_CHECK=BaseUrlConstant.INTERFACE_URL_BASE+"/studyroom/livestudy/check";
    /**
     * Has no format specifiers, so String.format with extra arguments returns it unchanged.
     */
    public  String LIVE_ROOM_LIVESTUDY_REASONLIST=BaseUrlConstant.INTERFACE_URL_BASE+"/studyroom/livestudy/reasonlist";
    //聊天心跳接口
    public  String LIVE_ROOM_INFO=  BaseUrlConstant.INTERFACE_URL_BASE+"/studyroom/live/join?sid=%1$s&dxs_user_id=%2$s";
    //直播开始接口
    public  String LIVE_STUDY_START=BaseUrlConstant.INTERFACE_URL_BASE+"/studyroom/livestudy/start";
    //直播结束接口
    public  String LIVE_STUDY_END=BaseUrlConstant.INTERFACE_URL_BASE+"/studyroom/livestudy/end";
    //口袋发送
    public  String LIVE_SEND_IRCMSG=BaseUrlConstant.INTERFACE_URL_BASE+"/studyroom/livestudy/sendIrcMsg";
    //在线人数
    public  String LIVE_IRC_USER_LIST = BaseUrlConstant. INTERFACE_URL_BASE +"/studyroom/live/getOnlineUsers?sid=%1$s&roomid=%2$s&dxs_user_id=%3$s";
    //举报接口
    public  String LIVE_REPORTING = BaseUrlConstant.INTERFACE_URL_BASE+"/studyroom/livestudy/reporting";





}
