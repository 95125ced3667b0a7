/*
 * Payload of a chat message, where the content type decides which fields are filled. Text goes in
 * msg; media goes in url with its dimensions, plus thumb for video; goods use title, subject, pic
 * and price. ChatMsgShowModel reads type and, for system messages, stype to pick the row layout.
 */
package com.melrinia.kyim.model;

import java.util.HashMap;
import java.util.HashSet;

public class ChatMsgBody {
    public long id;
    public String type;//消息类型	txt文本，img图片，audio语音，video视频，sys消息系统
    public String stype;//消息系统类型	msg系统消息，del删除消息，notice通告信息，ban禁言，cancelban取消禁言，out踢出聊天
    public long msg_id;//系统消息编号
    public String msg;//消息文本
    public String url;//消息资源(图片，语音，视频)
    public String filename;//资源文件名
    public int img_width;//资源图片宽
    public int img_height;//资源图片高
    public String thumb;//视频缩略图
    public int thumb_width;//视频缩略图宽
    public int thumb_height;//视频缩略图高
    public String packet_id;//消息唯一编号
    /**
     * Stored as an int, so a length above Integer.MAX_VALUE cannot be held.
     */
    public int file_length;//文件大小
    public int length;//音频的长度
    public String secret;//资源上传后返回的提取码
    public String title;//商品图发送系统消息的标题
    public String subject;//商品图发送系统消息的描述（发布人+标题）
    public String pic;//商品图发送系统消息的商品预览图link
    public String price;//消息体的价格
    public ChatMsgTarget readtarget;//消息回执中text时发送
    public long ctime;//消息发送时间
    /**
     * Maps a resource number to a set of ids, so one key can hold several ids with no duplicates.
     */
    public HashMap<Integer,HashSet<Integer>> ids;//资源编号:id(s)

    /**
     * Left out of toString, as are readtarget and ids.
     */
    public int isread;//消息已读

    @Override
    public String toString() {
        return "ChatMsgBody{" +
                "id=" + id +
                ", type='" + type + '\'' +
                ", stype='" + stype + '\'' +
                ", msg_id=" + msg_id +
                ", msg='" + msg + '\'' +
                ", url='" + url + '\'' +
                ", filename='" + filename + '\'' +
                ", img_width=" + img_width +
                ", img_height=" + img_height +
                ", thumb='" + thumb + '\'' +
                ", thumb_width=" + thumb_width +
                ", thumb_height=" + thumb_height +
                ", packet_id='" + packet_id + '\'' +
                ", file_length=" + file_length +
                ", length=" + length +
                ", secret='" + secret + '\'' +
                ", title='" + title + '\'' +
                ", subject='" + subject + '\'' +
                ", pic='" + pic + '\'' +
                ", price='" + price + '\'' +
                ", ctime=" + ctime +
                '}';
    }
}
