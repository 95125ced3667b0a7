/*
 * Serializable page of TaskNewsItemResponse entries, with skip, total and psize kept as strings.
 */
package com.garrora.melrinia.bean.httpinterface;

import java.io.Serializable;
import java.util.List;

public class TaskNewsResponse implements Serializable {
	public String skip;
	public String total;
	public String psize;
	public List<TaskNewsItemResponse> list;
}
