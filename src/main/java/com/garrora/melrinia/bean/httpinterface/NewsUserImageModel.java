/*
 * Avatar entry for a chatting user, holding an image value and a user id, with a toString that
 * prints both fields.
 */
package com.garrora.melrinia.bean.httpinterface;

public class NewsUserImageModel {
    public String img;
    public String id; //用户ID

    @Override
    public String toString() {
        return "NewsUserImageModel{" +
                "img='" + img + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
