package com.tortavex.xue.model.bean;

/**
 * Course introduction payload; ResEntity is what the introduction page shows.
 */
public class ProductDetailBean_ extends BaseResponseBean {
    public ResEntity res;

    public static class ResEntity {
    }
}
