/*
 * Holds the URL templates and endpoint strings for the senior-student section. The static fields
 * are absolute page and API addresses, most in production and test pairs, with "%1$s" marking an
 * ID that String.format fills in. The instance fields are built from the shared interface base
 * when a Constant is created, so they need an instance and use the base value from that moment.
 * Templates ending in "?" expect the caller to append the query string, while the others carry
 * their own placeholders.
 */
package com.melrinia.kyelderstu;

import com.melrinia.kybaseapp.BaseUrlConstant;

/**
 * @description: 在校学长学姐
 */
public class Constant {

    /**
     * Eight spaces used as a filler string; like the other static fields it is not final, so any
     * code can reassign it.
     */
    public static String BLANK = "        "; //加载字段空格处理

    //###############################学长专属h5提问跳转链接###############################
    public static String POST_ASK_DETAILS_URL =
            "https://activity.senior-portal.example/seniorh5/dynamic/ask-detail?id=%1$s"; //提问帖子详情跳转链接
    /**
     * Test counterpart of the detail link above; both take the post ID as their single positional
     * argument.
     */
    public static String POST_ASK_DETAILS_TEST_URL =
            "https://test-activity.senior-portal.example/seniorh5/dynamic/ask-detail?id=%1$s"; //提问帖子详情跳转链接
    public static String POST_ASK_REPLY_URL =
            "https://activity.senior-portal.example/seniorh5/dynamic/reply-edit?id=%1$s"; //回复跳转链接
    public static String POST_ASK_REPLY_TEST_URL =
            "https://test-activity.senior-portal.example/seniorh5/dynamic/reply-edit?id=%1$s"; //回复跳转链接
    public static String POST_QUESTION_DETAIL_URL =
            "https://activity.senior-portal.example/seniorh5/dynamic/detail?id=%1$s"; //正式环境链接
    public static String POST_QUESTION_DETAIL_TEST_URL =
            "https://test-activity.senior-portal.example/seniorh5/dynamic/detail?id=%1$s"; //测试环境链接
    public static String SENIOR_TEACHER_URL =
            "https://activity.senior-portal.example/melrinia/consult/adminerCode"; //添加专属老师跳转链接
    public static String SENIOR_TEACHER_TEST_URL =
            "https://test-activity.senior-portal.example/melrinia/consult/adminerCode";//添加专属老师测试跳转链接
    /**
     * A plain API address with no placeholder, so it is used as it stands without formatting.
     */
    public static String SENIOR_AVATAR_URL =
            "https://api.senior-service.example/api-cpp/senior/avatar";//获取我和学校获得美誉度的用户头像

    public static String SENIOR_EXPERIENCE_URL =
            "https://activity.senior-portal.example/seniorh5/experience/addExperience";//发布学习经验链接
    public static String SENIOR_EXPERIENCE_TEST_URL =
            "https://test-activity.senior-portal.example/seniorh5/experience/addExperience";//发布学习经验链接
    //################################在校学长学姐板块（新）################################

    public String INTERFACE_URL_SCHOOL_SENIOR_DOWNINFO = BaseUrlConstant.INTERFACE_URL_BASE +
            "/school/senior/downinfo?";
    public String INTERFACE_URL_SCHOOL_SENIOR_INFO = BaseUrlConstant.INTERFACE_URL_BASE +
            "/school/senior/info?";
    public String INTERFACE_URL_SCHOOL_SENIOR_SENIORGOODSLIST = BaseUrlConstant.INTERFACE_URL_BASE +
            "/school/senior/seniorGoodsList?";
    public String INTERFACE_URL_SCHOOL_SENIOR_EXPERIENCELIST = BaseUrlConstant.INTERFACE_URL_BASE +
            "/school/senior/getSeniorExperienceList?";
    public String INTERFACE_URL_SCHOOL_SENIOR_NEWINFO = BaseUrlConstant.INTERFACE_URL_BASE +
            "/school/senior/newInfo?";
    /**
     * Takes four arguments in order: school ID, major ID, skip offset and page size. For example,
     * formatting with "12", "34", "0", "10" ends in "schid=12&speid=34&skip=0&psize=10".
     */
    public String INTERFACE_URL_SCHOOL_SENIOR_HOME = BaseUrlConstant.INTERFACE_URL_BASE +
            "/school/senior/list?schid=%1$s&speid=%2$s&skip=%3$s&psize=%4$s";
    /**
     * Uses unnumbered "%s" placeholders, so school ID and major ID must be passed in that order.
     */
    public String INTERFACE_URL_COLLEGES_INFORMATION = BaseUrlConstant.INTERFACE_URL_BASE +
            "/school/index/newlist?schid=%s&speid=%s";
    /**
     * Fixes cpp=1 in the query, so only the school ID and major ID are supplied.
     */
    public String INTERFACE_URL_SCHOOL_SENIOR_INDEX = BaseUrlConstant.INTERFACE_URL_BASE +
            "/school/senior/index?schid=%1$s&speid=%2$s&cpp=1";//在校学长学姐（新）
    /**
     * Takes school ID, major ID and page size, in that order, through numbered placeholders.
     */
    public String INTERFACE_URL_SCHOOL_SENIOR_RECOMMENDGOODSLIST = BaseUrlConstant.INTERFACE_URL_BASE +
            "/school/senior/recommendGoodsList?schid=%1$s&speid=%2$s&psize=%3$s";//同校精选 推荐资料
    public String INTERFACE_URL_SCHOOL_SENIOR_RECOMMENDEXPERIENCELIST = BaseUrlConstant.INTERFACE_URL_BASE +
            "/school/senior/recommendExperienceList?";//同校推荐学习经验
    public String INTERFACE_URL_SCHOOL_SENIOR_RECOMMENDLIST = BaseUrlConstant.INTERFACE_URL_BASE +
            "/school/senior/recommendList?schid=%1$s&speid=%2$s&psize=%3$s";//同校推荐学长学姐
    //########################在校学长学姐板块更多########################


    public String INTERFACE_URL_SCHOOL_SENIOR_RECOMMENDLIST_TEST =
            "https://api.senior-service.example/api-harbor/user/senior/list?school_id=%1$s&major_id=%2$s&page=%3$s&limit=10"; //测试

    public String INTERFACE_URL_SCHOOL_SENIOR_FIND = BaseUrlConstant.INTERFACE_URL_BASE + "/school/senior/find"; //同校搜索

    //院校对比
    public String SCHOOL_COMPARE_URL = BaseUrlConstant.INTERFACE_URL_BASE_BANG + "/schoolcompare";

}
