package com.melrinia.kyenglishword.model;

/**
 * Description:　英语闪卡设置发生变化的事件
 */
public class FlashSettingChangeEvent {
}
