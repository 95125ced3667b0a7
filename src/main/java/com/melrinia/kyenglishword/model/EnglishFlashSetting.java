package com.melrinia.kyenglishword.model;

/**
 * Description:　英语设置类型
 */
public class EnglishFlashSetting {

    /**
     * Does not extend BaseDataProvider, so it is not Serializable.
     */
    public int isauto; //0 不自动发音  1 英文音 2 中文音 3 中英音
    public int duration;
}
