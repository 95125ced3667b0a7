package com.melrinia.kybaseapp.model.event;

/**
 * 刷新公有的推荐课程
 */
public class RefreshPublicCourse {

}
