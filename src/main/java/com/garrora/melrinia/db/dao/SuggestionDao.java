/*
 * Saves suggestion entries and reads back the twenty with the highest stime first. A failed read
 * returns null rather than a list.
 */
package com.garrora.melrinia.db.dao;

import com.garrora.melrinia.bean.SuggestionItemBean;

import java.util.List;

public class SuggestionDao {
	public static List<SuggestionItemBean> findRecentSuggestions(){
		List<SuggestionItemBean> data=null;
		try {
			data=SuggestionItemBean.order("stime desc").limit(20).offset(0).find(SuggestionItemBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	
	public static void saveSuggestion(SuggestionItemBean cond){
		if (cond!=null) {
			try {
				cond.save();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
