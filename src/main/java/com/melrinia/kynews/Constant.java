package com.melrinia.kynews;

import com.melrinia.kybaseapp.BaseUrlConstant;

/**
 * URL templates for the news and school screens. Slots use java.util.Formatter positional syntax,
 * so %2$s always takes the second argument wherever it sits in the text. A %n$d slot needs an
 * integer argument; a String there makes formatting throw IllegalFormatConversionException.
 * Templates ending in ? expect the caller to append the parameters. These are instance fields, so
 * they are read through a Constant object and built from BaseUrlConstant when it is constructed.
 */
public class Constant {

    /**
     * Eight spaces. Unlike the URL templates it is static, so it can be read without an instance.
     */
    public static String BLANK = "        ";

    /**
     * 资料搜索列表的URL接口
     * @1.parm 搜索学校列表的ID 逗号分隔,可不填
     * @2.parm 搜索学校专业列表的ID 逗号分隔,可不填
     * @3.parm 搜索省份的ID 逗号分隔,可不填
     * @4.parm 搜索的年份  逗号分隔,可不填
     * @5.parm 搜索的资料类型   逗号分隔,可不填
     * @6.parm 搜索的收费类型 全部->none  收费->charge  免费->free   可不填
     * @7.parm 排序类型 收费->amdate  默认->amdate
     * @8.parm skip  默认传0
     *
     */
    public String INTERFACE_URL_GET_DOCMENT_LIST = BaseUrlConstant.INTERFACE_URL_BASE+"/school/download/list?schid=%1$s&speid=%2$s&proid=%3$s&year=%4$s&cid=%5$s&feetype=%6$s&order=%7$s&skip=%8$s&psize=20&schids=%9$s";

    /**
     * 获取资料的下载链接的url接口
     * @1.parm id 具体某个资料的id
     */
    public String INTERFACE_URL_GET_DOCMENT = BaseUrlConstant.INTERFACE_URL_BASE + "/school/download/get?id=%1$s&type=1";;

    /**
     * 获取我的下载记录列表接口
     * @1.parm skip
     */
    public String INTERFACE_URL_GET_MYDOWNLOAD = BaseUrlConstant.INTERFACE_URL_BASE+"/user/download/my?psize=20&skip=%1$s";

    /**
     * 根据我的下载记录给其打分的接口
     *@a.parm 打分关联的  商家id
     *@b.parm 打分的次数
     * type=0  学校 1新闻 2下载，3调剂 4话题
     */
    public String INTERFACE_URL_POST_MYDOWNLOAD_SCORE = BaseUrlConstant.INTERFACE_URL_BASE+"/school/download/commentadd?";


    /**
     * 获取热门资料搜索词
     */
    public String INTERFACE_URL_GET_DOCHOTSEARCH = BaseUrlConstant.INTERFACE_URL_BASE+"/school/download/hotsearch";


    /**
     * 资料搜索接口
     *
     */
    public String INTERFACE_URL_GET_DOCSEARCH = BaseUrlConstant.INTERFACE_URL_BASE+"/school/download/search?q=%1$s&skip=%2$s&psize=20";



    //获取新闻通知列表
    public String INTERFACE_URL_GET_NEWSNOTICE_LIST = BaseUrlConstant.INTERFACE_URL_BASE+"/user/notice/news?skip=%1$s&psize=20";



    /**
     * 获取新的评论条目
     * @parm  评论的id
     * @parm skip
     */
    public String INTERFACE_URL_GET_NEWSCOMMENT_DETAIL_LIST = BaseUrlConstant.INTERFACE_URL_BASE+"/news/comment/reply?pid=%1$s&skip=%2$s&psize=20";
    /**
     * 获取评论详情列表的url接口
     * @1.parm 评论的id
     */
    public String INTERFACE_URL_GET_NEWSCOMMENT_DETAIL_LIST1 = BaseUrlConstant.INTERFACE_URL_BASE + "/news/comment/reply?pid=%1$s&skip=%2$s&psize=100";;

    /**
     * 获取学校备考 评论
     * type=0  学校 1新闻 2下载，3调剂 4话题
     */
    public String INTERFACE_URL_GET_SCHCOMMENT_DETAIL_LIST = BaseUrlConstant.INTERFACE_URL_BASE+"/school/comment/reply?pid=%1$s&skip=%2$s&psize=20";



    //新闻详情点赞接口
    public String INTERFACE_URL_POST_NEWSTOP = BaseUrlConstant.INTERFACE_URL_BASE+"/news/article/praise?";


    //阅读评价 提交
    public String INTERFACE_URL_POST_SILKBAG_FEEDBACK = BaseUrlConstant.INTERFACE_URL_BASE+"/news/silkbag/feedback?";

    //阅读分享 提交
    public String INTERFACE_URL_POST_SILKBAG_SHARE = BaseUrlConstant.INTERFACE_URL_BASE+"/news/silkbag/share?";

    //新闻详情投简历接口
    public String INTERFACE_URL_POST_NEWSSENDCV = BaseUrlConstant.INTERFACE_URL_BASE+"/news/article/tiaoji?";



    /**
     * 提交评论
     *
     */
    public String INTERFACE_URL_COMMENT_COMMIT = BaseUrlConstant.INTERFACE_URL_BASE + "/news/comment/add";


    /**
     * 评论列表
     *
     */
    public String INTERFACE_URL_NEWSCOMMENT_LIST = BaseUrlConstant.INTERFACE_URL_BASE + "/news/comment/list?aid=%1$s&skip=%2$d&psize=20";



    /**
     * 获取网络新闻列表URL
     */
    public String INTERFACE_URL_GET_NEWSLIST = BaseUrlConstant.INTERFACE_URL_BASE + "/news/article/list?cid=%1$s&sid=%2$s&skip=%3$d&wd=%4$s&scid=%5$s&speid=%6$s&psize=20&type=%7$s";






    // 获取学校备考首页数据接口
    public String INTERFACE_URL_GET_SCHOOL_HOME_INDEX = BaseUrlConstant.INTERFACE_URL_BASE + "/school/index/index?speid=%1$s&schid=%2$s";


    // 学校备考首页 刷新接口
    public String INTERFACE_URL_GET_SCHOOL_HOME_INDEX_REFRESH = BaseUrlConstant.INTERFACE_URL_BASE + "/school/index/list?schids=%1$s&schid=%2$s";


    ////获取学校备考分类数据   传speid sid cid scid
    public String INTERFACE_URL_GET_SCHOOL_CATE_CONTENT = BaseUrlConstant.INTERFACE_URL_BASE + "/school/index/cateList?speid=%1$s&sid=%2$s&cid=%3$s&scid=%4$s";


    // 学校备考 院校分数线 数据接口
    public String INTERFACE_URL_GET_SCHOOL_SCORE_LINE = BaseUrlConstant.INTERFACE_URL_BASE + "/school/score/index?schid=%1$s&speid=%2$s&skip=%3$s&psize=20";

    // 学校备考  院校报录比 数据接口
    public String INTERFACE_URL_GET_SCHOOL_SCORE_PERSENT = BaseUrlConstant.INTERFACE_URL_BASE + "/school/baolubi/index?schid=%1$s&speid=%2$s&skip=%3$s&psize=20";

    //提交 学校备考 详情页 情况分析 评论 接口
    /**
     * schid (查看的地图信息中id)
     * speid (pid)
     * comment (评论)  不要提交emoji
     * cate (类型 默认0 学校 1分数线 2报录比 3调剂 4心得)
     *
     */
    public String INTERFACE_URL_POST_SCHOOL_COMMENT = BaseUrlConstant.INTERFACE_URL_BASE + "/school/comment/add";


    /**
     * 热门搜索列表  新闻模块的热门搜索
     * 12 考研  11 招聘  13 出国  14 上岸  5 考事
     */

    public String INTERFACE_URL_GET_HOTSEARCHWORD = BaseUrlConstant.INTERFACE_URL_BASE + "/misc/keyword/hot?cid=%1s";


    //课题评论点赞接口
    //type=0  学校 1新闻 2下载，3调剂 4话题
    public String INTERFACE_URL_POST_COMMENTTOP_NEWS = BaseUrlConstant.INTERFACE_URL_BASE+"/news/comment/praise?";

    //课题评论点赞接口
    //type=0  学校 1新闻 2下载，3调剂 4话题
    public String INTERFACE_URL_POST_COMMENTTOP_SCHOOL = BaseUrlConstant.INTERFACE_URL_BASE+"/school/comment/praise?";


    /**
     * 根据文件id 获取文件下载的URL
     */
    //@1.parm 下载文件的id
    //@2.parm 点击的kb数
    public String INTERFACE_URL_GET_POSTDOWNLOADUTL_COIN = BaseUrlConstant.INTERFACE_URL_BASE+"/atth/t/kdown?tid=%1$s&id=%2$s";


    /**
     * 提交群组信息接口
     *
     */
    public String INTERFACE_URL_POST_ADD_GROUP_MSG =  BaseUrlConstant.INTERFACE_URL_BASE+"/message/group/add";


    /*新通知接口*/

    /**
     * 获取新通知
     * skip
     */

    public String INTERFACE_URL_GET_NEWBOOK =  BaseUrlConstant.INTERFACE_URL_BASE+"/news/index?psize=30&skip=%1$s&type=%2$s&schid=%3$s&speid=%4$s";


    /**
     * 获取问题分类列表
     */

    public String INTERFACE_URL_GET_QUESTION =  BaseUrlConstant.INTERFACE_URL_BASE+"/news/help/class";


//    讯问子页列表
    public String INTERFACE_URL_GET_QUESTION_SECOND =  BaseUrlConstant.INTERFACE_URL_BASE+"/news/help/list?id=%1$s";
/*    讯问详情*/
    public String INTERFACE_URL_GET_INQUIRY_DETAIL=  BaseUrlConstant.INTERFACE_URL_BASE+"/news/article/get?id=%1$s&psize=10&skip=%2$s";

/*    分数线*/
    public String INTERFACE_URL_SORCELINE=BaseUrlConstant.INTERFACE_URL_BASE_BANG+"/feedback/news/fenshuxian/%1$s/%2$s";
    /**
     * Same shape as INTERFACE_URL_SORCELINE above: built on INTERFACE_URL_BASE_BANG, with the two
     * path segments filled in argument order.
     */
    public String INTERFACE_URL_REPORT=BaseUrlConstant.INTERFACE_URL_BASE_BANG+"/feedback/news/baolubi/%1$s/%2$s";
    public String INTERFACE_URL_TEACHER=BaseUrlConstant.INTERFACE_URL_BASE_BANG+"/feedback/news/teacher/%1$s/%2$s";
    public String INTERFACE_URL_SENIOR=BaseUrlConstant.INTERFACE_URL_BASE_BANG+"/feedback/news/jingyan/%1$s/%2$s";
    /**
     * Has no placeholder, so it is used as it stands.
     */
    public String SCHOOL_COMPARE_URL=BaseUrlConstant.INTERFACE_URL_BASE_BANG+"/schoolcompare";


    /**
     * The id is passed as a query parameter, unlike the silkbag feedback and share URLs above,
     * which end in ? for the caller to complete.
     */
    public String NEWS_SILKBAG_LIKE = BaseUrlConstant.INTERFACE_URL_BASE+"/news/silkbag/like?id=%1$s";



    public String SCHOOL_SENIOR_GETEXPERIENCEDETAIL = BaseUrlConstant.INTERFACE_URL_BASE+"/school/senior/getExperienceDetail?id=%1$s";

}
