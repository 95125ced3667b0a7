/*
 * Every request method maps to one call of the static post helper, with a fixed path, the request
 * fields packed by form, and the answer class. post checks init, appends the path to
 * TalAccConstant.API_HOST, and wraps the callback in a TalAccCallBackImp that parses the data
 * JSON. TalHttpManager adds the common fields, including the session token. Methods that pass null
 * params send only those common fields and never read their request object. modifyTokenAppToH5 is
 * the one method that makes no request: it reloads a WebView instead.
 */
package com.garrora.user.fusion.manager;

import android.app.Activity;
import android.webkit.WebView;

import com.garrora.user.fusion.config.TalAccConstant;
import com.garrora.user.fusion.entity.TalAccAddressEntity;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.http.TalAccCallBackImp;
import com.garrora.user.fusion.http.TalHttpManager;
import com.garrora.user.fusion.http.TalHttpRequestParams;

/**
 * The account API: each call posts its request's fields to its path of the account service
 * through TalHttpManager and answers with the parsed data. Before TalAccSdk.init every call
 * answers error 13200.
 */
class TalAccRequestApiImp implements ITalAccRequestApi {

    /**
     * The init error is delivered synchronously on the calling thread, so the callback may already
     * have run when post returns. Service answers are posted to the main thread later. A null
     * callBack is accepted: the init error is then dropped, and TalAccCallBackImp drops service
     * answers too.
     */
    static <T> void post(String path, TalHttpRequestParams params, TalAccApiCallBack<T> callBack, Class<T> dataClass) {
        if (!TalAccSdk.getInstance().isInited()) {
            if (callBack != null) {
                callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
            }
            return;
        }
        // Null params become an empty set so the common fields are still posted. The path is
        // appended verbatim, for example API_HOST followed by /v1/user/safe.
        TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.API_HOST + path,
                params == null ? new TalHttpRequestParams() : params,
                new TalAccCallBackImp<T>(callBack).setDataClass(dataClass));
    }

    /**
     * Takes alternating keys and values; an odd trailing key has no value and is dropped, so
     * form("a", "1", "b") posts only a=1. A null value posts as empty. A repeated key keeps its
     * first position with the last value, as LinkedHashMap does.
     */
    private static TalHttpRequestParams form(String... keyValues) {
        TalHttpRequestParams params = new TalHttpRequestParams();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.addBodyParam(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    @Override
    public void getPhoneCodeList(TalAccApiCallBack<TalAccResp.PhoneCodeListResp> callBack) {
        // Sends no fields beyond the common ones; the /v2 variant below differs only in path and
        // answer class.
        post("/v1/phone/code/list", null, callBack, TalAccResp.PhoneCodeListResp.class);
    }

    @Override
    public void getForeignPhoneCodeList(TalAccApiCallBack<TalAccResp.ForeignPhoneCodeListResp> callBack) {
        post("/v2/phone/code/list", null, callBack, TalAccResp.ForeignPhoneCodeListResp.class);
    }

    @Override
    public void sendSmsCode(Activity activity, TalAccReq.SendSmsCodeReq request, TalAccApiCallBack<TalAccResp.StringResp> callBack) {
        // request must be non-null: its fields are read here, before post checks init, so a null
        // request throws even before init. send_type is whatever TalAccSdk.getSendType gives,
        // turned to text.
        post("/v1/sms/send", form("phone", request.phone, "phone_code", request.phone_code, "use", request.use,
                "send_type", String.valueOf(TalAccSdk.getInstance().getSendType())), callBack, TalAccResp.StringResp.class);
    }

    @Override
    public void sendSmsCodeV2(Activity activity, TalAccReq.SendSmsCodeReq request, TalAccApiCallBack<TalAccResp.StringResp> callBack) {
        // Same fields as sendSmsCode, only on the /v2 path; the answer is still parsed as
        // StringResp.
        post("/v2/sms/send", form("phone", request.phone, "phone_code", request.phone_code, "use", request.use,
                "send_type", String.valueOf(TalAccSdk.getInstance().getSendType())), callBack, TalAccResp.StringResp.class);
    }

    @Override
    public void loginByCode(Activity activity, TalAccReq.LoginByCodeReq request, int checkStrategy, int action, TalAccApiCallBack<TalAccResp.TokenResp> callBack) {
        // Only phone, phone_code and code go into the form.
        post("/v1/login/sms", form("phone", request.phone, "phone_code", request.phoneCode, "code", request.code),
                callBack, TalAccResp.TokenResp.class);
    }

    @Override
    public void getUserSafeInfo(TalAccApiCallBack<TalAccResp.SafeInfoResp> callBack) {
        post("/v1/user/safe", null, callBack, TalAccResp.SafeInfoResp.class);
    }

    @Override
    public void checkPhone(TalAccReq.CheckPhoneReq request, TalAccApiCallBack<TalAccResp.CheckPhoneResp> callBack) {
        // vCode goes under the key code.
        post("/v1/phone/check", form("code", request.vCode, "type", request.type), callBack, TalAccResp.CheckPhoneResp.class);
    }

    @Override
    public void changePhone(TalAccReq.ChangePhoneReq request, TalAccApiCallBack<TalAccResp.StringResp> callBack) {
        // Posts the new number with its code and the tag; a null tag is sent as an empty value.
        post("/v1/phone/change", form("phone", request.phone, "phone_code", request.phoneCode, "code", request.code,
                "tag", request.tag), callBack, TalAccResp.StringResp.class);
    }

    @Override
    public void setPhone(TalAccReq.SetPhoneReq request, TalAccApiCallBack<TalAccResp.CheckPhoneResp> callBack) {
        // vcode goes under code, and the answer is read as CheckPhoneResp, the same class
        // checkPhone returns.
        post("/v1/phone/set", form("phone", request.phone, "phone_code", request.phoneCode, "code", request.vcode),
                callBack, TalAccResp.CheckPhoneResp.class);
    }

    @Override
    public void sendEmailCode(Activity activity, TalAccReq.SendEmailCodeReq request, TalAccApiCallBack<TalAccResp.StringResp> callBack) {
        // Sends only the common fields; request is not read, so null is accepted.
        post("/v1/email/send", null, callBack, TalAccResp.StringResp.class);
    }

    @Override
    public void checkEmail(TalAccReq.CheckEmailReq request, TalAccApiCallBack<TalAccResp.CheckEmailResp> callBack) {
        post("/v1/email/check", null, callBack, TalAccResp.CheckEmailResp.class);
    }

    @Override
    public void setEmail(TalAccReq.SetEmailReq request, TalAccApiCallBack<TalAccResp.StringResp> callBack) {
        post("/v1/email/set", null, callBack, TalAccResp.StringResp.class);
    }

    @Override
    public void changeEmail(TalAccReq.ChangeEmailReq request, TalAccApiCallBack<TalAccResp.StringResp> callBack) {
        post("/v1/email/change", null, callBack, TalAccResp.StringResp.class);
    }

    @Override
    public void checkPassword(TalAccReq.CheckPasswordReq request, TalAccApiCallBack<TalAccResp.CheckPasswordResp> callBack) {
        post("/v1/password/check", null, callBack, TalAccResp.CheckPasswordResp.class);
    }

    @Override
    public void setPassword(TalAccReq.SetPasswordReq request, TalAccApiCallBack<TalAccResp.StringResp> callBack) {
        // pwd goes under password; type and tag keep their names.
        post("/v1/password/set", form("type", request.type, "tag", request.tag, "password", request.pwd),
                callBack, TalAccResp.StringResp.class);
    }

    @Override
    public void setPasswordWithLogin(Activity activity, TalAccReq.SetPasswordReq request, TalAccApiCallBack<TalAccResp.SetPasswordWithLoginResp> callBack) {
        // Forwards to the overload without an activity, so both post to the same path.
        setPasswordWithLogin(request, callBack);
    }

    @Override
    public void setPasswordWithLogin(TalAccReq.SetPasswordReq request, TalAccApiCallBack<TalAccResp.SetPasswordWithLoginResp> callBack) {
        // Same fields as setPassword but a different path and answer class.
        post("/v1/password/set/login", form("type", request.type, "tag", request.tag, "password", request.pwd),
                callBack, TalAccResp.SetPasswordWithLoginResp.class);
    }

    @Override
    public void loginByPassWord(Activity activity, TalAccReq.LoginByPwdReq request, int checkStrategy, int action, TalAccApiCallBack<TalAccResp.TokenResp> callBack) {
        // account and pwd are posted as account and password; as in loginByCode, only these go
        // into the form.
        post("/v1/login/password", form("account", request.account, "password", request.pwd), callBack, TalAccResp.TokenResp.class);
    }

    @Override
    public void registerByEmail(Activity activity, TalAccReq.RegByEmailReq request, int checkstrategy, int action, TalAccApiCallBack<TalAccResp.TokenResp> callBack) {
        // Posts only the common fields, so nothing from request reaches the service.
        post("/v1/register/email", null, callBack, TalAccResp.TokenResp.class);
    }

    @Override
    public void loginByToken(TalAccReq.LoginByTokenReq request, TalAccApiCallBack<TalAccResp.TokenResp> callBack) {
        // Carries no fields of its own; the current session token still goes out as the common
        // tal_token field.
        post("/v1/login/token", null, callBack, TalAccResp.TokenResp.class);
    }

    @Override
    public void getClassInfo(TalAccApiCallBack<TalAccResp.ClassInfo> callBack) {
        post("/v1/user/class", null, callBack, TalAccResp.ClassInfo.class);
    }

    @Override
    public void editUserInfo(TalAccReq.EditUserInfoReq request, TalAccApiCallBack<TalAccResp.StringResp> callBack) {
        post("/v1/user/edit", null, callBack, TalAccResp.StringResp.class);
    }

    @Override
    public void uploadAvatar(String path, TalAccApiCallBack<TalAccResp.UploadAvatarResp> callBack) {
        // Posts the path text itself as the form field path; the file is not opened or uploaded
        // here.
        post("/v1/user/avatar", form("path", path), callBack, TalAccResp.UploadAvatarResp.class);
    }

    @Override
    public void uploadAvatar(TalAccReq.UploadAvatar request, TalAccApiCallBack<TalAccResp.UploadAvatarResp> callBack) {
        // This overload posts only the common fields to the same path.
        post("/v1/user/avatar", null, callBack, TalAccResp.UploadAvatarResp.class);
    }

    @Override
    public void getAddressDetail(TalAccReq.AddressDetailReq request, TalAccApiCallBack<TalAccAddressEntity> callBack) {
        // The answer is parsed into TalAccAddressEntity rather than a TalAccResp class.
        post("/v1/address/detail", null, callBack, TalAccAddressEntity.class);
    }

    @Override
    public void getAddressList(TalAccApiCallBack<TalAccResp.AddressListResp> callBack) {
        post("/v1/address/list", null, callBack, TalAccResp.AddressListResp.class);
    }

    @Override
    public void addAddress(TalAccReq.EditAddressReq request, TalAccApiCallBack<TalAccResp.AddAddressResp> callBack) {
        post("/v1/address/add", null, callBack, TalAccResp.AddAddressResp.class);
    }

    @Override
    public void editAddress(TalAccReq.EditAddressReq request, TalAccApiCallBack<TalAccResp.StringResp> callBack) {
        post("/v1/address/edit", null, callBack, TalAccResp.StringResp.class);
    }

    @Override
    public void deleteAddress(TalAccReq.AddressDetailReq request, TalAccApiCallBack<TalAccResp.StringResp> callBack) {
        // Takes the same request class as getAddressDetail but answers a StringResp.
        post("/v1/address/delete", null, callBack, TalAccResp.StringResp.class);
    }

    @Override
    public void sendAccountGroupSms(TalAccReq.SendAccountGroupSmsReq request, TalAccApiCallBack<TalAccResp.StringResp> callBack) {
        // The group calls from here on post only the common fields and differ only by path and
        // answer class.
        post("/v1/group/sms", null, callBack, TalAccResp.StringResp.class);
    }

    @Override
    public void setGroupAccountMember(TalAccReq.SetGroupAccountMemberReq request, TalAccApiCallBack<TalAccResp.StringResp> callBack) {
        post("/v1/group/member", null, callBack, TalAccResp.StringResp.class);
    }

    @Override
    public void getGroupAccountList(TalAccReq.GetGroupAccountListReq request, TalAccApiCallBack<TalAccResp.GroupAccountListResp> callBack) {
        post("/v1/group/list", null, callBack, TalAccResp.GroupAccountListResp.class);
    }

    @Override
    public void addGroupAccount(TalAccReq.AddGroupAccountReq request, TalAccApiCallBack<TalAccResp.StringResp> callBack) {
        post("/v1/group/add", null, callBack, TalAccResp.StringResp.class);
    }

    @Override
    public void delGroupAccount(TalAccReq.DelGroupAccountReq request, TalAccApiCallBack<TalAccResp.StringResp> callBack) {
        post("/v1/group/delete", null, callBack, TalAccResp.StringResp.class);
    }

    @Override
    public void getAccountSharedInfo(TalAccReq.GetSharedInfoReq request, TalAccApiCallBack<TalAccResp.AccountSharedInfoResp> callBack) {
        // The one call in this stretch with a form field of its own: type.
        post("/v1/account/shared", form("type", request.type), callBack, TalAccResp.AccountSharedInfoResp.class);
    }

    @Override
    public void modifyAccountGroupUser(TalAccReq.ModifyGroupAccountUserReq request, TalAccApiCallBack<TalAccResp.ModifyAccountGroupUserResp> callBack) {
        post("/v1/group/user", null, callBack, TalAccResp.ModifyAccountGroupUserResp.class);
    }

    @Override
    public void changeAccountGroupLogin(TalAccReq.ChangeAccountGroupLoginReq request, TalAccApiCallBack<TalAccResp.ChangeGroupAccountLoginResp> callBack) {
        post("/v1/group/login", null, callBack, TalAccResp.ChangeGroupAccountLoginResp.class);
    }

    @Override
    public void modifyGroupAvatar(TalAccReq.SetModifyGroupAvatarReq request, TalAccApiCallBack<TalAccResp.ModifyGroupAvatarResp> callBack) {
        post("/v1/group/avatar", null, callBack, TalAccResp.ModifyGroupAvatarResp.class);
    }

    /**
     * Hands the session token to an H5 page of the account service by passing it in the page's
     * URL; nothing to hand when no account is logged in.
     */
    @Override
    public void modifyTokenAppToH5(WebView webView) {
        // Read first; a session with no token ends the method before the WebView is touched.
        String token = TalAccApiFactory.getTalAccSession().getToken();
        // getUrl and loadUrl must run on the WebView's own thread, as WebView requires, so call
        // this from there.
        if (webView == null || webView.getUrl() == null || token == null || token.isEmpty()) {
            return;
        }
        android.net.Uri page = android.net.Uri.parse(webView.getUrl());
        String pageHost = page.getHost();
        // Hosts are compared without case. A constant that parses with no host never matches, and
        // a page on any other host gets no token.
        if (pageHost == null || !(pageHost.equalsIgnoreCase(android.net.Uri.parse(TalAccConstant.H5_HOST).getHost())
                || pageHost.equalsIgnoreCase(android.net.Uri.parse(TalAccConstant.API_HOST).getHost()))) {
            return;
        }
        // Example: a page whose query is x=1 is reloaded with x=1&tal_token=<token>, the token
        // URL-encoded. A tal_token already in the URL stays and a second one is added. The reload
        // starts a new page load.
        webView.loadUrl(page.buildUpon()
                .appendQueryParameter("tal_token", token).build().toString());
    }

    @Override
    public void transferLogin(TalAccReq.TransferLoginReq request, TalAccApiCallBack<TalAccResp.TokenResp> callBack) {
        // Sends only the common fields, as offlineIdentificationLogin does.
        post("/v1/login/transfer", null, callBack, TalAccResp.TokenResp.class);
    }

    @Override
    public void offlineIdentificationLogin(TalAccReq.OfflineIdentificationLoginReq request, TalAccApiCallBack<TalAccResp.TokenResp> callBack) {
        post("/v1/login/offline", null, callBack, TalAccResp.TokenResp.class);
    }
}
