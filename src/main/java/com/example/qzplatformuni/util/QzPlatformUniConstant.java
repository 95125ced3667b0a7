/*
 * Holds the fixed addresses the module opens: H5 page templates, app-scheme routes and API
 * endpoints. Most templates carry %s placeholders that String.format fills in order, typically
 * with school IDs, major IDs, titles or URLs. Several pages have a twin that differs only by a
 * test host. The page templates are static final, while the API endpoints are instance fields, so
 * they need an object to be read.
 */
package com.example.qzplatformuni.util;

/**
 * H5链接配置常量类
 */
public class QzPlatformUniConstant {

    //   h5链接 配置
    public static final String MAJOR_SCHOOL_AI_ONLINE_SEARCH_H5_URL = "https://static.site-two.example/ky_tools/pages/step/index";// AI选校
    public static final String MAJOR_SCHOOL_AI_TEST_SEARCH_H5_URL = "https://test-static.site-two.example/ky_tools/pages/step/index";// AI选校——测试
    public static final String MAJOR_SCHOOL_MAJOR_SEARCH_H5_URL = "https://m.site-two.example/seniorh5/majors/search";// 搜索页
    public static final String MAJOR_SCHOOL_COLLEDGE_H5_URL = "https://m.site-two.example/seniorh5/colledge";// 院校库
    /**
     * Three placeholders are filled in order: channel, major ID, then activity ID, with nobutton=1
     * fixed.
     */
    public static final String MAJOR_SCHOOL_ADD_H5_URL = "https://m.site-two.example/seniorh5/schoolmajor/infoCollection?channel=%s&major_id=%s&activity_id=%s&nobutton=1";//  信息收集
    public static final String SCHOOLMAJOR_DETAIL_REWARD_H5_URL = "https://activity.site-one.example/seniorh5/majors/detail/reward?type=major&school_id=%s&major_id=%s&tab=ComMajor"; // 奖学金
    /**
     * An app-scheme route rather than an HTTP page; its placeholders take the app ID, page path
     * and token, in that order.
     */
    public static final String AI_SELECT_SCHOOL_URL = "kaoyan://?act=goto_wxmp&appId=%s&path=%s&token=%s";// AI选校



    /**
     * The placeholder receives a document URL, which is passed to the preview page as a query
     * value alongside a fixed title.
     */
    public static final String SCHOOLMAJOR_KAOSHI_H5_URL = "https://activity.site-one.example/seniorh5/majors/detail/preview?title=考试大纲&url=%s";              //   考试大纲公共链接
    public static final String SCHOOLMAJOR_CANKAO_H5_URL = "https://activity.site-one.example/seniorh5/pdfview?title=参考书籍&url=%s";            //   参考书籍公共链接
    public static final String SCHOOLMAJOR_EMPTY_H5_URL = "https://m.site-two.example/seniorh5/pdfview?title=%s";                 //   空内容公共链接
    /**
     * This version places the content itself in the query, while the variant below takes a school
     * ID and a major ID instead.
     */
    public static final String SCHOOLMAJOR_BAOMING_H5_URL = "https://m.site-two.example/seniorh5/majors/detail/preview?title=报名条件&content=%s";       //   报名条件公共链接
    public static final String SCHOOLMAJOR_BAOMING_H5_URL2 = "https://m.site-two.example/seniorh5/majors/detail/preview?title=报名条件&school_id=%s&major_id=%s";       //   报名条件公共链接
    /**
     * A fixed route with no placeholders, so it is used as-is.
     */
    public static final String SCHOOLMAJOR_H5_URL = "melrinia://?act=professional&type=3&category_id=2";                 //   专业点击通用的路由

    public static final String SCHOOL_SCHOOLINFO_H5_URL = "https://bang.site-two.example/schoolinfo?c=%s";             //  学校信息
    public static final String SCHOOL_MAJOR_H5_URL = "https://activity.site-one.example/seniorh5/colledge/majors?school_id=%s";          //  学校招生专业目录
    /**
     * School ID comes first and major ID second, while the tab and index values are fixed.
     */
    public static final String SCHOOL_MAJOR_DETAILS_H5_URL = "https://m.site-two.example/seniorh5/majors/detail?type=school&school_id=%s&major_id=%s&tab=ComMajor&index=0";          //  学校专业详情


    /**
     * This and the next template differ only in their fixed second_category value; both fill just
     * the major ID.
     */
    public static final String MAJOR_YUANXIAO_DETAILS_H5_URL = "https://m.site-two.example/seniorh5/majors/major/detail?math=-1&study=-1&foreign=-1&second_category=7942&major_id=%s";    //   专业详情 - 院校专业课 公共链接
    public static final String MAJOR_JIUYE_DETAILS_H5_URL = "https://m.site-two.example/seniorh5/majors/major/detail?math=-1&study=-1&foreign=-1&second_category=7943&major_id=%s";       //   专业详情 - 就业 公共链接
    /**
     * The detail and list pages below each pair a production host with a test host, and only the
     * detail templates take an ID.
     */
    public static final String MAJOR_HOT_DETAILS_H5_URL = "https://static.site-two.example/kymaterial/topic/detail?id=%s";        //   热点详情
    public static final String MAJOR_HOT_DETAILS_TEST_H5_URL = "https://test-static.site-two.example/kymaterial/topic/detail?id=%s"; //   热点详情   - test
    public static final String MAJOR_HOT_TOPIC_DETAILS_H5_URL = "https://static.site-two.example/kymaterial/topic";           //   热点详情 - 所有新闻
    public static final String MAJOR_HOT_TOPIC_DETAILS_TEST_H5_URL = "https://test-static.site-two.example/kymaterial/topic";           //   热点详情 - 所有新闻 - test

    public static final String MAJOR_COLLEGELIST_H5_URL = "https://activity.site-one.example/seniorh5/majors/major/collegeList?major_id=%s";//   专业详情 - 招生院校列表

    //   接口地址
    public String MAJOR_INFO = "https://api.site-two.example/api-cpp/major_detail";
    /**
     * These endpoints, like MAJOR_INFO above, are non-final instance fields with no placeholders,
     * unlike the static final templates.
     */
    public String MAJOR_SCHOOLS_INFO = "https://api.site-two.example/api-cpp/major/schools";
    public String MAJOR_PROFESSIONAL_TAG = "https://api.site-two.example/api-cpp/professional/tag";
    public String MAJOR_PROFESSIONAL_NEWS = "https://api.site-two.example/api-cpp/professional/news";
    public String MAJOR_SENIORTALKS = "https://api.site-two.example/api-cpp/senior_talk";


}
