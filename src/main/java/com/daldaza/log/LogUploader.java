/*
 * Zips the current log file into a timestamped archive beside it and posts the archive to the
 * error-log endpoint. The original log is deleted only on a success callback, and the zip is
 * deleted once the request finishes either way. The log path is LogManager's root plus LogSaver's
 * file name. postLogData sends caller-built parameters to the same endpoint with no callback.
 */
package com.daldaza.log;

import android.support.v4.util.SimpleArrayMap;

import com.daldaza.http.Http;
import com.daldaza.http.callback.ResultCallback;

import java.io.File;
import java.util.Date;

public class LogUploader {
    public void upload() {
        String path = LogManager.getmInstance().getROOT()
                + LogSaver.getFileName();

        final File logFile = new File(path);
        if (logFile.exists()) {
            //切割掉扩展名
            String zipfileName = path.substring(0, path.length() - ".log".length());
            zipfileName = zipfileName
                    + "-"
                    + LogSaver.yyyy_MM_dd_HH_mm_ss_SS.format(new Date(System
                    .currentTimeMillis())) + ".zip";

            // 压缩日志文件成zip格式
            File zipFile = new File(zipfileName);
            if (logFile.exists()) {
                zipFile.delete();
            }
            CompressUtil.zipFileAtPath(path, zipfileName);

            final File zip = new File(zipfileName);
            // Upload happens only if compression actually produced the archive.
            if (zip.exists()) {
                SimpleArrayMap<String, Object> params_post = new SimpleArrayMap<>();
                params_post.put("fileData", zip);
                Http.post("LOGUPLOAD_TAG", "https://api.example/misc/sys/errlog?", params_post, new ResultCallback<String>() {

                    @Override
                    public void onSuccess(int code, String result) {
                        handleSuccess(code, result);
                    }

                    // Any onSuccess, whatever its code, deletes the original log; without one the
                    // log stays for a later upload.
                    public void handleSuccess(int code, String msg) {
                        logFile.delete();
                    }

                    @Override
                    public void onFinish() {
                        // 无论是否上传成功,都删除zip文件
                        zip.delete();
                    }
                }.setIsShowJsonError(false));
            }
        }
    }

    public void postLogData(SimpleArrayMap<String, Object> params) {
        Http.post("LOGUPLOAD_TAG", "https://api.example/misc/sys/errlog?", params, null);
    }
}
