/*
 * Envelope carrying a SimulationExamDetailBean as res for a simulation exam's detail reply.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.SimulationExamDetailBean;

/**
 * 服务器解析模拟考试试题实体
 * 
 * 
 */
public class SimulationExamDetailResponse extends InterfaceResponseBase {

	public SimulationExamDetailBean res;

}
