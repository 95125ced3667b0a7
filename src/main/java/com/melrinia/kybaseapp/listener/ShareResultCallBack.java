package com.melrinia.kybaseapp.listener;

import com.melrinia.kybaseapp.model.ShearEnum;

/**
 * 图片分享
 */
public interface ShareResultCallBack {
    /**
     * 点击了分享的平台
     */
    void onShareClick(ShearEnum.SharePlatType type);

    /**
     * 点击了取消
     */
    void onShareCancle();
}
