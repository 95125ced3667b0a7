/*
 * Envelope carrying a SimulationExamDetailIndexBean as res for a simulation exam's index reply.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.SimulationExamDetailIndexBean;

/**
 * 服务器解析模拟考试试题实体
 * 
 * 
 */
public class SimulationExamIndexResponse extends InterfaceResponseBase {

	public SimulationExamDetailIndexBean res;

}
