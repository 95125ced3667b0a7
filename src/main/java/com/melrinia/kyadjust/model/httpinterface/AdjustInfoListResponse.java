/*
 * Response wrapper whose res field holds one page of adjustment news.
 */
package com.melrinia.kyadjust.model.httpinterface;

/**
 * @category 调剂信息
 */

public class AdjustInfoListResponse extends InterfaceResponseBase {
	public AdjustInfoListResponseList res;
}
