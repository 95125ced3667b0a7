/*
 * Runs as one process-wide push client: the app starts it with a context and callback, then binds
 * a user, which sends signed requests to a lookup service for an access point and caches that
 * host. Each later server call goes through getAccessIpAddress, which picks bind, unbind, vendor
 * list, receive-status report or channel config from the type of the callback object it is given.
 * The vendor list starts vendor push classes, and their register IDs come back through the
 * internal callback, which stores them and sends a fresh bind carrying all IDs so far. Results
 * reach the app only through the callback, and startPushSdk must come before bindUser, which must
 * come before unBindUser.
 */
package com.ixlatra.pushsdk;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.ixlatra.pushsdk.api.ApiClient;
import com.ixlatra.pushsdk.api.BindUserInfoReq;
import com.ixlatra.pushsdk.api.GslbServerApi;
import com.ixlatra.pushsdk.api.IRestApiCallbackType;
import com.ixlatra.pushsdk.api.PushInfo;
import com.ixlatra.pushsdk.api.PushServerApi;
import com.ixlatra.pushsdk.api.RestApiCallbackBindUser;
import com.ixlatra.pushsdk.api.RestApiCallbackChannelConf;
import com.ixlatra.pushsdk.api.RestApiCallbackReportRecvStatus;
import com.ixlatra.pushsdk.api.RestApiCallbackUnbindUser;
import com.ixlatra.pushsdk.api.RestApiCallbackVender;
import com.ixlatra.pushsdk.api.RestGetChannelsConfResp;
import com.ixlatra.pushsdk.api.RestGetVendorResp;
import com.ixlatra.pushsdk.api.RestPushAccessPointResp;
import com.ixlatra.pushsdk.api.RestResult;
import com.ixlatra.pushsdk.method.IInternalPushCallback;
import com.ixlatra.pushsdk.method.IPushBase;
import com.ixlatra.pushsdk.method.IPushCallback;
import com.ixlatra.pushsdk.method.IPushSdkAPI;
import com.ixlatra.pushsdk.model.LogCommonPriData;
import com.ixlatra.pushsdk.model.LogRecvMsgBody;
import com.ixlatra.pushsdk.model.LogVenderActionBody;
import com.ixlatra.pushsdk.model.PushMessgaReportBody;
import com.ixlatra.pushsdk.model.PushMsgEntity;
import com.ixlatra.pushsdk.model.PushVendor;
import com.ixlatra.pushsdk.model.ResultCode;
import com.ixlatra.pushsdk.utils.ChannelUtils;
import com.ixlatra.pushsdk.utils.ConfigureLog4J;
import com.ixlatra.pushsdk.utils.DeviceInfo;
import com.ixlatra.pushsdk.utils.LogReportUtils;
import com.ixlatra.pushsdk.utils.MD5Util;
import com.ixlatra.pushsdk.utils.NetworkUtils;
import com.ixlatra.pushsdk.utils.PushLogUtils;
import com.ixlatra.pushsdk.utils.RomUtil;
import com.ixlatra.pushsdk.utils.SharedPreferencesUtils;
import com.ixlatra.pushsdk.vender.emui.HuaweiPush;
import com.ixlatra.pushsdk.vender.miui.MiPush;
import com.ixlatra.pushsdk.vender.oppo.OPush;
import com.ixlatra.pushsdk.vender.talpush.TalPush;
import com.ixlatra.pushsdk.vender.vivo.VivoPush;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Singleton entry point; all mutable state lives in instance fields, so every caller shares one
 * user binding, one token and one set of vendor registrations.
 */
public class MixPush implements IPushSdkAPI {
    private static final String TAG = "MixPush";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-built object.
     */
    private static volatile MixPush instance = null;
    /**
     * Notification small icon resource passed unchanged to every vendor register call; it stays 0
     * unless the five-argument startPushSdk is used.
     */
    private int mSmallIconResId;
    /**
     * App callback that receives bind, unbind, message and client-ID events; stopPushSdk sets it
     * to null, and most call sites check for null first.
     */
    private IPushCallback pushCallback;
    //sdk是否startpushsdk成功
    private volatile boolean mIsSdkStarted = false;
    //是否已经成功将客户端ID上报给了业务服务器
    private volatile boolean mIsAlreadyReportCid = false;
    //业务服务器返回地址列表
    private List<RestPushAccessPointResp.RestProxyEntity> mProxyList;
    //业务服务器返回的token
    private String mToken;
    //业务服务器返回的客户端IP地址
    private String mCip;

    //具体厂商的push类
    private Set<IPushBase> mInternalPushList = new HashSet<IPushBase>();

    /**
     * Set by startPushSdk and set back to null by stopPushSdk; network checks, preferences and
     * device info all read it.
     */
    private Context mContext;
    //用于内部区分设备类型，供服务器更准确的发送推送消息
    private String mClientId;
    /**
     * User ID from bindUser; it may be empty, in which case requests fall back to the client ID
     * where the code allows.
     */
    private String mUserId;
    /**
     * App ID and key from bindUser; both are required there and are sent with every push server
     * request.
     */
    private String mAppId;
    private String mAppKey;
    /**
     * App version from bindUser, sent in the bind body and the channel config query.
     */
    private String mAppVersion;
    /**
     * Random UUID made fresh on each bindUser call and attached to every log report, so the logs
     * of one bind attempt can be grouped.
     */
    private String mTraceId;
    /**
     * Lookup service host, port and scheme, all chosen from the environment mode in startPushSdk.
     */
    private String mGslbSrvIpAddr;
    private String mGslbSrvPort;
    private boolean mIsGslbHttps;
    /**
     * Environment mode, only 0 or 1; the lookup Host header and the backup IP used in success logs
     * are read again with it.
     */
    private int mEnvMode;

    //是否增加网络请求重试机制
    private boolean mIsNetworkRequestRetry = true;
    /**
     * Vendor to register ID; onRegister adds entries, onUnRegister removes one, a successful
     * vendor list clears it, and getBindPushInfoBody copies it into the bind request.
     */
    private ConcurrentHashMap<PushVendor, String> mRegisterIdMap = new ConcurrentHashMap<PushVendor, String>();
    /**
     * Per-request timing: each callback maps to a map with its "startTime"; the entry is put
     * before enqueue, read by the report-log methods and removed after the response is handled.
     */
    private ConcurrentHashMap<Callback, HashMap<String, Object>> requestInfoMap = new ConcurrentHashMap<Callback, HashMap<String, Object>>();
    /**
     * Single listener handed to every vendor class in startPushVendorSdk, so all vendor events
     * flow back into this instance.
     */
    private IInternalPushCallback internalCallback = new IInternalPushCallback() {
        @Override
        public void onRegister(Context context, String registerId, PushVendor vender) {
            // Only a vendor with a non-empty ID is stored; anything else is logged and dropped
            // without a bind.
            if (vender != null && !TextUtils.isEmpty(registerId)) {
                PushLogUtils.i(TAG, "onRegister->vendor:" + vender.getStringValue() + ", id:" + registerId);
                //上报给业务服务器
                mRegisterIdMap.put(vender, registerId);

                // The client ID goes to the app once per bindUser, which resets this flag; later
                // vendor registrations skip the app callback.
                if (!mIsAlreadyReportCid) {
                    //上报给客户
                    if (pushCallback != null) {
                        pushCallback.onReceiveClientId(context, mClientId);
                    }
                    mIsAlreadyReportCid = true;
                }
                // Every valid register ID starts a new bind, so with two vendors the server gets
                // two bind requests, the second listing both IDs.
                RestApiCallbackBindUser user = new RestApiCallbackBindUser();
                getAccessIpAddress(user);


                // Action code 2 under log message ID 520 marks receipt of a vendor token;
                // startPushVendorSdk logs the start with code 1 under 522.
                LogVenderActionBody body = new LogVenderActionBody();
                body.setVenderToken(registerId);
                body.setSdkVersion("v4.0");
                body.setVenderId(vender.getIntValue());
                body.setUserId(mUserId);
                body.setClientId(mClientId);
                body.setActionCode(2);
                //上报日志
                reportPushVenderActionLog(body, "recvVenderDeviceToken", 520);


            } else {
                PushLogUtils.e(TAG, "onRegister->vendor: report invalid push id!");
            }
        }

        @Override
        public void onUnRegister(Context context, PushVendor vender) {
            // An unknown vendor is ignored, so a repeated unregister is harmless.
            if (mRegisterIdMap.containsKey(vender)) {
                PushLogUtils.i(TAG, "onUnRegister->vendor" + vender.getStringValue());
                mRegisterIdMap.remove(vender);
            }
        }

        @Override
        public void onMessage(Context context, PushMsgEntity pushEntity) {
            // The app sees the message first; the receive log follows with the message ID and
            // vendor number.
            PushLogUtils.i(TAG, "onMessage-> received notification message: " + pushEntity.toString());
            if (pushCallback != null) {
                pushCallback.onMessage(context, pushEntity);
            }

            //上报消息接收日志
            LogRecvMsgBody body = new LogRecvMsgBody();
            body.setMsgId(pushEntity.getMsgId());
            body.setVenderId(pushEntity.getPushVendor().getIntValue());

            reportRecMessageLog(body, "recvMessage");
        }

        @Override
        public void onReceiveClientId(Context mContext, String clientId) {
            // Forwards with no null check, unlike the other handlers in this listener.
            pushCallback.onReceiveClientId(mContext, clientId);
        }

        @Override
        public void onCustomMessage(Context context, PushMsgEntity pushEntity) {
            // Custom messages take the same path as notifications: app callback, then the same
            // receive log.
            PushLogUtils.i(TAG, "onCustomMessage-> received custom message: " + pushEntity.toString());
            if (pushCallback != null) {
                pushCallback.onCustomMessage(context, pushEntity);
            }

            //上报消息接收日志
            LogRecvMsgBody body = new LogRecvMsgBody();
            body.setMsgId(pushEntity.getMsgId());
            body.setVenderId(pushEntity.getPushVendor().getIntValue());

            reportRecMessageLog(body, "recvMessage");
        }

        @Override
        public void onMessageClicked(Context context, PushMsgEntity pushEntity) {
            // Clicks go only to the app; no log report is sent for them.
            PushLogUtils.i(TAG, "onMessageClicked-> notification message clicked: " + pushEntity.toString());
            if (pushCallback != null) {
                pushCallback.onMessageClicked(context, pushEntity);
            }
        }
    };

    private MixPush() {

    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check stops two threads from each building one.
     */
    public static MixPush getInstance() {
        if (instance == null) {
            synchronized (MixPush.class) {
                if (instance == null) {
                    instance = new MixPush();
                }
            }
        }
        return instance;
    }

    /**
     * push sdk初始化
     *
     * @param context    用于访问系统资源的对象
     * @param callback   回调
     * @param pspushPath 日志配置文件的路径
     * @param environMode  第三方推送（华为、小米等）策略参数,1:online, 0:pre-online
     *                   <b>正式环境，环境参数只能配置成1</b>
     * @see ResultCode
     */
    @Override
    public ResultCode startPushSdk(Context context, IPushCallback callback, final String pspushPath,
                                    int environMode) {
        // Goes straight to the platform log because the SDK logger may not yet be set up at this
        // point.
        Log.i(TAG, "startPushSdk invoked!");
        // A second start while running returns OK and keeps the first context and callback.
        if (mIsSdkStarted) {
            Log.e(TAG, "push sdk already started!");
            return ResultCode.Result_OK;
        }
        // The mode is checked before any state changes, so a bad value such as 2 leaves the SDK
        // untouched.
        if (environMode != 0 && environMode != 1) {
            return ResultCode.Result_ParamErr;
        }

        mEnvMode = environMode;

        // With no path given, logging is not configured or turned on here and the method goes on
        // to the context check.
        if (!TextUtils.isEmpty(pspushPath)) {
            // The log configurator is built once per process; a later start with a different path
            // reuses the first configuration.
            if (ConfigureLog4J.getLogConfigurator() == null) {
                if (TextUtils.isEmpty(pspushPath)) {
                    // log path is empty
                    return ResultCode.Result_LogPathNotExist;
                }
                // A path that does not exist returns Result_LogPathNotExist before the context is
                // stored, so the SDK stays stopped.
                File logFile = new File(pspushPath);
                if (!logFile.exists()) {
                    // log config file not exist
                    return ResultCode.Result_LogPathNotExist;
                }
                LogConfigurator logConfigurator = new LogConfigurator();
                ConfigureLog4J.setLogConfigurator(logConfigurator);
                ConfigureLog4J.configure(pspushPath);
            }
            // Turned on whenever a path is given, even when the configurator already existed from
            // an earlier start.
            PushLogUtils.turnOnLog(true);
        }
        PushLogUtils.i(TAG, "startPushSdk invoked!");

        // Checked after log setup and after mEnvMode is set, so a null context still leaves those
        // changes but the SDK is not marked started.
        if (context == null) {
            PushLogUtils.e(TAG, "startPushSdk -> Context is null, push sdk not start!");
            return ResultCode.Result_ParamErr;
        }
        pushCallback = callback;
        mContext = context;
        // From here on bindUser and unBindUser are allowed; stopPushSdk sets this back to false.
        mIsSdkStarted = true;
        //日志上报工具
        LogReportUtils.sContext = mContext;

        // Lookup service endpoint chosen by mode; getAccessIpAddress uses these only when no
        // access point is cached yet.
        mGslbSrvIpAddr = PushConfig.getGslbServerDomain(environMode);
        mGslbSrvPort = PushConfig.getGslbServerPort(environMode);
        mIsGslbHttps = PushConfig.isGslbServerHttps(environMode);
        return ResultCode.Result_OK;
    }

    @Override
    public ResultCode startPushSdk(Context applicationContext, IPushCallback callback, String pspushPath, int smallIconResId, int environMode) {
        // The icon is stored before delegating, so it is kept even when the delegate returns an
        // error.
        this.mSmallIconResId = smallIconResId;
        return startPushSdk(applicationContext, callback, pspushPath, environMode);
    }

    /**
     * 只有当push sdk已经正常启动后才能关闭push sdk
     * 部分客户端需要频繁绑定解绑用户ID，多次调用此方法
     *
     * @see ResultCode
     */
    @Override
    public ResultCode stopPushSdk() {
        // Does nothing if not started; otherwise unregisters the vendors and drops the context and
        // callback so a later startPushSdk can set new ones.
        PushLogUtils.i(TAG, "stopPushSdk invoked!");
        if (!mIsSdkStarted) {
            PushLogUtils.e(TAG, "push sdk already stopped!");
            return ResultCode.Result_OK;
        }

        // Vendors are unregistered while the context is still set, because unregister needs it.
        if (mContext != null) {
            for (IPushBase push : mInternalPushList) {
                if (push != null) {
                    push.unregister(mContext);
                }
            }
            mContext = null;
        }
        if (pushCallback != null) {
            pushCallback = null;
        }

        //清空所有内部sdk链表
        mInternalPushList.clear();

        // bindUser and unBindUser return Result_PushSdkNotStarted after this; mRegisterIdMap and
        // cached server data are kept.
        mIsSdkStarted = false;
        return ResultCode.Result_OK;
    }

    /**
     * 启动第三方推送注册
     */
    private void startPushVendorSdk(PushVendor vendor, boolean isNeedRegister) {
        // Called once per vendor ID returned by the vendor list request; the start-action log goes
        // out before the vendor is matched, so an unmatched vendor is still logged.
        PushLogUtils.i(TAG, "startPushVendorSdk-> start to register third part push: " + vendor.getStringValue());

        //上报统计日志信息
        LogVenderActionBody body = new LogVenderActionBody();
        body.setVenderToken(null);
        body.setSdkVersion("v4.0");
        body.setVenderId(vendor.getIntValue());
        body.setUserId(mUserId);
        body.setClientId(mClientId);
        body.setActionCode(1);
        //上报日志
        reportPushVenderActionLog(body, "startPushVenderSdk", 522);

        IPushBase push = null;
        // Maps each vendor enum value to its singleton push class; any other value leaves push
        // null and the method returns.
        if (PushVendor.EMUI == vendor) {
            push = HuaweiPush.getInstance();
            PushLogUtils.i(TAG, "startPushVendorSdk-> init huawei push vender");
        } else if (PushVendor.MIUI == vendor) {
            push = MiPush.getInstance();
            PushLogUtils.i(TAG, "startPushVendorSdk-> init xiaomi push vender");
        } else if (PushVendor.OPPO == vendor) {
            push = OPush.getInstance();
            PushLogUtils.i(TAG, "startPushVendorSdk-> init oppo push vender");
        } else if (PushVendor.VIVO == vendor) {
            push = VivoPush.getInstance();
            PushLogUtils.i(TAG, "startPushVendorSdk-> init vivo push vender");
        } else if (PushVendor.TAL == vendor) {
            push = TalPush.getInstance();
            PushLogUtils.i(TAG, "startPushVendorSdk-> init tal push vender");
        }

        if (push == null) {
            PushLogUtils.i(TAG, "startPushVendorSdk-> not init any thirdpart push vender, just return");
            return;
        }

        // A set keeps one copy of each singleton, so registering the same vendor again adds
        // nothing.
        synchronized (mInternalPushList) {
            mInternalPushList.add(push);
        }
        PushLogUtils.i(TAG, "startPushVendorSdk-> start thirdpart push vender");
        // Reads the client ID that bindUser saved to preferences; an empty value is logged but
        // registration still goes ahead.
        String clientId = (String) SharedPreferencesUtils.getParam(mContext, "key_pspush_cid", "");
        if (TextUtils.isEmpty(clientId)) {
            PushLogUtils.e(TAG, "clientId is null or empty!");
        }
        // Registration reports back asynchronously through internalCallback.onRegister.
        push.register(mContext, isNeedRegister, internalCallback, clientId, mSmallIconResId);
    }

    /**
     * 客户端绑定用户信息
     * 此方法可能会返回token过期信息，应该在错误码返回ResultCode.Result_AppTokenInvalid时，
     * 进行业务重试，即先调用unBindUser，之后再调用bindUser
     *
     * @param appId     鉴权方式中的AppId
     * @param appSecret 鉴权方式中的AppKey
     * @param userId    用户ID
     * @param clientId  客户端的clientId, 如果是长连接推送，由客户端自己维护此Id的生命周期，使其不随卸载，安装，清除数据等实现而发生变化
     * @param appVersion 当前应用的app版本号
     * @return {@link ResultCode}
     */
    @Override
    public ResultCode bindUser(String appId, String appSecret, String userId, String clientId, String appVersion) {
        // Stores the credentials and client ID, then starts two asynchronous server calls;
        // Result_OK means only that they were started, and the outcome reaches the app through
        // onBind.
        PushLogUtils.i(TAG, "bindUser invoked!");
        if (!mIsSdkStarted) {
            PushLogUtils.e(TAG, "bindUser-> push sdk not started, call startPushSdk first!");
            return ResultCode.Result_PushSdkNotStarted;
        }

        // A new trace ID is made even when the parameters then fail validation.
        mTraceId = UUID.randomUUID().toString();
        //校验参数是否有效
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecret)) {
            PushLogUtils.e(TAG, "bindUser-> invalid parameter!");
            return ResultCode.Result_ParamErr;
        }

        // The user ID and version are not validated; an empty user ID is allowed and replaced by
        // the client ID where requests need one.
        mAppId = appId;
        mAppKey = appSecret;
        mUserId = userId;
        mAppVersion = appVersion;
        // Cleared so the next vendor registration reports the client ID to the app again.
        mIsAlreadyReportCid = false;
        // The user ID is saved only when non-empty, so a bind without one keeps the previously
        // saved value.
        if (!TextUtils.isEmpty(mUserId)) {
            SharedPreferencesUtils.setParam(mContext, "key_pspush_id", mUserId);
        }
        //将当前用户信息以及TraceId送到日志模块中备用
        LogReportUtils.sAppId = appId;
        LogReportUtils.sUserId = userId;
        LogReportUtils.sTraceId = mTraceId;

        //存储clientId到本地
        if (!TextUtils.isEmpty(clientId)) {
            mClientId = clientId;
        } else {
            mClientId = (String) SharedPreferencesUtils.getParam(mContext, "key_pspush_cid", "");
            if (TextUtils.isEmpty(mClientId)) {
                mClientId = UUID.randomUUID().toString().replaceAll("-", "");
            }
        }
        // Saved every time, so a caller-supplied ID replaces the stored one and startPushVendorSdk
        // later reads it.
        SharedPreferencesUtils.setParam(mContext, "key_pspush_cid", mClientId);

        //获取渠道配置
        getAccessIpAddress(new RestApiCallbackChannelConf());

        //获取业务对应的业务服务器ID
        getAccessIpAddress(new RestApiCallbackVender());
        return ResultCode.Result_OK;
    }

    /**
     * 客户端解绑用户信息
     */
    @Override
    public ResultCode unBindUser() {
        // Requires a started SDK and an earlier bind; the server unbind result arrives later
        // through onUnbind.
        PushLogUtils.i(TAG, "unBindUser invoked");
        if (!mIsSdkStarted) {
            PushLogUtils.e(TAG, "unBindUser-> push sdk not started, call startPushSdk first!");
            return ResultCode.Result_PushSdkNotStarted;
        }

        // Needs the app ID plus at least one of user ID or client ID, which bindUser provides.
        if (TextUtils.isEmpty(mAppId) || (TextUtils.isEmpty(mUserId) && TextUtils.isEmpty(mClientId))) {
            PushLogUtils.e(TAG, "invalid parameter!");
            return ResultCode.Result_UserNotBind;
        }

        //先解注册TAL推送
        TalPush.getInstance().unregister(mContext);
        //先获取业务对应的业务服务器ID
        getAccessIpAddress(new RestApiCallbackUnbindUser());

        return ResultCode.Result_OK;
    }

    @Override
    public String getSdkVersion() {
        // Same version string that is sent in bind bodies, log bodies and the vendor and channel
        // queries.
        return "v4.0";
    }

    /**
     * 获取当前客户端Id，该Id实际上用于标识设备，此方法只能在bindUser成功之后调用才有效
     *
     * @return 客户端ID, 形如：207d3572545e54399bc51ee52f435626
     * 若为null或empty，则表示获取无效
     */
    @Override
    public String getClientId() {
        // Null before the first bindUser in this process, even if a client ID was saved earlier.
        return mClientId;
    }
    //-----------------------------------------PRIVATE FUNCTION-----------------------------------------------
    /**
     * 绑定用户ID和pushtoken到服务器
     *
     * @param pushServerIp   业务服务器返回ip列表
     * @param pushServerPort 推送服务器的端口号
     */
    private void bindUserInfo2Server(String pushServerIp, String pushServerPort,
                                     boolean isHttps, BindUserInfoReq req) {
        // Sends the bind body to the push server and reports the outcome through onBind: state 0
        // means success, any other state is a server error, and a transport failure is a network
        // error.
        PushLogUtils.i(TAG, "bindUserInfo2Server-> pushServerIp: " + pushServerIp + ", pushServerPort: "
                + pushServerPort + ", BindUserInfoReq:" + req.toString());

        // A network state of 0 is treated as no network; the request is never sent and onBind
        // reports Result_Network_Unavailable.
        if (NetworkUtils.getNetworkState(mContext) == 0) {
            PushLogUtils.e(TAG, "network is unavailable!");
            if (pushCallback != null) {
                pushCallback.onBind(mContext, false, ResultCode.Result_Network_Unavailable);
            }
            return;
        }

        PushServerApi api = ApiClient.getPushApi(pushServerIp, pushServerPort, isHttps, mIsNetworkRequestRetry);
        // Raw Callback type so the same object can key requestInfoMap and be passed to the shared
        // report-log methods.
        final Callback callback = new Callback<RestResult>() {
            @Override
            public void onResponse(Call<RestResult> call, Response<RestResult> response) {
                PushLogUtils.i(TAG, "bindUser restapi successful");
                RestResult restResult = response.body();
                // A null body returns early without onBind, without a timing log and without
                // removing the requestInfoMap entry.
                if (restResult == null) {
                    PushLogUtils.e(TAG, "bindUser restapi success but return body is null!");
                    return;
                }
                PushLogUtils.i(TAG, "bindUser restapi return body: " + restResult.toString());
                if (restResult.getState() == 0) {
                    if (pushCallback != null) {
                        pushCallback.onBind(mContext, true, ResultCode.Result_OK);
                    }
                } else {
                    PushLogUtils.e(TAG, "bindUserInfo2Server -> error from push server:" + restResult.getMessage());
                    // The server message is stored on the shared enum constant, so it is still
                    // there the next time Result_ServerErr is used.
                    ResultCode.Result_ServerErr.setDetailReason(restResult.getMessage());
                    if (pushCallback != null) {
                        pushCallback.onBind(mContext, false, ResultCode.Result_ServerErr);
                    }
                }

                // The success log reads this callback's start time from requestInfoMap, so it must
                // run before the entry is removed.
                reportApiRequestSuccessLog(call, this, "bindUser");
                //留给监控使用
                requestInfoMap.remove(this);

            }

            @Override
            public void onFailure(Call<RestResult> call, Throwable t) {
                PushLogUtils.i(TAG, "bindUser restapi failed!");
                if (pushCallback != null) {
                    pushCallback.onBind(mContext, false, ResultCode.Result_NetErr);
                }
                reportApiRequestFailureLog(call, this, "bindUser");
                requestInfoMap.remove(this);
            }
        };
        // The start time is recorded before enqueue so the logged delay covers the whole request.
        HashMap<String, Object> objMap = new HashMap<String, Object>();
        objMap.put("startTime", System.currentTimeMillis());
        requestInfoMap.put(callback, objMap);
        // Token comes from the last lookup response; app key from bindUser. The same three query
        // keys are used by every push server call here.
        Map<String, String> queryMap = new HashMap<String, String>();
        queryMap.put("token", mToken);
        queryMap.put("password", "");
        queryMap.put("appkey", mAppKey);
        Call<RestResult> call = api.bindUser(queryMap, req);
        call.enqueue(callback);
    }

    /**
     * 获取请求绑定用户的body体
     */
    private BindUserInfoReq getBindPushInfoBody() {
        // Builds the bind request from the stored identity fields, device data and a snapshot of
        // the vendor register IDs.
        DeviceInfo.init(mContext);
        BindUserInfoReq req = new BindUserInfoReq();
        req.setAppId(mAppId);
        req.setUserId(mUserId);
        req.setClientId(mClientId);
        req.setDeviceBrand(DeviceInfo.getBrand());
        req.setDeviceMainBrand(RomUtil.deviceRom().getStringValue());
        // OS is sent as the fixed code 1 for this client.
        req.setOs(1);
        req.setSystemVersion(DeviceInfo.getOSver());
        req.setAppVersion(mAppVersion);
        req.setSdkVersion("v4.0");
        req.setSn(DeviceInfo.getSn());
        // Inverted flag: 0 when notifications are enabled, 1 when the user has turned them off.
        req.setNotifyDisabled(isNotifyEnabled() ? 0 : 1);
        //add push infos
        List<PushInfo> infoList = new ArrayList<PushInfo>();
        // Each stored vendor ID becomes one PushInfo entry; an empty map gives an empty list.
        synchronized (mRegisterIdMap) {
            for (Map.Entry<PushVendor, String> vs : mRegisterIdMap.entrySet()) {
                PushInfo info = new PushInfo();
                info.setVenderId(vs.getKey().getIntValue());
                info.setPushId(vs.getValue());
                infoList.add(info);
            }
        }
        req.setPushInfos(infoList);

        return req;
    }

    /**
     * 客户端解绑用户信息
     *
     * @param pushServerIp   push绑定返回的ip地址
     * @param pushServerPort push绑定返回的端口
     */
    private void unBindUserFromServer(String pushServerIp, String pushServerPort, boolean isHttps) {
        // Removes the binding of the stored app, user and client IDs plus the device serial, and
        // reports through onUnbind.
        PushLogUtils.i(TAG, "unBindUserFromServer -> pushServerId: " + pushServerIp + ", pushServerPort:" + pushServerPort);
        if (NetworkUtils.getNetworkState(mContext) == 0) {
            PushLogUtils.e(TAG, "network is unavailable!");
            // Unlike the bind path, the callback is used here without a null check.
            pushCallback.onUnbind(mContext, false, ResultCode.Result_Network_Unavailable);
            return;
        }
        PushServerApi pushApi = ApiClient.getPushApi(pushServerIp, pushServerPort, isHttps, mIsNetworkRequestRetry);
        final Callback callback = new Callback<RestResult>() {
            @Override
            public void onResponse(Call<RestResult> call, Response<RestResult> response) {
                PushLogUtils.i(TAG, "unbindUser restapi successful!");
                RestResult body = response.body();
                if (body == null) {
                    PushLogUtils.e(TAG, "unbindUser restapi success but return body is null");
                    return;
                }
                PushLogUtils.i(TAG, "unbindUser restapi return body: " + body.toString());
                //业务上需要记录请求结果
                if (body.getState() == 0) {
                    pushCallback.onUnbind(mContext, true, ResultCode.Result_OK);
                } else {
                    pushCallback.onUnbind(mContext, false, ResultCode.Result_ServerErr);
                }
                reportApiRequestSuccessLog(call, this, "unbindUser");
                requestInfoMap.remove(this);
            }

            @Override
            public void onFailure(Call<RestResult> call, Throwable t) {
                PushLogUtils.i(TAG, "unbindUser restapi failed!");
                pushCallback.onUnbind(mContext, false, ResultCode.Result_NetErr);
                reportApiRequestFailureLog(call, this, "unbindUser");
                requestInfoMap.remove(this);
            }
        };
        HashMap<String, Object> objMap = new HashMap<String, Object>();
        objMap.put("startTime", System.currentTimeMillis());
        requestInfoMap.put(callback, objMap);

        Map<String, String> queryMap = new HashMap<String, String>();
        queryMap.put("token", mToken);
        queryMap.put("password", "");
        queryMap.put("appkey", mAppKey);
        // Device info is loaded before reading the serial number sent with the unbind.
        DeviceInfo.init(mContext);
        String sn = DeviceInfo.getSn();
        Call<RestResult> call = pushApi.unbindUser(queryMap, mAppId, mUserId, mClientId, sn);
        call.enqueue(callback);
    }

    /**
     * 服务器提供的接口调用后自动执行相应接口
     * 例如调用获取业务服务器后，调用绑定用户，或者获取第三方推送ID
     *
     * @param restCallbackType 表示的一种类型，用于根据不同的回调类型采取不同的动作，设计一些混合点的操作
     *
     */
    private void getAccessIpAddress(IRestApiCallbackType restCallbackType) {
        // Dispatcher: with a cached access point it calls the matching server method at once;
        // otherwise it asks the lookup service first and dispatches from the response, caching the
        // first proxy for next time.
        PushLogUtils.i(TAG, "getAccessIpAddress invoke");
        // No network is reported through onBind whatever the request type, so an unbind or status
        // report also shows up as a bind failure.
        if (NetworkUtils.getNetworkState(mContext) == 0) {
            PushLogUtils.e(TAG, "network is unavailable!");
            if (pushCallback != null) {
                pushCallback.onBind(mContext, false, ResultCode.Result_Network_Unavailable);
            }
            return;
        }

        //先看本地是否已经存在业务服务器的地址
        String primaryHost = PushConfig.getPrimaryAccessPointAddr();
        String primaryPort = PushConfig.getPrimaryAccessPointPort();
        boolean isHttps = PushConfig.isAccessPointHttpsEnable();
        if (!TextUtils.isEmpty(primaryHost) && !TextUtils.isEmpty(primaryPort)) {
            //因为当用户处于未解绑用户ID状态时，再次绑定用户，则不需要调用接口去获取业务服务器ip，而是直接绑定用户
            if (restCallbackType instanceof RestApiCallbackBindUser) {
                BindUserInfoReq req = getBindPushInfoBody();
                bindUserInfo2Server(primaryHost, primaryPort, isHttps, req);
            } else if (restCallbackType instanceof RestApiCallbackUnbindUser) {
                unBindUserFromServer(primaryHost, primaryPort, isHttps);
            } else if (restCallbackType instanceof RestApiCallbackVender) {
                getPushVender(primaryHost, primaryPort, isHttps);
            }else if (restCallbackType instanceof RestApiCallbackReportRecvStatus) {
                RestApiCallbackReportRecvStatus recvStatus = (RestApiCallbackReportRecvStatus) restCallbackType;
                reportRecvStatus2Server(primaryHost, primaryPort, isHttps,
                        recvStatus.getUserId(), recvStatus.getTaskId(), recvStatus.getVenderId());
            } else if (restCallbackType instanceof RestApiCallbackChannelConf) {
                getChannelsConfig(primaryHost, primaryPort, isHttps);
            }
            // Returns so the lookup below runs only when nothing is cached.
            return;
        }
        //启动业务服务器地址获取操作
        GslbServerApi api = ApiClient.getGslbRestApi(mGslbSrvIpAddr, mGslbSrvPort, mIsGslbHttps, mIsNetworkRequestRetry);
        final Callback<RestPushAccessPointResp> callback = new Callback<RestPushAccessPointResp>() {
            @Override
            public void onResponse(Call<RestPushAccessPointResp> call, Response<RestPushAccessPointResp> response) {
                PushLogUtils.i(TAG, "getAccessIpAddress restapi successful!");
                RestPushAccessPointResp body = response.body();
                // A null body is reported as an access point error through onBind.
                if (body == null) {
                    PushLogUtils.e(TAG, "getAccessIpAddress restapi success but return body is null!");
                    if (pushCallback != null) {
                        pushCallback.onBind(mContext, false, ResultCode.Result_GetAccessPointErr);
                    }
                    return;
                }
                // Content is read only when the state is 0; a non-zero state goes to the error
                // branch.
                RestPushAccessPointResp.RestAccessPointResp addrs = body.getContent();
                int bodyState = body.getState();

                if (bodyState == 0) {
                    // Token and client IP are stored for all later push server queries and log
                    // reports.
                    mProxyList = addrs.getAddrs();
                    mToken = addrs.getKey();
                    mCip = addrs.getCip();
                    //在设置cip给log平台
                    LogReportUtils.sCip = mCip;
                    // An empty address list is an access point error and nothing is dispatched.
                    if (mProxyList == null || mProxyList.size() == 0) {
                        PushLogUtils.e(TAG, "getAccessIpAddress restapi return accesspoint ip list is null or empty!");
                        if (pushCallback != null) {
                            pushCallback.onBind(mContext, false, ResultCode.Result_GetAccessPointErr);
                        }
                        return;
                    }

                    PushLogUtils.i(TAG, "getAccessIpAddress restapi success and body is: " + body.toString());
                    String proxyAddr = mProxyList.get(0).getProxy();
                    String proxyHost = null;
                    String proxyPort = null;
                    boolean isHttps = false;
                    // An empty proxy string leaves host and port null and nothing is cached, yet
                    // the dispatch below still runs with those null values.
                    if (!TextUtils.isEmpty(proxyAddr)) {
                        Uri proxyUri = Uri.parse(proxyAddr);
                        proxyHost = proxyUri.getHost();
                        proxyPort = "" + proxyUri.getPort();
                        isHttps = "https".equalsIgnoreCase(proxyUri.getScheme());
                        //缓存主业务服务器地址
                        PushConfig.setPrimaryAccessPointAddr(proxyHost);
                        PushConfig.setPrimaryAccessPointPort(proxyPort);
                        PushConfig.setAccessPointHttpsEnable(isHttps);
                    }

                    // A secondary proxy is cached only when the list has exactly two entries; a
                    // third entry or more is ignored.
                    if (mProxyList.size() == 2 && mProxyList.get(1) != null) {
                        String secondAddr = mProxyList.get(1).getProxy();
                        if (!TextUtils.isEmpty(secondAddr)) {
                            Uri secondUri = Uri.parse(secondAddr);
                            PushConfig.setSecondaryAccessPointAddr(secondUri.getHost());
                            PushConfig.setSecondaryAccessPointPort("" + secondUri.getPort());
                            if ("https".equalsIgnoreCase(secondUri.getScheme())) {
                                isHttps = true;
                            }
                        }
                    }

                    // Same dispatch as the cached path, now using the host and port just parsed.
                    if (restCallbackType instanceof RestApiCallbackBindUser) {
                        BindUserInfoReq req = getBindPushInfoBody();
                        bindUserInfo2Server(proxyHost, proxyPort, isHttps, req);
                    }else if (restCallbackType instanceof RestApiCallbackUnbindUser) {
                        unBindUserFromServer(proxyHost, proxyPort, isHttps);
                    }else if (restCallbackType instanceof RestApiCallbackVender) {
                        getPushVender(proxyHost, proxyPort, isHttps);
                    } else if (restCallbackType instanceof RestApiCallbackReportRecvStatus) {
                        RestApiCallbackReportRecvStatus recvStatus = (RestApiCallbackReportRecvStatus) restCallbackType;
                        reportRecvStatus2Server(proxyHost, proxyPort, isHttps,
                                recvStatus.getUserId(), recvStatus.getTaskId(), recvStatus.getVenderId());
                    } else if (restCallbackType instanceof RestApiCallbackChannelConf) {
                        getChannelsConfig(proxyHost, proxyPort, isHttps);
                    }

                } else {
                    PushLogUtils.e(TAG, "getAccessIpAddress-> get access push server error!");
                    ResultCode result = ResultCode.Result_GetAccessPointErr;
                    // State 6 becomes Result_AppIdNotExist and 7 becomes Result_AppTokenInvalid;
                    // any other non-zero state stays Result_GetAccessPointErr.
                    switch (bodyState) {
                        case 6:
                            result = ResultCode.Result_AppIdNotExist;
                            break;
                        case 7:
                            result = ResultCode.Result_AppTokenInvalid;
                            break;
                    }
                    if (pushCallback != null) {
                        pushCallback.onBind(mContext, false, result);
                    }
                }
                // A timing log is sent for every response with a body, including the error states.
                reportApiRequestSuccessLog(call, this, "getAccessPoint");
                requestInfoMap.remove(this);
            }

            @Override
            public void onFailure(Call<RestPushAccessPointResp> call, Throwable t) {
                // Transport failures are reported as a lookup network error, different from the
                // access point error used for bad bodies.
                PushLogUtils.i(TAG, "getAccessIpAddress restapi failed!");
                if (pushCallback != null) {
                    pushCallback.onBind(mContext, false, ResultCode.Result_GetAccessPointNetworkErr);
                }

                reportApiRequestFailureLog(call, this, "getAccessPoint");
                requestInfoMap.remove(this);
            }
        };
        // Without an app ID nothing is enqueued and no callback fires, so the caller gets no
        // result.
        if (TextUtils.isEmpty(mAppId)) {
            PushLogUtils.e(TAG, "getAccessIpAddress --> mAppId");
            return;
        }
        HashMap<String, Object> objMap = new HashMap<String, Object>();
        objMap.put("startTime", System.currentTimeMillis());
        requestInfoMap.put(callback, objMap);
        //鉴权  密钥方式
        long timestamp = System.currentTimeMillis() / 1000 + 600;
        // Signed text is app ID, key and expiry, each ending in a newline, hashed with MD5Util;
        // the server can check it without the key being sent.
        String plain = mAppId + "\n" + mAppKey + "\n" + timestamp + "\n";
        String signature = MD5Util.encrypt(plain);
        Map<String, String> hMap = new HashMap<String, String>();
        hMap.put("X-PS-AppID", mAppId);
        hMap.put("X-PS-Timestamp", timestamp+"");
        hMap.put("X-PS-Signature", signature);
        hMap.put("X-PS-Version", "1");
        // Host header is always the lookup domain for the current mode, even when the client
        // connects by another address.
        hMap.put("Host", PushConfig.getGslbServerDomain(mEnvMode));
        hMap.put("User-Agent", "android-pspush-v4.0");
        // The user ID is sent when present; otherwise the client ID identifies the device.
        String clientOrUserId = mUserId;
        if (TextUtils.isEmpty(mUserId)) {
            clientOrUserId = mClientId;
        }
        Call<RestPushAccessPointResp> call = api.getPushAccessPoint(hMap, mAppId, clientOrUserId);
        call.enqueue(callback);
    }

    /**
     * 通过restApi请求获取业务绑定的厂商
     *
     * @param pushServerIp   push绑定返回的ip地址
     * @param pushServerPort push绑定返回的端口
     */
    private void getPushVender(String pushServerIp, String pushServerPort, boolean isHttps) {
        // Asks the push server which vendors this app uses and starts a vendor registration for
        // each; no network or an error state is reported through onBind.
        PushLogUtils.i(TAG, "getPushVendor invoke");
        if (NetworkUtils.getNetworkState(mContext) == 0) {
            PushLogUtils.e(TAG, "network is unavailable!");
            // No null check on the callback here, unlike getAccessIpAddress.
            pushCallback.onBind(mContext, false, ResultCode.Result_Network_Unavailable);
            return;
        }
        PushServerApi pushApi = ApiClient.getPushApi(pushServerIp, pushServerPort, isHttps, mIsNetworkRequestRetry);

        final Callback<RestGetVendorResp> callback = new Callback<RestGetVendorResp>() {
            @Override
            public void onResponse(Call<RestGetVendorResp> call, Response<RestGetVendorResp> response) {
                PushLogUtils.i(TAG, "getPushVendor restapi invoked successful!");
                RestGetVendorResp body = response.body();
                if (body == null) {
                    PushLogUtils.e(TAG, "getPushVendor restapi success but return body is null!");
                    return;
                }
                PushLogUtils.i(TAG, "getPushVendor restapi success and return body is: " + body.toString());
                List<Integer> venderIds = body.getContent();
                int bodyState = body.getState();
                // A non-zero state, null list or empty list all count as failure; state 6 and 7
                // map as in the lookup response, anything else to Result_GetPushVendorErr.
                if (bodyState != 0 || venderIds == null || venderIds.size() <= 0) {
                    PushLogUtils.e(TAG, "getPushVender -> result code: " + bodyState + ", get vendor failed!");
                    ResultCode result = ResultCode.Result_GetPushVendorErr;
                    switch (bodyState) {
                        case 6:
                            result = ResultCode.Result_AppIdNotExist;
                            break;
                        case 7:
                            result = ResultCode.Result_AppTokenInvalid;
                            break;
                    }
                    pushCallback.onBind(mContext, false, result);
                } else {
                    //处理返回的第三方推送Id列表
                    mRegisterIdMap.clear();
                    //去除废弃的第三方推送
                    for (Integer venderId : venderIds) {
                        // Unknown vendor numbers map to NOPUSH and are skipped, so the rest of the
                        // list still registers.
                        PushVendor vender = PushVendor.fromVendorId(venderId);
                        if (vender == PushVendor.NOPUSH) {
                            PushLogUtils.e(TAG, "getPushVendor-> get vender id failed for venderId: " + venderId);
                            continue;
                        }
                        boolean isNeedRegister = true;
                        startPushVendorSdk(vender, isNeedRegister);
                    }
                }
                reportApiRequestSuccessLog(call, this, "getVender");
                requestInfoMap.remove(this);
            }

            @Override
            public void onFailure(Call<RestGetVendorResp> call, Throwable t) {
                // A transport failure is only logged; the app gets no onBind for it.
                PushLogUtils.i(TAG, "getVendor restapi failed");
                reportApiRequestFailureLog(call, this, "getVender");
                requestInfoMap.remove(this);
            }
        };

        // Checked after the callback is built but before it is timed or enqueued.
        if (TextUtils.isEmpty(mAppId)) {
            PushLogUtils.e(TAG, "getVendor --> mAppId/mUserId is null or empty");
            return;
        }
        HashMap<String, Object> objMap = new HashMap<String, Object>();
        objMap.put("startTime", System.currentTimeMillis());
        requestInfoMap.put(callback, objMap);

        // ROM type is sent as its integer code turned into a decimal string, for example 3 becomes
        // "3".
        String deviceRom = "";
        String osVersion = null;
        DeviceInfo.init(mContext);
        deviceRom += RomUtil.deviceRom().getIntValue();
        try {
            // OS version is URL-encoded for the query; if encoding fails it stays null.
            osVersion = URLEncoder.encode(DeviceInfo.getOSver(), "UTF-8");
        }catch (UnsupportedEncodingException e) {
            PushLogUtils.e(TAG, e.toString());
        }
        String versionName = getSdkVersion();
        Map<String, String> queryMap = new HashMap<String, String>();
        queryMap.put("token", mToken);
        queryMap.put("password", "");
        queryMap.put("appkey", mAppKey);

        Call<RestGetVendorResp> call = pushApi.getPushVender(queryMap, mAppId, mUserId, mClientId, versionName, deviceRom, osVersion);
        call.enqueue(callback);

    }

    /**
     * 通过restApi上报消息接收结果给业务服务器
     *
     * @param pushServerIp   push绑定返回的ip地址
     * @param pushServerPort push绑定返回的端口
     */
    private void reportRecvStatus2Server(String pushServerIp, String pushServerPort, boolean isHttps,
                                         String userId, String taskId, int venderId) {
        // Sends a receive report for one task and vendor; it has no network check and tells the
        // app nothing of the outcome.
        PushLogUtils.i(TAG, "reportRecvStatus2Server -> pushServerId: " + pushServerIp + ", pushServerPort:" + pushServerPort);
        PushServerApi pushApi = ApiClient.getPushApi(pushServerIp, pushServerPort, isHttps, mIsNetworkRequestRetry);
        final Callback callback = new Callback<RestResult>() {
            @Override
            public void onResponse(Call<RestResult> call, Response<RestResult> response) {
                PushLogUtils.i(TAG, "reportRecvStatus2Server restapi successful!");
                RestResult body = response.body();
                if (body == null) {
                    PushLogUtils.e(TAG, "reportRecvStatus2Server restapi success but return body is null");
                    return;
                }
                PushLogUtils.i(TAG, "reportRecvStatus2Server restapi return body: " + body.toString());
                body.getState();
                reportApiRequestSuccessLog(call, this, "reportMessage");
                requestInfoMap.remove(this);
            }

            @Override
            public void onFailure(Call<RestResult> call, Throwable t) {
                PushLogUtils.i(TAG, "reportRecvStatus2Server restapi failed!");
                reportApiRequestFailureLog(call, this, "reportMessage");
                requestInfoMap.remove(this);
            }
        };
        HashMap<String, Object> objMap = new HashMap<String, Object>();
        objMap.put("startTime", System.currentTimeMillis());
        requestInfoMap.put(callback, objMap);

        Map<String, String> queryMap = new HashMap<String, String>();
        queryMap.put("token", mToken);
        queryMap.put("password", "");
        queryMap.put("appkey", mAppKey);

        // The body carries only task, user and vendor; the server reads app identity from the
        // query map.
        PushMessgaReportBody body = new PushMessgaReportBody();
        body.setTaskId(taskId);
        body.setUserId(userId);
        body.setVenderId(venderId);
        Call<RestResult> call = pushApi.reportMsgStatus(queryMap, body);
        call.enqueue(callback);
    }

    /**
     * Code 1 marks a failed request; delay is end minus start, for example 1350 - 1000 = 350 ms.
     * It needs this callback's requestInfoMap entry, so callers remove that entry only afterwards.
     */
    private void reportApiRequestFailureLog(Call call, Callback callback, String msg) {
        HashMap<String, Object> objMap = requestInfoMap.get(callback);
        long startTime = (Long) objMap.get("startTime");
        long endTime = System.currentTimeMillis();
        // Cast to int, so a delay past the int range would wrap.
        int delay = (int) (endTime - startTime);
        URI uri = call.request().url().uri();
        LogCommonPriData logBody = new LogCommonPriData();
        logBody.setUrl(uri.toString());
        logBody.setCode(1);
        logBody.setDelay(delay);
        logBody.setDns(0L);
        logBody.setMsg(msg);
        // The request host is logged as is, even for the lookup domain.
        String host = uri.getHost();
        LogReportUtils.reportLogByDomain(LogReportUtils.createApiRequestLogInfo(mAppId, mUserId, 0,
                mCip, host, mTraceId, logBody, mContext));
    }

    /**
     * Same record as the failure log but with code 0, sent for every response that carried a body.
     */
    private void reportApiRequestSuccessLog(Call call, Callback callback, String msg) {
        HashMap<String, Object> objMap = requestInfoMap.get(callback);
        long startTime = (Long) objMap.get("startTime");
        long endTime = System.currentTimeMillis();
        int delay = (int) (endTime - startTime);
        URI uri = call.request().url().uri();
        LogCommonPriData logBody = new LogCommonPriData();
        logBody.setUrl(uri.toString());
        logBody.setCode(0);
        logBody.setDelay(delay);
        logBody.setDns(0L);
        logBody.setMsg(msg);
        String host = uri.getHost();
        // When the request went to the lookup domain, the logged host is swapped for that mode's
        // backup IP.
        if (host.equalsIgnoreCase(PushConfig.getGslbServerDomain(mEnvMode))) {
            host = PushConfig.getGslbServerBackupIp(mEnvMode);
        }

        LogReportUtils.reportLogByDomain(LogReportUtils.createApiRequestLogInfo(mAppId, mUserId, 0,
                mCip, host, mTraceId, logBody, mContext));
    }

    /**
     * Message receive logs use message ID 521 and no host; the msg argument is not used in the
     * record.
     */
    private void reportRecMessageLog(final Object body, final String msg) {
        LogReportUtils.reportLogByDomain(LogReportUtils.createApiRequestLogInfo(mAppId, mUserId, 521,
                mCip, "", mTraceId, body, mContext));
    }

    /**
     * Vendor action logs carry the caller's message ID, 520 for token receipt or 522 for the SDK
     * start.
     */
    private void reportPushVenderActionLog(final Object body, final String msg, int msgId) {
        LogReportUtils.reportLogByDomain(LogReportUtils.createApiRequestLogInfo(mAppId, mUserId, msgId,
                mCip, "", mTraceId, body, mContext));
    }

    /**
     * Null before startPushSdk and after stopPushSdk.
     */
    public Context getmContext() {
        return mContext;
    }

    /**
     * Fetches notification channel definitions and applies them through ChannelUtils; failures are
     * only logged, never reported to the app.
     */
    private void getChannelsConfig(String pushServerIp, String pushServerPort, boolean isHttps) {
        PushLogUtils.i(TAG, "getChannelConfig invoke");
        // No network returns silently here, with no onBind call, unlike the bind and vendor paths.
        if (NetworkUtils.getNetworkState(mContext) == 0) {
            PushLogUtils.e(TAG, "network is unavailable!");
            return;
        }
        PushServerApi pushApi = ApiClient.getPushApi(pushServerIp, pushServerPort, isHttps, mIsNetworkRequestRetry);

        final Callback<RestGetChannelsConfResp> callback = new Callback<RestGetChannelsConfResp>() {
            @Override
            public void onResponse(Call<RestGetChannelsConfResp> call, Response<RestGetChannelsConfResp> response) {
                PushLogUtils.i(TAG, "getChannelsConfig restapi invoked successful!");
                RestGetChannelsConfResp body = response.body();
                if (body == null) {
                    PushLogUtils.e(TAG, "getChannelsConfig restapi success but return body is null!");
                    return;
                }
                PushLogUtils.i(TAG, "getChannelsConfig restapi success and return body is: " + body.toString());
                int bodyState = body.getState();
                List<RestGetChannelsConfResp.PushChannel> channels = body.getContent();
                // A non-zero state or an empty list changes no channels.
                if (bodyState != 0 || channels == null || channels.size() <= 0) {
                    PushLogUtils.e(TAG, "getChannelsConfig -> result code: " + bodyState + ", get channels config failed!");
                } else {
                    // Server fields are copied one for one into ChannelUtils entries, keeping the
                    // server's order.
                    List<ChannelUtils.ChannelInfo> channelsList = new ArrayList<ChannelUtils.ChannelInfo>();
                    for (RestGetChannelsConfResp.PushChannel channel : channels) {
                        ChannelUtils.ChannelInfo channelInfo = new ChannelUtils.ChannelInfo();
                        channelInfo.channelId = channel.getChannelId();
                        channelInfo.channelDes = channel.getChannelDesc();
                        channelInfo.channleName = channel.getChannelName();
                        channelInfo.importance = channel.getImportance();
                        channelsList.add(channelInfo);
                    }
                    //create and delete channels
                    ChannelUtils.setContext(mContext);
                    // Any exception from creating or deleting channels is logged so the success
                    // log and map cleanup below still run.
                    try {
                        ChannelUtils.createAndDeleteChannels(channelsList);
                    }catch (Exception e) {
                        PushLogUtils.e(TAG, "exception occurs when delete or create channel: " + e);
                    }
                }
                reportApiRequestSuccessLog(call, this, "channelConf");
                requestInfoMap.remove(this);
            }

            @Override
            public void onFailure(Call<RestGetChannelsConfResp> call, Throwable t) {
                PushLogUtils.i(TAG, "getChannelsConfig restapi failed");
                reportApiRequestFailureLog(call, this, "channelConf");
                requestInfoMap.remove(this);
            }
        };
        // Same app ID gate as the other requests: nothing is sent without it.
        if (TextUtils.isEmpty(mAppId)) {
            PushLogUtils.e(TAG, "getChannelsConfig --> mAppId is null or empty");
            return;
        }
        HashMap<String, Object> objMap = new HashMap<String, Object>();
        objMap.put("startTime", System.currentTimeMillis());
        requestInfoMap.put(callback, objMap);

        String deviceRom = "";
        String osVersion = null;
        DeviceInfo.init(mContext);
        deviceRom += RomUtil.deviceRom().getIntValue();
        try {
            osVersion = URLEncoder.encode(DeviceInfo.getOSver(), "UTF-8");
        }catch (UnsupportedEncodingException e) {
            PushLogUtils.e(TAG, e.toString());
        }
        String versionName = getSdkVersion();
        Map<String, String> queryMap = new HashMap<String, String>();
        queryMap.put("token", mToken);
        queryMap.put("password", "");
        queryMap.put("appkey", mAppKey);

        // The query carries client ID, app and SDK versions, encoded OS version and ROM code, but
        // not the user ID.
        Call<RestGetChannelsConfResp> call = pushApi.getChannelsConfig(queryMap, mAppId, mClientId, mAppVersion, versionName, osVersion, deviceRom);
        call.enqueue(callback);
    }

    /**
     * Whether user close notify.
     *
     * @return true enabled, false disabled
     */
    private boolean isNotifyEnabled() {
        // With no context, notifications count as enabled, so the bind body sends 0.
        if (mContext == null) {
            return true;
        }
        return NotificationManagerCompat.from(mContext).areNotificationsEnabled();
    }
}
