/*
 * Holds an activity entry with a getter and setter for each value and no other logic: id, banner,
 * title, price kept as text, and an is_finish int.
 */
package com.dorlerio.kmf.servicegrouplibrary.entity;

public class SGActivityJoinApplyItem {
    private int id;
    private String banner;
    private String title;
    private String price;
    /**
     * An int rather than a boolean; nothing here limits its values, so readers decide which values
     * count as finished.
     */
    private int is_finish;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getIs_finish() {
        return is_finish;
    }

    public void setIs_finish(int is_finish) {
        this.is_finish = is_finish;
    }
}
