/*
 * Page of SystemNoticeModel entries added to the inherited skip, total and psize paging fields.
 */
package com.melrinia.kyforum.model.httpinterface;

import com.melrinia.kyforum.model.SystemNoticeModel;

import java.util.ArrayList;

public class SystemNoticeResponseList  extends InterfaceResponseListBase{
	public ArrayList<SystemNoticeModel> list;
	
}
