/*
 * Carries a chat message's content: text, media links and thumbnails, file name and size, audio
 * length, image and thumbnail dimensions, and an emoji packet id. The dimensions and lengths
 * default to 0 when they are never set.
 */
package com.garrora.melrinia.bean;

/**
 * CLassName: ChatMsgBody.java (com.garrora.melrinia.bean) Fuction: 消息体Model
 *
 */
public class ChatMsgBody {
	// 消息id
	public long id;
	
	/**
	 * Holds a ChatMsgContentType code such as "txt" or "img".
	 */
	public String type;// 类型

	public String msg;// 消息内容

	public String url;// 图片/视频 上传完成后的下载地址

	public String thumb;// 图片/视频缩略图下载地址

	public String filename; // 文件名称

	public int length; // 音频长度，单位: S

	public int file_length; // 文件大小，单位：KB

	public String secret; // 阿里云密钥

	public int img_width; // 收信图片宽

	public int img_height; // 收信图片高

	public int thumb_width; // 收信缩略图宽

	public int thumb_height; // 收信缩略图高

	public String packet_id;// 表情包id

	@Override
	public String toString() {
		// Prints id under the label msgid.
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
