/*
 * Carries msgcount, the IM message count, as its only field.
 */
package com.melrinia.kybaseapp.model.event;

/**
 * im通知改变的时候通知主界面
 */
public class OnIMTipChangeEvent {

    public int msgcount;
}
