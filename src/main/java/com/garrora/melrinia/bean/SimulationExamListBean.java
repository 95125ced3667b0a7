/*
 * Paged list of SimulationExamItemBean rows.
 */
package com.garrora.melrinia.bean;

import com.garrora.melrinia.bean.httpinterface.InterfaceResponseListBase;

import java.util.ArrayList;

/**
 * 模考大赛列表
 * */

public class SimulationExamListBean extends InterfaceResponseListBase {

	public ArrayList<SimulationExamItemBean> list;
}
