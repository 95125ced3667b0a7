/*
 * Stores tip records of three kinds, told apart by mtype: kind 2 is keyed by mid and schid, and
 * kinds 1 and 3 by mid alone. Each save deletes the matching rows first, so a key keeps one row
 * when written through here. Each find returns the first row, or null.
 */
package com.garrora.melrinia.db.dao;

import com.garrora.melrinia.bean.NewTipModel;

import java.util.List;

public class NewTipDao {
	
	public static NewTipModel findSchidTip(String uid,String schid){
		try {
			// The uid argument is matched against the mid column, with mtype fixed at 2.
			List<NewTipModel> list=NewTipModel.where("mid=? and schid=? and mtype=?", String.valueOf(uid),schid,String.valueOf(2)).find(NewTipModel.class);
			if ((list!=null && list.size()>0)&&list.get(0)!=null) {
				return list.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static void saveSchidTip(NewTipModel model){
		if (model!=null) {
			try {
				// The delete uses the model's own mid, schid and mtype, so the model must carry
				// mtype 2 to replace what findSchidTip reads.
				deleteSchidTip(model);
				model.saveFast();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void deleteSchidTip(NewTipModel model){
		if (model!=null) {
			try {
				NewTipModel.deleteAll(NewTipModel.class, "mid=? and schid=? and mtype=?", String.valueOf(model.getMid()),model.getSchid(),String.valueOf(model.getMtype()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	public static NewTipModel findTypeOneTip(String uid){
		try {
			List<NewTipModel> list=NewTipModel.where("mid=? and mtype=?", String.valueOf(uid),String.valueOf(1)).find(NewTipModel.class);
			if ((list!=null && list.size()>0)&&list.get(0)!=null) {
				return list.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static void saveTypeOneTip(NewTipModel model){
		if (model!=null) {
			try {
				deleteTypeOneTip(model);
				model.saveFast();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void deleteTypeOneTip(NewTipModel model){
		if (model!=null) {
			try {
				// Filters by the model's mtype rather than a fixed value. This and
				// deleteTypeThreeTip run the same delete and differ only in the mtype the caller
				// set.
				NewTipModel.deleteAll(NewTipModel.class, "mid=? and mtype=?", String.valueOf(model.getMid()),String.valueOf(model.getMtype()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static NewTipModel findTypeThreeTip(String uid){
		try {
			// Same as findTypeOneTip, but with mtype fixed at 3.
			List<NewTipModel> list=NewTipModel.where("mid=? and mtype=?", String.valueOf(uid),String.valueOf(3)).find(NewTipModel.class);
			if ((list!=null && list.size()>0)&&list.get(0)!=null) {
				return list.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static void saveTypeThreeTip(NewTipModel model){
		if (model!=null) {
			try {
				deleteTypeThreeTip(model);
				model.saveFast();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void deleteTypeThreeTip(NewTipModel model){
		if (model!=null) {
			try {
				NewTipModel.deleteAll(NewTipModel.class, "mid=? and mtype=?", String.valueOf(model.getMid()),String.valueOf(model.getMtype()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
