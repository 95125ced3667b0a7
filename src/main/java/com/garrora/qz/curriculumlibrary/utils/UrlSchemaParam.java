package com.garrora.qz.curriculumlibrary.utils;

/**
 * desc   : 跳转的字符串
 */

public class UrlSchemaParam {


    /**
     * 详情
     * courseId课程id
     * courseName：课程名称
     */
    public static final String ACTION_CURRICULUM_CLASS_DETAIL = "qz_dxs://?action=class/classDetail&courseId=%s&courseName=%s&companyId=%s";


    /**
     * 课表
     * courseId 课程ID
     */
    public static final String ACTION_LECTURE_LIST = "qz_dxs://?action=gotoLectureList&courseId=%s";

    /**
     * 课程缓存
     */
    public static final String ACTION_COURSE_CACHE = "qz_dxs://?action=gotoCourseCache";

    /**
     * 下载中缓存
     */
    public static final String ACTION_COURSE_DOWNLOADING_FILE = "qz_dxs://?action=gotoCourseDownloadingFile";

    /**
     * 外部浏览器
     */
    public static final String ACTION_OUT_BROWSER = "qz_dxs://?action=gotoOutBrowser&url=%s";

    /**
     * 课程下载缓存
     * courseId 课程ID
     * title 课程名称
     */
    public static final String ACTION_CURRICULUM_DOWNLOAD_COMPLETE = "qz_dxs://?action=gotoCurriculumDownloadCompleteActivity&courseId=%s&title=%s";

    /**
     * CC回放
     */
    public static final String ACTION_CCPLAYBACK = "bangxue://?act=ccplayback&userid=%1$s&roomid=%2$s&liveid=%3$s&recordid=%4$s&token=%5$s&istry=1&isbuy=1";

    /**
     * 下载中界面
     * courseId 课程ID
     * showType 课程类型
     * courseTitle 课程名称
     */
    public static final String gotoCurriculumDownload = "qz_dxs://?action=gotoCurriculumDownload&courseId=%1$s&showType=%2$s&courseTitle=%3$s";

    /**
     * 进入点播界面
     * *courseId 课程ID
     * *taskId 章节ID
     * taskTitle 点播名称
     * *vid vid
     */
    public static final String gotoIjkVideoActivity = "qz_dxs://?action=gotoIjkVideoActivity&courseId=%1$s&taskId=%2$s&taskTitle=%3$s&vid=%4$s";

    /**
     * 进入直播回放界面
     * *courseId 课程ID
     * *taskId 章节ID
     * taskTitle 回放名称
     * *vids vids
     */
    public static final String gotoIjkVideoLiveActivity = "qz_dxs://?action=gotoIjkVideoLiveActivity&courseId=%1$s&taskId=%2$s&taskTitle=%3$s&vids=%4$s";

    /**
     * 进入GLO直播课堂
     * appKey 直播参数
     * classId 直播参数
     * courseType 直播参数
     * role 直播参数
     * liveType 直播参数
     * groupIds 直播参数
     * groupName 直播参数
     * title 直播参数
     */
    public static final String gotoGloClassLive = "qz_dxs://?action=gotoGloClassLive&appKey=%1$s&classId=%2$s&courseType=%3$s&role=%4$s&liveType=%5$s&groupIds=%6$s&groupName=%7$s&title=%8$s";
}
