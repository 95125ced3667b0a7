/*
 * Plain event object that carries the finished adjustment settings back to the adjustment screen.
 */
package com.melrinia.kyadjust.model;

import com.melrinia.kyadjust.model.httpinterface.AdjustSettingInfo;

/**
 * 考研信息设置完成，返回结果给调剂
 */
public class OnExamInfoSettingFinish {
	public AdjustSettingInfo adjustSettingInfo;
}
