/*
 * Carries the metadata of one video upload: title, tags and description; user, video and local
 * IDs; file name, path and byte size; checksum, target server and notify address; encoding,
 * priority and service type; and the start-or-resume marker with its byte range. Every field is
 * set and read through plain accessors with no validation or derived values. The object therefore
 * holds exactly what callers put in and stays mutable throughout.
 */
package com.bokecc.sdk.mobile.upload;

/**
 * @类说明：视频信息对象
 */

public class VideoInfo {

    // 这行表示上传状态
    public static final String START_UPLOAD = "1";
    /**
     * Both status codes are strings, matching the String type of uploadOrResume, but nothing in
     * this class checks that uploadOrResume holds one of them.
     */
    public static final String RESUME_UPLOAD = "2";
    /**
     * A boxed Integer, so it stays null until setId is called, unlike the primitive range, which
     * starts at 0.
     */
    private Integer id;// 视频ID
    private String tags;// 视频标签
    private String title;// 视频标题
    private String description;// 视频描述
    private String videoId;// 视频的唯一标识
    private String userId;// 用户ID
    private String apiKey; // API访问KEY
    private String md5;// md5校验
    private String uploadOrResume;// 上传或续传标识
    private String notifyUrl; // 通知地址
    /**
     * Held as a plain string, since this class neither parses nor formats the time.
     */
    private String creationTime; //视频创建时间
    /**
     * Starts at 0 on a new object, and setRange stores any long, including negative values, as
     * given.
     */
    private long range;
    // 视频文件字节大小
    private String fileByteSize;
    private String encodetype;// 编码类型
    private String priority;//上传优先级
    private String servicetype;// 服务类型
    private String fileName;// 上传文件名称
    private String server; // 服务器地址
    private String filePath;// 上传文件的路径
    // 是否开启视频编辑功能
    private boolean crop;

    public String getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    /**
     * 返回视频描述
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUploadOrResume() {
        return uploadOrResume;
    }

    public void setUploadOrResume(String uploadOrResume) {
        this.uploadOrResume = uploadOrResume;
    }

    public long getRange() {
        return range;
    }

    public void setRange(long range) {
        this.range = range;
    }


    /**
     * 返回视频标题
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFileByteSize() {
        return fileByteSize;
    }

    /**
     * 设置文件大小
     *
     * @param fileByteSize 字节为单位
     */
    public void setFileByteSize(String fileByteSize) {
        // The size is kept as text, so callers needing arithmetic must parse it themselves; a
        // value that is not a number is stored as given.
        this.fileByteSize = fileByteSize;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    /**
     * 返回视频标签
     */
    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Protected, so only this package and subclasses can read or set the API key, while every
     * other field has public accessors.
     */
    protected String getApiKey() {
        return apiKey;
    }

    protected void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getEncodetype() {
        return encodetype;
    }

    public void setEncodetype(String encodetype) {
        this.encodetype = encodetype;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getServicetype() {
        return servicetype;
    }

    public void setServicetype(String servicetype) {
        this.servicetype = servicetype;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Being a primitive boolean, crop reads false until setCrop(true) is called.
     */
    public boolean isCrop() {
        return crop;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }
}
