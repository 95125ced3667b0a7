/*
 * Collects the endpoint addresses the app calls, each built by appending a fixed path to a base
 * prefix from BaseUrlConstant, plus a statistics address built from this class's own scheme
 * constant. Most endpoints sit under INTERFACE_URL_BASE_XUETANGAPI, while the feedback page, the
 * sheet purchase page and the default address use INTERFACE_URL_BASE_BANGXUETANG. Some entries are
 * format templates with positional placeholders such as %1$s and %2$d that callers must fill with
 * String.format before use. A few end in a bare '?' so query parameters can be appended directly.
 */
package com.tortavex.xue.model;

import com.melrinia.kybaseapp.BaseUrlConstant;

/**
 * Apart from HTTP and DOMAIM_ANALIZE, every address is a non-static, non-final instance field, so
 * each one is evaluated when a UrlConstant is constructed and callers need an instance to read it.
 * The value captured is whatever the BaseUrlConstant prefixes hold at that moment; if a prefix
 * changes afterwards, only instances created later see the new value. GET_COURSE_DETAIL_INFO needs
 * three arguments in the order gid, ltype, year, while GET_COURSE_VIDEO_BROADCAST takes a string
 * id and then an integer stime, since %2$d throws IllegalFormatConversionException when given a
 * string.
 */
public class UrlConstant {
	/**
	 * Static and non-final, it is read into DOMAIM_ANALIZE once, during class initialization.
	 * Assigning a different scheme later changes neither DOMAIM_ANALIZE nor PUSH_INFO, because
	 * each new instance builds PUSH_INFO from the already-computed DOMAIM_ANALIZE.
	 */
	public static String HTTP = "https";
	public static String DOMAIM_ANALIZE = HTTP + "://stats.example";//流量统计地址


	/**
	 * 获取支持的学校列表
	 */
	public String SCHOOL_LIST=BaseUrlConstant.INTERFACE_URL_BASE_XUETANGAPI+"/misc/school/list";

	/**
	 * 课程视频播放接口
	 */
	public String COURSE_VIDEO_GET=BaseUrlConstant.INTERFACE_URL_BASE_XUETANGAPI+"/course/video/get";

	/**
	 * 获取支持的专业列表
	 */
	public String MAJOR_LIST=BaseUrlConstant.INTERFACE_URL_BASE_XUETANGAPI+"/misc/major/list";
    /**
     * 更新用户名
     */
    public String USER_INFO_ADD=BaseUrlConstant.INTERFACE_URL_BASE_XUETANGAPI+"/user/info/add";

    /**
     * 获取个人信息
     */
    public String USER_INFO_GET=BaseUrlConstant.INTERFACE_URL_BASE_XUETANGAPI+"/user/info/my";

    /**
     * 科目列表标签
     */
    public String SUBJECT_LIST=BaseUrlConstant.INTERFACE_URL_BASE_XUETANGAPI+"/course/subject/list";

    /**
     * 修改意向专业
     */
    public String MODIFY_SUBJECT=BaseUrlConstant.INTERFACE_URL_BASE_XUETANGAPI+"/course/subject/add";

    /**
     * 提交课程运行错误日志
     */
    public String COURSE_DEBUG_ADD=BaseUrlConstant.INTERFACE_URL_BASE_XUETANGAPI+"/course/debug/add";

    /**
     * 批改作业时图片上传
     */
    public String EXAM_UPLOAD_IMGFILE=BaseUrlConstant.INTERFACE_URL_BASE_XUETANGAPI+"/tiku/tools/imgup?";

    /**
     * 批改作业时音频上传
     */
    public String EXAM_UPLOAD_AUDIOFILE=BaseUrlConstant.INTERFACE_URL_BASE_XUETANGAPI+"/tiku/tools/audioup?";

    /**
     * 课程评论列表
     */
    public String COURSE_COMMENT_LIST=BaseUrlConstant.INTERFACE_URL_BASE_XUETANGAPI+"/course/comment/list";


    /**
     * 添加课程评论
     */
    public String COURSE_COMMENT_ADD=BaseUrlConstant.INTERFACE_URL_BASE_XUETANGAPI+"/course/comment/add";

    /**
     * 练习首页
     */
    public String PRACTICE_HOME=BaseUrlConstant.INTERFACE_URL_BASE_XUETANGAPI+"/tiku/index";

    /**
     * 练习首页数据
     */
    public String PRACTICE_HOME_DATA=BaseUrlConstant.INTERFACE_URL_BASE_XUETANGAPI+"/tiku/index/get";

    /**
     * 进入练习列表
     */
    public String SHEET_LIST=BaseUrlConstant.INTERFACE_URL_BASE_XUETANGAPI+"/tiku/sheet/list";


    /**
     * 试卷答题详情页
     */
    public String SHEET_QUESTION_LIST=BaseUrlConstant.INTERFACE_URL_BASE_XUETANGAPI+"/tiku/dosheet/get";


    /**
     * 添加收藏
     */
    public String COLLECT_SHEET=BaseUrlConstant.INTERFACE_URL_BASE_XUETANGAPI+"/tiku/coll/add";


    /**
     * 取消收藏
     */
    public String DECOLLECT_SHEET=BaseUrlConstant.INTERFACE_URL_BASE_XUETANGAPI+"/tiku/coll/del";


    /**
     * 删除错题
     */
    public String DELETE_WRONG_SHEET=BaseUrlConstant.INTERFACE_URL_BASE_XUETANGAPI+"/tiku/wrong/del";


    /**
     * 获取错题列表
     */
    public String WRONG_LIST=BaseUrlConstant.INTERFACE_URL_BASE_XUETANGAPI+"/tiku/wrong/list";


    /**
     * 收藏列表
     */
    public String COLL_LIST=BaseUrlConstant.INTERFACE_URL_BASE_XUETANGAPI+"/tiku/coll/list";


    /**
     * 考试列表
     */
    public String EXAM_LIST=BaseUrlConstant.INTERFACE_URL_BASE_XUETANGAPI+"/tiku/sheet/examlist";


    /**
     * 交卷接口
     */
    public String COMMIT_SHEET=BaseUrlConstant.INTERFACE_URL_BASE_XUETANGAPI+"/tiku/action/submit";


    /**
     * 获取考试、作业详情
     */
    public String EXAM_REPORT=BaseUrlConstant.INTERFACE_URL_BASE_XUETANGAPI+"/tiku/report/get";

    /**
     * 获取未完成考试、作业记录
     */
    public String RECORD_LIST=BaseUrlConstant.INTERFACE_URL_BASE_XUETANGAPI+"/tiku/record/list";

    /**
     * 获取专项练习列表
     */
    public String SPE_SHEETLIST=BaseUrlConstant.INTERFACE_URL_BASE_XUETANGAPI+"/tiku/sheet/special";

    /**
     * 获取在播课程列表
     */
    public String COURSE_LIVE_LIST=BaseUrlConstant.INTERFACE_URL_BASE_XUETANGAPI+"/course/live/list";

    /**
     * 获取直播课程列表
     */
    public String COURSE_LIVE_LISTS=BaseUrlConstant.INTERFACE_URL_BASE_XUETANGAPI+"/course/live/lists";


    /**
     * 获取公开课课程列表
     */
    public String COURSE_OPEN_CLASS_LISTS=BaseUrlConstant.INTERFACE_URL_BASE_XUETANGAPI+"/course/index/studyCenterV3";


    /**
     * 用户学习记录
     */
    public String COURSE_VIDEO_PLAY_TIME=BaseUrlConstant.INTERFACE_URL_BASE_XUETANGAPI+"/course/video/addlog?";


    /**
     * 模拟考试或作业批改
     */
    public String TIKU_SHEET_EVALUTION=BaseUrlConstant.INTERFACE_URL_BASE_XUETANGAPI+"/tiku/sheet/evaluation";


    /**
     * 课程视频播放接口
     */
    public String COURSE_VIDEO_PLAY_VIDEO=BaseUrlConstant.INTERFACE_URL_BASE_XUETANGAPI+"/course/video/playvideo";


    /**
     * 生成试卷
     */
    public String CREATE_SHEET=BaseUrlConstant.INTERFACE_URL_BASE_XUETANGAPI+"/tiku/create/get";


    /**
     * 暂停做题
     */
    public String SHEET_PAUSE=BaseUrlConstant.INTERFACE_URL_BASE_XUETANGAPI+"/tiku/action/pause";

    /**
     * 继续做题
     */
    public String SHEET_RESUME=BaseUrlConstant.INTERFACE_URL_BASE_XUETANGAPI+"/tiku/action/continue";

    /**
     * 进入做题页面
     */
    public String SHEET_GET=BaseUrlConstant.INTERFACE_URL_BASE_XUETANGAPI+"/tiku/sheet/get";


    /**
     * 流量统计
     */
    public String PUSH_INFO=UrlConstant.DOMAIM_ANALIZE +"/x.gif";

    /**
     * 专业反馈网址
     */
    public String MAJOR_FEEDBACK = BaseUrlConstant.INTERFACE_URL_BASE_BANGXUETANG + "/app/major_feedback.html";

    /**
     * 补缴模块课程列表
     */
    public String SHOP_GOODS_MKLIST=BaseUrlConstant.INTERFACE_URL_BASE_XUETANGAPI+"/shop/goods/mklist";

    /**
     * 获取用户分数
     */
    public String USER_SCORE_SIGN=BaseUrlConstant.INTERFACE_URL_BASE_XUETANGAPI+"/user/score/sign";

    /**
     * 课程中心根据studyCenter接口获取当前用户信息
     */
    public String COURSECENTER_GET_USER_INFO=BaseUrlConstant.INTERFACE_URL_BASE_XUETANGAPI+"/shop/select/getSchoolCourse";

    /**
     * 获取课程商品列表
     */
    public String SHOP_GOODS_LIST=BaseUrlConstant.INTERFACE_URL_BASE_XUETANGAPI+"/shop/goods/course";

    /**
     * 试卷购买
     */
    public String SHEET_BUY = BaseUrlConstant.INTERFACE_URL_BASE_BANGXUETANG+"/goods/%1$s.html";

    /**
     * 默认地址
     */
    public String DEF_URL=BaseUrlConstant.INTERFACE_URL_BASE_BANGXUETANG+"/kybbx";

    /**
     * 获取首页点播直播推荐数据
     */
    public String GET_COURSE_HOME_INFO = BaseUrlConstant.INTERFACE_URL_BASE_XUETANGAPI + "/course/index/courseBannerTab";

    /**
     * 获取首页课程列表数据
     */
    public String GET_COURSE_LIST_INFO = BaseUrlConstant.INTERFACE_URL_BASE_XUETANGAPI + "/course/list?year=%1$s";

    /**
     * 获取首页课程列表数据
     */
    public String GET_COURSE_HOME_LIST_INFO = BaseUrlConstant.INTERFACE_URL_BASE_XUETANGAPI + "/course/index/courseListV2?ent_id=1";

    /**
     * 获取课程详情页
     */
    public String GET_COURSE_DETAIL_INFO = BaseUrlConstant.INTERFACE_URL_BASE_XUETANGAPI + "/course/intro?gid=%1$s&ltype=%2$s&year=%3$s";

    /**
     * 获取直播goodslist
     */
    public String GET_COURSE_VIDEO_INFO = BaseUrlConstant.INTERFACE_URL_BASE_XUETANGAPI + "/course/live/goodslist?id=%1$s";

    /**
     * 获取直播实时流水
     */
    public String GET_COURSE_VIDEO_BROADCAST = BaseUrlConstant.INTERFACE_URL_BASE_XUETANGAPI + "/course/live/getbuynoticeone?id=%1$s&stime=%2$d";

    /**
     * 获取直播换一换流水
     */
    public String GET_COURSE_VIDEO_REPLAY_BROADCAST = BaseUrlConstant.INTERFACE_URL_BASE_XUETANGAPI + "/course/live/getbuynoticeall?id=%1$s";
}
