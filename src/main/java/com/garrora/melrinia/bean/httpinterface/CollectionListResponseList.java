/*
 * InterfaceResponseListBase subclass that holds its CollectionEntity entries in the public list
 * field.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.CollectionEntity;

import java.util.ArrayList;

/**
 * 我的收藏考点列表
 */
public class CollectionListResponseList extends InterfaceResponseListBase {
	public ArrayList<CollectionEntity> list;

}
