/*
 * Message payload in which type holds a ChatMsgContentType code string; the other fields carry
 * text, media location, file details and sizes, depending on that type.
 */
package com.melrinia.kychat.model;

public class ChatMsgBody {
    public String type;

    public String msg;

    public long id;

    public String url;       //图片，音频，视频url地址

    public String thumb;

    public String filename;     //音频视频文件名

    public int length;          //语音实际时长

    public int file_length;     //视频语音文件时长

    public String secret;

    /**
     * The image and thumbnail sizes are ints, so they read 0 when never set.
     */
    public int img_width;

    public int img_height;

    public int thumb_width;

    public int thumb_height;

    public String packet_id;//发送消息前生成的packetId,作为未成功的消息ID

    @Override
    public String toString() {
        // The id field is printed under the label "msgid".
        return "ChatMsgBody{" +
                "type='" + type + '\'' +
                ", msg='" + msg + '\'' +
                ", msgid=" + id +
                ", url='" + url + '\'' +
                ", thumb='" + thumb + '\'' +
                ", filename='" + filename + '\'' +
                ", length=" + length +
                ", file_length=" + file_length +
                ", secret='" + secret + '\'' +
                ", img_width=" + img_width +
                ", img_height=" + img_height +
                ", thumb_width=" + thumb_width +
                ", thumb_height=" + thumb_height +
                ", packet_id='" + packet_id + '\'' +
                '}';
    }
}
