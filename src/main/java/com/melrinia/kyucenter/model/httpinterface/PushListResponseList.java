/*
 * Paged push list that also carries a currtime value, as a long, beside its items.
 */
package com.melrinia.kyucenter.model.httpinterface;

import com.melrinia.kyucenter.model.PushListModel;

import java.util.ArrayList;

public class PushListResponseList extends InterfaceResponseListBase
{
	public long currtime;
	public ArrayList<PushListModel> list;
}
