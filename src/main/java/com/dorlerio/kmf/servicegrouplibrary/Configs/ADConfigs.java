package com.dorlerio.kmf.servicegrouplibrary.Configs;

import android.content.Context;

import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService;
import com.melrinia.kybaseapp.BaseUrlConstant;

import java.io.File;

/**
 * Settings of the service-group library: the product the host app is (FLAG, product_line,
 * subject_line), the request version keys, the local paths and the kmf API addresses. The
 * addresses are built from BaseUrlConstant.KMF_URL_BASE; setTestBeatEnvironment rebuilds them, on
 * the "test-" host when the environment is "test".
 */
public class ADConfigs {

    public static final int FLAG_MELRINIA_APP = 7;

    /** Version of the curriculum download database (Room). */
    public static final int DATABASE_VERSION = 1;

    public static final String HD_SERVER_VERSION_1 = "v1";
    public static final String HD_SERVER_VERSION_2 = "v2";

    /** Subject tabs, in the order the teacher pages are built. */
    public static final String[] TITLES = new String[]{"TOEFL", "IELTS", "GRE", "GMAT"};

    public static final String XES_APP_PACKAGE_NAME = "com.example.xesapp";
    public static final String XES_APP_SCHEME = "xesapp://open";
    public static final String meiqiaKey = "YOUR_MEIQIA_APP_KEY";
    private static final String SHARED_PRE_NAME = "kmf_service_group";

    public static int FLAG = FLAG_MELRINIA_APP;
    public static String product_line = "melrinia-app";
    public static String subject_line = "toefl";
    /** Paid video lists open only for VIP users; nothing in the app grants it. */
    public static boolean isVIP = false;
    public static boolean ISTest = false;

    public static String local_path = "";
    public static String DOWNLOAD_DATABASE_PATH = "";

    public static String Group_ONLINE;
    public static String HTTP_KMF_API;
    public static String SG_COURSE_URL;
    public static String Advertising_URL_GateWay;
    public static String Advertising_URL_Click_GateWay;
    public static String ClickNoticeGateWay;
    public static String UserFollowNoticeGateWay;
    public static String getCRM_Question_List;
    public static String collectCRM_Question_List;
    public static String getqingke;
    public static String getqingke_join_info;
    public static String getqingke_task_status;
    public static String getqingke_user_list;
    public static String getAppApplyForGetNet;
    public static String SyncUniqueWeixinUrl;
    public static String SyncActivityDetail;
    public static String SyncActivityStatus;
    public static String SyncActivityPlayApplyList;
    public static String SyncAppSystemClass;
    public static String SyncAppOpenClass;
    public static String UPLOAD_BEAT_HEART;
    public static String GET_KE_ACtivites;
    public static String GETLIVEUSERINFO;
    public static String GET_APP_UPADATE_URL;

    static {
        buildUrls();
    }

    /**
     * Sets the product flag, the network headers of the kmf requests and the local data paths. Called
     * once at start-up, before any request or database of this library.
     */
    public static void setFLAG(Context context, String organization, int flag, String versionName, String versionCode) {
        FLAG = flag;
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        DOWNLOAD_DATABASE_PATH = dir.getAbsolutePath();
        local_path = DOWNLOAD_DATABASE_PATH + "/kmf";
        BaseAppKeyService.setNetWorkHeader(organization, "", product_line, SHARED_PRE_NAME, versionName, versionCode);
    }

    /**
     * "test" points the addresses at the test hosts, any other value at the online hosts.
     */
    public static void setTestBeatEnvironment(String environment) {
        ISTest = "test".equals(environment);
        buildUrls();
    }

    private static void buildUrls() {
        String base = BaseUrlConstant.KMF_URL_BASE;
        if (ISTest) {
            base = base.replace("://", "://test-");
        }
        Group_ONLINE = base + "/";
        HTTP_KMF_API = base + "/";
        SG_COURSE_URL = Group_ONLINE + "yunying/app-ke/";
        Advertising_URL_GateWay = Group_ONLINE + "hd/advertising/gateway";
        Advertising_URL_Click_GateWay = Group_ONLINE + "hd/advertising/click";
        ClickNoticeGateWay = Group_ONLINE + "yunying/course-public/notice/click";
        UserFollowNoticeGateWay = Group_ONLINE + "yunying/course-public/notice/follow";
        getCRM_Question_List = Group_ONLINE + "hd/crm/question/list";
        collectCRM_Question_List = Group_ONLINE + "hd/crm/question/collect";
        getqingke = Group_ONLINE + "hd/qingke/gateway";
        getqingke_join_info = Group_ONLINE + "hd/qingke/";
        getqingke_task_status = Group_ONLINE + "hd/qingke/task/status";
        getqingke_user_list = Group_ONLINE + "hd/qingke/user/list";
        getAppApplyForGetNet = Group_ONLINE + "hd/activity/apply";
        SyncUniqueWeixinUrl = Group_ONLINE + "hd/activity/weixin/unique";
        SyncActivityDetail = Group_ONLINE + "hd/activity/detail/";
        SyncActivityStatus = Group_ONLINE + "hd/activity/";
        SyncActivityPlayApplyList = Group_ONLINE + "hd/activity/user/apply-list";
        SyncAppSystemClass = Group_ONLINE + "yunying/app-ke/system-class";
        SyncAppOpenClass = Group_ONLINE + "yunying/course-public/list";
        UPLOAD_BEAT_HEART = Group_ONLINE + "yunying/course-public/heart-beat";
        GET_KE_ACtivites = Group_ONLINE + "yunying/app-ke/activities";
        GETLIVEUSERINFO = Group_ONLINE + "yunying/course-public/live/user-info";
        GET_APP_UPADATE_URL = Group_ONLINE + "api-app/version/check";
    }
}
