/*
 * Index row for one video, with its URL and time window.
 */
package com.garrora.melrinia.bean;

public class SimulationExamDetailIndexVideoBean {

	public String id;
	public String title;
	public String url;
	public String stime;
	public String etime;
	
}
