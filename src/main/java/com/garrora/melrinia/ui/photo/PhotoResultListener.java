package com.garrora.melrinia.ui.photo;

/**
 * 选择完成回调
 */
public interface PhotoResultListener {

    /**
     * 选择完成
     *
     * @param resultCode 选择结果。
     *                   1-未剪裁的图片
     *                   3-剪裁后的图片
     * @param imagePath  图片地址
     */
    void onPhotoResult(int resultCode, String imagePath);
}
