/*
 * Stores task records keyed by uid and tid. Saving is done as delete-then-insert, so each pair
 * keeps at most one row when written through here.
 */
package com.garrora.melrinia.db.dao;

import com.melrinia.kyhome.model.DateSystemTasksModel;

import java.util.List;

import org.litepal.crud.DataSupport;

public class DateSystemTasksDao {
	public static void saveSystemTask(DateSystemTasksModel model){
		if (model!=null) {
			// deleteSystemTask catches its own exceptions, so a failed delete still lets the save
			// go ahead.
			deleteSystemTask(model);
			try {
				model.save();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void deleteSystemTask(DateSystemTasksModel model){
		if (model!=null) {
			try {
				DateSystemTasksModel.deleteAll(DateSystemTasksModel.class, " uid=? and tid=? ", model.getUid(),model.getTid());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static DateSystemTasksModel findSystemTask(String uid,String tid){
		try {
			List<DateSystemTasksModel> list=DataSupport.where(" uid=? and tid=? ", uid,tid).find(DateSystemTasksModel.class);
			if (list!=null && list.size()>0) {
				return list.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null means either no row matched or the query failed.
		return null;
	}
}
