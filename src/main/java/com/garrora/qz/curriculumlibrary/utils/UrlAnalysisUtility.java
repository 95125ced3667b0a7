/*
 * Routes a link string to a screen or an app. analysisUrl picks a handler by prefix. https links
 * open an in-app web view, and bangxue links go to another module's service. qz_dxs links have
 * their query split into key-value pairs and dispatched on the action key to activities,
 * live-class launchers or the browser, and anything else becomes a browsable Android intent. Query
 * values arrive still percent-encoded and are decoded one field at a time where a handler needs
 * readable text. The gotoOutBrowser action loops back into the generic intent handler, and the
 * live-class paths add the signed-in user's identity before launching.
 */
package com.garrora.qz.curriculumlibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tortavex.xue.view.activity.VideoManagerActivity;
import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService;
import com.dorlerio.kmf.kmfUtils.ToastUtil;
import com.dorlerio.kmf.servicegrouplibrary.activity.GLOClassLiveVideoActivity;
import com.dorlerio.kmf.servicegrouplibrary.bean.Course2publicLiveBean;
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager;
import com.dorlerio.kmf.servicegrouplibrary.course.torlevo.IjkVideoActivity;
import com.dorlerio.kmf.servicegrouplibrary.course.torlevo.IjkVideoLiveActivity;
import com.dorlerio.kmf.servicegrouplibrary.course.utils.Configs;
import com.dorlerio.kmf.servicegrouplibrary.http.SyncCouresDataHelper;
import com.dorlerio.kmf.servicegrouplibrary.utils.SGUtils;
import com.melrinia.kybaseapp.ArouterTurn;
import com.garrora.glo.live.bean.GLOLiveEnterBean;
import com.garrora.qz.curriculumlibrary.activity.CurriculumActivity;
import com.garrora.qz.curriculumlibrary.activity.CurriculumDownloadActivity;
import com.garrora.qz.curriculumlibrary.activity.CurriculumDownloadCompleteActivity;
import com.garrora.qz.curriculumlibrary.activity.DownloadingFileActivity;
import com.garrora.qz.curriculumlibrary.activity.LectureListActivity;
import com.garrora.qz.curriculumlibrary.activity.LocalVideoManagerActivity;
import com.garrora.qz.network.utils.QZSystemUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * desc   :   URL识别工具类
 */

public class UrlAnalysisUtility {

    /**
     * Qz的路由
     * app
     */
    public static final String ROUTER_APP_LOCAL_VIDEO_MANAGER_ACTIVITY = "/qzapp/LocalVideoManagerActivity";

    private static final String QZ_SCHEME = "qz_dxs";

    /**
     * analysisUrl strips this 10-character prefix with substring(10), so the two must stay the
     * same length.
     */
    private static final String QZ_SCHEMA = "qz_dxs://?";

    private static final String XUETANG_SCHEMA = "bangxue://?";

    /**
     * Returns false only for an empty string or a context that is not an Activity. Once a branch
     * is taken it returns true, even if the handler later fails, because the result of
     * handleQZLocalScheme is not used.
     */
    public boolean analysisUrl(Context context, String valueStr) {
        if (TextUtils.isEmpty(valueStr)) return false;
        if (!(context instanceof Activity)) return false;
        if (valueStr.startsWith("https://")) {
            startBrowserActivity(context, valueStr);
        } else if (valueStr.startsWith(QZ_SCHEMA)) {
            handleQZLocalScheme(context, valueStr.substring(10));
        } else if (valueStr.startsWith(XUETANG_SCHEMA)) {
            ArouterTurn.getBangxueService().analysisBXUrl(context, valueStr);
        } else {
            handleOtherTypeUrl(context, valueStr);
        }
        return true;
    }

    private void startBrowserActivity(Context context, String url) {
        // The context argument is not used; the web view is opened by route with the URL
        // unchanged.
        com.dorlerio.kmf.assemblylibrary.ArouterTurn.goQzWebView(url);
    }

    private void startPublicCourseActivity() {
        com.dorlerio.kmf.assemblylibrary.ArouterTurn.goQzCourseFree();
    }

    /**
     * 根据参数字符串格式“QxsAction=Goto&QxsScheam=Coupons”进行解析，返回key-value的数据
     */
    private static HashMap<String, String> getUrlKeyValue(String value) {
        HashMap<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(value)) return null;
        // Example: "action=gotoLectureList&courseId=7&x" yields {action=gotoLectureList,
        // courseId=7}, and "x" is dropped. "url=a=b" and "title=" are also skipped, because they
        // split into three parts and one part. A repeated key keeps its last value, and neither
        // keys nor values are decoded here.
        String[] pair = value.split("&");
        if (pair.length < 1) return null;
        for (int i = 0; i < pair.length; i++) {
            //查找'&'分离的数组中是否有'='存在,若有即是key-value的参数对
            String keyValue = pair[i];
            String[] values = keyValue.split("=");
            if (values.length != 2) continue;
            map.put(values[0], values[1]);
        }
        // Returning null instead of an empty map makes handleQZLocalScheme stop and return false.
        if (map.size() == 0) {
            return null;
        }
        return map;
    }

    /**
     * Returns true when an action is recognised and dispatched. Returns false when there are no
     * usable pairs, the action is unknown, or handling it throws.
     */
    private boolean handleQZLocalScheme(Context mContext, String params) {
        HashMap<String, String> paramsMap = getUrlKeyValue(params);
        if (paramsMap == null) return false;
        try {
            // A missing action key passes null to the decoder, which throws, and the catch below
            // then returns false.
            String action = URLDecoder.decode(paramsMap.get("action"), "UTF-8");
            if ("gotoAdvertisementPage".equals(action)) {
                String showType = paramsMap.get("showType");
                // showType "0" means a plain link opened in the web view. Any other value,
                // including a missing one, goes to the advertising manager and needs an
                // activityId; without one the link is accepted but nothing opens.
                if ("0".equals(showType)) {
                    String url = URLDecoder.decode(paramsMap.get("linkUrl"), "UTF-8");
                    startBrowserActivity(mContext, url);
                } else {
                    String activityId = paramsMap.get("activityId");
                    if (TextUtils.isEmpty(activityId)) return true;
                    String url = URLDecoder.decode(paramsMap.get("linkUrl"), "UTF-8");
                    KMFSGAdvertisingManager.gotoAdvertisementPage(mContext, paramsMap.get("id"),
                            showType, url, activityId, paramsMap.get("title"));
                }
            } else if ("gotoQZWebViewPage".equals(action)) {
                String url = URLDecoder.decode(paramsMap.get("linkUrl"), "UTF-8");
                startBrowserActivity(mContext, url);
            } else if ("mine/orderCenter".equals(action)) {
                startBrowserActivity(mContext, Configs.personalCenterOrderUrl);
            } else if ("free/public".equals(action)) {
                startPublicCourseActivity();
            } else if ("class/classDetail".equals(action)) {
                String courseId = paramsMap.get("courseId");
                String courseName = paramsMap.get("courseName");
                String companyId = paramsMap.get("companyId");
                Intent intent = new Intent(mContext, CurriculumActivity.class);
                intent.putExtra("courseId", courseId);
                // Only the display name is decoded, and a missing name stays null instead of
                // reaching the decoder; courseId and companyId are passed as they arrive.
                intent.putExtra("courseName", courseName == null ? null : URLDecoder.decode(courseName, "UTF-8"));
                intent.putExtra("companyId", companyId);
                mContext.startActivity(intent);
            } else if ("gotoGloLive".equals(action)) {
                String classId = paramsMap.get("classId");
                // This branch needs a network fetch first, so it returns true before the class
                // actually opens.
                jumpCourseLive(mContext, classId);
            } else if ("gotoCourseCache".equals(action)) {
                Intent intent = new Intent(mContext, LocalVideoManagerActivity.class);
                mContext.startActivity(intent);
            } else if ("gotoCourseDownloadingFile".equals(action)) {
                Intent intent = new Intent(mContext, DownloadingFileActivity.class);
                mContext.startActivity(intent);
            } else if ("gotoCourseMelriNiaVideoManager".equals(action)) {//考研跳转下载管理
                Intent intent = new Intent(mContext, VideoManagerActivity.class);
                mContext.startActivity(intent);
            } else if ("gotoCurriculumDownload".equals(action)) {
                Intent intent = new Intent(mContext, CurriculumDownloadActivity.class);
                intent.putExtra("courseId", paramsMap.get("courseId"));
                intent.putExtra("showType", paramsMap.get("showType"));
                String courseTitle = paramsMap.get("courseTitle");
                intent.putExtra("courseTitle", courseTitle == null ? null : URLDecoder.decode(courseTitle, "UTF-8"));
                mContext.startActivity(intent);
            } else if ("gotoCurriculum".equals(action)) {
                Intent intent = new Intent(mContext, CurriculumActivity.class);
                intent.putExtra("courseId", paramsMap.get("courseId"));
                mContext.startActivity(intent);
            } else if ("gotoLectureList".equals(action)) {
                Intent intent = new Intent(mContext, LectureListActivity.class);
                intent.putExtra("courseId", paramsMap.get("courseId"));
                mContext.startActivity(intent);
            } else if ("gotoCurriculumDownloadCompleteActivity".equals(action)) {
                Intent intent = new Intent(mContext, CurriculumDownloadCompleteActivity.class);
                intent.putExtra("courseId", paramsMap.get("courseId"));
                String title = paramsMap.get("title");
                intent.putExtra("className", title == null ? null : URLDecoder.decode(title, "UTF-8"));
                mContext.startActivity(intent);
                return false;
            } else if ("gotoOutBrowser".equals(action)) {
                // The decoded url is not limited to any scheme; it goes through the same intent
                // builder used for unrecognised links.
                String url = URLDecoder.decode(paramsMap.get("url"), "UTF-8");
                handleOtherTypeUrl(mContext, url);
            } else if ("gotoIjkVideoLiveActivity".equals(action)) {
                String courseId = paramsMap.get("courseId");
                String taskId = paramsMap.get("taskId");
                String taskTitle = paramsMap.get("taskTitle");
                String vids = paramsMap.get("vids");

                IjkVideoLiveActivity.start(
                        mContext,
                        courseId,
                        taskId,
                        taskTitle,
                        vids

                );
            } else if ("gotoIjkVideoActivity".equals(action)) {
                String courseId = paramsMap.get("courseId");
                String vid = paramsMap.get("vid");
                String taskId = paramsMap.get("taskId");
                String taskTitle = paramsMap.get("taskTitle");
                IjkVideoActivity.start(
                        mContext,
                        courseId,
                        vid,
                        taskId,
                        taskTitle
                );
            } else if ("gotoGloClassLive".equals(action)) {
                String appKey = paramsMap.get("appKey");
                String classId = paramsMap.get("classId");
                // All four numeric fields must be present and must be integers. A missing or
                // non-numeric value makes Integer.parseInt throw, and the action ends in the catch
                // with false.
                int courseType = Integer.parseInt(paramsMap.get("courseType"));
                int role = Integer.parseInt(paramsMap.get("role"));
                int liveType = Integer.parseInt(paramsMap.get("liveType"));
                int groupIds = Integer.parseInt(paramsMap.get("groupIds"));
                String groupName = paramsMap.get("groupName");
                String title = paramsMap.get("title");
                // Only the two display strings are decoded, and only when they are present.
                if (groupName != null) groupName = URLDecoder.decode(groupName, "UTF-8");
                if (title != null) title = URLDecoder.decode(title, "UTF-8");
                jumpGLOClassLive(
                        mContext,
                        appKey,
                        classId,
                        courseType,
                        role,
                        liveType,
                        groupIds,
                        groupName,
                        title
                );
            } else {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取公开课数据后进入直播
     */
    private void jumpCourseLive(Context context, String classId) {
        // The request is asynchronous, so navigation happens later in the callback. onFailure is
        // empty, so a failed request leaves the user on the current screen with no message.
        SyncCouresDataHelper.getInstance(context).getOpenClassGetaWay(classId, new SyncCouresDataHelper.ResponseStatus<ArrayList<Course2publicLiveBean>>() {
            @Override
            public void onSuccess(String errorInfo, ArrayList<Course2publicLiveBean> beans) {
                // Only the first returned bean is used; a null or empty list shows a toast
                // instead.
                if (beans != null && beans.size() > 0) {
                    SGUtils.jumpGLOLiveOpenClassActivity(context, beans.get(0));
                } else {
                    ToastUtil.getInstance().showTextToast(context, "课程数据异常，请退出重试");
                }
            }

            @Override
            public void onFailure(String errorInfo) {

            }
        });
    }


    /**
     * 进入GLO直播课堂
     */
    private void jumpGLOClassLive(
            Context context,
            String appKey,
            String classId,
            int courseType,
            int role,
            int liveType,
            int groupIds,
            String groupName,
            String title) {
        // The link supplies the class parameters, while the user id, name and avatar come from the
        // stored login data.
        String userId = String.valueOf(BaseAppKeyService.getPassPortID());//用用户登录ID
        String userName = BaseAppKeyService.getUserName();
        String usreIcom = BaseAppKeyService.getUserAvatar();

        GLOLiveEnterBean bean = new GLOLiveEnterBean();
        bean.setAppKey(appKey);
        bean.setClassId(classId);
        bean.setCourseType(courseType);
        bean.setUserId(userId);
        bean.setUserName(userName);
        bean.setHeadImgUrl(usreIcom);
        bean.setRole(role);
        bean.setLiveType(liveType);
        bean.setGroupIds(groupIds);
        bean.setGroupName(groupName);
        // The title and the device identifier are passed beside the bean rather than inside it.
        GLOClassLiveVideoActivity.Companion.intentTo(context, bean, title, QZSystemUtil.getIMEI(context));
    }

    /**
     * 处理Activity、Service、Action转换URL
     */
    private void handleOtherTypeUrl(Context context, String url) {
        int flags = 0;
        Intent intent = null;
        boolean isRiskUri = false;
        // flags 1 is Intent.URI_INTENT_SCHEME, which parses a full "intent:..." URI. flags 0 reads
        // the older form that starts with "#Intent;". Any other string becomes a plain ACTION_VIEW
        // intent on the parsed URI.
        if (url.startsWith("intent:")) {
            flags = 1;
            isRiskUri = true;
        } else if (url.startsWith("#Intent;")) {
            flags = 0;
            isRiskUri = true;
        }
        try {
            if (isRiskUri) {
                intent = Intent.parseUri(url, flags);
            } else {
                intent = new Intent(
                        Intent.ACTION_VIEW, Uri
                        .parse(url));
            }
            // Adding BROWSABLE and clearing the component and selector means the intent is
            // resolved only by action, data and category. A parsed intent URI therefore cannot
            // name a specific component or selector to launch.
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setComponent(null);
            intent.setSelector(null);
            // Request code -1 asks for no result. A non-Activity context needs
            // FLAG_ACTIVITY_NEW_TASK to start an activity, and setFlags replaces any flags parsed
            // from the URI.
            if (context instanceof Activity) {
                ((Activity) context).startActivityIfNeeded(intent, -1);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // A malformed URI or a missing matching activity is only logged, and the caller is not
            // told.
            e.printStackTrace();
        }

    }
}
