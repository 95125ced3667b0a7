/*
 * Detail of a simulation exam: info plus a teacher list. Teacher and SimulationInfo are non-static
 * inner classes, so creating one directly needs an enclosing instance.
 */
package com.garrora.melrinia.bean;

import java.util.ArrayList;

public class SimulationExamDetailBean extends BaseDataProvider {

	public SimulationInfo info;
	
	public ArrayList<Teacher> teacher;
	
	public class Teacher {
		public String uname;
		public String pic;
		public String intro;
		public boolean isexpand;
		
		/**
		 * Starts false, as does isexpand, which has no initializer.
		 */
		public boolean isMessure = false;
	}
	
	public class SimulationInfo {
		public String title;
		public String tid;
		public String tuname;
		public String intro;
		public String price;
		public String discount_price;
		public String stime;
		public String etime;
		public String nums;
		public String state;
		public String over;
		public String gid;
	}
	
	
}
