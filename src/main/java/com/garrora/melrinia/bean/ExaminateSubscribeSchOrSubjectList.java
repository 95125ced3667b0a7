package com.garrora.melrinia.bean;

/**
 * @function 订阅提醒的值存储类
 *
 */
public class ExaminateSubscribeSchOrSubjectList {
}
