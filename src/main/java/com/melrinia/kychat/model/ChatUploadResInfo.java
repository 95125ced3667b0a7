/*
 * Serializable result of a file upload, holding the media fields that ChatMsgBody also has: url,
 * thumb, secret, filename, file length and image and thumbnail sizes.
 */
package com.melrinia.kychat.model;

public class ChatUploadResInfo extends BaseDataProvider{

    public String url;

    public String thumb;

    public String secret;

    public String filename;

    /**
     * The int fields read 0 when never set, so a missing size or length cannot be told apart from
     * a real zero.
     */
    public int file_length;

    public int img_width;

    public int thumb_height;

    public int thumb_width;

    public int img_height;

    @Override
    public String toString() {
        // Fields are printed in declaration order, so thumb_height comes before thumb_width and
        // img_height comes last.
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
