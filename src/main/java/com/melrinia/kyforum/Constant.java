/*
 * Holds the forum module's server addresses, each built by adding a path to a base URL from
 * BaseUrlConstant. Most entries are String.format templates with numbered placeholders such as
 * %1$s or %4$d for the caller to fill. Entries that end in "?" are plain addresses, and the caller
 * adds the query or form parameters. Only BLANK and CREATE_THREAD_TEMP_DIR are static. Every URL
 * is an instance field, so a caller creates a Constant to read one, and the base values are read
 * at the moment that instance is built.
 */
package com.melrinia.kyforum;

import com.melrinia.kybaseapp.BaseUrlConstant;

public class Constant {


    /**
     * Eight spaces, shared through a static field that any class in the module can read.
     */
    public static String BLANK = "        ";

    /**
     * A bare directory name with no path separator, so it means nothing until someone joins it to
     * a parent directory.
     */
    public static String CREATE_THREAD_TEMP_DIR = "create-images";

    /**
     * The only placeholder is the skip offset, and the page size is fixed at 20, so
     * String.format(url, "40") asks for the third page.
     */
    public String INTERFACE_URL_GET_SYSTEMNOTICE_LIST = BaseUrlConstant.INTERFACE_URL_BASE + "/user/notice?skip=%1$s&psize=20";

    /**
     * The four placeholders are tid, pid, id and skip, in that order, and each is formatted with
     * %s, so any object's string form is accepted.
     */
    public String INTERFACE_URL_GET_REPLYNOTICE_LIST = BaseUrlConstant.INTERFACE_URL_BASE + "/user/notice/reply?tid=%1$s&pid=%2$s&id=%3$s&skip=%4$s&psize=20";

    /**
     * Ends in "?" with no parameters, and queryRecommendForum sends it as a GET exactly as it is.
     */
    public String INTERFACE_URL_GET_RECOMMENDFORUM = BaseUrlConstant.INTERFACE_URL_BASE + "/user/register/recommendboard?";
    //我的论坛
    public String INTERFACE_URL_GET_MYFORUM = BaseUrlConstant.INTERFACE_URL_BASE + "/club/forum/my?skip=0&psize=10000&schids=%1$s&speid=%2$s&proid=%3$s";
    //添加关注
    public String INTERFACE_URL_POST_ADDFLOWFORUM = BaseUrlConstant.INTERFACE_URL_BASE + "/club/forum/addfollow?";
    //删除关注
    public String INTERFACE_URL_POST_DELFLOWMYFORUM = BaseUrlConstant.INTERFACE_URL_BASE + "/club/forum/delfollow?";
    //更多专业
    public String INTERFACE_URL_GET_MOREFORUM = BaseUrlConstant.INTERFACE_URL_BASE + "/club/forum/more?type=%1$s";
    //获取帖子列表
    public String INTERFACE_URL_GET_THREADLIST = BaseUrlConstant.INTERFACE_URL_BASE + "/club/thread/list?fid=%1$s&type=%2$s&typeid=%3$s&skip=%4$d&psize=20";
    //搜索模块的帖子列表
    public String INTERFACE_URL_GET_THREADLIST_SEARCH =  BaseUrlConstant.INTERFACE_URL_BASE +"/club/thread/list?fid=%1$s&type=%2$s&typeid=%3$s&skip=%4$d&keyword=%5$s&psize=20";
    //我的发帖
    public String INTERFACE_URL_GET_MYTHREADLIST = BaseUrlConstant.INTERFACE_URL_BASE + "/club/thread/my?skip=%1$d&psize=20";
    //我的评论
    public String INTERFACE_URL_GET_MYCOMMENTTHREADLIST = BaseUrlConstant.INTERFACE_URL_BASE + "/club/topic/my?skip=%1$d&psize=20";
    //举报帖子
    public String INTERFACE_URL_POST_REPORTPOST = BaseUrlConstant.INTERFACE_URL_BASE + "/club/report/add?";
    //帖子点赞
    public String INTERFACE_URL_POST_TOPPOST = BaseUrlConstant.INTERFACE_URL_BASE + "/club/thread/praise?";
    //帖子管理
    public String INTERFACE_URL_POST_POST_MANAGE = BaseUrlConstant.INTERFACE_URL_BASE + "/club/admin/topic?";
    //添加主题
    public String INTERFACE_URL_POST_CREATETHREAD = BaseUrlConstant.INTERFACE_URL_BASE + "/club/thread/add?";
    //获取发帖可选的版块
    public String INTERFACE_URL_GET_CREATETHREAD_RECOMMENDFORUMS = BaseUrlConstant.INTERFACE_URL_BASE + "/club/forum/list?";
    //获取专业子分类
    public String INTERFACE_URL_GET_CREATETHREAD_FORUMSUBTYPES = BaseUrlConstant.INTERFACE_URL_BASE + "/club/forum/catelist?fid=%1$s";
    //添加帖子
    public String INTERFACE_URL_POST_CREATEPOST = BaseUrlConstant.INTERFACE_URL_BASE + "/club/topic/add?";
    //发帖上传图片
    public String INTERFACE_URL_POST_CREATETHREAD_UPLOADIMAGE = BaseUrlConstant.INTERFACE_URL_BASE + "/club/upload?";
    //帖子详情
    public String INTERFACE_URL_GET_THREADPOSTINFO = BaseUrlConstant.INTERFACE_URL_BASE + "/club/topic/list?tid=%1$s&type=%2$s&skip=%3$d&psize=%4$d&pid=%5$s";
    //发起文章投票
    public String INTERFACE_URL_POST_ADDVOTE = BaseUrlConstant.INTERFACE_URL_BASE + "/club/vote/add?";
    //文章图片、附件下载
    public String INTERFACE_URL_GET_POSTDOWNLOADUTL_COIN = BaseUrlConstant.INTERFACE_URL_BASE + "/atth/t/kdown?tid=%1$s&id=%2$s";
    //文章图片
    public String INTERFACE_URL_GET_POSTINFOIMAGE = BaseUrlConstant.INTERFACE_URL_BASE + "/atth/t/%1$s_%2$s_%3$s_%4$s.png";
    //进入帖子详情
    public String INTERFACE_URL_GO_THREADINFO = BaseUrlConstant.INTERFACE_URL_BASE_BBS + "/forum.php?mod=viewthread&mobile=2&tid=%1$s";
    //分享帖子的地址
    public String INTERFACE_URL_SHARE_THREADURL = BaseUrlConstant.INTERFACE_URL_BASE_BBS + "/forum.php?mod=viewthread&tid=%1$s";


    /**
     * %2$d takes an integer, so passing a String as the skip value makes String.format throw
     * IllegalFormatConversionException; cpp=1 and psize=20 are fixed.
     */
    public String INTERFACE_URL_GET_24HOTTHREAD = BaseUrlConstant.INTERFACE_URL_BASE + "/club/thread/guide?type=%1$s&skip=%2$d&psize=20&cpp=1";


    //----------------------版主权限
    //版块置顶
    public String INTERFACE_URL_POST_TOPFORUM = BaseUrlConstant.INTERFACE_URL_BASE + "/club/forum/top?";
    //取消版块置顶
    public String INTERFACE_URL_POST_CANCLETOPFORUM = BaseUrlConstant.INTERFACE_URL_BASE + "/club/forum/delTop?";
    //主题管理
    public String INTERFACE_URL_POST_THREADMANAGE = BaseUrlConstant.INTERFACE_URL_BASE + "/club/admin/thread?";
    //专业详细信息
    public String INTERFACE_URL_GET_FORUMDETAIL_INFO = BaseUrlConstant.INTERFACE_URL_BASE + "/club/forum/detail?fid=%1$s";
    //审核列表
    public String INTERFACE_URL_GET_AUDITLIST = BaseUrlConstant.INTERFACE_URL_BASE + "/club/admin/threadlist?psize=20&skip=%1$s&fid=%2$s&type=%3$s";

    /**
     * A fixed page on the BBS base with no placeholders, so it is used as it stands rather than
     * formatted.
     */
    public  String FORUM_DETAIL_NO_BM_TURM_URL = BaseUrlConstant.INTERFACE_URL_BASE_BBS + "/t5217536p1";


    //高校详情-学长经验
    public String FORUM_SENIOR_EXPERIENCE_LIST_URL = BaseUrlConstant.INTERFACE_URL_BASE+"/school/senior/searchSeniorExpoerience?page_size=10&page=%s&content=%s&order=%s";
}
