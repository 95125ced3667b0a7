package com.garrora.melrinia.bean;

/**
 * @Description : 课程切换事件通知
 */
public class OnChangeCourseEvent {
}
