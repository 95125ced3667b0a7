/*
 * Price, page URL and share URL for one SKU, stored as the values of the course detail pricelist
 * map.
 */
package com.tortavex.xue.model.bean;

/**
 * 课程sku
 */

public class CourseSkuBean {

    public String price;

    public String url;
    /**
     * 微信分享去的
     */
    public String share_url;

    @Override
    public String toString() {
        return "CourseSkuBean{" +
                "price='" + price + '\'' +
                ", url='" + url + '\'' +
                ", share_url='" + share_url + '\'' +
                '}';
    }


}
