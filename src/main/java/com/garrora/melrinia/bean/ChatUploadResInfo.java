/*
 * Plain data holder for a resource's url, thumb, secret, file name and file length, plus the
 * widths and heights of the image and its thumb; toString prints every field.
 */
package com.garrora.melrinia.bean;

public class ChatUploadResInfo extends BaseDataProvider {
    public String url;
    public String thumb;
    public String secret;
    public String filename;
    /**
     * The int fields default to 0 when they are not assigned.
     */
    public int file_length;
    public int img_width;
    public int thumb_height;
    public int thumb_width;
    public int img_height;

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
