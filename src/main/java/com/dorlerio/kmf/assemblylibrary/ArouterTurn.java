/*
 * Keeps the ARouter paths in one place, along with helper methods that open the matching pages.
 * Each helper gets the ARouter singleton, builds a request for one path constant, attaches its
 * arguments as String or boolean extras under fixed keys, and calls navigation() with no Context
 * or callback. Extras are matched by these exact key strings, so a receiver has to read the same
 * keys, and renaming a key here has to be mirrored wherever it is read.
 */
package com.dorlerio.kmf.assemblylibrary;

import com.alibaba.android.arouter.launcher.ARouter;

public class ArouterTurn {
    //登录
    public static final String AROUTER_LOGIN_LOGIN = "/login/login";
    //登录
    public static final String AROUTER_LOGIN_LOGIN_Kotlin = "/login/loginKotlin";

    //我的课程
    public static final String AROUTER_MY_COURSELIST = "/course/list";

    /**melrinia video**/
    public static final String AROUTER_MELRINIA_VIDEO = "/torlevo/video";

    //课程详情webview
    public static final String AROUTER_QZ_WEBVIEW = "/qz/webview";
    //免费课程
    public static final String AROUTER_QZ_COURSE_FREE = "/qz/course/free";
    //课程列表
    public static final String AROUTER_QZ_CURRICULUM = "/curriculum/list";

    /**
     * ARouter treats the first path segment as the route group, so these constants fall into the
     * elder, news and qzplatformhome groups; /elder/home and /elder/home/main are two separate
     * routes.
     */
    public static final String AROUTER_INFORMATION_DETAILS = "/elder/informationdetails";
    public static final String AROUTER_STUSTUEXPERIENCE = "/news/stuexperiencedetailactivity";
    public static final String AROUTER_NEWS_MYDOWNLOAD = "/news/mydownloadactivity";
    public static final String AROUTER_PLATFORM_ARTICLE_ETAILS = "/qzplatformhome/articledetailsactivity";
    public static final String AROUTER_ELDER_HOME = "/elder/home";
    public static final String AROUTER_ELDER_HOME_MAIN = "/elder/home/main";
    public static final String AROUTER_ELDER_EXPERIENCE_LIST = "/elder/seniorExperienceListActivity";
    public static final String AROUTER_ELDER_EXPERIENCE_SEARCH = "/elder/seniorExperienceSearchActivity";
    public static final String AROUTER_ELDER_DOWNLOAD = "/elder/download";
    public static final String AROUTER_ELDER_STUDENT_PERSON = "/elder/studentperson";
    public static final String AROUTER_ELDER_STUDENT_PERSONNEW = "/elder/studentperson/new";

    /**
     * Sends the three IDs as strings under video_id, book_id and book_material_id.
     */
    public static void gotoTorlevoVideoActivity(String videoID,String bookID,String BookMaterialID) {
        ARouter.getInstance()
                .build(AROUTER_MELRINIA_VIDEO)
                .withString("video_id", videoID)
                .withString("book_id", bookID)
                .withString("book_material_id", BookMaterialID)
                .navigation();
    }

    /**
     * Builds exactly the same request as goToKotlinLogin: it targets the Kotlin login path, not
     * AROUTER_LOGIN_LOGIN, with the flag under IS_FROM_START_LOGIN.
     */
    public static void goToLogin(boolean islogin) {
        ARouter.getInstance()
                .build(AROUTER_LOGIN_LOGIN_Kotlin)
                .withBoolean("IS_FROM_START_LOGIN", islogin)
                .navigation();
    }
    public static void goToKotlinLogin(boolean isFormStartLogin) {
        ARouter.getInstance()
                .build(AROUTER_LOGIN_LOGIN_Kotlin)
                .withBoolean("IS_FROM_START_LOGIN", isFormStartLogin)
                .navigation();
    }

    /**
     * The URL is forwarded unchanged under the key url.
     */
    public static void goQzWebView(String jumpUrl) {
        ARouter.getInstance()
                .build(AROUTER_QZ_WEBVIEW)
                .withString("url",jumpUrl)
                .navigation();
    }

    /**
     * Opens the free-course route with no extras, as goToMyDownloadActivity and
     * goToSeniorExperienceListNewActivity also do.
     */
    public static void goQzCourseFree() {
        ARouter.getInstance()
                .build(AROUTER_QZ_COURSE_FREE)
                .navigation();
    }

    /**
     * The course ID travels under courseId, not under id.
     */
    public static void gotoCurriculum(String id) {
        ARouter.getInstance()
                .build(AROUTER_QZ_CURRICULUM)
                .withString("courseId", id)
                .navigation();
    }
    /**
     * The image URL goes under picid, next to the id.
     */
    public static void gotoInformationDetailsActivity(String id,String imgUrl){
        ARouter.getInstance()
                .build(AROUTER_INFORMATION_DETAILS)
                .withString("id", id)
                .withString("picid", imgUrl)
                .navigation();
    }
    /**
     * Sends the ID under id to the news-group experience detail route.
     */
    public static void goToStuExperienceDetailActivity(String id){
        ARouter.getInstance()
                .build(AROUTER_STUSTUEXPERIENCE)
                .withString("id", id)
                .navigation();
    }
    public static void goToMyDownloadActivity(){
        ARouter.getInstance()
                .build(AROUTER_NEWS_MYDOWNLOAD)
                .navigation();
    }
    /**
     * The article ID is sent under articleID.
     */
    public static void goToPlatFormArticleDetailsActivity(String id){
        ARouter.getInstance()
                .build(AROUTER_PLATFORM_ARTICLE_ETAILS)
                .withString("articleID", id)
                .navigation();
    }
    /**
     * The four values go under keys that start with PARAMS_.
     */
    public static void gotoElderHomeActivity(String schid,String schName,String specId,String specName){
        ARouter.getInstance()
                .build(AROUTER_ELDER_HOME)
                .withString("PARAMS_SCHID", schid)
                .withString("PARAMS_SCHNAME", schName)
                .withString("PARAMS_SPECID", specId)
                .withString("PARAMS_SPECNAME", specName)
                .navigation();
    }
    /**
     * Uses the same four PARAMS_ keys as gotoElderHomeActivity, adds checkType under CHECK_TYPE,
     * and sends everything to the /elder/home/main route.
     */
    public static void gotoElderHomeMainActivity(String schid,String schName,String specId,String specName,String checkType){
        ARouter.getInstance()
                .build(AROUTER_ELDER_HOME_MAIN)
                .withString("PARAMS_SCHID", schid)
                .withString("PARAMS_SCHNAME", schName)
                .withString("PARAMS_SPECID", specId)
                .withString("PARAMS_SPECNAME", specName)
                .withString("CHECK_TYPE", checkType)
                .navigation();
    }
    public static void goToSeniorExperienceListNewActivity() {
        ARouter.getInstance().build(AROUTER_ELDER_EXPERIENCE_LIST).navigation();
    }
    /**
     * The search text goes under content.
     */
    public static void goToSeniorExperienceSearchNewActivity(String content) {
        ARouter.getInstance()
                .build(AROUTER_ELDER_EXPERIENCE_SEARCH)
                .withString("content", content)
                .navigation();
    }
    /**
     * The URL is passed under DOWNLOAD_URL.
     */
    public static void gotoElderDownloadActivity(String downloadUrl) {
        ARouter.getInstance()
                .build(AROUTER_ELDER_DOWNLOAD)
                .withString("DOWNLOAD_URL", downloadUrl)
                .navigation();
    }

    /**
     * The student ID goes under uid, and the two PERSONNEW helpers below use the same key on the
     * /elder/studentperson/new path.
     */
    public static void gotoElderStudentPersonActivity(String stuID) {
        ARouter.getInstance()
                .build(AROUTER_ELDER_STUDENT_PERSON)
                .withString("uid", stuID)
                .navigation();
    }


    public static void gotoElderStudentNewPersonActivity(String stuID) {
        ARouter.getInstance()
                .build(AROUTER_ELDER_STUDENT_PERSONNEW)
                .withString("uid", stuID)
                .navigation();
    }

    /**
     * Builds the same request as the one-argument overload, plus content under toastString.
     */
    public static void gotoElderStudentNewPersonActivity(String stuID,String content) {
        ARouter.getInstance()
                .build(AROUTER_ELDER_STUDENT_PERSONNEW)
                .withString("uid", stuID)
                .withString("toastString", content)
                .navigation();
    }
}
