/*
 * Carries one listing's title, link, int site, images, description, prices, share link, unit, a
 * string list and two display strings, and implements Android Parcelable so it can travel in an
 * Intent or Bundle. writeToParcel writes the thirteen fields in a fixed order and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. The no-argument
 * constructor followed by setters is the other way to build one.
 */
package com.dorlerio.kmf.servicegrouplibrary.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SCSystemClassEntity implements Parcelable {
    private String title;
    private String link;
    private int site;
    private String img_url;
    private String description;
    /**
     * Prices are strings, so the text received is kept as is and any comparison or arithmetic
     * requires parsing first.
     */
    private String price;

    private String preferential_price;
    private String share_link;

    private String unit;
    private String img_url2;


    /**
     * Declared as ArrayList, which matches the type createStringArrayList returns when the Parcel
     * constructor rebuilds it.
     */
    private ArrayList<String> idea_list;//设计理念
    private String app_title_suffix;//标题后缀
    private String app_btn_content;//按钮文字




    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getSite() {
        return site;
    }

    public void setSite(int site) {
        this.site = site;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPreferential_price() {
        return preferential_price;
    }

    public void setPreferential_price(String preferential_price) {
        this.preferential_price = preferential_price;
    }

    public String getShare_link() {
        return share_link;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public SCSystemClassEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, because a Parcel carries no field names;
     * swapping price and preferential_price in only one method would load each value into the
     * other's field and shift nothing else, while inserting a field in only one method would shift
     * every later read.
     */
    protected SCSystemClassEntity(Parcel in) {
        title = in.readString();
        link = in.readString();
        site = in.readInt();
        img_url = in.readString();
        description = in.readString();
        price = in.readString();
        preferential_price = in.readString();
        share_link = in.readString();
        unit = in.readString();
        img_url2 = in.readString();
        // A null idea_list written by writeStringList comes back as null and an empty one comes
        // back empty, so readers must handle both.
        idea_list = in.createStringArrayList();
        app_title_suffix = in.readString();
        app_btn_content = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 signals that the parceled data holds no file descriptors; only strings, an int and a
        // string list are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(link);
        dest.writeInt(site);
        dest.writeString(img_url);
        dest.writeString(description);
        dest.writeString(price);
        dest.writeString(preferential_price);
        dest.writeString(share_link);
        dest.writeString(unit);
        dest.writeString(img_url2);
        dest.writeStringList(idea_list);
        dest.writeString(app_title_suffix);
        dest.writeString(app_btn_content);
    }

    /**
     * Android looks up this public static CREATOR to rebuild instances from a Parcel, and newArray
     * lets the framework allocate arrays of this type.
     */
    public static final Creator<SCSystemClassEntity> CREATOR = new Creator<SCSystemClassEntity>() {
        @Override
        public SCSystemClassEntity createFromParcel(Parcel in) {
            return new SCSystemClassEntity(in);
        }

        @Override
        public SCSystemClassEntity[] newArray(int size) {
            return new SCSystemClassEntity[size];
        }
    };

    public String getImg_url2() {
        return img_url2;
    }

    public void setImg_url2(String img_url2) {
        this.img_url2 = img_url2;
    }

    public ArrayList<String> getIdea_list() {
        return idea_list;
    }

    public void setIdea_list(ArrayList<String> idea_list) {
        this.idea_list = idea_list;
    }

    public String getApp_title_suffix() {
        return app_title_suffix;
    }

    public void setApp_title_suffix(String app_title_suffix) {
        this.app_title_suffix = app_title_suffix;
    }

    public String getApp_btn_content() {
        return app_btn_content;
    }

    public void setApp_btn_content(String app_btn_content) {
        this.app_btn_content = app_btn_content;
    }
}
