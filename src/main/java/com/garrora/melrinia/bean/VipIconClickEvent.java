package com.garrora.melrinia.bean;

/*****
 * VIP图标点击
 */
public class VipIconClickEvent {
}
