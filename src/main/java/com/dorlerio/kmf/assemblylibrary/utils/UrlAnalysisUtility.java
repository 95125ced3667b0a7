package com.dorlerio.kmf.assemblylibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.dorlerio.kmf.assemblylibrary.ArouterTurn;

import java.net.URLDecoder;
import java.util.HashMap;

/**
 * name:IM解析(意图或者浏览器打开或者本地实现或者其他模块实现)
 */
public class UrlAnalysisUtility {

    public static final String MELRINIA_SCHEMA = "melrinia://?";
    private static final String MELRINIA_SCHEME = "melrinia";

    /**
     * 判断Url的意图
     */
    public boolean analysisUrl(Context context, String valueStr) {
        Log.i("问题定位", "analysisUrl: " + valueStr);
        // Empty strings and non-Activity contexts do nothing and give false. Otherwise every
        // branch returns true, even when the chosen handler matched nothing or failed.
        if (!TextUtils.isEmpty(valueStr) && context instanceof Activity) {
            // Checked before the custom prefix; strings matching neither prefix fall to
            // handleOtherTypeUrl.
            if (valueStr.startsWith("https://")) {
                startBrowserActivity(context, valueStr);
                return true;
            } else if (valueStr.startsWith(MELRINIA_SCHEMA)) {
                String melriniaUri = valueStr.substring(MELRINIA_SCHEMA.length());
                // The handler's boolean result is not passed on; analysisUrl reports true either
                // way.
                handleMelriNiaLocalScheme(context, melriniaUri);
                return true;
            } else {
                handleOtherTypeUrl(context, valueStr);
                return true;
            }
        }
        return false;
    }

    /**
     * 跳转到内置浏览器
     */
    private void startBrowserActivity(Context context, String url) {
        ArouterTurn.goQzWebView(url);
    }

    /**
     * 跳转公开课程列表
     */
    private void startPublicCourseActivity() {
        ArouterTurn.goQzCourseFree();
    }

    /**
     * Splits on "&" and then on "="; only pieces with exactly two parts are kept, and values stay
     * URL-encoded. For example, "act=elder_home&schid=12&x" gives {act=elder_home, schid=12},
     * while "a=b=c" is dropped (three parts) and "k=" is dropped because split removes the
     * trailing empty string. A repeated key keeps its last value.
     */
    private static HashMap<String, String> getUrlKeyValue(String value) {
        HashMap<String, String> keyValueMap = new HashMap<>();

        if (!TextUtils.isEmpty(value)) {
            // 进行分割，获取参数
            String[] param = value.split("&");
            // Reached for input made only of separators, e.g. "&&", because split then returns an
            // empty array.
            if (param.length < 1) {
                return null;
            }
            for (String par : param) {
                //获取键值对
                String[] items = par.split("=");
                if (items.length == 2) {
                    keyValueMap.put(items[0], items[1]);
                }
            }
        }
        // Callers get null rather than an empty map, so they test for null only.
        if (keyValueMap.size() == 0) {
            return null;
        }
        return keyValueMap;
    }

    /**
     * Returns true only when a known type is matched. When "action" is present, "act" is never
     * looked at. Unknown types, a missing key and decoding errors all give false.
     */
    private boolean handleMelriNiaLocalScheme(Context mContext, String localUri) {
        HashMap<String, String> uriPaths = getUrlKeyValue(localUri);

        if (uriPaths == null) {
            return false;
        }
        try {
            if (uriPaths.containsKey("action")) {
                // The type is decoded before comparison, so "free%2Fpublic" still matches
                // "free/public".
                String type = URLDecoder.decode(uriPaths.get("action"), "UTF-8");

                if ("gotoQZWebViewPage".equals(type)) {
                    startBrowserActivity(mContext, URLDecoder.decode(uriPaths.get("linkUrl"), "UTF-8"));
                    return true;
                } else if ("free/public".equals(type)) {
                    startPublicCourseActivity();
                    return true;
                } else if ("gotoCurriculum".equals(type)) {
                    // courseId is passed as stored, still encoded, and is null when the key is
                    // absent.
                    ArouterTurn.gotoCurriculum(uriPaths.get("courseId"));
                    return true;
                }

            } else if (uriPaths.containsKey("act")) {
                String type = URLDecoder.decode(uriPaths.get("act"), "UTF-8");

                if ("elder_datum".equals(type)) {
                    // Each argument follows one pattern: an absent or empty value becomes "",
                    // anything else is URL-decoded as UTF-8.
                    ArouterTurn.gotoInformationDetailsActivity(uriPaths.get("id") == null ? "" : (TextUtils.isEmpty(
                            uriPaths.get("id")) ? "" : URLDecoder.decode(uriPaths.get("id"), "UTF-8")),
                                                               uriPaths.get("picid") == null ? "" : (
                                                                       TextUtils.isEmpty(uriPaths.get("picid"))
                                                                       ? "" : URLDecoder.decode(
                                                                               uriPaths.get("picid"), "UTF-8")));
                    return true;
                } else if ("platform_news_detail".equals(type) || "mediahome".equals(type)) {
                    ArouterTurn.goToPlatFormArticleDetailsActivity(uriPaths.get("uuid") == null ? "" : (
                            TextUtils.isEmpty(uriPaths.get("uuid")) ? "" : URLDecoder.decode(uriPaths.get("uuid"),
                                                                                             "UTF-8")));
                    return true;
                } else if ("elder_experience".equals(type)) {
                    ArouterTurn.goToStuExperienceDetailActivity(uriPaths.get("id") == null ? "" : (
                            TextUtils.isEmpty(uriPaths.get("id")) ? "" : URLDecoder.decode(uriPaths.get("id"),
                                                                                           "UTF-8")));
                    return true;
                } else if ("elder_home".equals(type)) {
                    // Same pattern for five values, except checktype, which defaults to "0"
                    // instead of "".
                    ArouterTurn.gotoElderHomeMainActivity(uriPaths.get("schid") == null ? "" : (
                            TextUtils.isEmpty(uriPaths.get("schid")) ? "" : URLDecoder.decode(uriPaths.get("schid"),
                                                                                              "UTF-8")),
                                                          uriPaths.get("schname") == null ? "" : (TextUtils.isEmpty(
                                                                  uriPaths.get("schname")) ? "" : URLDecoder.decode(
                                                                  uriPaths.get("schname"), "UTF-8")),
                                                          uriPaths.get("specid") == null ? "" : (TextUtils.isEmpty(
                                                                  uriPaths.get("specid")) ? "" : URLDecoder.decode(
                                                                  uriPaths.get("specid"), "UTF-8")),
                                                          uriPaths.get("specname") == null ? "" : (TextUtils.isEmpty(
                                                                  uriPaths.get("specname")) ? "" : URLDecoder.decode(
                                                                  uriPaths.get("specname"), "UTF-8")),
                                                          uriPaths.get("checktype") == null ? "0" : (TextUtils.isEmpty(
                                                                  uriPaths.get("checktype")) ? "0" : URLDecoder.decode(
                                                                  uriPaths.get("checktype"), "UTF-8")));
                    return true;
                } else if ("elder_person".equals(type)) {
                    ArouterTurn.gotoElderStudentNewPersonActivity(uriPaths.get("id") == null ? "" : (
                            TextUtils.isEmpty(uriPaths.get("id")) ? "" : URLDecoder.decode(uriPaths.get("id"),
                                                                                           "UTF-8")));
                    return true;
                } else if ("my_download".equals(type)) {
                    ArouterTurn.goToMyDownloadActivity();
                    return true;
                }
            }
        } catch (Exception e) {
            // Any exception, such as a malformed percent escape, is printed and the method falls
            // through to false.
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Strings starting with "intent:" are parsed with URI_INTENT_SCHEME, strings starting with
     * "#Intent;" are parsed with flags 0, and anything else becomes an ACTION_VIEW intent on the
     * parsed Uri.
     */
    private void handleOtherTypeUrl(Context context, String valueStr){
        Intent intent;
        boolean isIntent;// 判断是否是自定义Uri
        boolean isIntentUri = false;

        isIntent = valueStr.startsWith("intent:");
        if (isIntent) {
            isIntentUri = true;
        } else {
            // 判断自定义Uri语法
            isIntent = valueStr.startsWith("#Intent;");
        }

        try {
            if (isIntent) {// 判断是否是自定义Uri
                intent = Intent.parseUri(valueStr, isIntentUri ? Intent.URI_INTENT_SCHEME : 0);
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(valueStr));
            }
            // Adding the browsable category and clearing the component and selector leaves
            // resolution to the system, among activities that accept browsable links, rather than
            // to a class named in the string.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            // analysisUrl always passes an Activity here. The NEW_TASK branch serves other
            // contexts, which cannot start an activity without that flag.
            if (context instanceof Activity) {
                ((Activity) context).startActivityIfNeeded(intent, -1);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // Parse errors or a missing target activity are only printed; nothing is returned to
            // signal failure.
            e.printStackTrace();
        }
    }

}
