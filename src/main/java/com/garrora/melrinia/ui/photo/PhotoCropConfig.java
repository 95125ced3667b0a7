/*
 * Crop settings read by startCrop; by default they give a 1:1 crop with a 200 by 200 output.
 */
package com.garrora.melrinia.ui.photo;

/**
 * 剪裁配置
 */
public class PhotoCropConfig {
    public int outputWidth = 200;
    public int outputHeight = 200;

    public int aspectX = 1;
    public int aspectY = 1;
}
