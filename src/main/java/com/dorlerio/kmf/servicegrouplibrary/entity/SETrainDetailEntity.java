/*
 * Carries one training item's id, site, price texts, title, banner, counts, link, apply flag,
 * notice, step and two long time values, and implements Parcelable so it can be passed between
 * Android components. writeToParcel writes all fifteen fields in declaration order and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order, using writeInt/readInt
 * for ints and writeLong/readLong for the two times.
 */
package com.dorlerio.kmf.servicegrouplibrary.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SETrainDetailEntity implements Parcelable {
    private int id;
    private int site;
    /**
     * price and original_price are strings, so comparing them or showing a difference needs both
     * parsed, with null or non-numeric text handled.
     */
    private String price;

    private String title;
    private String banner;
    private int buy_num;
    private int dayCount;

    private int taskCount;
    private String original_price;
    private String link;
    private int is_apply;
    private String notice;
    private int step;

    /**
     * etime and current_time are longs and travel with writeLong; reading etime with readInt
     * instead would misalign current_time and every read after it.
     */
    private long etime;

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public long getEtime() {
        return etime;
    }

    public void setEtime(long etime) {
        this.etime = etime;
    }

    public long getCurrent_time() {
        return current_time;
    }

    public void setCurrent_time(long current_time) {
        this.current_time = current_time;
    }

    /**
     * Declared after the accessors but parceled last, after etime; placement in the source does
     * not matter, only the order in writeToParcel and the constructor.
     */
    private long current_time;


    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSite() {
        return site;
    }

    public void setSite(int site) {
        this.site = site;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public int getBuy_num() {
        return buy_num;
    }

    public void setBuy_num(int buy_num) {
        this.buy_num = buy_num;
    }

    public int getDayCount() {
        return dayCount;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public int getIs_apply() {
        return is_apply;
    }

    public void setIs_apply(int is_apply) {
        this.is_apply = is_apply;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.site);
        dest.writeString(this.price);
        dest.writeString(this.title);
        dest.writeString(this.banner);
        dest.writeInt(this.buy_num);
        dest.writeInt(this.dayCount);
        dest.writeInt(this.taskCount);
        dest.writeString(this.original_price);
        dest.writeString(this.link);
        dest.writeInt(this.is_apply);
        dest.writeString(this.notice);
        dest.writeInt(this.step);
        dest.writeLong(this.etime);
        dest.writeLong(this.current_time);
    }

    public SETrainDetailEntity() {
    }

    /**
     * Mirrors writeToParcel line for line; the third value read is price because price is the
     * third value written, so a new field must go at the same position in both methods.
     */
    protected SETrainDetailEntity(Parcel in) {
        this.id = in.readInt();
        this.site = in.readInt();
        this.price = in.readString();
        this.title = in.readString();
        this.banner = in.readString();
        this.buy_num = in.readInt();
        this.dayCount = in.readInt();
        this.taskCount = in.readInt();
        this.original_price = in.readString();
        this.link = in.readString();
        this.is_apply = in.readInt();
        this.notice = in.readString();
        this.step = in.readInt();
        this.etime = in.readLong();
        this.current_time = in.readLong();
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel; newArray allocates
     * typed arrays.
     */
    public static final Creator<SETrainDetailEntity> CREATOR = new Creator<SETrainDetailEntity>() {
        @Override
        public SETrainDetailEntity createFromParcel(Parcel source) {
            return new SETrainDetailEntity(source);
        }

        @Override
        public SETrainDetailEntity[] newArray(int size) {
            return new SETrainDetailEntity[size];
        }
    };
}
