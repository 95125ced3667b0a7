/*
 * Pairs an img string with an id; used for the ulist entries of NewsChatModel.
 */
package com.melrinia.kynews.model.httpinterface;

public class NewsUserImageModel {
    public String img;
    public String id;

    @Override
    public String toString() {
        return "NewsUserImageModel{" +
                "imgs='" + img + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
