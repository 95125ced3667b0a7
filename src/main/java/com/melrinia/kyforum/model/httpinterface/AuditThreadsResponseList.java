/*
 * Page of thread models plus category entries, added to the paging fields inherited from
 * InterfaceResponseListBase; toString leaves those inherited paging fields out.
 */
package com.melrinia.kyforum.model.httpinterface;

import com.melrinia.kyforum.model.CommonListType;
import com.melrinia.kyforum.model.ThreadModel;

import java.util.ArrayList;

public class AuditThreadsResponseList extends InterfaceResponseListBase {
	public ArrayList<ThreadModel> list;
	public ArrayList<CommonListType> cate;

	@Override
	public String toString() {
		return "AuditThreadsResponseList{" +
				"list=" + list +
				", cate=" + cate +
				'}';
	}
}
