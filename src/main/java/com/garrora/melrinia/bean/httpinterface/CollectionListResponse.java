/*
 * Response type whose res field holds a CollectionListResponseList wrapper object.
 */
package com.garrora.melrinia.bean.httpinterface;

/**
 * 我的收藏考点列表
 */
public class CollectionListResponse extends InterfaceResponseBase {
	public CollectionListResponseList res;
}
