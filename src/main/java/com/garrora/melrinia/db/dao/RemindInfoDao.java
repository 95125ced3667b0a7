/*
 * Reads, saves and deletes reminder records. A failed read returns an empty list, and other
 * failures are only printed.
 */
package com.garrora.melrinia.db.dao;

import com.daldaza.log.AppLog;
import com.garrora.melrinia.bean.MRemindInfo;

import java.util.Collections;
import java.util.List;

public class RemindInfoDao {
	
	
	public static List<MRemindInfo> findAllReminders(){
		List<MRemindInfo> list=null;
		try {
			list=MRemindInfo.findAll(MRemindInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
			list=Collections.emptyList();
		}
		return list;
	}
	
	public static void saveReminders(List<MRemindInfo> records){
		try {
			MRemindInfo.saveAll(records);
			// Logs at error level after the batch save, including the list's text form.
			AppLog.error("save all remain--- success"+records.size()+"--"+records.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** A request code of 0 deletes all reminders. */
	public static void deleteRemindersByCode(int requestCode){
		try {
			if (requestCode==0) {
				MRemindInfo.deleteAll(MRemindInfo.class);
			}else {
				// Any other code deletes only the rows whose requestCode equals it, bound as a
				// string, so 7 is bound as "7".
				MRemindInfo.deleteAll(MRemindInfo.class, "requestCode=?", requestCode+"");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
