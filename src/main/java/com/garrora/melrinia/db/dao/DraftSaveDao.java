/*
 * Reads, writes and deletes drafts by their drafType value, and ignores any exception silently.
 */
package com.garrora.melrinia.db.dao;

import com.garrora.melrinia.bean.DraftSaveModel;

import java.util.List;

public class DraftSaveDao {
	public static DraftSaveModel findDraftByType(int type){
		try {
			List<DraftSaveModel> list=DraftSaveModel.where("drafType=?", String.valueOf(type)).find(DraftSaveModel.class);
			if (list!=null && list.size()>0) {
				return list.get(0);
			}
		} catch (Exception e) {
		}
		return null;
	}
	
	/**
	 * Nothing is deleted before saving. When several rows share a type, findDraftByType returns
	 * the first one the query yields.
	 */
	public static void saveDraft(DraftSaveModel model){
		if (model!=null) {
			try {
				model.saveFast();
			} catch (Exception e) {
			}
		}
	}
	
	public static void deleteDraftByType(int type){
		try {
			DraftSaveModel.deleteAll(DraftSaveModel.class, "drafType=?", String.valueOf(type));
		} catch (Exception e) {
		}
	}
}
