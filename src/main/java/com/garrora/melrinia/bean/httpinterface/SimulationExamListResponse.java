/*
 * Envelope carrying a SimulationExamListBean as res for simulation exam list replies.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.SimulationExamListBean;

/**
 * 服务器解析模拟考试试题实体
 * 
 * 
 */
public class SimulationExamListResponse extends InterfaceResponseBase {

	public SimulationExamListBean res;

}
