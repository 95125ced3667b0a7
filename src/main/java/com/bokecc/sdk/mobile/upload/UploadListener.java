package com.bokecc.sdk.mobile.upload;

import com.bokecc.sdk.mobile.exception.DreamwinException;

/**
 * 视频上传状态回调接口
 */
public interface UploadListener {
    /**
     * 回调视频上传的进度
     * @param uploadSize  已经上传的大小
     * @param totalSize   总大小
     * @param videoId     视频ID
     */
    void handleProcess(long uploadSize, long totalSize, String videoId);


    /**
     * 视频上传之前回调视频的状态
     * @param videoInfo   上传视频信息
     * @param status      视频上传之前的状态码
     */
    void handleStatus(VideoInfo videoInfo, int status);

    /**
     * @param ds 异常
     * @param errorCode 指定上传的视频状态
     */
    void handleException(DreamwinException ds, int errorCode);

    /**
     * 视频上传取消
     * @param id
     */
    void handleCancel(String id);

}
