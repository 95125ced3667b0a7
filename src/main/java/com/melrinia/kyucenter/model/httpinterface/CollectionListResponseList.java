/*
 * Paged list wrapper that holds CollectionEntity items beside the inherited skip, total and
 * page-size fields.
 */
package com.melrinia.kyucenter.model.httpinterface;

import com.melrinia.kyucenter.model.CollectionEntity;

import java.util.ArrayList;

public class CollectionListResponseList extends InterfaceResponseListBase
{
	public ArrayList<CollectionEntity> list;
}
