/*
 * Groups entries into named sublists, alongside separate integer and tag-name lists.
 */
package com.tortavex.xue.model.bean;

import java.util.ArrayList;

public class SubjectListBean {
	public ArrayList<Integer> info;
	public ArrayList<String> tagname;
	public ArrayList<SubjectSubList> list;
}
