/*
 * Reads, replaces and deletes LearnHomeTipModel rows keyed by mid. Saving deletes rows with the
 * same mid first, and each operation prints and absorbs its own exceptions.
 */
package com.melrinia.kylearn.db;

import com.melrinia.kylearn.model.LearnHomeTipModel;

import java.util.List;

public class LearnHomeTipModelOperate {
	public static LearnHomeTipModel findHomeFixModelByID(String mid) {
		LearnHomeTipModel model = null;
		try {
			List<LearnHomeTipModel> list = LearnHomeTipModel.where("mid=?", String.valueOf(mid)).find(LearnHomeTipModel.class);
			// Returns the first match, or null when nothing matches or the query throws.
			if (list != null && list.size() > 0 && list.get(0) != null) {
				model = list.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return model;
	}

	public static void saveHomeFixTipModel(LearnHomeTipModel model) {
		if (model == null) {
			return;
		}
		try {
			// Rows with the same mid are deleted before saving, so this save replaces them.
			deleteHomeFixTipModel(model);
			model.save();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据mid删除对应数据
	 *
	 * @param model LearnHomeTipModel
	 */
	public static void deleteHomeFixTipModel(LearnHomeTipModel model) {
		if (model == null) {
			return;
		}
		try {
			LearnHomeTipModel.deleteAll(LearnHomeTipModel.class, "mid=?", String.valueOf(model.getMid()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
