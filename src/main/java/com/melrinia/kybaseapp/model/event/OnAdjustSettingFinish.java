package com.melrinia.kybaseapp.model.event;

/**
 * 通知调整数据已经填写完成
 */
public class OnAdjustSettingFinish {

}
