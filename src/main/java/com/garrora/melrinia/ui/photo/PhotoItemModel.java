package com.garrora.melrinia.ui.photo;

import com.garrora.melrinia.bean.BaseDataProvider;

/**
 * One cell of the photo grid: the image's path, its thumbnail's path when the gallery has one,
 * and whether the user has selected it. The path "FIRST_IAMGE" marks the camera cell.
 */
public class PhotoItemModel extends BaseDataProvider {
    public String imagePath;
    public String thumbnailPath;
    public boolean isSelected;
}
