/*
 * Records which items a user has collected, as rows keyed by type, item id and user id. Adding and
 * removing both check isCollected first, so an add never inserts a second row for the same key and
 * a remove only runs when a row exists.
 */
package com.garrora.melrinia.db.dao;

import com.garrora.melrinia.bean.CollectionEntity;
import com.melrinia.kyucenter.model.CollectionStateModel;

import java.util.List;

public class CollectionStateDao {
	public static boolean isCollected(CollectionEntity cond){
		boolean state=false;
		if (cond!=null) {
			try {
				
				// All three keys are bound as strings, and any stored row for that triple counts
				// as collected. A null argument or a failed query leaves false.
				List<CollectionStateModel> list=CollectionStateModel.where("type=? and mid=? and uid=? ", String.valueOf(cond.idtype),String.valueOf(cond.id),String.valueOf(cond.uid)).find(CollectionStateModel.class);
				if (list!=null && list.size()>0) {
					state=true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return state;
	}
	
	public static void addCollectionState(CollectionEntity cond){
		if (cond!=null && !isCollected(cond)) {
			try {
				
				CollectionStateModel model=new CollectionStateModel();
				model.setMid(cond.id);
				model.setType(cond.idtype);
				model.setUid(cond.uid);
				model.saveFast();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void removeCollectionState(CollectionEntity cond){
		if (cond!=null && isCollected(cond)) {
			try {
				
				CollectionStateModel.deleteAll(CollectionStateModel.class, "type=? and mid=? and uid=? ", String.valueOf(cond.idtype),String.valueOf(cond.id),String.valueOf(cond.uid));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
