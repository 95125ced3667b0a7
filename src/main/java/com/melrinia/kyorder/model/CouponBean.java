package com.melrinia.kyorder.model;

/**
 * One coupon of the coupon list (/user/coupons/list) or of an add answer (/user/coupons/add).
 * type 1 is a cash coupon (cut_price yuan off), type 2 a discount (discount, 0.5 = half price);
 * full_price is the order total it needs (0 = none); state 2 means used. isSelect is kept on the
 * device only: the chooser marks the picked coupon and posts it to the order form.
 */
public class CouponBean extends BaseDataProvider {

    private String id;
    private String tname;
    private int type;
    private double cut_price;
    private double discount;
    private double full_price;
    private int state;
    private String eday;
    private String info;
    private String url;
    private boolean isSelect;

    public String getId() {
        return id;
    }

    public String getTname() {
        return tname;
    }

    public int getType() {
        return type;
    }

    public double getCut_price() {
        return cut_price;
    }

    public double getDiscount() {
        return discount;
    }

    public double getFull_price() {
        return full_price;
    }

    public int getState() {
        return state;
    }

    public String getEday() {
        return eday;
    }

    public String getInfo() {
        return info;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
