/*
 * Installs itself as the process-wide default handler for uncaught exceptions. On a crash it
 * builds both a text report and a key-value map, then passes the crash on to the handler that was
 * installed before. init must run first, because it saves that earlier handler and the context
 * used later. uncaughtException fills the map with user info from LogManager, a timestamp, app and
 * device details and the stack trace. It uploads the map, writes the text to the crash log, flags
 * the crash on the app service and waits three seconds.
 */
package com.daldaza.log;

import android.content.Context;

import androidx.collection.SimpleArrayMap;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.iservice.IAppService;
import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.util.GenerateUUID;
import com.garrora.qz.network.utils.QZSystemUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.Locale;

/**
 * 异常捕获的处理类
 */
class CrashHandler implements Thread.UncaughtExceptionHandler {


    /**
     * The default handler that was in place before init; every crash is finally handed on to it.
     */
    private Thread.UncaughtExceptionHandler uncaughtExceptionHandler;
    /**
     * Used for the device id and for the fallback package name in the report.
     */
    private Context context;

    private CrashHandler() {}

    private static class InstanceHolder {
        public static CrashHandler mInstance = new CrashHandler();
    }

    public static CrashHandler getInstance() {
        return InstanceHolder.mInstance;
    }

    public void init(Context context) {
        this.context = context;
        // Must be read before the replacement below, otherwise the chained call at the end would
        // reach this handler again.
        uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }


    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Collects the fields for the upload, while the StringBuilder text goes only to the local
        // crash file.
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        SimpleArrayMap<String, Object> userInfo = LogManager.getmInstance().getNowUserInfo();
        if (userInfo != null) {
            // User fields go in first, so the keys added below take precedence over any user key
            // with the same name.
            params.putAll(userInfo);
        }
        // Whole seconds since the epoch, e.g. 1700000000123 ms becomes "1700000000".
        params.put("ctime", String.valueOf(System.currentTimeMillis() / 1000));
        // 然后携带这些信息上传服务器
        StringBuilder sb = new StringBuilder();
        Date curDate = new Date();
        sb.append("Error Report collected on : ");
        sb.append(curDate.toString());
        sb.append('\n');
        sb.append("Informations :");
        sb.append('\n');
        addInformation(sb, params);
        sb.append("Stack:\n");
        // Runs after addInformation so the report text lists the details first and the stack last,
        // and it adds the reason, name and description keys to the map.
        collectStackInfo(throwable, sb, params);
        LogUpload upload = new LogUpload();
        upload.uploadCrash(params);

        LogManager.getmInstance().logCrash(sb.toString());
        // Marks on the app service that a crash has happened.
        ArouterTurn.getAppService().setIsHaveCrash(true);
        // 等待3秒后再交给系统处理
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        uncaughtExceptionHandler.uncaughtException(thread, throwable);// 系统中断程序的操作
    }

    /**
     * 收集异常信息
     * @param ex
     * @param sb
     */
    private void collectStackInfo(Throwable ex, StringBuilder sb, SimpleArrayMap<String, Object> map) {
        map.put("reason", ex.getMessage());
        map.put("name", ex.getClass().getName());
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // The full trace, including any causes, is printed into a string that both the report text
        // and the description entry share.
        ex.printStackTrace(printWriter);
        String result = writer.toString();
        printWriter.close();
        sb.append(result);
        map.put("description", result);
    }

    private void addInformation(StringBuilder message, SimpleArrayMap<String, Object> map) {
    //base
        map.put("appchg", BaseApplication.getApplication().getAppChannel());
        message.append("appchg: ").append(BaseApplication.getApplication().getAppChannel()).append("\n");
        message.append("uuid: ").append(GenerateUUID.getOpenUDID(context)).append("\n");
        // If getting the app service or any of its values throws, the report gets a fallback line
        // and the map has no appver entry.
        try {
            IAppService iAppService = ArouterTurn.getAppService();
            message.append("VersionCode: ").append(iAppService.getAppVersionNumber()).append("\n");
            message.append("Version: ").append(iAppService.getAppVersionName()).append("\n");
            message.append("Package: ").append(iAppService.getAppPackageName()).append("\n");
            map.put("appver", iAppService.getAppVersionName());//获取版本号
        } catch (Exception e) {
            message.append("Could not get version infomation for ").append(context.getPackageName());
        }

        message.append("Locale: ").append(Locale.getDefault()).append("\n");

    //phone
        message.append("Phone Model: ").append(QZSystemUtil.getSystemModel(BaseApplication.getApplication())).append("\n");
        message.append("Android Version: ").append(QZSystemUtil.getSystemVersion(BaseApplication.getApplication())).append("\n");
        message.append("Board: ").append(android.os.Build.BOARD).append("\n");
        message.append("Brand: ").append(QZSystemUtil.getDeviceBrand(BaseApplication.getApplication())).append("\n");
        message.append("Device: ").append(android.os.Build.DEVICE).append("\n");
        message.append("Host: ").append(android.os.Build.HOST).append("\n");
        message.append("ID: ").append(android.os.Build.ID).append("\n");
        message.append("Model: ").append(QZSystemUtil.getSystemModel(BaseApplication.getApplication())).append("\n");
        message.append("Product: ").append(android.os.Build.PRODUCT).append("\n");
        message.append("Type: ").append(android.os.Build.TYPE).append("\n");
        // The device value is the brand and model joined by a space, e.g. brand "Acme" and model
        // "X1" give "Acme X1".
        map.put("device", QZSystemUtil.getDeviceBrand(BaseApplication.getApplication()) + " " + QZSystemUtil.getSystemModel(BaseApplication.getApplication()));
        map.put("sysver", QZSystemUtil.getSystemVersion(BaseApplication.getApplication()));
    }
}
