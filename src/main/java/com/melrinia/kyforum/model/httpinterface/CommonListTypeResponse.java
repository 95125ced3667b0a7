/*
 * Envelope whose res field carries a page of CommonListType entries.
 */
package com.melrinia.kyforum.model.httpinterface;

/**
 * 公共的带过滤类型的列表接口
 */
public class CommonListTypeResponse extends InterfaceResponseBase {

	public CommonListTypeResponseList res;
}
