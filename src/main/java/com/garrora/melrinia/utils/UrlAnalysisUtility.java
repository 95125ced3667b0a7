/*
 * Routes a link string from a scan or a click to an in-app screen, a web container or a system
 * intent. analysisUrl is the entry point. It needs an Activity context and first lets
 * handlePostUrl and checkIsCustomParent claim forum thread and board links. It then dispatches by
 * prefix to the https web flow, to the qz_dxs, melrinia, qz100, bangxue and flutter schemes, to a
 * JSON QR-code payload, and finally to handleOtherTypeUrl. The scheme handlers share
 * getUrlKeyValue, which turns the text after a '://?' header into a raw key/value map whose values
 * are URL-decoded where they are used. Several branches send a network request and navigate from
 * its callback, and some pass a resolved link back into analysisUrl.
 */
package com.garrora.melrinia.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorlerio.kmf.assemblylibrary.utils.CookiesUtil;
import com.dorlerio.kmf.kmfUtils.AndroidUtils;
import com.dorlerio.kmf.kmfUtils.ToastUtil;
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs;
import com.dorlerio.kmf.servicegrouplibrary.bean.Course2publicLiveBean;
import com.dorlerio.kmf.servicegrouplibrary.bean.LiveInformationParamBean;
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager;
import com.dorlerio.kmf.servicegrouplibrary.course.utils.Configs;
import com.dorlerio.kmf.servicegrouplibrary.http.SyncCouresDataHelper;
import com.dorlerio.kmf.servicegrouplibrary.utils.SGUtils;
import com.example.qzplatformbase.interfaces.ResponseStatus;
import com.example.qzplatformuni.helper.SyncDataHelper;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kybaseapp.KyBaseApp;
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.melrinia.kybaseapp.model.ShearEnum;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kybaseapp.model.event.OnScanResultEvent;
import com.melrinia.kyelderstu.bean.AudioInformationBean;
import com.melrinia.kylearn.utils.LearnSettings;
import com.melrinia.kylogin.utils.LoginSharePreSetUtils;
import com.melrinia.kynews.db.NewTipModelOperate;
import com.melrinia.kynews.model.NewTipModel;
import com.melrinia.kynews.model.UniversityModel;
import com.melrinia.kynews.ui.school.SchoolNewsActivity;
import com.melrinia.kynews.util.UserUtil;
import com.melrinia.kywidgetlib.CustomToast;
import com.daldaza.BaseApplication;
import com.daldaza.util.CallPhoneUtility;
import com.garrora.melrinia.Constant;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.HuayanResponse;
import com.garrora.melrinia.bean.QrCodeBean;
import com.garrora.melrinia.bean.UrlTurnModel;
import com.garrora.melrinia.okhttp.http.okhttp.KOKHttpClient;
import com.garrora.melrinia.ui.activity.BrowserActivity;
import com.garrora.melrinia.ui.activity.HomeTabActivity;
import com.garrora.melrinia.ui.dialog.HuayanLoginDialog;
import com.garrora.qz.courselistlibrary.QzWebViewActivity;
import com.garrora.qz.curriculumlibrary.activity.CurriculumActivity;
import com.garrora.qz.network.OkHttpUtils;
import com.garrora.qz.network.interfaces.HttpResponseCallback;
import com.garrora.qz.network.interfaces.HttpResponseCallbackQz;
import com.garrora.qz.network.params.BaseResponseResult;
import com.garrora.qz.network.params.HttpResponse;
import com.garrora.qz.network.params.RequestParams;
import com.garrora.qz.network.utils.KotlinOkHttpUtils;
import com.garrora.qz.network.utils.TalAssemblyUtils;
import com.garrora.statistics.SensorsHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * @description 解析url跳转页面公用类
 */

public class UrlAnalysisUtility {

    /**
     * Read only at the end of handleOriginRequest. When true, an act value that matches no branch
     * there shows the not-supported toast; when false, such links fail silently. Unrecognised
     * links on every other path ignore this flag.
     */
    private boolean isShowUnsupport = true;//不支持的跳转 是否提示

    /**
     * Lets a caller silence the unsupported-link toast before calling analysisUrl. The value stays
     * on this instance for all later calls.
     */
    public void setIsShowUnsupport(boolean isShowUnsupport) {
        this.isShowUnsupport = isShowUnsupport;
    }

    /**
     * analysisUrl matches the full MELRINIA_INNERURL_HEADER, so an in-app link must start with
     * this scheme followed by '://?' exactly. Only the text after that header is parsed as
     * key=value pairs.
     */
    public static final String MELRINIA_REG_SCHEME = "melrinia";
    public static final String MELRINIA_INNERURL_HEADER = MELRINIA_REG_SCHEME+"://?";
    public static final String LOCAL_ACTION_SCHGROUP = "msg";
    public static final String LOCAL_ACTION_IMCHAT = "chat";

    /**
     * Header for links routed to handleQZLocalScheme. As with the melrinia header, only the text
     * after '://?' reaches getUrlKeyValue.
     */
    public static final String QZ_SCHEME = "qz100";
    public static final String QZ_SCHEMA = QZ_SCHEME + "://?";
    /**
     * handleOriginRequest also builds a link with this header (act=freshman_tip_list) and passes
     * it to the app service.
     */
    public static final String FLUTTER_SCHEME = "flutter";
    public static final String FLUTTER_SCHEMA = FLUTTER_SCHEME + "://?";

    //跟论坛相关的顶部url标识
    private static final String POST_TURN_FLAG = BaseUrlConstant.INTERFACE_URL_BASE_BBS+ "/forum.php?" ;
    /**
     * handlePostUrl strips this prefix from static forum links, so the remainder starts with 't'
     * or 'f'.
     */
    private static final String POST_TURN_STATIC_FLAG = BaseUrlConstant.INTERFACE_URL_BASE_BBS+ "/";
    /**
     * Header for links handled by handleQZDxsLocalScheme. analysisUrl removes it before parsing.
     */
    private static final String QZ_DXS_SCHEMA = "qz_dxs://?";
    private static final String QZ_DXS_SCHEME = "qz_dxs";

    //mod 参数取值
    private static final String VIEW_FORUMTHREADLIST_MOD = "forumdisplay"; //论坛帖子列表
    /**
     * handlePostUrl compares the mod query parameter against these values. A redirect mod counts
     * as a thread link only when goto equals VIEW_FINDPOST_GOTO.
     */
    private static final String VIEW_THREADDETAIL_MOD = "viewthread";//帖子详情
    private static final String VIEW_REDIRECT_MOD = "redirect";
    private static final String VIEW_FINDPOST_GOTO = "findpost";

    //静态论坛链接
    private static final String FORUMDETAIL_STATIC_TURN_REG = BaseUrlConstant.INTERFACE_URL_BASE_BBS + "/f\\d*p\\d*$";
    /**
     * Static link shapes: the BBS base, a slash, then 'f' or 't' with digits and an optional 'p'
     * page part, e.g. base + '/t123p2' or base + '/f45'. They are applied with Matcher.matches(),
     * so the whole URL must fit the pattern.
     */
    private static final String FORUMDETAIL_STATIC_TURN_REG_1 = BaseUrlConstant.INTERFACE_URL_BASE_BBS + "/f\\d*$";
    private static final String THREADDETAIL_STATIC_TURN_REG = BaseUrlConstant.INTERFACE_URL_BASE_BBS + "/t\\d*p\\d*$";

    //特训营地址
    private static final String TRAINING_STATIC_MAPI_REG = BaseUrlConstant.INTERFACE_URL_BASE + "/bang/training/list\\?id=\\d*$";
    /**
     * Training list URLs on either the main base or the bang base, with a numeric id as the only
     * query parameter. The '?' is escaped so that it matches literally. A match only sets
     * URL_TYPE_TRAIN_LINK, a type that checkIsCustomParent does not act on.
     */
    private static final String TRAINING_STATIC_BANG_REG = BaseUrlConstant.INTERFACE_URL_BASE_BANG + "/training/list\\?id=\\d*$";

    /**
     * Classifies a URL into a UrlTurnModel without navigating. Empty input, or a dynamic forum URL
     * that Uri.parse rejects, returns null. Otherwise the model starts as a common link that
     * carries the original URL, and it is upgraded to a forum, thread or training type when a
     * known shape matches. A runtime exception during matching is swallowed, and the partly filled
     * model is returned.
     */
    public static UrlTurnModel handlePostUrl(String urlStr) {
        UrlTurnModel urlTurnModel = new UrlTurnModel();
        urlTurnModel.type = UrlTurnModel.UrlTrunTypeEnum.URL_TYPE_COMMON_LINK;
        urlTurnModel.url = urlStr;
        try {
            if (TextUtils.isEmpty(urlStr)) {
                return null;
            }
            //动态
            if (urlStr.startsWith(POST_TURN_FLAG)) {

                Uri uri = null;
                try {
                    uri = Uri.parse(urlStr);
                } catch (Exception e) {
                    return null;
                }
                // mod decides the type. forumdisplay gives a forum link with fid, typeid and a
                // page offset. viewthread gives a thread link with tid and a page offset. redirect
                // with goto=findpost gives a thread link whose tid comes from ptid, and whose pid
                // is kept to target one post.
                String mod = uri.getQueryParameter("mod");
                if (VIEW_FORUMTHREADLIST_MOD.equals(mod)) {
                    urlTurnModel.type = UrlTurnModel.UrlTrunTypeEnum.URL_TYPE_FORUM_LINK;
                    urlTurnModel.fid = uri.getQueryParameter("fid");
                    urlTurnModel.ftype = uri.getQueryParameter("typeid");
                    urlTurnModel.skip = countSkip(uri.getQueryParameter("page"));
                }
                if (VIEW_THREADDETAIL_MOD.equals(mod)) {
                    urlTurnModel.type = UrlTurnModel.UrlTrunTypeEnum.URL_TYPE_THREAD_LINK;
                    urlTurnModel.tid = uri.getQueryParameter("tid");
                    urlTurnModel.skip = countSkip(uri.getQueryParameter("page"));
                }
                if (VIEW_REDIRECT_MOD.equals(mod)) {
                    String goto_s = uri.getQueryParameter("goto");
                    // A redirect whose goto is not findpost returns at once as a common link, with
                    // no tid or pid set.
                    if (!VIEW_FINDPOST_GOTO.equals(goto_s)) {
                        urlTurnModel.type = UrlTurnModel.UrlTrunTypeEnum.URL_TYPE_COMMON_LINK;
                        return urlTurnModel;
                    } else {
                        urlTurnModel.type = UrlTurnModel.UrlTrunTypeEnum.URL_TYPE_THREAD_LINK;
                        urlTurnModel.tid = uri.getQueryParameter("ptid");
                        urlTurnModel.pid = uri.getQueryParameter("pid");
                    }
                }
                if (urlTurnModel.type == null) {
                    urlTurnModel.type = UrlTurnModel.UrlTrunTypeEnum.URL_TYPE_COMMON_LINK;
                }
                return urlTurnModel;
            } else {//静态 跳转 帖子 板块

                //论坛列表跳转
                Pattern p1 = Pattern.compile(FORUMDETAIL_STATIC_TURN_REG);
                // Three independent matchers run over the same URL: board with page, thread with
                // page, and board without page. A URL can fit at most one of them, because the
                // board shapes differ in having a 'p' and the thread shape starts with 't'.
                Matcher m1 = p1.matcher(urlStr);
                //论坛列表跳转
                Pattern p1_1 = Pattern.compile(FORUMDETAIL_STATIC_TURN_REG_1);
                Matcher m1_1 = p1_1.matcher(urlStr);
                //帖子详情跳转
                Pattern p2 = Pattern.compile(THREADDETAIL_STATIC_TURN_REG);
                Matcher m2 = p2.matcher(urlStr);

                if (m1.matches() || m2.matches() || m1_1.matches()) {//论坛静态 帖子静态  处理跳转
                    // Cuts off the base and slash, then splits on 'p'. Trace: '<base>/t123p2'
                    // gives 't123p2', which splits into ['t123', '2'], so tid = '123' and skip =
                    // countSkip('2') = 20. '<base>/f45' gives ['f45'], so fid = '45' and skip is
                    // not assigned here.
                    String substring = urlStr.substring(POST_TURN_STATIC_FLAG.length(), urlStr.length());
                    String[] splitarr = substring.split("p");
                    if (splitarr.length > 1) {
                        urlTurnModel.skip = countSkip(splitarr[1]);
                    }
                    // The leading letter, not which matcher fired, selects thread or board. The
                    // first character is dropped from splitarr[0] to leave the numeric id.
                    if (substring.startsWith("t")) {
                        urlTurnModel.type = UrlTurnModel.UrlTrunTypeEnum.URL_TYPE_THREAD_LINK;
                        urlTurnModel.tid = splitarr[0].substring(1, splitarr[0].length());
                    }
                    if (substring.startsWith("f")) {
                        urlTurnModel.type = UrlTurnModel.UrlTrunTypeEnum.URL_TYPE_FORUM_LINK;
                        urlTurnModel.fid = splitarr[0].substring(1, splitarr[0].length());

                    }
                } else {//其他处理
                    //特训营地址
                    Pattern pm1 = Pattern.compile(TRAINING_STATIC_MAPI_REG);
                    Matcher mm1 = pm1.matcher(urlStr);

                    //特训营地址
                    Pattern pm2 = Pattern.compile(TRAINING_STATIC_BANG_REG);
                    Matcher mm2 = pm2.matcher(urlStr);

                    // Reached only when no forum shape matched. A training match changes just the
                    // type and leaves url as given.
                    if (mm1.matches() || mm2.matches()) {//处理 特训营地址
                        urlTurnModel.type = UrlTurnModel.UrlTrunTypeEnum.URL_TYPE_TRAIN_LINK;
                    }
                }

            }
        } catch (Exception r) {
        }
        return urlTurnModel;
    }

    /**
     * Turns a 1-based page number into an item offset at 20 items per page: '1' gives 0 and '3'
     * gives 40. Empty or non-numeric input gives 0, and '0' gives -20.
     */
    private static int countSkip(String pageStr) {
        if (TextUtils.isEmpty(pageStr)) {
            return 0;
        }
        try {
            int page = Integer.parseInt(pageStr);
            return page * 20 - 20;
        } catch (Exception e) {
        }
        return 0;
    }


    /**
     * Main entry point. It returns false only when the string is empty or the context is null or
     * not an Activity. Every link that passes this guard returns true whether or not a screen
     * opened, because the handlers' results are discarded. The checks run in a fixed order and the
     * first matching prefix wins, so a new scheme has to sit before the whitespace-stripping and
     * catch-all steps at the end.
     */
    public  boolean  analysisUrl(Context mContext, String valueStr) {
        if (TextUtils.isEmpty(valueStr) || mContext == null || !(mContext instanceof Activity)) {
            return false;
        }
        // Forum thread and board URLs are claimed before any prefix test, so an https forum link
        // opens the native forum screen instead of the web container.
        if (checkIsCustomParent(mContext, valueStr)) {
            return true;
        }
        Log.i("问题定位","UrlAnalysisUtility analysisUrl valueStr = "+valueStr);
        // Every https link is consumed in this block and never reaches the scheme checks. Plain
        // http links fall through to handleOtherTypeUrl at the end.
        if (valueStr.startsWith("https://")){
            //跳转kmf长链接
            String domain = CookiesUtil.getInstance().getDomain(valueStr);
            if (domain.contains("eduplatform.example")){
                try {
                    ArouterTurn.gotoQzWebViewActivity(mContext,valueStr);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }else{
                //首页推荐关闭时追加参数
                if (valueStr.contains("m.studyapp.example/seniorh5/pregroup")){
                    // When the login service reports a non-zero recommendation-close setting,
                    // closeRecommend=1 is appended to the link after an '&'.
                    int adRecommentClose = ArouterTurn.getLoginService().getADRecommentClose();
                    if (adRecommentClose != 0){
                        valueStr = valueStr+ "&closeRecommend=1";
                    }
                }

                try {

                    // Reader-host links need a login token first. If the user has already accepted
                    // the reader agreement, getHuayanToken fetches the token and opens a redirect
                    // address; otherwise HuayanLoginDialog asks first. Every other https link
                    // opens in the Qz web view unchanged.
                    if (valueStr.contains("www.bookreader.example")){
                        if (ArouterTurn.getLoginService().checkHuayanTreatyValid()){
                            getHuayanToken(mContext, valueStr);
                        }else {
                            showHuayanLoginDialog(mContext, valueStr);
                        }
                    }else{
                        ArouterTurn.gotoQzWebViewActivity(mContext,valueStr);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            return true;
        }
        // The header is removed before parsing, so handleQZDxsLocalScheme receives only the
        // key=value part, e.g. 'action=class%2FclassDetail&courseId=7', whose action decodes to
        // 'class/classDetail'.
        if (valueStr.startsWith(QZ_DXS_SCHEMA)){
            handleQZDxsLocalScheme(mContext,valueStr.substring(QZ_DXS_SCHEMA.length()));
            return true;
        }
        //本地跳转kaoyan://?act=
        if (valueStr.startsWith(MELRINIA_INNERURL_HEADER)) {
            // handleLocalScheme's boolean is ignored, so even an act that nothing recognises
            // returns true from analysisUrl.
            handleLocalScheme(mContext, valueStr.substring(MELRINIA_INNERURL_HEADER.length(), valueStr.length()));
            return true;
        }
        //qz跳转
        if (valueStr.startsWith(QZ_SCHEMA)) {
            handleQZLocalScheme(mContext, valueStr.substring(QZ_SCHEMA.length(), valueStr.length()));
            return true;
        }

        // Any string that starts with 'bangxue', whatever follows, is passed whole, header
        // included, to handleBangXue.
        if (valueStr.startsWith("bangxue")){
            handleBangXue(mContext, valueStr);
            return true;
        }


        //flutter跳转
        if (valueStr.startsWith(FLUTTER_SCHEMA)){
            // Flutter links are checked after the other schemes; in handleFlutter only
            // act=freshman_tip_list does anything.
            handleFlutter(mContext,valueStr.substring(FLUTTER_SCHEMA.length()));
            return true;
        }


        //点读卡操作二维码方式 数据跳转
        valueStr = replaceBlank(valueStr);
        // A payload wrapped in braces is treated as a QR-code object and parsed into QrCodeBean.
        // Nothing checks before that step that it is valid JSON.
        if (valueStr.startsWith("{")&&valueStr.endsWith("}")){
            handlerQrCode(mContext, valueStr);
            return true;
        }
        //其他方式跳转 电话 等等
        handleOtherTypeUrl(mContext, valueStr);

        return true;
    }



    /**
     * 处理物理图书 扫码跳转
     * @param mContext
     * @param valueStr
     */
    private void handleQZDxsLocalScheme(Context mContext, String valueStr) {
        // Only action=class/classDetail is acted on, compared after URL-decoding. courseId,
        // courseName and companyId go to CurriculumActivity as raw, undecoded strings, and each is
        // null when absent. A missing action makes URLDecoder throw; the catch absorbs it and
        // nothing opens.
        HashMap<String, String> mapValue = getUrlKeyValue(valueStr);
        if (mapValue == null) {
            return;
        }
        try {
            String actStr = URLDecoder.decode(mapValue.get("action"), "UTF-8");
            //课程详情跳转
            if ("class/classDetail".equals(actStr)){
                String courseId = mapValue.get("courseId");
                String courseName = mapValue.get("courseName");
                String companyId = mapValue.get("companyId");
                Intent intent = new Intent(mContext, CurriculumActivity.class);
                intent.putExtra("courseId",courseId);
                intent.putExtra("courseName",courseName);
                intent.putExtra("companyId",companyId);
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the reader agreement dialog. Confirming writes huayan_treaty_valid = 1 to the login
     * preferences and then requests the token. Cancelling opens the original URL in the
     * /qz/webview route without a token.
     */
    private void showHuayanLoginDialog(Context mContext, String valueStr) {
        HuayanLoginDialog huayanLoginDialog = HuayanLoginDialog.getInstance("");
        huayanLoginDialog.setListener(new HuayanLoginDialog.onClickListener() {
            @Override
            public void onLoginClick() {
                LoginSharePreSetUtils.putIntValue("huayan_treaty_valid", 1);
                getHuayanToken(mContext, valueStr);
            }

            @Override
            public void onCancelClick() {
                ARouter.getInstance()
                        .build("/qz/webview")
                        .withString("url", valueStr)
                        .navigation();
            }
        });
        // Showing the dialog needs the support FragmentManager, so with any other Activity neither
        // the dialog nor a navigation happens.
        if (mContext instanceof FragmentActivity){
            huayanLoginDialog.show(((FragmentActivity)mContext).getSupportFragmentManager(), "HuayanLoginDialog");
        }

    }

    /**
     * Handles JSON scanned from QR codes. The application's Gson does the parsing; a parse failure
     * or a null result is only logged. The channel selects one of three requests: book activation
     * (GET with code), point-read card lookup (GET with book_id and list), or node media
     * resolution (POST with book_id, channel and content). Each response is JSON with status,
     * message and result. Channels other than book, unit, node and nodes are only logged.
     */
    private void handlerQrCode(Context mContext, String valueStr) {
        QrCodeBean qrCodeBean;
        try {
            qrCodeBean = BaseApplication.getApplication().getGson().fromJson(valueStr, QrCodeBean.class);
        } catch (Exception e) {
            qrCodeBean = null;
        }
        if (qrCodeBean!=null) {
            Log.i("qrCodeBean", "channel="+qrCodeBean.getChannel()+"  content="+qrCodeBean.getContent());
            if ("book".equals(qrCodeBean.getChannel())){ // 激活图书
                String url = Constant.ACTIVATE_BOOK;
                String requestUrl = url + "?code=" + qrCodeBean.getContent();
                OkHttpUtils.get("v1",KyBaseApp.getApplication(), true, requestUrl,null , new HttpResponseCallback() {
                    @Override
                    public void onRequestSuccess(HttpResponse httpResponse) {
                        if (httpResponse == null ||httpResponse.getResult() == null) {
                            return;
                        }
                        try {
                            String result  = httpResponse.getResult();

                            // Status 200 opens result.success_url in the /qz/webview route with
                            // the bar hidden. 90100001 shows the message and then opens
                            // result.list_url. Any other status only shows the message. getString
                            // throws when message or a URL key is missing, and the catch then
                            // makes the whole response a silent no-op.
                            JSONObject jsonObject = new JSONObject(result);
                            String message = jsonObject.getString("message");
                            if (jsonObject.optInt("status") == 200) {
                                //请求成功
                                JSONObject resultBean = jsonObject.getJSONObject("result");
                                String url = resultBean.getString("success_url");
                                ARouter.getInstance()
                                        .build("/qz/webview")
                                        .withString("bar", "hide")
                                        .withString("url", url)
                                        .navigation();
                            }else if (jsonObject.optInt("status") == 90100001){
                                ToastUtil.getInstance().showShortToastCenter(mContext, message);
                                //跳转列表页
                                JSONObject resultBean = jsonObject.getJSONObject("result");
                                String url = resultBean.getString("list_url");
                                ARouter.getInstance()
                                        .build("/qz/webview")
                                        .withString("bar", "hide")
                                        .withString("url", url)
                                        .navigation();
                            } else{
                                ToastUtil.getInstance().showShortToastCenter(mContext, message);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onRequestFailed(String errorInfo) {
                        ToastUtil.getInstance().showShortToastCenter(mContext, errorInfo);
                    }

                    @Override
                    public void networkConnectedStatus(boolean isConnected) {
                        // Only the disconnected case gives feedback; a connected status is
                        // ignored.
                        if (!isConnected) {
                            CustomToast.makeText("请连接网络",Toast.LENGTH_SHORT);
                        }
                    }
                });
            }else if ("unit".equals(qrCodeBean.getChannel())){ //点读卡扫码
                String requestUrl = Constant.CHECK_BOOK_STATUS;
                // The card's book id and its content become the book_id and list query parameters,
                // appended without encoding.
                requestUrl = requestUrl+"?book_id="+qrCodeBean.getBookId()+"&list="+qrCodeBean.getContent();
                OkHttpUtils.get("v1",KyBaseApp.getApplication(), true, requestUrl, null, new HttpResponseCallback() {
                    @Override
                    public void onRequestSuccess(HttpResponse httpResponse) {
                        if (httpResponse == null ||httpResponse.getResult() == null) {
                            return;
                        }
                        try {
                            String result  = httpResponse.getResult();
                            JSONObject jsonObject = new JSONObject(result);
                            String message = jsonObject.getString("message");
                            int status = jsonObject.optInt("status");
                            // 200 routes result.url: web URLs open in the hidden-bar web view,
                            // melrinia links go back through analysisUrl with the same context,
                            // and an empty or other URL is dropped. 403 posts OnScanResultEvent on
                            // EventBus for the missing-permission case. Any other status shows the
                            // message.
                            if (status == 200) {
                                //请求成功
                                JSONObject resultBean = jsonObject.getJSONObject("result");
                                String url = resultBean.getString("url");
                                Log.e("playVideo", "url " + url);
                                if (!TextUtils.isEmpty(url)) {
                                    if (url.startsWith("http") || url.startsWith("https")) {
                                        ARouter.getInstance()
                                                .build("/qz/webview")
                                                .withString("bar", "hide")
                                                .withString("url", url)
                                                .navigation();
                                    } else if (url.startsWith("melrinia")) {
                                        // This call re-enters analysisUrl at the top, so the
                                        // Activity check and the forum detection run again for the
                                        // returned link.
                                        analysisUrl(mContext, url);
                                    }
                                }
                            }else if (status == 403){
                                //没有权限
                                EventBus.getDefault().post(new OnScanResultEvent());
                            } else{
                                ToastUtil.getInstance().showShortToastCenter(mContext, message);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onRequestFailed(String errorInfo) {
                        ToastUtil.getInstance().showShortToastCenter(mContext, errorInfo);
                    }

                    @Override
                    public void networkConnectedStatus(boolean isConnected) {
                        if (!isConnected) {
                            CustomToast.makeText("请连接网络",Toast.LENGTH_SHORT);
                        }
                    }
                });

            }else if ("node".equals(qrCodeBean.getChannel()) ||"nodes".equals(qrCodeBean.getChannel())){ //图书音视频 扫码
                // node and nodes share this branch. The raw channel value is forwarded, so both
                // spellings reach BOOK_ANALYSIS unchanged.
                RequestParams requestParams = new RequestParams();
                requestParams.addParam("book_id",qrCodeBean.getBookId());
                requestParams.addParam("channel",qrCodeBean.getChannel());
                requestParams.addParam("content",qrCodeBean.getContent());
                OkHttpUtils.post("v1",KyBaseApp.getApplication(), true, Constant.BOOK_ANALYSIS, requestParams, new HttpResponseCallback() {

                    @Override
                    public void onRequestSuccess(HttpResponse httpResponse) {
                        if (httpResponse == null ||httpResponse.getResult() == null) {
                            return;
                        }
                        try {
                            String result  = httpResponse.getResult();
                            if (TextUtils.isEmpty(result)){
                                return;
                            }

                            JSONObject jsonObject = new JSONObject(result);
                            String message = jsonObject.getString("message");
                            if (jsonObject.optInt("status") == 200) {
                                //请求成功
                                JSONObject resultBean = jsonObject.getJSONObject("result");
                                if (resultBean != null) {
                                    // result.type chooses the outcome. link resolves like the unit
                                    // channel and shows a toast when url is empty. video needs
                                    // video_id, book_id and book_material_id all non-empty before
                                    // the video player opens, and shows a toast otherwise. Any
                                    // other type does nothing.
                                    String type = resultBean.getString("type");
                                    if ("link".equals(type)) {
                                        String url = resultBean.getString("url");
                                        Log.e("book-analysis","打开qz容器 url = "+url);
                                        if (!TextUtils.isEmpty(url)) {
                                            if (url.startsWith("http") || url.startsWith("https")) {
                                                ARouter.getInstance()
                                                        .build("/qz/webview")
                                                        .withString("bar", "hide")
                                                        .withString("url", url)
                                                        .navigation();
                                            } else if (url.startsWith("melrinia")) {
                                                analysisUrl(mContext, url);
                                            }
                                        } else {
                                            ToastUtil.getInstance().showShortToastCenter(mContext, "未获取到地址信息");
                                        }
                                    } else if ("video".equals(type)) {
                                        String videoId = resultBean.getString("video_id");
                                        String bookId = resultBean.getString("book_id");
                                        String materialId = resultBean.getString("book_material_id");
                                        if (!TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(bookId) && !TextUtils.isEmpty(materialId)) {
                                            //跳转视频播放
                                            Log.i("book-analysis","playVideo"+" video_id = "+videoId
                                                    +"  book_material_id = "+materialId+ "  book_id = "+bookId);
                                            ArouterTurn.gotoTorlevoVideoActivity(videoId, bookId, materialId);
                                        } else {
                                            ToastUtil.getInstance().showShortToastCenter(mContext, "未获取到视频信息");
                                        }
                                    }
                                }
                            } else{
                                ToastUtil.getInstance().showShortToastCenter(mContext, message);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onRequestFailed(String errorInfo) {
                        ToastUtil.getInstance().showShortToastCenter(mContext, errorInfo);
                    }

                    @Override
                    public void networkConnectedStatus(boolean isConnected) {
                        if (!isConnected) {
                            CustomToast.makeText("请连接网络",Toast.LENGTH_SHORT);
                        }
                    }
                });
            }else {//其他的不处理
                Log.i("handlerQrCode","the result no book and unit !");
            }
        }else {
            Log.i("handlerQrCode","the result resolve qrCodeBean failed !");
        }

    }

    /**
     * 处理 flutter 跳转
     * @param mContext
     * @param valueStr
     * @return
     */
    private boolean handleFlutter(Context mContext, String valueStr) {
        // The act value is URL-decoded first. Before checking it, the method gathers the HTTP
        // client headers, the access token and the status bar height in dp into an arguments map;
        // the height is pixels divided by density, e.g. 72 px at density 3.0 gives 24.0. Only
        // freshman_tip_list is acted on: it records the top activity and returns true. Other acts,
        // or any exception such as a missing act, return false.
        HashMap<String, String> mapValue = getUrlKeyValue(valueStr);
        if (mapValue == null) {
            return false;
        }
        try {
            String actStr = URLDecoder.decode(mapValue.get("act"), "UTF-8");

            HashMap<String, String> hashMap = KOKHttpClient.getInstance(
                    BaseApplication.getApplication()).getHeaders();

            TalAssemblyUtils talAssemblyUtils = TalAssemblyUtils.getInstance();
            String accessToken = talAssemblyUtils.talGetToken();

            HashMap<String, String> arguments = new HashMap<>(hashMap.size() + 1);
            arguments.put("userToken", accessToken);
            float statusBarHeight = AndroidUtils.getInstance().getStatusBarHeight() / Resources.getSystem().getDisplayMetrics().density;
            arguments.put("statusHeight", String.valueOf(statusBarHeight));
            arguments.putAll(hashMap);

            if ("freshman_tip_list".equals(actStr)) { //小黄条
                getTopActivityName();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 记录顶部activity的类名
     */
    private void getTopActivityName() {
        // Stores the class name of the top activity of the first running task in
        // SensorsHelper.referrerActivityName, a static field, so the value stays until the next
        // write. get(0) throws on an empty task list, and handleFlutter's catch absorbs that.
        ActivityManager am = (ActivityManager) BaseApplication.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        SensorsHelper.referrerActivityName = am.getRunningTasks(1).get(0).topActivity.getClassName();
    }

    /**
     * Opens BrowserActivity with the URL in the BROWSER_URL_INFO extra. Every caller is reached
     * from analysisUrl with an Activity context, so no NEW_TASK flag is needed.
     */
    private void startBrowserActivity(Context mContext, String webUrl) {
        Intent intent = new Intent(mContext, BrowserActivity.class);
        intent.putExtra("BROWSER_URL_INFO", webUrl);
        mContext.startActivity(intent);
    }

    /**
     * 跳转特训营
     *
     * @param mContext
     * @param valueStr
     * @return
     */
    private boolean handleBangXue(Context mContext, String valueStr) {
        // Passes the full bangxue string to the bangxue service's analysisBXUrl. A failure is
        // printed and swallowed. analysisUrl returns true for this branch whatever this method
        // returns.
        try {
            ArouterTurn.getBangxueService().analysisBXUrl(mContext, valueStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 检测 是否需要直接跳转 帖子详情
     *
     * @param mContext
     * @param valueStr
     * @return
     */
    public boolean checkIsCustomParent(Context mContext, String valueStr) {
        // Returns true when handlePostUrl classifies the URL as a forum thread or a forum board;
        // common and training links return false, so analysisUrl keeps going. For a thread, the
        // forum service's isThreadDetailSelf is asked first with tid and pid. If it reports true,
        // nothing opens but the link still counts as handled; otherwise the thread opens at the
        // computed skip offset.
        UrlTurnModel urlTurnModel = handlePostUrl(valueStr);
        if (urlTurnModel != null) {
            if (urlTurnModel.type == UrlTurnModel.UrlTrunTypeEnum.URL_TYPE_THREAD_LINK) {
                if (ArouterTurn.getForumService().isThreadDetailSelf(mContext, urlTurnModel.tid, urlTurnModel.pid)) {
                    return true;
                }
                ArouterTurn.goToThreadDetailActivity(urlTurnModel.tid, urlTurnModel.pid, urlTurnModel.skip, false);
                return true;
            } else if (urlTurnModel.type == UrlTurnModel.UrlTrunTypeEnum.URL_TYPE_FORUM_LINK) {
                // Board links open the thread list with fid and the typeid filter.
                ArouterTurn.gotoFroumThreadListActiity(urlTurnModel.fid,urlTurnModel.ftype, false);
                return true;
            }
        }
        return false;
    }


    /**
     * Removes every whitespace character: the \s* branch already covers tab, CR and LF, so ' {"a":
     * 1}' followed by a newline becomes '{"a":1}'. Null input returns an empty string, not null.
     */
    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    private static HashMap<String, String> getUrlKeyValue(String str) {
        HashMap<String, String> mapValue = new HashMap<>();
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        String[] strArr = str.split("&");
        if (strArr.length < 1) {
            return null;
        }
        for (int i = 0; i < strArr.length; i++) {
                String[] kv = strArr[i].split("=",2);
                if (strArr[i].contains("webUrl")){
                    // The limit i+2 relies on each earlier piece holding exactly one '=', so the
                    // split lands on the '=' that follows webUrl.
                    String[] webkv = str.split("=",i+2);
                    if (webkv.length > 0){
                        mapValue.put("webUrl", webkv[webkv.length-1]);
                    }
                }else{
                    if (kv.length == 2) {
                        mapValue.put(kv[0], kv[1]);
                    }
                }
        }
        if (mapValue.size() == 0){
            return  null;
        }
        return mapValue;
    }




    /**
     * Handles qz100 links. act=glo_live opens a live class when class_id is present and not '0'.
     * Type 1 loads the open-class list and opens its first entry; type 2 loads live information by
     * task id and opens the class live screen. glo_live returns true even without class_id.
     * act=gotoAdvertisementPage opens linkUrl directly when showType is 0. Otherwise it passes id,
     * showType, the decoded linkUrl, activityId and title to KMFSGAdvertisingManager, but only
     * when activityId is non-empty. Other acts, and exceptions such as a missing act, return
     * false.
     */
    private boolean handleQZLocalScheme(Context mContext, String valueStr) {
        HashMap<String, String> mapValue = getUrlKeyValue(valueStr);
        if (mapValue == null) {
            return false;
        }
        try {
            String actStr = URLDecoder.decode(mapValue.get("act"), "UTF-8");
            if ("glo_live".equals(actStr)) {// 直播课
                if (!TextUtils.isEmpty(mapValue.get("class_id"))) {
                    String classId = URLDecoder.decode(mapValue.get("class_id"), "UTF-8");

                    if (!"0".equals(classId)) {
                        // The toast appears before the request, so the user sees it even when the
                        // request then fails and a failure toast follows.
                        CustomToast.makeText("正在跳转直播间，请稍后",1000);
                        if ("1".equals(mapValue.get("type"))) {// 公开课
                            SyncCouresDataHelper.getInstance(KyBaseApp.getContext()).getOpenClassGetaWay(classId,
                                    new SyncCouresDataHelper.ResponseStatus<ArrayList<Course2publicLiveBean>>() {
                                        @Override
                                        public void onSuccess(String msg,ArrayList<Course2publicLiveBean> list) {
                                            try {
                                                // A null list throws NullPointerException and an
                                                // empty one throws IndexOutOfBoundsException on
                                                // get(0); the catch turns either into the failure
                                                // toast.
                                                SGUtils.jumpGLOLiveOpenClassActivity(KyBaseApp.getContext(), list.get(0));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                CustomToast.makeText("跳转直播间失败",1000);
                                            }
                                        }

                                        @Override
                                        public void onFailure(String errorInfo) {
                                            CustomToast.makeText("跳转直播间失败",1000);
                                        }
                                    });
                        } else if ("2".equals(mapValue.get("type"))) {
                            SyncCouresDataHelper.getInstance(KyBaseApp.getContext()).getLiveInformationByTaskId(classId, new SyncCouresDataHelper.ResponseStatus<LiveInformationParamBean>() {
                                @Override
                                public void onSuccess(String all, LiveInformationParamBean drawback) {
                                    try {
                                        SGUtils.jumpGLOClassLive(mContext, drawback.getApp_key(), String.valueOf(drawback.getClass_id()),
                                                drawback.getCourse_type(), drawback.getRole(), drawback.getLive_type(),
                                                drawback.getGroup_id(), drawback.getGroup_name(), drawback.getName());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        CustomToast.makeText("跳转直播间失败",1000);
                                    }
                                }

                                @Override
                                public void onFailure(String errorInfo) {
                                    CustomToast.makeText("跳转直播间失败",1000);
                                }
                            });
                        } else if ("99".equals(mapValue.get("type"))) {
                            String account = ArouterTurn.getLoginService().getUID();
                            String userName = ArouterTurn.getLoginService().getUName();
                            String headUrl = ArouterTurn.getLoginService().getUIcon();
                            String token = ArouterTurn.getLoginService().getTalAccToken();

                        }
                    } else {
                        // A class_id of '0' is rejected with a toast that ends in the id itself.
                        CustomToast.makeText("直播间ID获取失败，请重新进入该页面"+classId,1000);
                    }

                }
                return true;
            } else if ("gotoAdvertisementPage".equals(actStr)) {//广告跳转
                String showType = mapValue.get("showType");
                if ("0".equals(showType)) {// 直接打开
                    // linkUrl is required when showType is 0: a null value makes the decode throw,
                    // and the method returns false.
                    String linkUrl = URLDecoder.decode(mapValue.get("linkUrl"), "UTF-8");
                    startBrowserActivity(mContext, linkUrl);
                } else {
                    String reportId = mapValue.get("activityId");

                    // Without activityId the advertisement link is dropped silently, but the
                    // branch still returns true.
                    if (!TextUtils.isEmpty(reportId)) {
                        KMFSGAdvertisingManager.gotoAdvertisementPage(mContext, mapValue.get("id"),
                                showType, URLDecoder.decode(mapValue.get("linkUrl"), "UTF-8"),
                                reportId, mapValue.get("title"));
                    }

                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Handles melrinia links by decoding act and switching on it. openClass, professional,
     * kingkong, playVideo, purchaseBook and a few fixed screens have branches here; every other
     * act goes to handleOriginRequest. analysisUrl is the only caller in this class and ignores
     * the result.
     */
    private boolean handleLocalScheme(Context mContext, String valueStr) {
        HashMap<String, String> mapValue = getUrlKeyValue(valueStr);
        if (mapValue == null) {
            return false;
        }
        try {
            String actStr = URLDecoder.decode(mapValue.get("act"), "UTF-8");
            Log.e("首页金刚位","actStr="+actStr);

            switch (actStr) {
                case "openClass":
                    // openClass needs course_id and professional needs type. Without them the
                    // switch breaks out and the method returns false with no toast.
                    if (!TextUtils.isEmpty(mapValue.get("course_id"))) {
                        return handleOpenClass(mContext, mapValue);
                    }
                    break;
                case "professional":
                    if (!TextUtils.isEmpty(mapValue.get("type"))) {
                        return handleJumpProfession(mapValue);
                    }
                    break;
                case "kingkong":
                    return handleJumpKingKong(mContext,mapValue);
                case "playVideo":
                    Log.e("playVideo","playVideo "+mapValue.toString());
                    // The three ids are taken raw from the map, not URL-decoded, and each is null
                    // when absent.
                    ArouterTurn.gotoTorlevoVideoActivity(mapValue.get("video_id"), mapValue.get("book_id"), mapValue.get("book_material_id"));
                    return false;
                case "purchaseBook":      //商城跳转
                    String channel = mapValue.get("channel");
                    String goodsId = mapValue.get("goodsId");
                    String url = "";
                    if (!TextUtils.isEmpty(valueStr) && valueStr.contains("&url=")) {
                        String[] list = valueStr.split("&url=");
                        if (list != null && list.length >= 2) {
                            url = list[1];
                        }
                    }
                    LaunchUtils.launchApp(mContext, channel, goodsId, url);
                    return false;
                case "researchNews":
                    ArouterTurn.goToResearchActivity();
                    return false;
                case "myInfo":
                    ArouterTurn.gotoMyInfoActivity(false,false,false);
                    return false;
                case "feedbacklist":
                    ArouterTurn.goToSuggestionReplayActivity();
                    return false;
                case "accountSecurity":
                    ArouterTurn.goToAccountSecurityActivity();
                    return false;
                case "orderCenter":
                    ArouterTurn.goQzWebView(Configs.personalCenterOrderUrl);
                    return false;
                default:
                    // Unmatched acts go, with their decoded name, to the long chain in
                    // handleOriginRequest, which owns the unsupported-link toast.
                    return handleOriginRequest(mContext, mapValue, actStr);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }



    /**
     * 打开课程公有直播课
     *
     * @param mContext
     * @param mapValue
     * @return
     */
    private boolean handleOpenClass(Context mContext, HashMap<String, String> mapValue) {
        // Decodes course_id, requests the open-class gateway and opens the first class returned. A
        // null or empty list, and a failed request, each show a retry toast. It returns true as
        // soon as the request is issued, before any result arrives.
        try {
            String course_id = URLDecoder.decode(mapValue.get("course_id"), "UTF-8");
            SyncCouresDataHelper.getInstance(mContext).getOpenClassGetaWay(course_id, new SyncCouresDataHelper.ResponseStatus<ArrayList<Course2publicLiveBean>>() {
                @Override
                public void onSuccess(String msg,ArrayList<Course2publicLiveBean> list) {
                    if (list != null && list.size() > 0) {
                        SGUtils.jumpGLOLiveOpenClassActivity(mContext, list.get(0));
                    } else {
                        ToastUtil.getInstance().showTextToast(mContext, "课程数据异常，请退出重试");
                    }
                }

                @Override
                public void onFailure(String errorInfo) {
                    ToastUtil.getInstance().showTextToast(mContext, "数据异常，请退出重试");
                }
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 金刚位跳转，按 id 区分目标页面
     *
     * @param mContext
     * @param mapValue
     * @return
     */
    private boolean  handleJumpKingKong(Context mContext, HashMap<String, String> mapValue) {
        // Home-grid shortcuts keyed by the decoded id. Each case reads its own keys, mostly
        // URL-decoded. A missing required key makes URLDecoder throw, and so does a non-numeric
        // count for 24 or 25; the method then prints the trace and returns false. Unknown ids
        // return false, and every case that completes returns true.
        try {
            String typeStr = URLDecoder.decode(mapValue.get("id"), "UTF-8");
            switch (typeStr) {
                case "1":
                case "10000": {
                    // alias is required. The other three ids are optional and fall back to empty
                    // strings.
                    String alias = URLDecoder.decode(mapValue.get("alias"), "UTF-8");
                    String secondCategoryId = mapValue.get("second_category_id");
                    String collegeId = mapValue.get("college_id");
                    String thirdMajorId = mapValue.get("thirdMajorId");
                    ArouterTurn.gotoExamNoticesActivity(alias,
                            TextUtils.isEmpty(secondCategoryId) ? "" : secondCategoryId,
                            TextUtils.isEmpty(collegeId) ? "" : collegeId,
                            TextUtils.isEmpty(thirdMajorId) ? "" : thirdMajorId);
                    break;
                }
                case "2"://学校
                    // schid is passed raw and may be null. The final '0' is the same check type
                    // that elder_home uses by default in handleOriginRequest.
                    ArouterTurn.gotoElderHomeMainActivity(mapValue.get("schid"),
                            TextUtils.isEmpty(mapValue.get("schname")) ? "" : mapValue.get("schname"),
                            TextUtils.isEmpty(mapValue.get("specid")) ? "" : mapValue.get("specid"),
                            TextUtils.isEmpty(mapValue.get("specname")) ? "" : mapValue.get("specname"), "0");
                    break;
                case "3":
                    startBrowserActivity(mContext, URLDecoder.decode(mapValue.get("url"), "UTF-8"));
                    break;
                case "5":
                    HomeTabActivity.startWithTab(mContext, 6);
                    break;
                case "6":
                    ArouterTurn.goToAdjustInfoActivity();
                    break;
                case "7"://背单词
                    ArouterTurn.gotoReciteWords(mContext);
                    break;
                case "15":
                    ArouterTurn.gotoProfessionRankingsActivity(URLDecoder.decode(mapValue.get("second_major_id"), "UTF-8"));
                    break;
                case "16":
                    ArouterTurn.gotoBookhomeAcitivity(URLDecoder.decode(mapValue.get("second_major_id"), "UTF-8"),
                            URLDecoder.decode(mapValue.get("second_major_name"), "UTF-8"));
                    break;
                case "17":
                case "19"://讨论版
                    ArouterTurn.gotoFroumThreadListActiity(URLDecoder.decode(mapValue.get("fid"), "UTF-8"),URLDecoder.decode(mapValue.get("typeid"), "UTF-8"), false);
                    break;
                case "18":
                    ArouterTurn.gotoProfessionPresentationActivity(URLDecoder.decode(mapValue.get("third_major_id"), "UTF-8"));
                    break;
                case "4":
                case "20": {//书院列表
                    // studyroom_type 0 opens the default list and 2 opens nothing. Any other value
                    // opens the list with list_type parsed as an int; a missing or non-numeric
                    // list_type throws, and the method returns false.
                    String listType = URLDecoder.decode(mapValue.get("studyroom_type"), "UTF-8");
                    if ("0".equals(listType)){
                        ArouterTurn.gotoStudyRoomList();
                    }else if (!"2".equals(listType)) {
                        String list_type = URLDecoder.decode(mapValue.get("list_type"), "UTF-8");
                        ArouterTurn.gotoStudyRoomList(Integer.parseInt(list_type));
                    }
                    break;
                }
                case "21"://分数线
                    ArouterTurn.gotoFractionalLineAcitivity(URLDecoder.decode(mapValue.get("school_id"), "UTF-8"),URLDecoder.decode(mapValue.get("third_major_id"), "UTF-8"));
                    break;
                case "22"://报录比
                    ArouterTurn.gotoReportingratioAcitivity(URLDecoder.decode(mapValue.get("school_id"), "UTF-8"),URLDecoder.decode(mapValue.get("third_major_id"), "UTF-8"));
                    break;
                case "23":
                    startBrowserActivity(mContext, "https://bang.studyapp.example/schoolinfo?c=" + URLDecoder.decode(mapValue.get("school_id"), "UTF-8"));
                    break;
                case "24": {//备考经验
                    // A jingyan_total above zero opens the school news list with the cid and scid
                    // below. Otherwise INTERFACE_URL_SENIOR is formatted with the school id and
                    // the user's spec id and opened through goSuggest. The cast to Activity holds
                    // because analysisUrl accepts only Activity contexts.
                    int jingyan = Integer.parseInt(URLDecoder.decode(mapValue.get("jingyan_total"), "UTF-8"));
                    String schId = URLDecoder.decode(mapValue.get("school_id"), "UTF-8");
                    if (jingyan>0){
                        UniversityModel universityModel = new UniversityModel();
                        universityModel.cid= "105";
                        universityModel.scid="1041";
                        universityModel.id=schId;
                        handleJumpSchoolNewsActivity(mContext, universityModel);
                    }else{
                        String contributionUrl = String.format(new com.melrinia.kynews.Constant().INTERFACE_URL_SENIOR,schId,ArouterTurn.getLoginService().getSpecID());
                        com.melrinia.kynews.util.UserUtil.goSuggest((Activity) mContext, contributionUrl,null);
                    }
                    break;
                }
                case "25": {//知名导师
                    String schoolId = URLDecoder.decode(mapValue.get("school_id"), "UTF-8");
                    // Same pattern as case 24, using daoshi_total, a different cid/scid pair and
                    // INTERFACE_URL_TEACHER.
                    int daoshiTotal = Integer.parseInt(URLDecoder.decode(mapValue.get("daoshi_total"), "UTF-8"));

                    if (daoshiTotal>0){
                        UniversityModel universityModel = new UniversityModel();
                        universityModel.cid= "102";
                        universityModel.scid="1045";
                        universityModel.id=schoolId;
                        handleJumpSchoolNewsActivity(mContext, universityModel);
                    }else{
                        String contributionUrl = String.format(new com.melrinia.kynews.Constant().INTERFACE_URL_TEACHER,schoolId,ArouterTurn.getLoginService().getSpecID());
                        com.melrinia.kynews.util.UserUtil.goSuggest((Activity) mContext, contributionUrl,null);
                    }
                    break;
                }
                case "26": {//考研FM
                    // Both ids are required and decoded. The lookup and the navigation happen in
                    // handleJumpAudioLesson's callback, after this method has already returned
                    // true.
                    String school_id = URLDecoder.decode(mapValue.get("school_id"), "UTF-8");
                    String major_id = URLDecoder.decode(mapValue.get("third_major_id"), "UTF-8");

                    handleJumpAudioLesson(school_id,major_id);
                    break;
                }
                default:
                    return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Loads audio lessons for a school and major and takes the first one. It saves a NewTipModel
     * with that lesson's id and mtype 4 through NewTipModelOperate, then opens the audio player
     * for the same id. The save comes before the navigation. An empty result shows a fixed toast,
     * and a failed request shows errorInfo as given.
     */
    private void handleJumpAudioLesson(String school_id, String major_id) {
        SyncDataHelper.getInstance().getAudioLessonData(school_id, major_id, new ResponseStatus<ArrayList<AudioInformationBean>>() {
            @Override
            public void onSuccess(String msg, ArrayList<AudioInformationBean> dataList) {
                if (dataList != null && !dataList.isEmpty()) {
                    AudioInformationBean bean = dataList.get(0);
                    NewTipModel newTipModel = new NewTipModel();
                    newTipModel.setMid(String.valueOf(bean.getId()));
                    newTipModel.setMtype(4);
                    NewTipModelOperate.saveAudioTipModel(newTipModel);

                    ArouterTurn.goToAudioPlay(String.valueOf(bean.getId()));
                }else {
                    CustomToast.makeText("获取考研FM数据失败",1000);
                }
            }

            @Override
            public void onFailure(String errorInfo) {
                CustomToast.makeText(errorInfo,1000);
            }
        });

    }

    //学校资讯列表跳转
    private void handleJumpSchoolNewsActivity(Context mContext, UniversityModel universityModel){
        // The model goes into UNIVERSITY_MODEL, and the title is chosen from cid: '105' and '102'
        // get their section titles and any other cid gets the default. Both extras are stored with
        // putSerializable, which a String value satisfies.
        Bundle args = new Bundle();
        args.putSerializable("UNIVERSITY_MODEL", universityModel);
        if ("105".equals(universityModel.cid) ){
            args.putSerializable("UNIVERSITY_TITLE", "备考经验");
        }else if ("102".equals(universityModel.cid)){
            args.putSerializable("UNIVERSITY_TITLE", "知名导师");
        }else{
            args.putSerializable("UNIVERSITY_TITLE", "考研帮");
        }
        Intent intentModel = new Intent(mContext, SchoolNewsActivity.class);
        intentModel.putExtras(args);
        mContext.startActivity(intentModel);
    }

    /**
     * 专业相关跳转
     *
     * @param mapValue
     * @return
     */
    private boolean handleJumpProfession(HashMap<String, String> mapValue) {
        // Reads the user's saved spec and first school from the login service. schNames and schIDs
        // are split on commas, so 'A,B' yields 'A'; null or empty values become ''. type 0 and 1
        // open the school home with check types '2' and '0'. Types 2 and 3 open the information
        // flow with that type and the decoded category, major and college fields. A missing or
        // unknown type returns false.
        ILoginService userService = ArouterTurn.getLoginService();
        String specName = userService.getSpecName();
        if (TextUtils.isEmpty(specName)) {
            specName = "";
        }
        String specId = userService.getSpecID();
        if (TextUtils.isEmpty(specId)) {
            specId = "";
        }

        String schNames = userService.getSchNames();
        String schName = "";
        if (!TextUtils.isEmpty(schNames)) {
            String[] schNamesArr = schNames.split(",");
            if (schNamesArr.length > 0) {
                schName = schNamesArr[0];
            }
        }

        String schIDs = userService.getSchIDs();
        String schId = "";
        if (!TextUtils.isEmpty(schIDs)) {
            String[] schIDsArr = schIDs.split(",");
            if (schIDsArr.length > 0) {
                schId = schIDsArr[0];
            }
        }
        // Only UnsupportedEncodingException is caught here. An IllegalArgumentException from a
        // malformed %-escape reaches handleLocalScheme's catch instead, which returns false.
        try {
            String type = parseMapData(mapValue,"type");
            String categoryId = parseMapData(mapValue,"category_id");
            String secondMajorId = parseMapData(mapValue,"second_major_id");
            String secondMajorName = parseMapData(mapValue,"second_major_name");
            String thirdMajorId = parseMapData(mapValue,"third_major_id");
            String thirdMajorName = parseMapData(mapValue,"third_major_name");
            String collegeId = parseMapData(mapValue,"college_id");
            String collegeName = parseMapData(mapValue,"college_name");
            switch (type) {
                case "0":
                    ArouterTurn.gotoElderHomeMainActivity(schId, schName, specId, specName, "2");
                    break;
                case "1":
                    ArouterTurn.gotoElderHomeMainActivity(schId, schName, specId, specName, "0");
                    break;
                case "2":
                    ArouterTurn.gotoInformationFlowActivity("2",categoryId,secondMajorId,secondMajorName,thirdMajorId,thirdMajorName,collegeId,collegeName);
                    break;
                case "3":
                    ArouterTurn.gotoInformationFlowActivity("3",categoryId,secondMajorId,secondMajorName,thirdMajorId,thirdMajorName,collegeId,collegeName);
                    break;
                default:
                    return false;
            }
        } catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        return true;
    }


    /**
     * 原项目之前的 跳转
     *
     * @param mContext
     * @param mapValue
     * @param actStr
     * @return
     */
    private Boolean handleOriginRequest(Context mContext, HashMap<String, String> mapValue, String actStr) {
        // The remaining act values, checked as an ordered chain of equality tests; the first match
        // navigates and returns. Optional keys are decoded when present and otherwise take a
        // default, usually ''. Keys decoded without a check are required: a missing one makes
        // URLDecoder throw, the catch prints it, and false is returned without the toast. Acts
        // that match nothing reach the toast at the end, which shows only while isShowUnsupport is
        // true, and return false.
        try {
            if ("studyroom_info".equals(actStr)) { //书院详情
                String str;
                if (!TextUtils.isEmpty(mapValue.get("roomid"))) {
                    str = URLDecoder.decode(mapValue.get("roomid"), "UTF-8");
                } else {
                    str = "";
                }

                ArouterTurn.gotoStudyRoomMainActivity(str);
                return true;
            }
            if ("studyroom_ranking".equals(actStr)) {//排行榜
                ArouterTurn.gotoStudyRoomRanking();
                return true;
            }
            if ("studyroom_report".equals(actStr)) {// 书院报告
                String uid;
                if (!TextUtils.isEmpty(mapValue.get("uid"))) {
                    uid = URLDecoder.decode(mapValue.get("uid"), "UTF-8");
                } else {
                    uid = "";
                }

                ArouterTurn.gotoStudyReportAcitivity(uid);
                return true;
            }
            if ("studyroom_homelist".equals(actStr)) {// 书院列表
                ArouterTurn.gotoStudyRoomList();
                return true;
            }
            if ("elder_home".equals(actStr)) { //学校
                String schid;
                String sch_name;
                String specid;
                String spec_name;

                String checkType;
                if (!TextUtils.isEmpty(mapValue.get("schid"))) {
                    schid = URLDecoder.decode(mapValue.get("schid"), "UTF-8");
                } else {
                    schid = "";
                }
                if (!TextUtils.isEmpty(mapValue.get("schname"))) {
                    sch_name = URLDecoder.decode(mapValue.get("schname"), "UTF-8");
                } else {
                    sch_name = "";
                }

                if (!TextUtils.isEmpty(mapValue.get("specid"))) {
                    specid = URLDecoder.decode(mapValue.get("specid"), "UTF-8");
                } else {
                    specid = "";
                }

                if (!TextUtils.isEmpty(mapValue.get("specname"))) {
                    spec_name = URLDecoder.decode(mapValue.get("specname"), "UTF-8");
                } else {
                    spec_name = "";
                }

                // checktype falls back to '0', the same value that kingkong id 2 passes.
                if (!TextUtils.isEmpty(mapValue.get("checktype"))) {
                    checkType = URLDecoder.decode(mapValue.get("checktype"), "UTF-8");
                } else {
                    checkType = "0";
                }
                ArouterTurn.gotoElderHomeMainActivity(schid, sch_name, specid, spec_name, checkType);
                return true;
            }
            if ("elder_person".equals(actStr)) {
                String str;
                if (!TextUtils.isEmpty(mapValue.get("id"))) {
                    str = URLDecoder.decode(mapValue.get("id"), "UTF-8");
                } else {
                    str = "";
                }
                ArouterTurn.gotoElderStudentNewPersonActivity(str);
                return true;
            }
            if ("elder_datum".equals(actStr)) { //资料详情
                String material_id;//id对应资料id
                if (!TextUtils.isEmpty(mapValue.get("id"))) {
                    material_id = URLDecoder.decode(mapValue.get("id"), "UTF-8");
                } else {
                    material_id = "";
                }
                String dataId;
                if (!TextUtils.isEmpty(mapValue.get("picid"))) {
                    dataId = URLDecoder.decode(mapValue.get("picid"), "UTF-8");
                } else {
                    dataId = "";
                }

                ArouterTurn.gotoInformationDetailsActivity(material_id, dataId);

                return true;
            }
            if ("elder_experience".equals(actStr)) { //学长经验
                String str;
                if (!TextUtils.isEmpty(mapValue.get("id"))) {
                    str = URLDecoder.decode(mapValue.get("id"), "UTF-8");
                } else {
                    str = "";
                }

                ArouterTurn.goToStuExperienceDetailActivity(str);
                return true;
            }


            // This variant takes its target from dataId, while the qz100 version uses linkUrl. The
            // click is reported with id before navigating, so the report is sent even if the
            // navigation then fails. showType 3 sends dataId back through the app service's
            // analysisUrl; any other value opens it in the Qz web view.
            if ("gotoAdvertisementPage".equals(actStr)) {//广告跳转
                String showType = mapValue.get("showType");
                String id = mapValue.get("id"); //用于上报
                String dataId = URLDecoder.decode(mapValue.get("dataId"), "UTF-8");

                KMFSGAdvertisingManager.SyncAdvertisingDataClick(mContext, id);//点击上报
                if ("3".equals(showType)) {
                    ArouterTurn.getAppService().analysisUrl(mContext, dataId);
                } else {
                    // The inner catch is needed because gotoQzWebViewActivity declares
                    // UnsupportedEncodingException.
                    try {

                        String url =  dataId;
                        ArouterTurn.gotoQzWebViewActivity(mContext,url);
                    } catch (UnsupportedEncodingException e){
                        e.printStackTrace();
                    }

                }
                return true;
            }
            //kmf长链接
            if ("qz_QZPayWebVC".equals(actStr)){
                String jump_url = "";
                if (!TextUtils.isEmpty(mapValue.get("jump_url"))) {
                    jump_url = URLDecoder.decode(mapValue.get("jump_url"), "UTF-8");
                }
                Log.i("问题定位","jump_url="+jump_url+"  "+!jump_url.contains("www.bookreader.example"));
                if (!jump_url.contains("www.bookreader.example")){
                    Intent intent = new Intent(mContext, QzWebViewActivity.class);
                    intent.putExtra("url", jump_url);
                    mContext.startActivity(intent);
                }else{
                    if (ArouterTurn.getLoginService().checkHuayanTreatyValid()){
                        getHuayanToken(mContext, jump_url);
                    }else {
                        showHuayanLoginDialog(mContext, jump_url);
                    }
                }
                return true;
            }
            if ("platform_news_detail".equals(actStr) || "mediahome".equals(actStr)) {
                String str;
                if (!TextUtils.isEmpty(mapValue.get("uuid"))) {
                    str = URLDecoder.decode(mapValue.get("uuid"), "UTF-8");
                } else {
                    str = "";
                }
                ArouterTurn.goToPlatFormArticleDetailsActivity(str);
                return true;
            }
            if ("news_stuslikbagdetail".equals(actStr)) {//学长锦囊
                String str;
                if (!TextUtils.isEmpty(mapValue.get("id"))) {
                    str = URLDecoder.decode(mapValue.get("id"), "UTF-8");
                } else {
                    str = "";
                }
                ArouterTurn.goToStuSlikBagDetailActivity(str);
                return true;
            }
            if ("flutterSilkList".equals(actStr)) {
                //小黄条
                ArouterTurn.getAppService().analysisUrl(mContext, FLUTTER_SCHEMA +"act=freshman_tip_list");
                return true;
            }
            if ("club_index".equals(actStr)) {
                HomeTabActivity.startWithTab(mContext, 3);
                return true;
            }

            // appId is required; path is decoded when present. For the school index page,
            // '?token=' and the getTalAccToken value are appended first. Every other key except
            // appId, path and act is then appended raw, with '?' before the first and '&' before
            // the rest: path 'pages/a' with from=1 gives 'pages/a?from=1'. HashMap order means
            // these extra parameters can come in any order.
            if ("goto_wxmp".equals(actStr)) {//微信小程序
                String appId = URLDecoder.decode(mapValue.get("appId"), "UTF-8");
                StringBuilder pathStr = new StringBuilder();
                if (!TextUtils.isEmpty(mapValue.get("path"))) {
                    pathStr = new StringBuilder(URLDecoder.decode(mapValue.get("path"), "UTF-8"));
                }
                if (pathStr.toString().contains("pages/school/view/index/index")){//该小程序页面需要传token
                    pathStr.append("?token=").append(ArouterTurn.getLoginService().getTalAccToken());
                }

                for (Map.Entry<String, String> entry : mapValue.entrySet()) {
                    //其余参数拼接到path上
                    if (entry.getKey().equals("appId") || entry.getKey().equals("path") || entry.getKey().equals("act")) {
                        continue;
                    }
                    if (pathStr.toString() .contains("?")){

                        pathStr.append("&").append(entry.getKey()).append("=").append(entry.getValue());
                    }else{
                        pathStr.append("?").append(entry.getKey()).append("=").append(entry.getValue());

                    }
                }
                WechatUtils.openWXSmallProject(mContext, appId, pathStr.toString());
                return true;
            }
            if ("club_subject".equals(actStr)) { //帖子详情
                String str = URLDecoder.decode(mapValue.get("id"), "UTF-8");
                ArouterTurn.goToThreadDetailActivity(str, "", 0, false);
                return true;
            }

            if ("club_addthread".equals(actStr)) { //发帖
                // fid is required. typeid and typename each sit in their own try, so a missing one
                // stays null instead of aborting the branch.
                String fid = URLDecoder.decode(mapValue.get("fid"), "UTF-8");
                String typeId = null;
                try {
                    typeId = URLDecoder.decode(mapValue.get("typeid"), "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String typeName = null;
                try {
                    typeName = URLDecoder.decode(mapValue.get("typename"), "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }


                ArouterTurn.goToCreateThreadActivity(fid, typeId, typeName);

                return true;
            }

            if ("club_addtopic".equals(actStr)) { //回复帖子
                // Both ids default to '', and a failed decode keeps that default, so the reply
                // screen opens even with neither id present.
                String tid = "";
                try {
                    tid = URLDecoder.decode(mapValue.get("tid"), "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String fid = "";
                try {
                    fid = URLDecoder.decode(mapValue.get("fid"), "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ArouterTurn.goToCreateReplayActivity(tid, fid);

                return true;
            }

            if ("club_list".equals(actStr)) { //帖子列表
                // fid is required: if it is absent the decode throws, and if it is present but
                // empty the branch returns false. typeid is optional.
                String fid = URLDecoder.decode(mapValue.get("fid"), "UTF-8");
                if (TextUtils.isEmpty(fid)) {
                    return false;
                }
                String typeId;
                if (!TextUtils.isEmpty(mapValue.get("typeid"))) {
                    typeId = URLDecoder.decode(mapValue.get("typeid"), "UTF-8");
                } else {
                    typeId = "";
                }
                ArouterTurn.gotoFroumThreadListActiity(fid, typeId, false);

                return true;
            }
            if ("news_subject".equals(actStr)) { //新闻详情
                String str = URLDecoder.decode(mapValue.get("id"), "UTF-8");
                ArouterTurn.goToNewsDetailActivity(str, false);


                return true;
            }
            if ("news_list".equals(actStr)) { //新闻列表
                String cid = URLDecoder.decode(mapValue.get("cid"), "UTF-8");
                if (TextUtils.isEmpty(cid)) {
                    return false;
                }
                String title;
                if (!TextUtils.isEmpty(mapValue.get("title"))) {
                    title = URLDecoder.decode(mapValue.get("title"), "UTF-8");
                } else {
                    title = "";
                }
                String type;
                if (!TextUtils.isEmpty(mapValue.get("type"))) {
                    type = URLDecoder.decode(mapValue.get("type"), "UTF-8");
                } else {
                    type = "";
                }
                String scid = "";
                String hcate = "";
                // hcate is read only when scid is present and non-empty after decoding. The sid
                // key fills schid.
                if (!TextUtils.isEmpty(mapValue.get("scid"))) {
                    scid = URLDecoder.decode(mapValue.get("scid"), "UTF-8");
                    if (!TextUtils.isEmpty(scid)) {//有scid时才取hcate
                        if (!TextUtils.isEmpty(mapValue.get("hcate"))) {
                            hcate = URLDecoder.decode(mapValue.get("hcate"), "UTF-8");
                        }
                    }
                }
                String speid;
                if (!TextUtils.isEmpty(mapValue.get("speid"))) {
                    speid = URLDecoder.decode(mapValue.get("speid"), "UTF-8");
                } else {
                    speid = "";
                }
                String schid;
                if (!TextUtils.isEmpty(mapValue.get("sid"))) {
                    schid = URLDecoder.decode(mapValue.get("sid"), "UTF-8");
                } else {
                    schid = "";
                }
                ArouterTurn.goToNewsContentListActivity(cid, title, type, scid, hcate, speid, schid);


                return true;
            }
            if ("pubs_dianzan".equals(actStr)) { //点赞
                // id and type are both required. The like goes through the home service with no
                // navigation.
                String id = URLDecoder.decode(mapValue.get("id"), "UTF-8");
                String type = URLDecoder.decode(mapValue.get("type"), "UTF-8");
                ArouterTurn.getHomeService().doDayBroadcastLike(id, type);
                return true;
            }
            if ("pubs_share".equals(actStr)) { //分享
                // url, title and content are required; pic is optional. Title and content are cut
                // to their first 30 characters, so a 45-character title keeps characters 0 to 29.
                String url = URLDecoder.decode(mapValue.get("url"), "UTF-8");
                String title = URLDecoder.decode(mapValue.get("title"), "UTF-8");
                String content = URLDecoder.decode(mapValue.get("content"), "UTF-8");
                String pic;
                if (!TextUtils.isEmpty(mapValue.get("pic"))) {
                    pic = URLDecoder.decode(mapValue.get("pic"), "UTF-8");
                } else {
                    pic = "";
                }
                if (title.length() > 30) {
                    title = title.substring(0, 30);
                }

                if (content.length() > 30) {
                    content = content.substring(0, 30);
                }
                ArouterTurn.goToShare(content, title, url, pic, ShearEnum.ShareContentTypeEnum.OTHER, null);

                return true;
            }

            if ("broadcast_subject".equals(actStr)) {
                return true;
            }
            if ("down_subject".equals(actStr)) {
                String id = URLDecoder.decode(mapValue.get("id"), "UTF-8");
                ArouterTurn.goToDocDetailActivity(id, "未知");
                return true;
            }
            if ("down_index".equals(actStr)) {
                ArouterTurn.goToDocListActivity();
                return true;
            }

            if ("task_add".equals(actStr)) {//添加任务
                String title;
                if (!TextUtils.isEmpty(mapValue.get("title"))) {
                    title = URLDecoder.decode(mapValue.get("title"), "UTF-8");
                } else {
                    title = "";
                }
                // parseMapData already returns the decoded value or '', so sday and endDay end up
                // as the decoded map value or ''. The task is added directly when title, sday or
                // endDay is non-empty. When all three are empty, the add-task screen opens with an
                // empty argument.
                String etc = parseMapData(mapValue, "sday");
                String sday;
                if (!TextUtils.isEmpty(mapValue.get("sday"))) {
                    sday = URLDecoder.decode(mapValue.get("sday"), "UTF-8");
                } else {
                    sday = etc;
                }
                String eday = parseMapData(mapValue, "eday");
                String endDay;
                if (!TextUtils.isEmpty(mapValue.get("eday"))) {
                    endDay = URLDecoder.decode(mapValue.get("eday"), "UTF-8");
                } else {
                    endDay = eday;
                }
                String modifyContent;
                if (!TextUtils.isEmpty(mapValue.get("etc"))) {
                    modifyContent = URLDecoder.decode(mapValue.get("etc"), "UTF-8");
                } else {
                    modifyContent = "";
                }
                String reMind;
                if (!TextUtils.isEmpty(mapValue.get("remind"))) {
                    reMind = URLDecoder.decode(mapValue.get("remind"), "UTF-8");
                } else {
                    reMind = "";
                }
                String remindTime;
                if (!TextUtils.isEmpty(mapValue.get("remindtime"))) {
                    remindTime = URLDecoder.decode(mapValue.get("remindtime"), "UTF-8");
                } else {
                    remindTime = "";
                }
                String category;
                if (!TextUtils.isEmpty(mapValue.get("category"))) {
                    category = URLDecoder.decode(mapValue.get("category"), "UTF-8");
                } else {
                    category = "";
                }
                String id;
                if (!TextUtils.isEmpty(mapValue.get("id"))) {
                    id = URLDecoder.decode(mapValue.get("id"), "UTF-8");
                } else {
                    id = "";
                }
                if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(sday) || !TextUtils.isEmpty(endDay)) { //有任一数据则直接添加任务
                    ArouterTurn.getTaskService().H5AddTask(title, sday, endDay, modifyContent, reMind, remindTime, category, id);
                } else {
                    ArouterTurn.goToAddTaskActivity("");
                }

                return true;
            }

            if ("goods_buy".equals(actStr) ) { //商品购买

                // Purchases need login. A logged-out user is sent to login and the link returns
                // false before tid and gid are read; for a logged-in user both are required.
                if (!ArouterTurn.getLoginService().isUserLogin()){
                    ArouterTurn.goToLogin(false);
                    return false;
                }

                String tid = URLDecoder.decode(mapValue.get("tid"), "UTF-8");
                String gid = URLDecoder.decode(mapValue.get("gid"), "UTF-8");

                ArouterTurn.gotoSubmitOrderActivity(gid,tid);
                return true;

            }

            if ("login".equals(actStr)) { //登录

                // The login screen opens only for a logged-out user; a logged-in user gets true
                // with no action.
                if (!ArouterTurn.getLoginService().isUserLogin()) {
                    ArouterTurn.goToLogin(false);
                }
                return true;
            }
            if ("logout".equals(actStr)) { //退出
                // Order matters here. The session is cleared first, then an OnLoginChangedEvent
                // with isLoginChanged set is posted to EventBus, and then the login screen opens.
                // A user who is already logged out gets true and none of these steps.
                if (!ArouterTurn.getLoginService().isUserLogin()) {
                    return true;
                }
                ArouterTurn.getLoginService().doUserLogout();
                OnLoginChangedEvent logEvent = new OnLoginChangedEvent();
                logEvent.isLoginChanged = true;
                EventBus.getDefault().post(logEvent);

                ArouterTurn.goToLogin(false);
                return true;
            }

            if ("tel".equals(actStr)) { //拨打电话
                // tel is required, and an empty number returns false. Otherwise CallPhoneUtility
                // shows its call dialog for the number.
                String tele = URLDecoder.decode(mapValue.get("tel"), "UTF-8");
                if (TextUtils.isEmpty(tele)) {
                    return false;
                }
                CallPhoneUtility.showCallPhoneDialog(mContext, tele);
                return true;
            }

            if ("learn_beidanci".equals(actStr)) { //背单词
                ArouterTurn.gotoReciteWords(mContext);
                return true;
            }

            if ("fudao_index".equals(actStr)) { //我的老师
                ArouterTurn.goToMyTeacherListActivity();
                return true;
            }
            if ("news_index".equals(actStr)) { //新闻首页
                ArouterTurn.goToNewsIndexActivity();
                return true;
            }
            if ("bindphone".equals(actStr)) { //绑定手机

                // bindphone only asks the login service to refresh user info, with a null
                // callback.
                ArouterTurn.getLoginService().doRefreshUserInfo(null);
                return true;
            }
            if ("editpass".equals(actStr)) { //修改密码  注销
                // editpass only logs out through logOut. Unlike the logout act, it posts no
                // OnLoginChangedEvent and opens no login screen.
                logOut();
                return true;
            }
            if ("recpass".equals(actStr)) { //找回密码

                return true;
            }
            if ("feedback".equals(actStr)) { //反馈
                ArouterTurn.goToSuggestionNewActivity();
                return true;
            }
            if ("my_info".equals(actStr)) {//我的-》我的信息
                ArouterTurn.gotoMyInfoActivity(false);
                return true;
            }
            if ("open_myCourseList".equals(actStr)) {//我的课程
                ArouterTurn.goMyCourse("");
                return true;
            }
            if ("he_info".equals(actStr)) {//用户信息
                // uid and isvip are both required and decoded before the user-info service opens
                // the profile.
                String uid = URLDecoder.decode(mapValue.get("uid"), "UTF-8");
                String isVip = URLDecoder.decode(mapValue.get("isvip"), "UTF-8");

                ArouterTurn.getUserInfoService().goUserInfoView(mContext, uid, isVip);

                return true;
            }
            if ("open_qq".equals(actStr)) {// QQ 咨询
                // uin is required and is placed into an mqqwpa chat URI. If no app handles that
                // URI, the ActivityNotFoundException lands in the catch and false is returned.
                String uin = URLDecoder.decode(mapValue.get("uin"), "UTF-8");
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + uin;//uin是QQ号码

                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }

            if ("news_baike".equals(actStr)) {//考研百科
                ArouterTurn.goToNewsBaikeActivity();
                return true;
            }
            if ("easemob".equals(actStr)) {
                return true;
            }
            // Group chat needs both gid and type, and only the type chatgroups opens the chat.
            // Every outcome returns true.
            if (LOCAL_ACTION_SCHGROUP.equals(actStr)) {//　跳转群聊
                String gId = "";
                if (!TextUtils.isEmpty(mapValue.get("gid"))) {
                    gId = URLDecoder.decode(mapValue.get("gid"), "UTF-8");
                }
                String type = "";
                if (!TextUtils.isEmpty(mapValue.get("type"))) {
                    type = URLDecoder.decode(mapValue.get("type"), "UTF-8");
                }
                if (TextUtils.isEmpty(type) || TextUtils.isEmpty(gId)) {
                    return true;
                }
                if ("chatgroups".equals(type)) {
                    ArouterTurn.goToGroupChatActivity(type, gId);
                    return true;
                }
                return true;
            }

            // An empty or missing redirect returns true without opening anything.
            if ("webview".equals(actStr)) { //webview?redirect=要打开的地址
                String redirect = "";
                if (!TextUtils.isEmpty(mapValue.get("redirect"))) {
                    redirect = URLDecoder.decode(mapValue.get("redirect"), "UTF-8");
                }
                if (TextUtils.isEmpty(redirect)) {
                    return true;
                }
                Intent intent = new Intent(mContext, BrowserActivity.class);
                intent.putExtra("BROWSER_URL_INFO", redirect);
                mContext.startActivity(intent);
                return true;
            }

            //调剂模块
            if ("news_tiaoji".equals(actStr)) {
                ArouterTurn.goToAdjustInfoActivity();
                return true;
            }
            if ("my_tiaoji_add".equals(actStr)) {
                ArouterTurn.goToAdjustIntentSettingActivity(true);
                return true;
            }
            if ("my_order".equals(actStr)) {// 订单详情
                // ordertype defaults to 1 and keeps that value when parsing fails. An id that
                // decodes to empty ends the branch.
                if (!TextUtils.isEmpty(mapValue.get("id"))) {
                    String id = URLDecoder.decode(mapValue.get("id"), "UTF-8");
                    if (TextUtils.isEmpty(id)) {
                        return true;
                    }
                    int orderType = 1;
                    if (!TextUtils.isEmpty(mapValue.get("ordertype"))) {
                        try {
                            orderType = Integer.parseInt(URLDecoder.decode(mapValue.get("ordertype"), "UTF-8"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    ArouterTurn.gotoOrderDetailActivity(id, orderType);
                }
                return true;
            }
            if ("orderpay".equals(actStr)) {// 待支付订单页
                if (!TextUtils.isEmpty(mapValue.get("ordersn"))) {
                    String orderSn = URLDecoder.decode(mapValue.get("ordersn"), "UTF-8");
                    if (TextUtils.isEmpty(orderSn)) {
                        return true;
                    }
                    // apptype follows the same default-1 rule as ordertype.
                    int appType = 1;
                    if (!TextUtils.isEmpty(mapValue.get("apptype"))) {
                        try {
                            appType = Integer.parseInt(URLDecoder.decode(mapValue.get("apptype"), "UTF-8"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    ArouterTurn.gotoOrderPayActivity(orderSn, appType);
                }
                return true;
            }
            if ("audio_play".equals(actStr)) {// 考研FM页
                if (!TextUtils.isEmpty(mapValue.get("id"))) {
                    String id = URLDecoder.decode(mapValue.get("id"), "UTF-8");
                    if (TextUtils.isEmpty(id)) {
                        return true;
                    }
                    ArouterTurn.goToAudioPlay(id);
                }
                return true;
            }
            if ("learn_words".equals(actStr)) {// 单词书页
                // Defaults are id -100, isJump 0 and version 0, with an empty name and url. Each
                // numeric field parses in its own try, so one bad value resets only that field to
                // its default.
                int id = -100;
                String name = "";
                int isJump = 0;
                String jumpUrl = "";
                int version = 0;
                if (!TextUtils.isEmpty(mapValue.get("id"))) {
                    try {
                        id = Integer.parseInt(URLDecoder.decode(mapValue.get("id"), "UTF-8"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(mapValue.get("name"))) {
                    name = URLDecoder.decode(mapValue.get("name"), "UTF-8");
                }
                if (!TextUtils.isEmpty(mapValue.get("isjump"))) {
                    try {
                        isJump = Integer.parseInt(URLDecoder.decode(mapValue.get("isjump"), "UTF-8"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(mapValue.get("url"))) {
                    jumpUrl = URLDecoder.decode(mapValue.get("url"), "UTF-8");
                }
                if (!TextUtils.isEmpty(mapValue.get("version"))) {
                    try {
                        version = Integer.parseInt(URLDecoder.decode(mapValue.get("version"), "UTF-8"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ArouterTurn.getEnglishWordService().handleWordBookClick(mContext, id, name, isJump, jumpUrl, version, false);
                return true;
            }
            if ("setting".equals(actStr)) {// 跳转到设置
                ArouterTurn.goToSettingActivity();
                return true;
            }
            if ("signin".equals(actStr)) {// 跳转到 签到首页
                ArouterTurn.goToSigninHomeActivity("");
                return true;
            }
            if ("my_coupon".equals(actStr)) {// 跳转到 优惠券列表
                // The coupon list opens only while LearnSettings reports the course module as not
                // open; otherwise the link returns true with no action.
                if (!LearnSettings.isOpenCourseModule()) {
                    ArouterTurn.gotoCouponActivity();
                }
                return true;
            }
            if ("calendar_index".equals(actStr)) {// 跳转到 日历 首页
                HomeTabActivity.startWithTab(mContext, 1);
                return true;
            }
            if ("bangxue_index".equals(actStr)) {// 跳转到 特训营 首页
                HomeTabActivity.startWithTab(mContext, 4);
                return true;
            }
            if ("upload".equals(actStr)) {// 上传文件
                // A url key that decodes to empty ends the branch, while a missing url is passed
                // on as ''. type defaults to 0 and duration to 10, and each keeps its default
                // silently on a parse error.
                String url = "";
                if (!TextUtils.isEmpty(mapValue.get("url"))) {
                    url = URLDecoder.decode(mapValue.get("url"), "UTF-8");
                    if (TextUtils.isEmpty(url)) {
                        return true;
                    }
                }
                int type = 0;// 默认
                if (!TextUtils.isEmpty(mapValue.get("type"))) {
                    try {
                        type = Integer.parseInt(URLDecoder.decode(mapValue.get("type"), "UTF-8"));
                    } catch (Exception e) {
                    }
                }
                int duration = 10;
                if (!TextUtils.isEmpty(mapValue.get("duration"))) {
                    try {
                        duration = Integer.parseInt(URLDecoder.decode(mapValue.get("duration"), "UTF-8"));
                    } catch (Exception e) {
                    }
                }
                ArouterTurn.goToUploadFileActivity(url, type, duration);
                return true;
            }
            if ("chat".equals(actStr)) {// IM 单聊
                String type = "";
                if (!TextUtils.isEmpty(mapValue.get("type"))) {
                    type = URLDecoder.decode(mapValue.get("type"), "UTF-8");
                }
                String uid = "";
                if (!TextUtils.isEmpty(mapValue.get("uid"))) {
                    uid = URLDecoder.decode(mapValue.get("uid"), "UTF-8");
                }
                String uname = "";
                if (!TextUtils.isEmpty(mapValue.get("uname"))) {
                    uname = URLDecoder.decode(mapValue.get("uname"), "UTF-8");
                }
                // uid and type parse in one try, uid first. A uid of 'abc' leaves both at -1 even
                // when type is valid; a uid of '5' with a type of 'x' gives 5 and -1.
                int uidInt = -1;
                int typeInt = -1;
                try {
                    uidInt = Integer.parseInt(uid);
                    typeInt = Integer.parseInt(type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ArouterTurn.goToIMChatActivity(typeInt, uidInt, uname, "");
                return true;
            }
            if ("chat_sessionlist".equals(actStr)) {// IM 会话列表
                ArouterTurn.goToIMSessionList();
                return true;
            }

            //周刊列表
            if ("periodical_index".equals(actStr)) {
                // The periodical and framework acts below share a login gate: a logged-out user is
                // sent to login, and the link still returns true.
                if (!ArouterTurn.getLoginService().isUserLogin()) {
                    ArouterTurn.goToLogin(false);
                } else {
                    String subject = "";
                    if (!TextUtils.isEmpty(mapValue.get("subject"))) {
                        subject = URLDecoder.decode(mapValue.get("subject"), "UTF-8");
                    }
                    ArouterTurn.goToPeriodicalList(subject);
                }
                return true;
            }
            //id	string	周刊ID
            //style	string	1政治,2英语
            if ("periodical_detail".equals(actStr)) {
                if (!ArouterTurn.getLoginService().isUserLogin()) {
                    ArouterTurn.goToLogin(false);
                } else {
                    String id = "";
                    if (!TextUtils.isEmpty(mapValue.get("id"))) {
                        id = URLDecoder.decode(mapValue.get("id"), "UTF-8");
                    }
                    String style = "";
                    if (!TextUtils.isEmpty(mapValue.get("style"))) {
                        style = URLDecoder.decode(mapValue.get("style"), "UTF-8");
                    }

                    // Any other style, including an empty one, opens nothing.
                    if ("1".equals(style)) {
                        ArouterTurn.goToPolitPeriodicalDetail(id);
                    }
                    if ("2".equals(style)) {
                        ArouterTurn.goToEnglishPeriodicalDetail(id);
                    }
                }
                return true;
            }
            //框架列表
            if ("frame_index".equals(actStr)) {
                if (!ArouterTurn.getLoginService().isUserLogin()) {
                    ArouterTurn.goToLogin(false);
                } else {
                    String subject = "";
                    if (!TextUtils.isEmpty(mapValue.get("subject"))) {
                        subject = URLDecoder.decode(mapValue.get("subject"), "UTF-8");
                    }
                    ArouterTurn.goToFrameworkList(subject);
                }
                return true;
            }
            //框架详情
            if ("frame_detail".equals(actStr)) {
                if (!ArouterTurn.getLoginService().isUserLogin()) {
                    ArouterTurn.goToLogin(false);
                } else {
                    String id = "";
                    if (!TextUtils.isEmpty(mapValue.get("id"))) {
                        id = URLDecoder.decode(mapValue.get("id"), "UTF-8");
                    }
                    ArouterTurn.goToFrameworkDetail(id);
                }
                return true;
            }
            if ("member_center".equals(actStr)) {// 会员中心
                if (!ArouterTurn.getLoginService().isUserLogin()) {
                    ArouterTurn.goToLogin(false);
                } else {
                    ArouterTurn.goToMemberCenter();
                }
                return true;
            }
            if ("today_task_index".equals(actStr)) {
                ArouterTurn.goToMyTask();
                return true;
            }
            if ("bangxue_course_index".equals(actStr)) {
                HomeTabActivity.startWithTab(mContext, 6);
                return true;
            }
            if ("my_download".equals(actStr)) {// 我的下载
                ArouterTurn.goToMyDownloadActivity();
                return true;
            }
            if ("hybridweb".equals(actStr)) {
                String webUrl = "";
                // webUrl comes from getUrlKeyValue's special handling, so it carries the whole
                // tail of the link, including its own query.
                if (!TextUtils.isEmpty(mapValue.get("webUrl"))) {
                    webUrl = URLDecoder.decode(mapValue.get("webUrl"), "UTF-8");
                }
                ArouterTurn.goToHybridBrowserFragment(webUrl);
                return true;
            }
            // Reached only when no act matched. The branch ends with false after the optional
            // toast.
            if (isShowUnsupport) {
                CustomToast.makeText(R.string.info_url_not_support_tip, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // 注销
    private void logOut(){
        // Clears the session only. Unlike the logout act, it posts no event and opens no screen.
        ILoginService userService = ArouterTurn.getLoginService();
        userService.doUserLogout();
    }

    //判断剩下的类型
    public boolean handleOtherTypeUrl(Context mContext, String url) {

        // Turns any remaining string into a system intent. An 'intent:' URI is parsed with
        // URI_INTENT_SCHEME and a bare '#Intent;' fragment with flags 0; anything else becomes
        // ACTION_VIEW on the parsed URI. Parse errors and missing handlers are printed and
        // swallowed, and the method returns true in every case.
        boolean isIntent = false;
        boolean isValidIntentFullUrl = false;

        if (url.startsWith("intent:")) {

            isValidIntentFullUrl = true;
            isIntent = true;
        } else if (url.startsWith("#Intent;")) {

            isValidIntentFullUrl = false;
            isIntent = true;
        }

        try {
            Intent intent;

            if (isIntent) {
                intent = Intent.parseUri(url,
                        isValidIntentFullUrl ? Intent.URI_INTENT_SCHEME : 0);
            } else {
                intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url));
            }
            // Adding CATEGORY_BROWSABLE and clearing the component and selector means the intent
            // resolves only to activities whose filters declare the browsable category, never to a
            // class named inside the URI.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);

            intent.setSelector(null);

            // startActivityIfNeeded with request code -1 expects no result and starts the target
            // only when this activity is not itself the best match. A non-Activity context needs
            // FLAG_ACTIVITY_NEW_TASK, and setFlags replaces any flags the parsed intent carried.
            if (mContext instanceof Activity) {
                ((Activity) mContext).startActivityIfNeeded(intent, -1);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return true;
    }

    //获取map 数据  解码
    private String parseMapData(HashMap<String, String> mapValue, String key) throws UnsupportedEncodingException {
        // Returns '' for a missing or empty value, and otherwise the UTF-8 decoded value: 'a%20b'
        // and 'a+b' both give 'a b'. A malformed escape still throws IllegalArgumentException to
        // the caller.
        String value = mapValue.get(key);
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        value = URLDecoder.decode(value, "UTF-8");
        return value;
    }


    /**
     * Requests a reader login token with an empty POST to the group API. When status is '200' and
     * result.status is 'success', the token and the original URL, encoded as redirectUri, form the
     * reader redirect address, which opens in the /qz/webview route. A different status, a missing
     * result or a failed request opens the original URL without a token. Network status callbacks
     * are ignored.
     */
    public void getHuayanToken(Context mContext, String url){
        String baseUrl  = ADConfigs.Group_ONLINE;

        // The path is joined without a separator, so baseUrl must already end with '/'.
        String mUrl = baseUrl+"api-cpp/material/huayan/skip/login";
        RequestParams requestParams = new RequestParams();

        KotlinOkHttpUtils.getInstance().postRequestSupport(mUrl, BaseApplication.getContext(), new
                HttpResponseCallbackQz<BaseResponseResult<HuayanResponse>>() {
                    @Override
                    public void onRequestSuccess(BaseResponseResult<HuayanResponse> httpResponse) {

                        if(Objects.equals(httpResponse.status,"200")){
                            if (httpResponse.result!=null && httpResponse.result.getStatus().equals("success")){
                                try {
                                    String token=httpResponse.result.getToken();

                                    String realUrl="https://www.bookreader.example/web/#/redirect?proxyCode=YOUR_PROXY_CODE&jwtToken="+token+"&redirectUri="+ URLEncoder.encode(url, StandardCharsets.UTF_8.toString());
                                    ARouter.getInstance()

                                            .build("/qz/webview")

                                            .withString("url", realUrl)

                                            .navigation();

                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }else {
                                ARouter.getInstance()
                                        .build("/qz/webview")
                                        .withString("url", url)
                                        .navigation();
                            }
                        }else {
                            ARouter.getInstance()
                                    .build("/qz/webview")
                                    .withString("url", url)
                                    .navigation();
                        }
                    }

                    @Override
                    public void onRequestFailed(String errorCode) {
                        ARouter.getInstance()
                                .build("/qz/webview")
                                .withString("url", url)
                                .navigation();
                    }

                    @Override
                    public void networkConnectedStatus(boolean isNetworkConnected) {

                    }
                },true, "v1", null, requestParams, "");

    }
}
