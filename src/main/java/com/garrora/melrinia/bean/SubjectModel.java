/*
 * Named subject holding a list of NewsInfo sub-entries.
 */
package com.garrora.melrinia.bean;

import java.util.ArrayList;

/**
 * 考察科目
 * */

public class SubjectModel extends BaseDataProvider {
	public String name;
	public ArrayList<NewsInfo> subs;

	@Override
	public String toString() {
		return "SubjectModel [name=" + name + ", subs=" + subs + "]";
	}

}
