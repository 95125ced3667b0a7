package com.garrora.melrinia.ui.photo;

/**
 * Crop settings that PhotoManager hands to PhotoUtils.cropPhoto: the aspect ratio and the output
 * size in pixels. The defaults are those of PhotoCropConfig, a 200x200 square.
 */
public class CropConfig {
    public int aspectX = 1;
    public int aspectY = 1;

    public int outputX = 200;
    public int outputY = 200;
}
