/*
 * Detail-page index holding a state string, a list of sheets and a list of videos.
 */
package com.garrora.melrinia.bean;

import java.util.ArrayList;

public class SimulationExamDetailIndexBean extends BaseDataProvider {

	public String state;
	public ArrayList<SimulationExamDetailIndexSheetBean> sheet;

	public ArrayList<SimulationExamDetailIndexVideoBean> video;
}
