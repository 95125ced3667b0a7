/*
 * Serves a local table of task templates. It supports a full replace, lookup by tid, title
 * searches ranked by hots, and an increment that raises a template's hots by one, which lifts it
 * in later searches.
 */
package com.garrora.melrinia.db.dao;

import com.melrinia.kytask.model.TaskTemplateModel;

import java.util.ArrayList;
import java.util.List;

public class TaskTemplateDao {
	public static TaskTemplateModel findTemplateByTid(String tid){
		try {
			List<TaskTemplateModel> list=TaskTemplateModel.where("tid=?", tid).find(TaskTemplateModel.class);
			if (list!=null && list.size()>0) {
				return list.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static void replaceAllTemplates(List<TaskTemplateModel> list){
		try {
			// Deleting first means the table ends up holding only the given list.
			TaskTemplateModel.deleteAll(TaskTemplateModel.class);
			TaskTemplateModel.saveAll(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** Without more, only the five most popular matches are returned. */
	public static List<TaskTemplateModel> searchTemplates(String key,boolean more){
		// This empty list is returned as it stands if the query throws.
		List<TaskTemplateModel> result=new ArrayList<TaskTemplateModel>();
		try {
			if (!more) {
				result=TaskTemplateModel.where(" title like ? ", "%"+key+"%").order("hots desc").limit(5).offset(0).find(TaskTemplateModel.class);
			}else {
				result=TaskTemplateModel.where(" title like ? ", "%"+key+"%").order("hots desc").find(TaskTemplateModel.class);
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	public static List<TaskTemplateModel> findAllTemplates(){
		// An empty key gives the pattern "%%", which matches every non-null title, so this lists
		// all such templates by hots.
		return searchTemplates("", true);
	}
	public static void incrementTemplateHots(String tid){
		try {
			List<TaskTemplateModel> list=TaskTemplateModel.where("tid=?", tid).find(TaskTemplateModel.class);
			if (list!=null && list.size()>0) {
				// Only the first row with the tid is raised, so hots 4 becomes 5.
				TaskTemplateModel model=list.get(0);
				model.setHots(model.getHots()+1);
				model.save();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
