/*
 * Serializable result of a resource upload: the stored url, video thumbnail, extraction secret,
 * file name, size, and image or thumbnail dimensions. The field names match those on ChatMsgBody.
 */
package com.melrinia.kyim.model;

public class ChatUploadResInfo extends BaseDataProvider{
    public String url;//返回地址
    public String thumb;//  视频缩略图地址
    public String secret;//上传后返回的提取码
    public String filename;//文件名
    /**
     * Stored as an int, so a size above Integer.MAX_VALUE cannot be held.
     */
    public int file_length;//文件大小
    public int img_width;//图片宽度
    public int thumb_height;//视频-缩略图高度
    public int thumb_width;//视频-缩略图宽度
    public int img_height;//图片高度

    @Override
    public String toString() {
        return "ChatUploadResInfo{" +
                "url='" + url + '\'' +
                ", thumb='" + thumb + '\'' +
                ", secret='" + secret + '\'' +
                ", filename='" + filename + '\'' +
                ", file_length=" + file_length +
                ", img_width=" + img_width +
                ", thumb_height=" + thumb_height +
                ", thumb_width=" + thumb_width +
                ", img_height=" + img_height +
                '}';
    }
}
