package com.melrinia.kyenglishword.model;

/**
 * Description:　重新学习的事件
 */
public class OnEnglishResetingEvent {
}
