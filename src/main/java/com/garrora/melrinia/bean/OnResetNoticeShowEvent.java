/*
 * Subclass of BaseDataProvider that adds no fields or methods of its own.
 */
package com.garrora.melrinia.bean;

public class OnResetNoticeShowEvent extends BaseDataProvider {
}
