/*
 * Holds the endpoint strings used by the user-info module. Most are instance fields, so code has
 * to create a Constant object to read them. Two groups build on the base addresses in
 * BaseUrlConstant, and a separate data-center group joins the HTTPS scheme with a fixed host. Some
 * strings contain positional %n$s placeholders, and a few end in "?" so that query parameters can
 * be appended. Two static strings at the end are readable without an instance.
 */
package com.melrinia.kyuserinfo;

import com.melrinia.kybaseapp.BaseUrlConstant;

public class Constant {
    /**  kyuserinfo 的接口地址补充  **/
    /**  获取地域信息接口  **/
    public String INTERFACE_URL_GET_CITYALLINFO = BaseUrlConstant.INTERFACE_URL_BASE + "/misc/area/cache?rank=2";
    /**  获取学校列表接口  **/
    public String INTERFACE_URL_GET_SCHOOLLIST = BaseUrlConstant.INTERFACE_URL_BASE + "/misc/school/list?type=%1$s&skip=0&psize=200000";
    /**  获取学校头像  **/
    public String INTERFACE_URL_GET_SCHOOL_IMG = BaseUrlConstant.INTERFACE_URL_BASE + "/atth/sch/";

    /**  获取专业列表接口  **/
    public String INTERFACE_URL_GET_MAJORLIST = BaseUrlConstant.INTERFACE_URL_BASE + "/misc/major/list?";
    /**  用户中心-头像上传接口  **/
    public String INTERFACE_URL_POST_HEADER_UPLOAD = BaseUrlConstant.INTERFACE_URL_BASE + "/user/avatar/add?";
    /**  get header image **/
    public String INTERFACE_URL_GET_HEADERIMAGE = BaseUrlConstant.INTERFACE_URL_BASE + "/atth/u/";
    /**  POST 用户中心-修改完善个人信息  **/
    public String INTERFACE_URL_POST_UPDATEPERFECTINFO = BaseUrlConstant.INTERFACE_URL_BASE + "/user/info/add?";
    /**  POST 获取他人个人信息  **/
    public String INTERFACE_URL_POST_OTHERUSERINFO = BaseUrlConstant.INTERFACE_URL_BASE + "/user/info/getOthers?";
    /**  获取考试年月列表接口  **/
    public String INTERFACE_URL_GET_EXAMYEAR = BaseUrlConstant.INTERFACE_URL_BASE + "/misc/year/list?";
    /**  GET 获取本校专业列表  **/
    public String INTERFACE_URL_GET_SCHOOL_MAJORLIST = BaseUrlConstant.INTERFACE_URL_BASE + "/school/major/list?schid=%1$s&type=%2$s&pid=%3$s";
    /** 获取我的论坛 **/
    public String INTERFACE_URL_GET_MYFORUM = BaseUrlConstant.INTERFACE_URL_BASE + "/club/forum/my?skip=0&psize=10000&schids=%1$s&speid=%2$s&proid=%3$s";

    /**  发送验证码 **/
    public String INTERFACE_URL_VALID_PHONE = BaseUrlConstant.INTERFACE_URL_BASE + "/user/phone/code";
    /** 绑定手机 **/
    public String INTERFACE_URL_BIND_PHONE = BaseUrlConstant.INTERFACE_URL_BASE + "/user/phone/bind";
    /** 解绑手机 **/
    public String INTERFACE_URL_UNBIND_PHONE = BaseUrlConstant.INTERFACE_URL_BASE + "/user/phone/del";
    /** 手机验证码图片接口 **/
    public String INTERFACE_URL_PHONE_IMG_CODE = BaseUrlConstant.INTERFACE_URL_BASE + "/atth/p/imgcode";


    /**  获取反馈专业接口  **/
    public String INTERFACE_URL_GET_MAJORS = BaseUrlConstant.INTERFACE_URL_BASE_BANG + "/feedback/majors?type=2&ossystem=android&osversion=%1$s&oswlan=%2$s&appversion=%3$s";
    /**  获取反馈院校接口  **/
    public String INTERFACE_URL_GET_SCHOOLS = BaseUrlConstant.INTERFACE_URL_BASE_BANG + "/feedback/schools?type=2&ossystem=android&stype=%1$s&osversion=%2$s&oswlan=%3$s&appversion=%4$s";


    /********************数据中心API**********************/
        /**  获取地域 院校列表  **/
        public String KMF_API_HARBOR_APP_REGIONS_SCHOOLS = BaseUrlConstant.HTTPS_SCHEME + "api.exam-portal.example/api-harbor/app/regions/schools";
        /** 请求专业列表 **/
        public String KMF_API_HARBOR_APP_MAJORS = BaseUrlConstant.HTTPS_SCHEME + "api.exam-portal.example/api-harbor/app/majors?";
        /** 聚合更新用户信息 **/
        public String KMF_API_HARBOR_APP_USER_SCHOOL_MAJOR_RESULT = BaseUrlConstant.HTTPS_SCHEME + "api.exam-portal.example/api-cpp/user_school_major/result";
        /** 提交 院校专业问题反馈 **/
        public String KMF_API_HARBOR_APP_COLLEGE_FEEDBACK = BaseUrlConstant.HTTPS_SCHEME + "api.exam-portal.example/api-cpp/app/college/feedback";
        /**  模糊检索院校接口  **/
        public String KMF_API_HARBOR_APP_REGIONS_SCHOOLS_SEARCH = BaseUrlConstant.HTTPS_SCHEME + "api.exam-portal.example/api-harbor/app/schools/search";
        /** 模糊检索专业 **/
        public String KMF_API_HARBOR_APP_MAJORS_SEARCH = BaseUrlConstant.HTTPS_SCHEME + "api.exam-portal.example/api-harbor/app/majors/search?";

    /** 绑定手机客服 QQ 链接 **/
    public static String BIND_PHONE_CHECK_SERVICE = "http://wpa.qq.com/msgrd?v=3&uin=10000&site=qq&menu=yes";
    /**
     * Eight space characters, available statically without creating a Constant instance.
     */
    public static String BLANK = "        ";
}
