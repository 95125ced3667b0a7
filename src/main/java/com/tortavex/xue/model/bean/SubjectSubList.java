/*
 * One named group, gname, holding the SubjectItemBean entries listed under it.
 */
package com.tortavex.xue.model.bean;

import java.util.ArrayList;

public class SubjectSubList {
	public String gname;
	public ArrayList<SubjectItemBean> sub;
}
