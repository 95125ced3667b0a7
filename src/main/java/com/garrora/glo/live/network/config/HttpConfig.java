/*
 * Process-wide static values for the project, product line and platform, read as common request
 * parameters; setBaseParamValue overwrites the first two and leaves the platform value untouched.
 */
package com.garrora.glo.live.network.config;

/**
 * 公共base参数
 */
public class HttpConfig {

    public static String TG_Project_Value = "glo";
    public static String TG_Product_Line_Value = "glo";
    public static String TG_Platform_Value = "android";

    /**
     * 设置公共base参数
     */
    public static void setBaseParamValue(String projectValue, String productLineValue) {
        TG_Project_Value = projectValue;
        TG_Product_Line_Value = productLineValue;
    }
}
