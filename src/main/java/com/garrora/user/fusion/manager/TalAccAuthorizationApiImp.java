/*
 * Handles login authorization between apps. openAuthorization reads the return parameters from an
 * incoming URI and shows an authorization dialog. sendAuthRequest builds an encrypted device
 * payload and launches the authorizing app through an intent URL. openAuthCodeBind and
 * sendAuthCodeBind post the URI's encrypted_data as auth_code to the same endpoint, and only the
 * first routes the reply to a page or dialog. Every public method first checks that the SDK is
 * initialized and, when a callback is given, reports error 13200 through it.
 */
package com.garrora.user.fusion.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.garrora.user.fusion.authorize.TalAccAuthorizationDialog;
import com.garrora.user.fusion.binding.TalAccBindingPhoneNumberDialog;
import com.garrora.user.fusion.config.TalAccAuthorizationConfig;
import com.garrora.user.fusion.config.TalAccBaseBindUIConfig;
import com.garrora.user.fusion.config.TalAccConstant;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.entity.TalAccThirdBindLoginResp;
import com.garrora.user.fusion.entity.TallAccCanceMsg;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.http.TalAccCallBackImp;
import com.garrora.user.fusion.http.TalHttpManager;
import com.garrora.user.fusion.http.TalHttpRequestParams;
import com.garrora.user.fusion.listener.TalAccAuthorizationListener;
import com.garrora.user.fusion.util.JNISecurity;
import com.garrora.user.fusion.util.TalAccLoggerFactory;
import com.garrora.user.fusion.util.TalDeviceUtils;

import org.json.JSONObject;

/**
 * @Description: 授权登录api
 */
class TalAccAuthorizationApiImp implements ITalAccAuthorizationApi {

    /**
     * Copies backAPPUrl, backAPPAction, backAPPContent and encrypted_data from the URI into a
     * SendAuthReq and shows it in a dialog. A missing query parameter leaves its field null. A
     * null uri or activity, or a URI that cannot be queried, throws inside the try and is reported
     * as 13202.
     */
    @Override
    public void openAuthorization(final Activity activity, final Uri uri, TalAccAuthorizationConfig config, final TalAccAuthorizationListener mListener) {
        if (!TalAccSdk.getInstance().isInited()) {
            if (mListener != null)
                mListener.onOpenAuthFail(new TalAccErrorMsg(13200, "please init first", true));
            return;
        }
        // Any login status other than 1 returns here without calling the listener, so the caller
        // gets no signal in that case.
        if (TalAccApiFactory.getTalAccSession().getLoginStatus() != 1) {
            return;
        }
        try {
            final TalAccReq.SendAuthReq sendAuthReq = new TalAccReq.SendAuthReq();//构建授权请求对象
            String backAPPUrl = uri.getQueryParameter("backAPPUrl");
            String backAPPAction = uri.getQueryParameter("backAPPAction");
            String backAPPContent = uri.getQueryParameter("backAPPContent");
            String encrypted_data = uri.getQueryParameter("encrypted_data");
            sendAuthReq.backAPPUrl = backAPPUrl;
            sendAuthReq.backAPPAction = backAPPAction;
            sendAuthReq.backAPPContent = backAPPContent;
            sendAuthReq.encryptedData = encrypted_data;
            TalAccAuthorizationDialog authorizationDialog = new TalAccAuthorizationDialog(activity, config, sendAuthReq, mListener);
            // The dialog is built but only shown while the activity is not finishing; otherwise
            // nothing reaches the listener.
            if (!activity.isFinishing()) {
                authorizationDialog.show();
            }

        } catch (Exception exception) {
            if (mListener != null)
                mListener.onOpenAuthFail(new TalAccErrorMsg(13202, "参数缺失", true));
        }


    }

    /**
     * Needs a non-null request with authAPPUrl and backAPPUrl. The callback is used only for the
     * init and validation errors. A successful launch and any exception inside the try never reach
     * it.
     */
    @Override
    public void sendAuthRequest(Context context, TalAccReq.SendAuthReq mRequest, final TalAccApiCallBack<TalAccResp.StringResp> mCallback) {
        if (!TalAccSdk.getInstance().isInited()) {
            if (mCallback != null)
                mCallback.onError(new TalAccErrorMsg(13200, "please init first", true));
            return;
        }
        if (mRequest == null || TextUtils.isEmpty(mRequest.authAPPUrl) || TextUtils.isEmpty(mRequest.backAPPUrl)) {
            if (mCallback != null)
                mCallback.onError(new TalAccErrorMsg(13202, "授权方协议url或者被授权方协议url参数缺失", true));
            return;
        }
        try {
            // The payload identifies this client: the client id, device id, package name, and the
            // app version name joined to a fixed SDK version with "|".
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("client_id", TalAccSdk.getInstance().getClienId());
            jsonObject.put("device_id", TalAccSdk.getInstance().getDeviceId());
            jsonObject.put("package_name", TalAccSdk.getInstance().getPackageName());
            jsonObject.put("ver_num", TalDeviceUtils.getVersionName(TalAccSdk.getInstance().getApplication()) + "|1.26.03");
            String data = jsonObject.toString();
            String time = System.currentTimeMillis() + "";
            // The current time in milliseconds is passed to the encoder together with the JSON
            // text.
            String end_data = new String(JNISecurity.aesEncodeJava(data, time));
            // The ciphertext is prefixed with a fixed scheme and the key version. For key version
            // K it reads "single/1.1/K/<ciphertext>".
            String encrypted_data = "single/1.1/" + JNISecurity.keyVersion() + "/" + end_data;

            TalAccLoggerFactory.getLogger("TalFusion").i("encrypted_data==" + encrypted_data);
            // Each value is URI-encoded so that characters such as & or = inside it cannot split
            // the query string.
            StringBuilder builder = new StringBuilder();
            builder.append("backAPPUrl=");
            builder.append(Uri.encode(mRequest.backAPPUrl));
            builder.append("&backAPPAction=");
            builder.append(Uri.encode(mRequest.backAPPAction));
            builder.append("&backAPPContent=");
            builder.append(Uri.encode(mRequest.backAPPContent));
            builder.append("&encrypted_data=");
            builder.append(Uri.encode(encrypted_data));
            String jumpurl = mRequest.authAPPUrl + "?" + builder;
            // 附加授权方自定义参数
            if (!TextUtils.isEmpty(mRequest.authAPPContent)) {
                // authAPPContent is appended unencoded after "&", so it must already be a
                // well-formed query fragment such as "k=v".
                jumpurl = mRequest.authAPPUrl + "?" + builder + "&" + mRequest.authAPPContent;
            }

            TalAccLoggerFactory.getLogger("TalFusion").i("jumpurl==" + jumpurl);
            // authAPPAction is used as the intent action, so the receiving app must declare an
            // intent filter matching both that action and the URL.
            Intent startIntent = new Intent(mRequest.authAPPAction, Uri.parse(jumpurl));
            // The flag is required because context may not be an Activity, and starting an
            // activity from a non-Activity context needs a new task.
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(startIntent);
        } catch (Exception e) {
            // This catches the case where no installed app handles the intent, as well as JSON or
            // encryption failures. Each ends in a Toast, not a callback.
            Toast.makeText(context, "没有匹配的APP，请下载安装", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the URI's encrypted_data as an auth code and branches on the response action. Action 1
     * dispatches the returned login info to a page. Action 3 opens the phone-binding dialog. Any
     * other action, or a missing login_info or bind_info, ends in onError(null).
     */
    @Override
    public void openAuthCodeBind(Activity activity, TalAccBaseBindUIConfig finishUiConfig, Uri uri, TalAccApiCallBack<TalAccResp.TokenResp> mCallBack) {
        if (!TalAccSdk.getInstance().isInited()) {
            if (mCallBack != null)
                mCallBack.onError(new TalAccErrorMsg(13200, "please init first", true));
            return;
        }


        if (activity == null) {
            mCallBack.onError(new TalAccErrorMsg(13202, "参数缺失", true));
            return;
        }
        // A null uri would throw here, before any request is made.
        String authCode = uri.getQueryParameter("encrypted_data");

        final TalAccReq.AuthCodeBindReq request = new TalAccReq.AuthCodeBindReq();
        if (authCode != null) {
            request.authCode = authCode;
        }
        TalHttpRequestParams tparams = new TalHttpRequestParams();
        // auth_code is added only when non-empty. If the parameter is absent, the field keeps its
        // default and the post may carry no code.
        if (!TextUtils.isEmpty(request.authCode)) {
            tparams.addBodyParam("auth_code", request.authCode);
        }
        TalAccCallBackImp<TalAccThirdBindLoginResp> mCallback = new TalAccCallBackImp<TalAccThirdBindLoginResp>(new TalAccApiCallBack<TalAccThirdBindLoginResp>() {
            @Override
            public void onSuccess(TalAccThirdBindLoginResp talAccThirdBindLoginResp) {
                // The reply arrives asynchronously, so the activity may already be finishing. No
                // UI is shown then, and onError(null) is reported instead.
                if (activity.isFinishing()) {
                    mCallBack.onError(null);
                    return;
                }
                if (talAccThirdBindLoginResp == null) {
                    mCallBack.onError(null);
                    return;
                }
                switch (talAccThirdBindLoginResp.action) {
                    //登录成功
                    case 1:
                        if (talAccThirdBindLoginResp.login_info == null) {
                            mCallBack.onError(null);
                            return;
                        }
                        //配置样式
                        if (finishUiConfig != null) {
                            // Copies the finish button color and radius onto login_info so the
                            // dispatched page draws its button in the caller's style.
                            talAccThirdBindLoginResp.login_info.color = finishUiConfig.getFinishButtonColor();
                            talAccThirdBindLoginResp.login_info.radius = finishUiConfig.getFinishButtonRadius();
                        }

                        // From here on, dispatchPage receives mCallBack and is responsible for the
                        // final result.
                        TalAccSessionUtils.dispatchPage(activity, talAccThirdBindLoginResp.login_info, mCallBack);
                        break;
                    case 3:
                        if (talAccThirdBindLoginResp.bind_info == null) {
                            mCallBack.onError(null);
                            return;
                        }
                        //未成功 走原来流程
                        new TalAccBindingPhoneNumberDialog(activity, 2, talAccThirdBindLoginResp.action, finishUiConfig, talAccThirdBindLoginResp.recommend_info, talAccThirdBindLoginResp.bind_info, new TalAccApiCallBack<TalAccResp.TokenResp>() {
                            @Override
                            public void onSuccess(TalAccResp.TokenResp talAccResp) {
                                mCallBack.onSuccess(talAccResp);
                            }

                            @Override
                            public void onCancel(TallAccCanceMsg msg) {
                                mCallBack.onCancel(msg);
                            }

                            @Override
                            public void onError(TalAccErrorMsg msg) {
                                mCallBack.onError(msg);
                            }

                        }).show();

                        break;
                    default:
                        mCallBack.onError(null);
                        break;
                }
            }

            @Override
            public void onError(TalAccErrorMsg talAccErrorMsg) {
                // Network or server errors pass straight through to the caller.
                mCallBack.onError(talAccErrorMsg);
            }

        }).setDataClass(TalAccThirdBindLoginResp.class);
        // setDataClass makes the wrapper parse the response into TalAccThirdBindLoginResp before
        // onSuccess runs.
        TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_LOGIN_AUTH_CODE(), tparams, mCallback);

    }

    /**
     * Posts to the same endpoint as openAuthCodeBind but returns the raw StringResp to the caller,
     * with no page dispatch or dialog. No Activity is needed.
     */
    @Override
    public void sendAuthCodeBind(Uri uri, TalAccApiCallBack<TalAccResp.StringResp> mCallback) {
        if (!TalAccSdk.getInstance().isInited()) {
            if (mCallback != null)
                mCallback.onError(new TalAccErrorMsg(13200, "please init first", true));
            return;
        }
        String authCode = uri.getQueryParameter("encrypted_data");

        final TalAccReq.AuthCodeBindReq request = new TalAccReq.AuthCodeBindReq();
        if (authCode != null) {
            request.authCode = authCode;
        }
        TalHttpRequestParams tparams = new TalHttpRequestParams();
        if (!TextUtils.isEmpty(request.authCode)) {
            tparams.addBodyParam("auth_code", request.authCode);
        }
        TalAccCallBackImp<TalAccResp.StringResp> mReqCallback = new TalAccCallBackImp<TalAccResp.StringResp>(mCallback).setDataClass(TalAccResp.StringResp.class);
        TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_LOGIN_AUTH_CODE(), tparams, mReqCallback);
    }

    /**
     * Posts an empty parameter set to the unbind endpoint and returns its StringResp unchanged.
     */
    @Override
    public void unBindRelation(TalAccApiCallBack<TalAccResp.StringResp> mCallback) {
        if (!TalAccSdk.getInstance().isInited()) {
            if (mCallback != null)
                mCallback.onError(new TalAccErrorMsg(13200, "please init first", true));
            return;
        }
        TalAccCallBackImp<TalAccResp.StringResp> mReqCallback = new TalAccCallBackImp<TalAccResp.StringResp>(mCallback).setDataClass(TalAccResp.StringResp.class);
        TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_LOGIN_AUTH_UNBIND(), new TalHttpRequestParams(), mReqCallback);
    }

    /**
     * Works like unBindRelation but targets the destroy endpoint.
     */
    @Override
    public void unBindAuthorize(TalAccApiCallBack<TalAccResp.StringResp> mCallback) {
        if (!TalAccSdk.getInstance().isInited()) {
            if (mCallback != null)
                mCallback.onError(new TalAccErrorMsg(13200, "please init first", true));
            return;
        }
        TalAccCallBackImp<TalAccResp.StringResp> mReqCallback = new TalAccCallBackImp<TalAccResp.StringResp>(mCallback).setDataClass(TalAccResp.StringResp.class);
        TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_LOGIN_AUTH_DESTORY(), new TalHttpRequestParams(), mReqCallback);

    }


}
