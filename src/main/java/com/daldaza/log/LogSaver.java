/*
 * Appends text to a per-user log file inside the root folder supplied by LogManager, doing the
 * disk work on a two-thread pool. Every write method builds the file name from the logged-in
 * user's UID and hands the text to doWriteOperate, which queues a task. That task holds the class
 * lock, drops the text when no root is set, creates the folder if needed, and writes an app and
 * device header only when it creates the file. It then appends the text. writeLog is the only
 * writer that adds a timestamp.
 */
package com.daldaza.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.iservice.IAppService;
import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.util.GenerateUUID;
import com.garrora.qz.network.utils.QZSystemUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared by the log package. The instance holds a context for headers and a pool that does every
 * file write.
 */
class LogSaver {

    private static final String TAG = "LogSaver";

    public static final SimpleDateFormat yyyy_mm_dd = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Formats as year-month-day hour:minute:second:milliseconds, with milliseconds padded to at
     * least two digits. Locale.US keeps the digits ASCII whatever the device locale is.
     */
    public static final SimpleDateFormat yyyy_MM_dd_HH_mm_ss_SS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SS", Locale.US);
    /**
     * LogUpload cuts the last four characters of the file name, which is exactly this suffix, to
     * build the zip name.
     */
    public static final String SAVE_FILE_TYPE = ".log";


    /**
     * Either thread may run a task, but every task takes the LogSaver.class lock, so only one file
     * write happens at a time.
     */
    public ExecutorService mThreadPool = Executors.newFixedThreadPool(2);

    /**
     * Read only by createFile, which writes the header for a newly created log file.
     */
    public Context mContext;

    public LogSaver(Context context) {
        mContext = context;
    }

    /**
     * Appends one header block to the file: app label, device id, version code and name, then
     * bootloader, brand, device and hardware. Returns the same File it was given.
     */
    public File createFile(File file, Context ctx) {

        StringBuilder appInfo = new StringBuilder();
        appInfo.append("Application Information").append('\n');
        PackageManager manager = ctx.getPackageManager();
        ApplicationInfo info = ctx.getApplicationInfo();
        appInfo.append("App Name : ").append(manager.getApplicationLabel(info)).append('\n');
        appInfo.append("DEVICE UUID").append(GenerateUUID.getOpenUDID(ctx)).append('\n');
        try {
            // If looking up the app service or its versions throws, the two version lines are left
            // out and the rest of the header is still written.
            IAppService kyAppService = ArouterTurn.getAppService();
            appInfo.append("Version Code: ").append(kyAppService.getAppVersionNumber()).append('\n');
            appInfo.append("Version Name: ").append(kyAppService.getAppVersionName()).append('\n');
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Written in a single append, so the whole header lands ahead of the first entry queued
        // for a new file.
        writeText(file, appInfo.append('\n').append("DEVICE INFORMATION").append('\n')
                .append("BOOTLOADER: ").append(Build.BOOTLOADER).append('\n')
                .append("BRAND: ").append(QZSystemUtil.getDeviceBrand(BaseApplication.getApplication())).append('\n')
                .append("DEVICE: ").append(Build.DEVICE).append('\n')
                .append("HARDWARE: ").append(Build.HARDWARE).append('\n').append('\n')
                .toString());



        return file;
    }


    /**
     * The synchronized block covers only building the name and the message. The write itself runs
     * later on the pool, so this returns before anything reaches the disk.
     */
    public synchronized void writeLog(final String saveInfo){
        String logType = getFileName();
        doWriteOperate(logType,formatLogMsg(saveInfo)+"\n");
    }

    private String formatLogMsg(String saveInfo) {
        // Produces " Time: <timestamp> > " followed by the message, stamped when writeLog is
        // called rather than when the task runs.
        return " Time: "+ yyyy_MM_dd_HH_mm_ss_SS.format(Calendar.getInstance().getTime()) + " > "+saveInfo;
    }

    /**
     * writeCrash, writeHttp and writeArouterTurn do the same thing: append the raw text plus a
     * newline to the same per-user file that writeLog uses.
     */
    public synchronized void writeCrash(final String saveInfo) {
        String prefixName = getFileName();
        doWriteOperate(prefixName,saveInfo+"\n");
    }

    public synchronized void writeHttp(final String saveInfo) {
        String prefixName = getFileName();
        doWriteOperate(prefixName,saveInfo+"\n");
    }

    public synchronized void writeArouterTurn (final String saveInfo) {
        String prefixName = getFileName();
        doWriteOperate(prefixName,saveInfo+"\n");
    }


    /**
     * The file name is resolved by the caller on the calling thread, so an entry goes to the file
     * of the user who was logged in when it was written.
     */
    private void doWriteOperate(final String prefixName, final String saveInfo) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {

                // The lock also keeps two queued tasks from both finding the file missing and each
                // writing a header.
                synchronized (LogSaver.class) {
                    // An empty or null root means logging is off; the text is dropped without a
                    // trace.
                    if (TextUtils.isEmpty(LogManager.getmInstance().getROOT())) {
                        return;
                    }



                    File logFolder = new File(getLogFolder());
                    File logFile = new File(logFolder, prefixName);
                    if (!logFolder.exists()) {
                        logFolder.mkdirs();
                    }
                    // Only a file that does not yet exist gets the header, so it appears once at
                    // the top. This happens again after LogUpload deletes an uploaded log.
                    if (!logFile.exists()) {
                        createFile(logFile, mContext);
                    }
                    writeText(logFile, saveInfo);
                }
            }
        });
    }


    /**
     * Builds a fixed prefix, the current user's UID and ".log"; for example, UID "42" gives the
     * prefix followed by "42.log". LogUpload calls this too, to find the same file.
     */
    public static String getFileName(){
        StringBuffer prefixNameBuffer = new StringBuffer();
        prefixNameBuffer.append("kaoyanbang-");
        prefixNameBuffer.append(ArouterTurn.getLoginService().getUID());
        prefixNameBuffer.append(SAVE_FILE_TYPE);
        String prefixName = prefixNameBuffer.toString();
        return prefixName;
    }

    private String getLogFolder() {
        return LogManager.getmInstance().getROOT()+"/";
    }


    /**
     * Opens the file in append mode and writes UTF-8 bytes. Exceptions are printed and not thrown,
     * and the stream is flushed and closed in finally after every call.
     */
    public void writeText(final File file, final String info){
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file, true);
            fos.write(info.getBytes("UTF-8"));
        } catch (Exception writeException) {
            writeException.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (Exception closeException) {
                    closeException.printStackTrace();
                }
            }

        }
    }


}
