/*
 * List row for a simulation exam. It has the same fields as SimulationInfo except intro.
 */
package com.garrora.melrinia.bean;

public class SimulationExamItemBean extends BaseDataProvider {

	public String title;
	public String tid;
	public String tuname;
	public String price;
	public String discount_price;
	public String stime;
	public String etime;
	public String nums;
	public String state;
	public String over;
	public String gid;
}
