/*
 * Compares the installed app's version code with the version reported by the server and, when the
 * server's is higher, offers or starts a download of the new package. checkUpdate is the manual
 * check: it shows toasts for a failed check or for no update, and it either asks first or
 * downloads at once. checkUpdateWithHandler reports back through a Handler with empty message 0
 * when it ends without a dialog or the user chooses later, and its dialog is limited by the
 * per-day rules in shouldCheckToday. Both paths share the cached local version code, the last
 * server result and the download URL, and each UI step first checks that the context is still
 * alive.
 */
package com.garrora.melrinia.ui.activity.ucenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import com.daldaza.http.HttpManager;
import com.daldaza.http.callback.RequestCallback;
import com.daldaza.util.DownloadTask;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.CheckVersionResult;
import com.garrora.melrinia.bean.httpinterface.CheckVersionResponse;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.AdCacheManager;
import com.garrora.melrinia.utils.TimeUtil;

/**
 * 检测版本更新
 */
public class CheckVersion {

    // 是否有更新
    private boolean hasUpdate = false;
    /**
     * Set once the local version code has been read, so later checks on the same instance reuse
     * localVersionCode instead of querying the package manager again.
     */
    private boolean versionLoaded = false;
    /**
     * Latest server result; the dialogs read its description and the response handlers read its
     * version, url and domain.
     */
    private CheckVersionResult checkResult;
    // 上下文
    private Context context;
    // 下载地址
    private String downloadUrl;
    /**
     * Set only by checkUpdateWithHandler; notifyHandler does nothing while it is null, so
     * checkUpdate alone never sends messages.
     */
    private Handler handler;
    // 下载
    private DownloadTask downloadTask;
    private int localVersionCode;

    public CheckVersion(Context ctx) {
        this.context = ctx;
    }

    /**
     * 检测版本
     *
     * @param showDialog 有更新时是否先弹框提示
     */
    public void checkUpdate(final boolean showDialog) {
        // If the local version cannot be read, the check is dropped silently, with no request and
        // no toast.
        try {
            loadLocalVersion();
        } catch (Exception e) {
            return;
        }
        String vurl = new UrlConfig().versionUrl;
        HttpManager.getRequest(this.toString(), vurl,
                new RequestCallback() {
                    @Override
                    public void onSuccess(int statusCode, Object response) {
                        handleVersionResponse(statusCode, (CheckVersionResponse) response);
                    }

                    public void handleVersionResponse(int statusCode, CheckVersionResponse response) {
                        // Responses that arrive after the activity has started finishing are
                        // ignored. A null response shows a failure toast, while a response whose
                        // res is null does nothing at all.
                        if (isContextAlive()) {
                            if (response == null) {// 请求失败
                                ToastUtil.show("检测失败", 1000);
                                return;
                            }
                            checkResult = response.res;
                            if (checkResult != null) {
                                applyDomain(checkResult.domain);
                                // 服务器版本大于当前安装版本
                                if (checkResult.version > localVersionCode) {
                                    // hasUpdate is set to true here and never reset, so once any
                                    // check on this instance finds a newer version, later checks
                                    // that receive a result also take the update branch.
                                    hasUpdate = true;
                                }
                                // 有更新
                                if (hasUpdate) {
                                    downloadUrl = checkResult.url;
                                    // With showDialog true the user is asked first through
                                    // showUpdateDialog; with false the download of downloadUrl
                                    // starts straight away.
                                    if (showDialog) {
                                        showUpdateDialog();
                                    } else {
                                        startDownload();
                                    }
                                } else {
                                    ToastUtil.show("当前版本不需要更新", 1000);
                                }
                            }
                        }
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                    }

                }
        );

    }

    /**
     * Looks up versionCode for this app's own package; NameNotFoundException propagates to the
     * caller, which then abandons the check.
     */
    private void loadLocalVersion() throws Exception {
        if (!versionLoaded) {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(),
                    0);
            localVersionCode = info.versionCode;
            versionLoaded = true;
        }
    }

    /**
     * 获取当前版本名称信息
     */
    public static String getVersionName(Context context) {
        // Returns null when the package lookup fails.
        PackageManager pm = context.getPackageManager();
        PackageInfo pinfo = null;
        try {
            pinfo = pm
                    .getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        String versionName = pinfo.versionName;
        return versionName;
    }

    /**
     * 获取当前版本号信息
     */
    public static int getVersionCode(Context context) {
        // Returns 0 when the package lookup fails.
        PackageManager pm = context.getPackageManager();
        PackageInfo pinfo = null;
        try {
            pinfo = pm
                    .getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
        int versionCode = pinfo.versionCode;
        return versionCode;
    }

    private void showUpdateDialog() {
        if (isContextAlive()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.checkversion_updatetip_string);
            String description = context.getString(R.string.checkversion_needupdate_string);
            // The description falls back to the string resource only when there is no server
            // result; otherwise verdesc is shown as it is.
            if (checkResult != null) {
                description = checkResult.verdesc;
            }
            builder.setMessage(description);
            builder.setPositiveButton(
                    R.string.checkversion_download_string,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            startDownload();
                        }
                    }
            );
            // With a null listener, "later" only dismisses the dialog.
            builder.setNegativeButton(
                    R.string.checkversion_downloadlater_string, null);
            builder.show();
        }
    }

    private void startDownload() {
        if (isContextAlive()) {
            // Each call creates a new DownloadTask and runs it with the current downloadUrl.
            downloadTask = new DownloadTask(context);
            downloadTask.execute(downloadUrl);
        }
    }

    private void notifyHandler() {
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
    }

    public void checkUpdateWithHandler(Handler h) {
        handler = h;
        try {
            loadLocalVersion();
        } catch (Exception e) {
            // A failure to read the local version is still reported to the handler, so the caller
            // hears back even though no request was sent.
            notifyHandler();
            return;
        }

        String vurl = new UrlConfig().versionUrl;
        HttpManager.getRequest(this.toString(), vurl,
                new RequestCallback() {
                    @Override
                    public void onSuccess(int statusCode, Object response) {
                        handleVersionResponse(statusCode, (CheckVersionResponse) response);
                    }

                    @Override
                    public void onFailure(String err, String msg) {
                        super.onFailure(err, msg);
                        // Network failures reach the handler after the base callback's own
                        // handling.
                        notifyHandler();
                    }

                    public void handleVersionResponse(int statusCode, CheckVersionResponse response) {
                        // Every ending that shows no dialog notifies the handler: a null response,
                        // a null res, no newer version, or a prompt suppressed for today. If the
                        // context is no longer alive, no message is sent.
                        if (isContextAlive()) {
                            if (response == null) {// 请求失败
                                notifyHandler();
                            } else {
                                checkResult = response.res;
                                if (checkResult != null) {
                                    applyDomain(checkResult.domain);
                                    // 服务器版本大于当前安装版本
                                    if (checkResult.version > localVersionCode) {
                                        hasUpdate = true;
                                    }
                                    // 有更新
                                    if (hasUpdate) {
                                        downloadUrl = checkResult.url;
                                        // shouldCheckToday returns true when the prompt should be
                                        // skipped, so its negation means the dialog is shown.
                                        if (!shouldCheckToday()) {// 今天还没检测过更新，弹出提示框
                                            showOptionalUpdateDialog();
                                        } else {
                                            notifyHandler();
                                        }
                                    } else {
                                        notifyHandler();
                                    }
                                } else {
                                    notifyHandler();
                                }
                            }
                        }
                    }
                }
        );
    }

    /**
     * 可以选择是否下载
     */
    private void showOptionalUpdateDialog() {
        // Unlike showUpdateDialog, choosing "later" here notifies the handler; choosing download
        // starts the task and sends no message.
        if (isContextAlive()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.checkversion_updatetip_string);
            String description = context.getString(R.string.checkversion_needupdate_string);
            if (checkResult != null) {
                description = checkResult.verdesc;
            }
            builder.setMessage(description);
            builder.setPositiveButton(
                    R.string.checkversion_download_string,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            startDownload();
                        }
                    }
            );
            builder.setNegativeButton(
                    R.string.checkversion_downloadlater_string,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            notifyHandler();
                        }
                    }
            );
            builder.show();
        }
    }


    /**
     * 今天进行弹框更新
     *
     * @return 今天是否不需要再弹框提示更新
     */
    private boolean shouldCheckToday() {
        // Returns true to skip the prompt, comparing dates as yyyyMMdd strings. If a prompt is
        // already recorded for today, it is skipped. On the app's first launch, today is stored as
        // the prompt date and the prompt shows. Otherwise, the first call on a day whose launch
        // check date is not today stores today and shows the prompt, and later calls that day skip
        // it.
        KYApplication application = KYApplication.getInstance();
        AdCacheManager app = application.getUserPreferences();

        String today = TimeUtil.formatTime(System.currentTimeMillis(),
                "yyyyMMdd");
        String popUpdateDate = app.getUpdateDialogDate();
        String checkAfterLauch = app.getLaunchCheckDate();
        if (today.equals(popUpdateDate)) {
            return true;
        }
        if (application.isFirstLaunch()) {
            app.setUpdateDialogDate(today);
            return false;
        }
        if (!today.equals(checkAfterLauch)) {
            app.setLaunchCheckDate(today);
            // 首页启动后更新第一次进行弹框更新
            return false;
        } else {
            return true;
        }
    }

    /**
     * 应用返回过来的域名
     */
    private void applyDomain(String domain) {
        // Only whether the domain is empty matters; the value is not passed on, and a non-empty
        // domain makes the application set up its domain cookie.
        if (!TextUtils.isEmpty(domain)) {
            KYApplication.getInstance().setHttpDomainCookie();
        }
    }


    // 检查activity是否已经结束
    private boolean isContextAlive() {
        // A null context or a finishing Activity counts as gone; any other non-null context counts
        // as alive.
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            return !((Activity) context).isFinishing();
        }
        return true;
    }
}
