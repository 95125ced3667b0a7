package com.garrora.melrinia.bean;

import com.garrora.melrinia.db.dao.DateSystemTasksDao;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyhome.model.DateSystemTasksModel;

/**
 * Description: 我的任务数据结构 <br/>
 */
public class DateMyTasksModel extends BaseDataProvider {

	public String id = null;
	public String area;
	public String title = null;
	public String remind = null;
	public String time_frame = null;
	public String state = null;
	public String sday = "";
	public String url;
	public String type;
	public String overdue;
	public String intro;
	public int category;
	public int isrecommend;

	/**
	 * Each string flag is true only for its exact value; null or any other string counts as false.
	 */
	public boolean isOverDue(){
		return "1".equals(overdue);
	}

	public boolean isStateFinish() {
		return "1".equals(state);
	}

	public boolean isSystemTask() {
		return "99".equals(type);
	}

	/**
	 * isrecommend is an int, so unlike the string flags it is compared as a number.
	 */
	public boolean isRecommend() {
		return 1 == isrecommend;
	}

	/**
	 * System tasks are never sent to the server: their state is kept on this device, per user and
	 * task id, in the same rows the home tab reads back. An earlier row keeps its close date.
	 */
	public void saveSysTaskStateToLocal() {
		String uid = ArouterTurn.getLoginService().getUID();
		DateSystemTasksModel localModel = DateSystemTasksDao.findSystemTask(uid, id);
		if (localModel == null) {
			localModel = new DateSystemTasksModel();
			localModel.setTid(id);
			localModel.setUid(uid);
		}
		localModel.setState(state);
		DateSystemTasksDao.saveSystemTask(localModel);
	}

	@Override
	public String toString() {
		return "DateMyTasksModel{" +
				"id='" + id + '\'' +
				", area='" + area + '\'' +
				", title='" + title + '\'' +
				", remind='" + remind + '\'' +
				", time_frame='" + time_frame + '\'' +
				", state='" + state + '\'' +
				", sday='" + sday + '\'' +
				", url='" + url + '\'' +
				", type='" + type + '\'' +
				", overdue='" + overdue + '\'' +
				", intro='" + intro + '\'' +
				", category=" + category +
				", isrecommend=" + isrecommend +
				'}';
	}
}
