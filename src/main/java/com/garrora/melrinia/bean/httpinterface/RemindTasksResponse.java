/*
 * Envelope whose res is a bare list of RemindTasks, with no paging wrapper.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.RemindTasks;

import java.util.List;

public class RemindTasksResponse extends InterfaceResponseBase {
	public List<RemindTasks> res;
}
