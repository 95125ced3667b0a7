package com.garrora.melrinia.bean;

import java.util.ArrayList;

/**
 * Answer-sheet data holding content blocks, answers and explanations, plus config. viewType
 * defaults to "2" and isintroduce to false. toString leaves out both of these, along with kname,
 * converge and sheetconfig.
 */
public class SheetModel extends BaseDataProvider {

	/**
	 * Teacher_Activity_Sheet 简介页面标记
	 * */

	public boolean isintroduce = false;
	public String viewType = "2";
	public String id;
	public String bid;

	public String kname;
	public String converge;
	public SheetInfoConfigBean sheetconfig;

	

	public ArrayList<PicTextBaseModel> appcontent;
	public String type;

	public ArrayList<AnswerAndExplainModel> sdata;

	@Override
	public String toString() {
		return "SheetModel{" +
				"id='" + id + '\'' +
				", bid='" + bid + '\'' +
				", appcontent=" + appcontent +
				", type='" + type + '\'' +
				", sdata=" + sdata +
				'}';
	}
}
