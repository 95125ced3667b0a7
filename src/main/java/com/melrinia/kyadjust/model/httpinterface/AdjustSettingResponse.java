/*
 * Response wrapper whose res field holds the saved adjustment settings.
 */
package com.melrinia.kyadjust.model.httpinterface;

/**
 * @category 调剂结果
 */

public class AdjustSettingResponse extends InterfaceResponseBase {
	public AdjustSettingInfo res;
}
