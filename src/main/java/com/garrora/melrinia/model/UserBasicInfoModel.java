/*
 * Serializable user profile; getNimingUser builds a guest copy that keeps only the location and
 * school fields of a given user.
 */
package com.garrora.melrinia.model;

/**
 * 用户信息model
 */
public class UserBasicInfoModel extends BaseDataProvider{

	public String uid;	// 用户id
	public String uname; // 用户昵称
	public String email; // 用户邮箱
	public String proid; // 专业id
	public String cityid;// 高考所在省份
	public String schid;// 学校id
	public String schname;// 学校名称
	public String subcity;// 当前所在省份
	public String state;// 用户状态 0 禁用 1 启用 2 等待审核(暂未使用);
	public String ctime;// 注册时间
	/**
	 * Preset to "0", so a new model reads as not encrypted unless this is set or copied over.
	 */
	public String ismob = "0";//是否加密 0 未加密 1 加密;
	public String pwd;//密码
	
	/**
	 * Always sets the fixed guest email and name; uid, pwd, state and ctime stay null, and a null
	 * userInfo leaves every other field null except the ismob default.
	 */
	public static UserBasicInfoModel getNimingUser(UserBasicInfoModel userInfo){
		UserBasicInfoModel nm = new UserBasicInfoModel();
		nm.email = "guest_user@mail.example";
		nm.uname = "guest_user";
		if(userInfo != null){
			nm.schname = userInfo.schname;
			nm.schid = userInfo.schid;
			nm.proid = userInfo.proid;
			nm.cityid = userInfo.cityid;
			nm.subcity = userInfo.subcity;
			nm.ismob = userInfo.ismob;
		}
		return nm;
	}

	@Override
	public String toString() {
		return "UserBasicInfoModel [uid=" + uid + ", uname=" + uname + ", email=" + email + ", proid=" + proid
				+ ", cityid=" + cityid + ", schid=" + schid + ", schname=" + schname + ", subcity=" + subcity
				+ ", state=" + state + ", ctime=" + ctime + ", ismob=" + ismob + ", pwd=" + pwd + "]";
	}
	
	
}
