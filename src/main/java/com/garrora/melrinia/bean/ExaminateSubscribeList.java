package com.garrora.melrinia.bean;

/**
 * @function 订阅详情
 *
 */
public class ExaminateSubscribeList {
}
