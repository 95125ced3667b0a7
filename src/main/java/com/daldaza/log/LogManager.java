/*
 * Central singleton that decides whether log text is written to files, hands that text to
 * LogSaver, and forwards uploads and deletions to LogUpload. init must be called before any log
 * method. It picks a root folder under the external cache, falling back to the internal cache,
 * creates the saver and installs the HTTP log interceptor. It turns file logging on only if it was
 * switched on for the current day. Each log method writes only when logging is on, a root folder
 * exists and the message is non-empty.
 */
package com.daldaza.log;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.collection.SimpleArrayMap;

import com.melrinia.kybaseapp.ArouterTurn;
import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.okhttp.KOKHttpClient;
import com.garrora.qz.network.utils.QZSystemUtil;

import java.io.File;
import java.util.Date;

public class LogManager {

    /**
     * Appended to the cache folder's absolute path, giving e.g. "<cache>/melrinia/log/".
     */
    private String FILEPATH = "/melrinia/log/";

    /**
     * Names the preferences file and the key that store the day file logging was switched on; an
     * empty value means it is off.
     */
    private static final String LOG_DATE_FILE = "log_date_file";

    private static final String LOG_DATE = "log_date_date";

    /**
     * Root log folder; it stays empty until init finds a cache directory, and its emptiness is the
     * storage test in isSDCardEnable.
     */
    private String mROOT;

    private boolean isOpenLogFile = false;

    private LogSaver mSave;

    private LogManagerListener mLogManagerListener;

    public String getROOT() {
        return mROOT;
    }

    public void setmLogManagerListener(LogManagerListener mLogManagerListener) {
        this.mLogManagerListener = mLogManagerListener;
    }

    private static class InstanceHolder {
        public static LogManager mInstance = new LogManager();
    }

    public static LogManager getmInstance() {
        return InstanceHolder.mInstance;
    }

    public void init() {
        // Only the first successful call sets the root, but every call recreates the saver and the
        // interceptor.
        if (TextUtils.isEmpty(mROOT)) {
            File file = BaseApplication.getContext().getExternalCacheDir();
            if (file == null) {
                file = BaseApplication.getContext().getCacheDir();
            }
            if (file != null) {
                mROOT = file.getAbsolutePath() + FILEPATH;
            }
        }
        mSave = new LogSaver(BaseApplication.getContext());
        KOKHttpClient.getInstance(BaseApplication.getContext()).setHttpLogInterceptor(new HttpLoggingInterceptor());
        // Logging switched on earlier the same day survives a restart, while a value stored on an
        // earlier day leaves it off.
        setIsOpenLog(checkIsOpenFileLog());
    }

    public void setUpLoadUrlDomainWithSchema(String urlDomainWithSchema) {
        // An empty argument leaves the current upload domain unchanged.
        if (TextUtils.isEmpty(urlDomainWithSchema)) {
            return;
        }
        UploadConstants.UPLOAD_DOMAIN = urlDomainWithSchema;
    }

    private void uploadLogFileOnInit() {
        String curProcessName = "";
        ActivityManager mActivityManager = (ActivityManager) BaseApplication.getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                curProcessName = appProcess.processName;
                break;
            }
        }
        // The upload runs only in the process whose name equals the package name, so other
        // processes of the app skip it.
        if (BaseApplication.getContext().getPackageName().equals(curProcessName)) {
            upLoadLogFile();
        }
    }

    public void initCrashHandler(Context context) {
        // 如果要收集 Java 的异常还需要初始化捕获异常的类
        CrashHandler.getInstance().init(context);
    }

    private void setIsOpenLog(boolean isOpenLog) {
        // Keeps the file flag and the HTTP interceptor's debug flag in step.
        this.isOpenLogFile = isOpenLog;
        HttpLoggingInterceptor.isDebug = isOpenLog;
    }

    private boolean isSDCardEnable() {
        return !TextUtils.isEmpty(mROOT);
    }

    /**
     * 记录异常信息,方便即使发现异常，也能够知道什么数据导致的
     */
    public void logCrash(String msg) {
        // Before init both the flag and the root are unset, so nothing is written and mSave is
        // never touched.
        if (isOpenLogFile && isSDCardEnable() && !TextUtils.isEmpty(msg)) {
            mSave.writeCrash(msg);
        }
    }

    /**
     * 记录所有ArouterTurn记录
     */
    public void logArouterTurn(String msg) {
        if (isOpenLogFile && isSDCardEnable() && !TextUtils.isEmpty(msg)) {
            mSave.writeArouterTurn(msg);
        }
    }

    /**
     * 记录一些过程中的log数据
     */
    public void logHttpInfo(String msg) {
        if (isOpenLogFile && isSDCardEnable() && !TextUtils.isEmpty(msg)) {
            mSave.writeHttp(msg);
        }
    }

    /**
     * 记录自己log类的数据
     */
    public void logLoggerInfo(String msg) {
        if (isOpenLogFile && isSDCardEnable() && !TextUtils.isEmpty(msg)) {
            mSave.writeLog(msg);
        }
    }

    public void upLoadLogFile() {
        LogUpload upload = new LogUpload();
        upload.uploadHisLogFile();
    }

    public void uploadCustomError(String reason, String name, String stack) {
        LogUpload upload = new LogUpload();
        upload.uploadCustomError(reason, name, stack);
    }

    public void deleteLogFile() {
        LogUpload upload = new LogUpload();
        upload.deleteHisLogFile();
    }


    /**
     * 打开公测版本log
     */
    public void openBetaLog() {
        // Turns logging on for this run only; unlike openLogFile it stores no day, so the next
        // init does not restore it.
        setIsOpenLog(true);
    }

    /**
     * 设置是否记录log文件。默认值为false，设置为true后，会保存log至本地。
     * @param isOpen 是否打开
     */
    public void openLogFile(boolean isOpen) {
        SharedPreferences preferences = BaseApplication.getContext().getSharedPreferences(LOG_DATE_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (isOpen) {
            // Storing the current formatted date makes checkIsOpenFileLog true until the formatted
            // value changes.
            editor.putString(LOG_DATE, LogSaver.yyyy_mm_dd.format(new Date(System.currentTimeMillis())));
        } else {
            editor.putString(LOG_DATE, "");
        }
        // commit writes synchronously, so the setting is on disk before the in-memory flags
        // change.
        editor.commit();
        setIsOpenLog(isOpen);
    }

    public boolean checkIsOpenFileLog() {
        SharedPreferences preferences = BaseApplication.getContext().getSharedPreferences(LOG_DATE_FILE, Context.MODE_PRIVATE);
        String str = preferences.getString(LOG_DATE, "");
        // True only when the stored text equals the current time in the same format; an empty
        // stored value never matches a non-empty formatted date.
        return LogSaver.yyyy_mm_dd.format(new Date(System.currentTimeMillis())).equals(str);
    }

    protected SimpleArrayMap<String, Object> getNowUserInfo() {
        // Without a listener an empty map is returned instead of null; a listener's own result is
        // passed through as is.
        if (mLogManagerListener != null) {
            return mLogManagerListener.getUserInfo();
        }
        return new SimpleArrayMap<>();
    }

    /**
     * Fills the same appchg, appver, device and sysver keys as the crash report does; if the app
     * service throws, only appver is left out.
     */
    void addDeviceInformation(SimpleArrayMap<String, Object> map) {
        map.put("appchg", BaseApplication.getApplication().getAppChannel());
        try {
            map.put("appver", ArouterTurn.getAppService().getAppVersionName());//获取版本号
        } catch (Exception e) {
        }
        //phone
        map.put("device", QZSystemUtil.getDeviceBrand(BaseApplication.getApplication()) + " " + QZSystemUtil.getSystemModel(BaseApplication.getApplication()));
        map.put("sysver", QZSystemUtil.getSystemVersion(BaseApplication.getApplication()));
    }

    public interface LogManagerListener {

        SimpleArrayMap<String, Object> getUserInfo();

    }
}
