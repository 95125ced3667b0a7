/*
 * Moves log data to the server through BaseHttpClient. uploadHisLogFile finds the current user's
 * log file by LogSaver.getFileName, zips it to a timestamped archive and posts that archive. It
 * deletes the log on success and the archive in onFinish. uploadCrash posts caller-built
 * parameters, and uploadCustomError assembles device info, user info and its own fields before
 * posting to the crash endpoint.
 */
package com.daldaza.log;

import android.text.TextUtils;

import androidx.collection.SimpleArrayMap;

import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.io.File;
import java.util.Date;

class LogUpload {
    /**
     * Passed as the request tag to every BaseHttpClient.post call in this class.
     */
    public static final String HTTP_TAG = "LOGUPLOAD_TAG";

    /**
     * Removes the current user's log file if one exists at root plus file name. Does nothing when
     * no root is set.
     */
    public void deleteHisLogFile() {
        if (TextUtils.isEmpty(LogManager.getmInstance().getROOT())) {
            return;
        }
        String zipFileName = LogSaver.getFileName();
        String zipFilePath = LogManager.getmInstance().getROOT() + zipFileName;
        File file = new File(zipFilePath);
        if (file.exists()) {
            file.delete();
        }
    }

    public void uploadHisLogFile() {
        if (TextUtils.isEmpty(LogManager.getmInstance().getROOT())) {
            return;
        }
        String prefixName = LogSaver.getFileName();
        String filePath = LogManager.getmInstance().getROOT() + prefixName;

        // Despite its name, this is the plain log file, which onSuccess deletes.
        final File deleteZipFile = new File(filePath);
        if (!deleteZipFile.exists()) {//日志文件不存在
            return;
        }
        // The zip name is root, upload timestamp, a dash, then the log name without ".log". For
        // example, a log named "p42.log" becomes "<root><timestamp>-p42.zip".
        String zipFileName = LogManager.getmInstance().getROOT() + LogSaver.yyyy_MM_dd_HH_mm_ss_SS.format(new Date(System.currentTimeMillis())) + "-" + prefixName.substring(0, prefixName.length() - 4) + ".zip";
        File zipFile = new File(zipFileName);
        if (deleteZipFile.exists()) {
            zipFile.delete();
        }
        // Compresses the log at filePath into an archive at zipFileName.
        CompressUtil.zipFileAtPath(filePath, zipFileName);

        //判断是否要上传
        final File file = new File(zipFileName);
        // With no archive produced, nothing is posted and the log stays for a later call.
        if (!file.exists()) {
            return;
        }
        //封装需要上传的参数
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<>();
        //内容是文件的话就传File对象
        map.put("fileData", file);

        // The log is deleted only in onSuccess, so an upload that does not succeed keeps it. The
        // archive is removed in onFinish.
        BaseHttpClient.post(HTTP_TAG, new UploadConstants().UPLOAD_LOG_REPORT, map, new HttpLoadListener<String>(){
            @Override
            public void onSuccess(int statusCode, String result) {
                //上传成功，删除本地日志
                if (deleteZipFile != null) {
                    deleteZipFile.delete();
                }
            }

            @Override
            public void onFinish() {
                //删除压缩包
                if (file != null) {
                    file.delete();
                }
            }
        }.setIsShowErrorTip(false));
    }


    /**
     * Posts the given map as it is, with no listener, so the result is not observed.
     */
    public void uploadCrash(SimpleArrayMap<String, Object> params) {
        BaseHttpClient.post(HTTP_TAG, new UploadConstants().UPLOAD_CRASH_REPORT, params, null);

    }

    /**
     * 这里主要存四个字段，reson,type,name,description
     */
    public void uploadCustomError(String reson, String name, String description) {
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();


        // Device fields first, then user fields merged over them.
        LogManager.getmInstance().addDeviceInformation(params);
        SimpleArrayMap<String, Object>  userInfo =  LogManager.getmInstance().getNowUserInfo();
        if (userInfo != null) {
            params.putAll(userInfo);
        }
        // These four keys go in last, so they replace any entry with the same key from the device
        // or user maps. Type 2 marks this report as a custom error rather than one sent through
        // uploadCrash.
        params.put("reason",reson);
        params.put("name",name);
        params.put("description",description);
        params.put("type", 2);

        BaseHttpClient.post(HTTP_TAG, new UploadConstants().UPLOAD_CRASH_REPORT, params, null);
    }


}
