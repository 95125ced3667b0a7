/*
 * Keeps one like record per day string: saving first deletes every row with the same likeday.
 * Lookup returns the first row for a day, or null when none exists or the query throws.
 */
package com.garrora.melrinia.db.dao;

import com.garrora.melrinia.bean.DayBroadcastLikeBean;

import java.util.List;

import org.litepal.crud.DataSupport;

public class DayBroadcastLikeDao {
	public static void saveLikeBean(DayBroadcastLikeBean record){
		if (record!=null) {
			try {
				DataSupport.deleteAll(DayBroadcastLikeBean.class, "likeday=?", record.getLikeday());
				record.save();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static DayBroadcastLikeBean findLikeBeanByDay(String likeDay){
		try {
			List<DayBroadcastLikeBean> list=DataSupport.where("likeday=?", likeDay).find(DayBroadcastLikeBean.class);
			if (list!=null && list.size()>0) {
				return list.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
