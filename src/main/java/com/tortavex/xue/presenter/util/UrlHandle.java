/*
 * Routes in-app jump links to screens through an AndroidDisplay. handleUrl picks a branch by the
 * link's prefix: https links open the internal browser, melrinia and qz100 links go to the app
 * service from ArouterTurn, and bangxue links are parsed. For bangxue links, getUrlKeyValue turns
 * the query part into a decoded key/value map, and its act value selects the screen and the Bundle
 * extras passed to it. Errors inside the bangxue dispatch are caught and printed, so a bad link
 * ends in a toast or a false result rather than an exception. The boolean result does not mean
 * navigation happened: every bangxue branch that opens a screen returns false.
 */
package com.tortavex.xue.presenter.util;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.CourseLessonTypeEnum;
import com.tortavex.xue.presenter.controller.ExamPagerController;
import com.tortavex.xue.view.AndroidDisplay;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kywidgetlib.CustomToast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

public class UrlHandle {
    private static final String MELRINIA_SCHEMA = "melrinia://?";
    private static final String XUETANG_SCHEMA = "bangxue://?";
    public static final String QZ_SCHEMA = "qz100://?";

    /**
     * 处理跳转链接：https 链接打开内部浏览器，melrinia / qz100 交给 AppService 解析，
     * 其余按 bangxue 链接的 act 参数分发到对应页面。
     */
    public static boolean handleUrl(AndroidDisplay display, String uriStr) {
        // An empty or null link opens the default page from UrlConstant but then falls through to
        // the final return, so the caller still gets false.
        if (TextUtils.isEmpty(uriStr)) {
            display.gotoBrowserActivity(new UrlConstant().DEF_URL);
        } else if (uriStr.startsWith("https://")) {
            display.gotoBrowserActivity(uriStr);
            return true;
        } else if (uriStr.startsWith(MELRINIA_SCHEMA)) {
            ArouterTurn.getAppService().analysisUrl(display.getContext(), uriStr);
            return true;
        } else if (uriStr.startsWith(QZ_SCHEMA)) {
            ArouterTurn.getAppService().analysisUrl(display.getContext(), uriStr);
            return true;
        } else if (uriStr.startsWith(XUETANG_SCHEMA)) {
            String extUrl = uriStr.substring(XUETANG_SCHEMA.length(), uriStr.length());
            if (extUrl.equals("")) {
                CustomToast.makeText("敬请期待", Toast.LENGTH_SHORT);
                return false;
            }
            // paramKVs stays null if parsing throws, so the null check below covers both a
            // malformed percent-escape and a query with no usable key=value pair.
            HashMap<String, String> paramKVs = null;
            String actUrl = null;
            try {
                paramKVs = getUrlKeyValue(extUrl);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            if (paramKVs == null) {
                CustomToast.makeText("请检查应用内跳转参数", Toast.LENGTH_SHORT);
                return false;
            }
            try {
                // Values in paramKVs were already decoded once by getUrlKeyValue, so act is
                // decoded a second time here; a link without act passes null to the decoder, which
                // throws and lands in the final catch, giving false.
                actUrl = URLDecoder.decode(paramKVs.get("act"), "UTF-8");
                String isnocklick = paramKVs.get("noclick");
                String notonline = "暂未上线";
                // noclick=1 blocks every act before dispatch and shows msg if present, otherwise
                // the default not-online text.
                if (isnocklick != null && isnocklick.equals("1")) {
                    if (paramKVs.get("msg") != null) {
                        notonline = paramKVs.get("msg");
                    }
                    CustomToast.makeText(notonline, Toast.LENGTH_SHORT);
                    return false;
                }
                if ("tel".equals(actUrl)) {
                    String phoneNum = paramKVs.get("tel");
                    display.gotoCallPhone(phoneNum); //打电话跳转
                    return false;
                } else if ("h5".equals(actUrl)) {
                    String[] arr = extUrl.split("url=");
                    String btripUrl = null;
                    if (arr.length > 1) {
                        btripUrl = arr[1];
                    }
                    display.gotoBrowserActivity(btripUrl); //打开内部浏览器
                    return false;
                } else if ("webh5".equals(actUrl)) {
                    // Same raw extraction as the h5 branch, but the link opens in an external
                    // browser.
                    String[] arr = extUrl.split("url=");
                    String btripUrl = null;
                    if (arr.length > 1) {
                        btripUrl = arr[1];
                    }
                    display.gotoOutBrowserActivity(btripUrl); //打开外部浏览器
                    return false;
                } else if ("video_topic".equals(actUrl)) {
                    //视频播放,进入专题
                    String id = paramKVs.get("id");
                    String gid = paramKVs.get("gid");
                    String vid = paramKVs.get("vid");
                    Bundle bundle = new Bundle();
                    bundle.putString("id", id);
                    // isbuy is set true for this entry whatever isbuy value the link carries.
                    bundle.putBoolean("isbuy", true);
                    bundle.putString("gid", gid);
                    bundle.putString("vid", vid);
                    display.goToVideoInfo(bundle);
                    return false;
                } else if ("exam_list".equals(actUrl)) {
                    //跳转到权益列表
                    String id = paramKVs.get("ids");
                    String sid = paramKVs.get("sid");
                    Bundle bundle = new Bundle();
                    bundle.putString("ids", id);
                    bundle.putString("sid", sid);
                    bundle.putInt("source", 2);
                    display.goToRightsList(bundle);
                    return false;
                } else if ("video_audition".equals(actUrl)) {
                    //全屏播放
                    String ccid = paramKVs.get("ccid");
                    String title = paramKVs.get("title");
                    Bundle bundle = new Bundle();
                    // The ccid value is passed under the key "path" and the title under "name".
                    bundle.putString("path", ccid);
                    bundle.putString("name", title);
                    display.goToVideoFullScreen(bundle);
                    return false;
                } else if ("lessonlist".equals(actUrl)) {
                    String year = paramKVs.get("year");
                    display.goToCourseLessonList(year);
                    return false;
                } else if ("lessoninfo".equals(actUrl)) {
                    //跳到课程详情页
                    String gid = paramKVs.get("gid");
                    String ltyle = paramKVs.get("ltype");
                    String customBuriedPointData = paramKVs.get("customBuriedPointData");
                    // An empty string fills the third argument, which the otoinfo branch uses for
                    // the year.
                    display.goToCourseDetail(gid, ltyle, "", customBuriedPointData);
                    return false;
                } else if ("otoinfo".equals(actUrl)) {
                    //跳到一对一课程详情页
                    String year = paramKVs.get("year");
                    // Here the course gid is empty, and the one-to-one lesson type value is sent
                    // as a string together with the year.
                    display.goToCourseDetail("", String.valueOf(CourseLessonTypeEnum.ONE_BY_ONE.getValue()), year, "");
                    return false;
                } else if ("cclive".equals(actUrl)) {
                        //有问答直播

                        String istry = paramKVs.get("istry");
                        String isbuy = paramKVs.get("isbuy");
                        // Entry needs istry or isbuy to equal "1", and TextUtils.equals treats a
                        // missing value as unequal. A link with neither shows the purchase toast
                        // and returns true; this check and the same one in ccplayback are the only
                        // bangxue outcomes that return true.
                        if (!TextUtils.equals("1", istry) && !TextUtils.equals("1", isbuy)) {
                            //没有权限
                            CustomToast.makeText("请购买后查看", Toast.LENGTH_SHORT);
                            return true;
                        } else {
                            Bundle bundle = new Bundle();
                            if (TextUtils.equals("1", istry) || TextUtils.equals("1", isbuy)) {
                                // Live and playback both open through gotoCCLivePlayBackActivity
                                // and are told apart by CCLIVE_ISLIVE; ccplayback sets it false
                                // and adds liveid and recordid.
                                bundle.putBoolean("CCLIVE_ISLIVE", true);
                                bundle.putString("CCLIVE_USERID", paramKVs.get("userid"));
                                bundle.putString("CCLIVE_ROOMID", paramKVs.get("roomid"));
                                bundle.putString("CCLIVE_TOKEN", paramKVs.get("token"));
                                bundle.putString("CCLIVE_ISBUY", isbuy);
                                bundle.putString("CCLIVE_ISTRY", istry);
                                bundle.putString("COURSE_GID", paramKVs.get("gid"));
                                bundle.putString("COURSE_LESSIONID", paramKVs.get("lessonid"));
                            } else {
                                return false;
                            }

                            String url = paramKVs.get("url");
                            // Each optional URL is decoded only when non-empty, so a missing key
                            // stays null and an empty value stays ""; a present value gets a
                            // second decode after the one in getUrlKeyValue.
                            bundle.putString("CCLIVE_ADVICEURL", TextUtils.isEmpty(url) ? url : URLDecoder.decode(url, "utf-8"));

                            String feedback = paramKVs.get("feedback");
                            bundle.putString("CCLIVE_SATISFIEDURL", TextUtils.isEmpty(feedback) ? feedback : URLDecoder.decode(feedback, "utf-8"));

                            String buyurl = paramKVs.get("buyurl");
                            bundle.putString("CCLIVE_BUYURL", TextUtils.isEmpty(buyurl) ? buyurl : URLDecoder.decode(buyurl, "utf-8"));
                            display.gotoCCLivePlayBackActivity(bundle);
                            return false;
                        }
                } else if ("ccplayback".equals(actUrl)) {
                        //有问答回放

                        String istry = paramKVs.get("istry");
                        String isbuy = paramKVs.get("isbuy");
                        if (!TextUtils.equals("1", istry) && !TextUtils.equals("1", isbuy)) {
                            //没有权限
                            CustomToast.makeText("请购买后查看", Toast.LENGTH_SHORT);
                            return true;
                        } else {
                            Bundle bundle = new Bundle();
                            if (TextUtils.equals("1", istry) || TextUtils.equals("1", isbuy)) {
                                bundle.putBoolean("CCLIVE_ISLIVE", false);//是否跳到直播间
                                bundle.putString("CCLIVE_USERID", paramKVs.get("userid"));
                                bundle.putString("CCLIVE_ROOMID", paramKVs.get("roomid"));
                                bundle.putString("CCLIVE_LIVEID", paramKVs.get("liveid"));
                                bundle.putString("CCLIVE_RECORDID", paramKVs.get("recordid"));
                                bundle.putString("CCLIVE_TOKEN", paramKVs.get("token"));
                                bundle.putString("CCLIVE_ISBUY", isbuy);
                                bundle.putString("CCLIVE_ISTRY", istry);
                                bundle.putString("COURSE_GID", paramKVs.get("gid"));
                                bundle.putString("COURSE_LESSIONID", paramKVs.get("lessonid"));
                            } else {
                                return false;
                            }

                            String url = paramKVs.get("url");
                            bundle.putString("CCLIVE_ADVICEURL", TextUtils.isEmpty(url) ? url : URLDecoder.decode(url, "utf-8"));

                            String feedback = paramKVs.get("feedback");
                            bundle.putString("CCLIVE_SATISFIEDURL", TextUtils.isEmpty(feedback) ? feedback : URLDecoder.decode(feedback, "utf-8"));

                            String buyurl = paramKVs.get("buyurl");
                            bundle.putString("CCLIVE_BUYURL", TextUtils.isEmpty(buyurl) ? buyurl : URLDecoder.decode(buyurl, "utf-8"));
                            display.gotoCCLivePlayBackActivity(bundle);
                            return false;
                        }
                } else if ("loginkyb".equals(actUrl)) {
                    ArouterTurn.goToLogin(false);
                    return false;
                } else if ("learn_examlist".equals(actUrl)) { //刷题-历年真题
                    String sid = paramKVs.get("id"); //专业id
                    String type = paramKVs.get("type"); //类型
                    String name = paramKVs.get("name"); //专业名称
                    String speid = paramKVs.get("speid"); //专题id
                    String schid = paramKVs.get("schid"); //学校id
                    String year = paramKVs.get("year"); //年份
                    String sheetids = paramKVs.get("sheetids"); //试卷id ｜ 示例 2,4,55

                    // sid, type and name are required. sid and type must be decimal integers, or
                    // parseInt throws NumberFormatException, which the outer catch turns into
                    // false with no toast.
                    if (sid != null && type != null && name != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("sid", Integer.parseInt(sid));
                        bundle.putInt("type", Integer.parseInt(type));
                        bundle.putString("name", name);
                        // Optional filters default to "" rather than null, so the receiver always
                        // gets strings; sheetids stays a comma-separated list such as "2,4,55".
                        bundle.putString("speid", TextUtils.isEmpty(speid) ? "" : speid);
                        bundle.putString("schid", TextUtils.isEmpty(schid) ? "" : schid);
                        bundle.putString("year", TextUtils.isEmpty(year) ? "" : year);
                        bundle.putString("sheetids", TextUtils.isEmpty(sheetids) ? "" : sheetids);
                        display.gotoSheetListActivity(bundle);

                    } else {
                        CustomToast.makeText("请检查应用内跳转参数", Toast.LENGTH_SHORT);
                    }
                    return false;
                } else if ("learn_smarttiku".equals(actUrl)) { //刷题-智能推题
                    String id = paramKVs.get("id");

                    if (id != null) {
                        Bundle bundle = new Bundle();
                        // Opens the exam screen in common mode, without explanations, with
                        // CREATE_SHEET true and stype 2; a missing id opens nothing and shows no
                        // toast.
                        bundle.putSerializable(ExamPagerController.PAGE_TYPE, ExamPagerController.ComeType.COMMON);
                        bundle.putBoolean(ExamPagerController.EXPLAIN, false);
                        bundle.putBoolean(ExamPagerController.CREATE_SHEET, true);
                        bundle.putInt("stype", 2);
                        bundle.putInt("sid", Integer.parseInt(id));

                        display.gotoExamActivity(bundle);
                    }
                    return false;
                } else if ("learn_special".equals(actUrl)) { //英语专题 | 知识点专题
                    String name = paramKVs.get("name");
                    String id = paramKVs.get("id");

                    // Both id and name are required; if either is missing, nothing opens and no
                    // toast appears.
                    if (id != null && name != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("name", name);
                        bundle.putInt("sid", Integer.parseInt(id));

                        display.gotoEnglishSpeListActivity(bundle);
                    }
                    return false;
                } else if ("learn_record".equals(actUrl)) { //刷题-做题记录
                    String id = paramKVs.get("id");

                    if (id != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("sid", Integer.parseInt(id));

                        display.gotoExamHistoryActivity(bundle);
                    }
                    return false;
                } else if ("learn_chapter".equals(actUrl)) { //刷题-章节考点
                    String id = paramKVs.get("id");
                    String name = paramKVs.get("name");

                    if (id != null && name != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("name", name);
                        bundle.putInt("sid", Integer.parseInt(id));

                        display.gotoChapterSectionActivity(bundle);
                    }
                    return false;
                } else if ("learn_wrong".equals(actUrl)) { //错题本
                    String id = paramKVs.get("id");

                    String isNoClick = paramKVs.get("noclick");
                    if (isNoClick != null && isNoClick.equals("1")) {
                        String msg = "暂未上线";
                        if (paramKVs.get("msg") != null) {
                            msg = paramKVs.get("msg");
                        }
                        CustomToast.makeText(msg, Toast.LENGTH_SHORT);
                        return false;
                    }
                    if (id != null) {
                        Bundle bundle = new Bundle();
                        // type 0 selects the wrong-question list; learn_coll opens the same
                        // activity with type 1 for the favourites list.
                        bundle.putInt("type", 0);
                        bundle.putInt("sid", Integer.parseInt(id));

                        display.gotoWrongOrCollectActivity(bundle);
                    }
                    return false;
                } else if ("learn_coll".equals(actUrl)) { //收藏本
                    String id = paramKVs.get("id");

                    String isNoClick = paramKVs.get("noclick");
                    if (isNoClick != null && isNoClick.equals("1")) {
                        String msg = "暂未上线";
                        if (paramKVs.get("msg") != null) {
                            msg = paramKVs.get("msg");
                        }
                        CustomToast.makeText(msg, Toast.LENGTH_SHORT);
                        return false;
                    }
                    if (id != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        bundle.putInt("sid", Integer.parseInt(id));

                        display.gotoWrongOrCollectActivity(bundle);
                    }
                    return false;
                } else if ("learn".equals(actUrl)) { //刷题-刷题首页
                    display.gotoPracticeActivity();
                    return false;
                } else if ("change_subject".equals(actUrl)) { //切换专业-刷题
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isfromproduct", false);
                    display.gotoChangeSubjectActivity(bundle);
                    return false;
                } else if ("dosheet".equals(actUrl)) { //做卷子 or 查看解析
                    String id = paramKVs.get("id");
                    String isRep = paramKVs.get("isrep");
                    // With isrep=1 the id is parsed without a null check, so a missing id throws
                    // NumberFormatException into the outer catch. Otherwise the sheet opens for
                    // answering only when id is present.
                    if (isRep != null && isRep.equals("1")){ //解析
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(ExamPagerController.EXPLAIN,true);
                        bundle.putInt(ExamPagerController.SHEETID,Integer.parseInt(id));
                        display.gotoExamReportActivity(bundle);
                        return false;
                    }

                    if (id != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt(ExamPagerController.SHEETID,Integer.parseInt(id));

                        display.gotoExamActivity(bundle);
                    }
                    return false;
                } else if ("video_cache".equals(actUrl)) { //外投-缓存
                    // The course id is read from the gid parameter but stored under "id".
                    String id = paramKVs.get("gid");

                    Bundle bundle = new Bundle();
                    bundle.putString("id", id);
                    display.gotoBXVideoCache(bundle);
                    return false;
                } else if ("video_cache_manager".equals(actUrl)) { //外投-缓存管理器
                    display.goToVideoManage();

                    return false;
                } else {
                    CustomToast.makeText("请升级最新版本", Toast.LENGTH_SHORT);//客户端与服务端不统一
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }


    /**
     * Splits query text on & and then on =, URL-decoding each value as UTF-8 while keeping keys
     * raw. Returns null for empty input or when no piece yields a pair, and lets
     * IllegalArgumentException from a malformed percent-escape reach the caller.
     */
    public static HashMap<String, String> getUrlKeyValue(String sourceUrl) throws UnsupportedEncodingException, IllegalArgumentException {
        HashMap<String, String> paramKV = new HashMap<>();
        if (TextUtils.isEmpty(sourceUrl)) {
            return null;
        }
        String[] paramArr;
        // Duplicate keys keep the last value, because HashMap.put overwrites earlier entries.
        paramArr = sourceUrl.split("&"); //解析键值对
        if (paramArr.length < 1) {
            return null;
        }
        for (String s : paramArr) {
            String[] tempArr = s.split("=");
            // String.split drops trailing empty strings, so "key=" yields one element and is
            // skipped like a bare "key", while "a=1" yields two.
            if (tempArr.length == 2) { //每个键值
                paramKV.put(tempArr[0], URLDecoder.decode(tempArr[1], "UTF-8"));
            } else if (tempArr.length > 2) { //value 中含有=,需要重新拼接
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 1; i < tempArr.length; i++) {
                    if (i == tempArr.length - 1) {
                        stringBuilder.append(tempArr[i]);
                    } else {
                        stringBuilder.append(tempArr[i]);
                        stringBuilder.append("=");
                    }
                }
                String temp = stringBuilder.toString();
                paramKV.put(tempArr[0], URLDecoder.decode(temp, "UTF-8"));
            }
        }
        // A query made only of skipped pieces, such as "foo&bar", returns null, which handleUrl
        // reports as a parameter error.
        if (paramKV.size() == 0) {
            return null;
        }
        return paramKV;
    }

}
