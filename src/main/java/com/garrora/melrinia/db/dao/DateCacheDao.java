/*
 * Caches one content string per user and selected date, and replaces any earlier row for that pair
 * on save.
 */
package com.garrora.melrinia.db.dao;

import com.melrinia.kyhome.model.DateCache;

import java.util.List;

public class DateCacheDao {
	public static void saveDateCache(DateCache model){
		if (model!=null) {
			try {
				DateCache.deleteAll(DateCache.class, "userID=? and selectDate=?", model.getUserID()+"", model.getSelectDate());
				model.save();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static String findDateCacheContent(DateCache cond){
		String result="";
		if (cond!=null) {
			try {
				
				// Returns the first match's content. The result is an empty string when the
				// argument is null, nothing matches or the query throws.
				List<DateCache> list=DateCache.where("userID=? and selectDate=?", cond.getUserID()+"", cond.getSelectDate()).find(DateCache.class);
				if (list!=null && list.size()>0) {
					result=list.get(0).getContent();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
