/*
 * Image-folder entry that pairs a folder name with the path of its top image.
 */
package com.garrora.melrinia.bean;

/**
 *  @description
 *  选择图片
 */
public class SelectModel {
    public String topImagePath;// 第一张照片路径
    public String folderName;// 文件夹名称

    @Override
    public String toString() {
        return "SelectModel{" + "topImagePath='" + topImagePath + '\''
                + ", folderName='" + folderName + '\'' + '}';
    }
}
