package com.melrinia.kybaseapp.model.event;

/**
 * 扫描二维码通知
 */
public class OnScanResultEvent {

}
