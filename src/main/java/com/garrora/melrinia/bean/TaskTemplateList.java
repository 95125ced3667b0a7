/*
 * Paged template list; psize, skip and total start at 0, and list starts as null.
 */
package com.garrora.melrinia.bean;

import com.melrinia.kytask.model.TaskTemplateModel;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;

import java.util.List;

public class TaskTemplateList extends InterfaceResponseBase {

	public int psize = 0;
	public int skip = 0;
	public int total = 0;
	public List<TaskTemplateModel> list = null;

}
