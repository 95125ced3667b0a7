/*
 * Index row for one sheet, with its time window and state.
 */
package com.garrora.melrinia.bean;

public class SimulationExamDetailIndexSheetBean{
	
	public String id;
	public String title;
	public String stime;
	public String etime;
	public String over;
	public String state;
	
}
