/*
 * Uploads local xlog files one at a time through ApmNetManager, either all of them or only those
 * whose names start with requested dates. uploadXLogFile gathers candidate paths with
 * getFilePathList, which flushes the logger and renames cachelog_ files. It filters those paths by
 * date and hands the set to uploadFiles. uploadFiles fills a shared queue, and uploadFilePath
 * drains it recursively: each network callback re-enters through onUploadFileSuccess or
 * onUploadFileFailed, which report to IFileCallback and poll the next path. The static isUploading
 * flag, failedCount and the single queue are shared by every caller of the singleton, so only one
 * batch runs at a time.
 */
package com.garrora.xes.xesapm.whitelist;

import android.text.TextUtils;

import com.garrora.xes.xesapm.ApmInstance;
import com.garrora.xes.xesapm.network.ApmNetCallback;
import com.garrora.xes.xesapm.network.ApmNetManager;
import com.garrora.xes.xesapm.utils.LogFileUtil;
import com.garrora.xes.xesapm.utils.XLogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;

import okhttp3.Response;

public class APMLogFileUploadAgent {
    /**
     * 单例
     */
    public static APMLogFileUploadAgent getInstance() {
        return Inner.sInstance;
    }

    /**
     * Holder class: the JVM initialises it on the first getInstance call, so the instance is
     * created lazily and only once.
     */
    private static class Inner {
        private static final APMLogFileUploadAgent sInstance = new APMLogFileUploadAgent();
    }

    public interface IFileCallback {
        /**
         * 每个文件上传回调
         *
         * @param filePath 上传成功的文件
         */
        void onSuccess(String filePath);

        /**
         * 文件上传失败， 最多上传回调三次
         *
         * @param filePath 上传失败的文件
         */
        void onFailed(String filePath);
    }

    /**
     * 待上传的文件列表
     */
    private final Queue<String> blockingQueue = new LinkedList<>();
    /**
     * 标识是否正在上传
     */
    private static boolean isUploading;
    /**
     * 文件上传失败统计
     */
    private static int failedCount;

    /**
     * 上传文件，不用主动调用
     *
     * @param listPath 待上传的文件路径
     * @param callback 上传回调
     */
    public void uploadFiles(HashSet<String> listPath, IFileCallback callback, String logDate) {
        // A batch requested while another is running is dropped entirely, and its callback is
        // never invoked.
        if (isUploading) {
            return;
        }
        // failedCount counts consecutive failures across the whole batch; it is reset here and
        // after each successful upload.
        failedCount = 0;
        isUploading = true;
        // Paths are appended to the shared queue; the caller's set itself is not kept.
        blockingQueue.addAll(listPath);
        uploadFilePath(callback, logDate);

    }

    /**
     * 上传文件，自动取消息队列中的消息，直到消息队列为空，停止上传，防止议论上传
     */
    private void uploadFilePath(IFileCallback callback, String logDate) {
        // Recursion ends when the queue is empty; apart from the three-failure abort, this is the
        // only place that clears isUploading.
        if (blockingQueue.size() > 0) {
            final String itemPath = blockingQueue.poll();
            File file = new File(itemPath);
            // A path that no longer exists is treated as uploaded, so the queue keeps moving.
            if (file.exists()) {
                ApmNetManager.getInstance().uploadFileLog(itemPath, new ApmNetCallback() {
                    @Override
                    public void onDataSuccess(Response response) {
                        super.onDataSuccess(response);
                        failedCount = 0;
                        // The local file is deleted only after the server accepted it, so a file
                        // that failed stays on disk for a later run.
                        LogFileUtil.delete(itemPath);
                        onUploadFileSuccess(callback, logDate, itemPath);
                    }

                    @Override
                    public void onDataFailed() {
                        super.onDataFailed();
                        onUploadFileFailed(callback, logDate, itemPath);
                    }
                });
            } else {
                onUploadFileSuccess(callback, logDate, itemPath);
            }
        } else {
            isUploading = false;
        }
    }

    private void onUploadFileSuccess(IFileCallback callback, String logDate, String itemPath) {
        // For an "all" request the callback fires once, with an empty string, after the last path
        // has been taken from the queue. For any other date value it fires for each file, with
        // that file's path.
        if (logDate.equals("all")) {
            if (callback != null && blockingQueue.size() == 0) {
                callback.onSuccess("");
            }
        } else {
            if (callback != null) {
                callback.onSuccess(itemPath);
            }
        }
        uploadFilePath(callback, logDate);
    }

    private void onUploadFileFailed(IFileCallback callback, String logDate, String itemPath) {
        failedCount++;
        // Three failures in a row end the batch. For example, a single file that fails on attempts
        // 1 and 2 is re-queued and reported each time; on attempt 3 the queue is cleared and
        // onFailed is called a third time.
        if (failedCount >= 3) {
            blockingQueue.clear();
            isUploading = false;
            if (callback != null) {
                callback.onFailed(itemPath);
            }
            return;
        }
        // Below the limit, the failed path goes to the tail of the queue, so the remaining files
        // are tried before it is retried.
        blockingQueue.offer(itemPath);
        if (callback != null) {
            callback.onFailed(itemPath);
        }
        uploadFilePath(callback, logDate);
    }


    //待上传文件列表
    private HashSet<String> mListPath;

    /**
     * 上传与白名单关联日志到服务器
     *
     * @param logDates 要上传的日志，如2021-07-06
     */
    public void uploadXLogFile(String logDates, final IFileCallback callback) {

        // The list is rebuilt on every call so that it matches the files currently on disk.
        mListPath = getFilePathList();
        // Finding no files counts as success with a null path. With a null callback the method
        // continues and finishes without uploading anything.
        if (mListPath.size() == 0 && callback != null) {
            callback.onSuccess(null);
            return;
        }
        // Filtered paths go into a new set, so mListPath still holds every file that was found.
        HashSet<String> listPath = new HashSet<>();

        //指定了日期时只上传匹配日期的文件
        if (!TextUtils.isEmpty(logDates) && !logDates.equalsIgnoreCase("all")) {
            // Filtering applies only to an explicit date list; null, empty or "all" in any case
            // takes every file.
            for (String path : mListPath) {
                String name = new File(path).getName();
                try {
                    ArrayList<String> inDates = new ArrayList<>();
                    // Each comma-separated date becomes two name prefixes, with dashes turned into
                    // underscores. For example, "2021-07-06,2021-07-07" gives 2021_07_06,
                    // cachelog_2021_07_06, 2021_07_07 and cachelog_2021_07_07.
                    String[] split = logDates.split(",");
                    for (String date : split) {
                        date = date.replace("-", "_");
                        inDates.add(date);
                        inDates.add("cachelog_" + date);
                    }
                    if (isFileInDate(inDates, name))
                        listPath.add(path);
                } catch (Exception e) {
                    // An exception here reports onSuccess(null), and the loop goes on with the
                    // next path.
                    e.printStackTrace();
                    if (callback != null)
                        callback.onSuccess(null);
                }
            }
            // When no file matches, the request is reported as a success with a null path instead
            // of starting a batch.
            if (listPath.size() > 0) {
                uploadFiles(listPath, callback, logDates.toLowerCase());
            } else {
                if (callback != null)
                    callback.onSuccess(null);
            }
        } else {
            // Lower-casing lets "ALL" reach onUploadFileSuccess as "all" and get its single
            // end-of-batch callback. A null value becomes an empty string, which gets per-file
            // callbacks.
            uploadFiles(mListPath, callback, logDates == null ? "" : logDates.toLowerCase());
        }


    }

    private boolean isFileInDate(ArrayList<String> inDates, String name) {
        for (String date : inDates) {
            if (name.startsWith(date))
                return true;
        }
        return false;
    }

    //遍历要上传的文件
    public HashSet<String> getFilePathList() {
        // Flushing first writes buffered log entries into the files before they are listed.
        XLogUtil.Companion.getInstance().flushLog();
        String shellTool = ApmInstance.application.getFilesDir() + "/xlog";
        final HashSet<String> listPath = new HashSet<>();
        File file = new File(shellTool);
        File[] array = file.listFiles();
        if (array != null) {
            for (File value : array) {
                String fileName = value.getName();
                // The extension is the text after the last dot; a name with no dot yields the
                // whole name.
                String lastFix = fileName.substring(fileName.lastIndexOf(".") + 1);
                if (value.isDirectory())
                    continue;
                if (lastFix.equals("xlog")) {
                    String path = reNameFile(shellTool, fileName);
                    if (!TextUtils.isEmpty(path)) listPath.add(path);
                }
            }
        }

        // Files in the app's external files directory are collected the same way, and both
        // locations merge into one set of paths.
        File externalPath = ApmInstance.application.getExternalFilesDir("/xesapm/log");
        if (externalPath != null) {
            File[] files = externalPath.listFiles();
            for (File value : files) {
                String fileName = value.getName();
                String lastFix = fileName.substring(fileName.lastIndexOf(".") + 1);
                if (value.isDirectory())
                    continue;
                if (lastFix.equals("xlog")) {
                    String path = reNameFile(externalPath.getPath(), fileName);
                    if (!TextUtils.isEmpty(path)) listPath.add(path);
                }
            }
        }

        return listPath;
    }

    /**
     * 将缓存文件重命名为以时间戳结尾的文件
     *
     * @param path     缓存文件夹路径
     * @param fileName 文件名称
     * @return 重命名后的文件路径
     */
    private String reNameFile(String path, String fileName) {
        // Names without the cachelog_ prefix are returned unchanged, and the file is left
        // untouched.
        if (!fileName.startsWith("cachelog_")) {
            return path + File.separator + fileName;
        }
        File oldfile = new File(path + File.separator + fileName);
        // The part after the last underscore is replaced by the current time in milliseconds, and
        // the prefix is dropped. For example, cachelog_2021_07_06_1.xlog becomes
        // 2021_07_06_<millis>.xlog, so the name still starts with the date prefix used for
        // filtering.
        String newName = fileName.substring(0, fileName.lastIndexOf("_")).replaceFirst("cachelog_", "") + "_" + System.currentTimeMillis() + ".xlog";
        File newFile = new File(path + File.separator + newName);
        oldfile.renameTo(newFile);
        // The new path is returned whether or not renameTo succeeded.
        return newFile.getPath();
    }

}
