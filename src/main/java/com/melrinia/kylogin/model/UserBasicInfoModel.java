/*
 * Profile of the user as parsed from JSON and cached, with helpers that read it. getNimingUser and
 * copyUserInfo carry the exam-target fields (province, city, major, schools, year, preferred
 * school, isdone) from one user to another. schids and schnames are parallel comma lists that the
 * default-school getters and getUniversitys split by position. getUserLabel turns the user_label
 * JSON object into int codes on a UserLabel. isVIP, isMob and the connect checks read int or
 * numeric-string flags.
 */
package com.melrinia.kylogin.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 我的用户基本信息
 */
public class UserBasicInfoModel extends BaseDataProvider {

	public String uid;
	public String uname;
	public String email;
	public String proid;// 预先考试省id
	public String cityid;// 预先考试的省会城市
	public String subcity;
	public String state;// 0 为禁言
	public String ctime;
	public String speid;
	public String spename;
	public String schnames;// 学校名字 多个用逗号分隔
	public String schids;// 学校id 多个用逗号分隔 schids schnames 必须是一一对应的关系
	public String year;
	public String preschid;// 预先考试 学校ID
	public String preschname;// 预先考试 的学校名字
	public String vip;
	public String vipeday;
	public String viptips;
	public String credit;
	public String title;
	public String phone;
	public int isdone;// 是否完善了个人信息
	public int ischat;// 是否加入了社区
	public int isim;// 是否加入了IM
	public String icon;
	public int adminlevel;// 管理员等级 0 普通用户 1 管理员 3 超级管理员
	public ArrayList<UserScoreModel> score;
	public String pendant;// 头像挂件
	public String card;
	public String subids; // 版块ID
	public String subnames;// 版块的名字
	public String threads;// 主题贴数
	public String posts;
	public String favorites;
	public String studytimes;// 学习记录1970-01-01 00:00:00：下班，否则上班
	public int isstudying;

	public String roomid;// 虚拟房间ID 字段

	public String taltoken;

	public String dxs_user_id;// 大学说 用户Id

	public String second_major_id;//第二意向专业id
	public String second_major_name;//第二意向专业

	public String last_login_location;//上次登录地址
	
	public int has_label = 0;// 是否有用户标签
	public JSONObject user_label;// 用户标签 实体
	public int label_skip = 0;// 是否跳过用户标签 填写

	public int getLabel_skip() {
		return label_skip;
	}

	public void setLabel_skip(int label_skip) {
		this.label_skip = label_skip;
	}

	public UserLabel getUserLabel() throws NumberFormatException {
		// Returned even when there is no label, so callers get all-zero codes rather than null.
		UserLabel userlabel = new UserLabel();
		// 是否有用户标签
		if (has_label != 0 && user_label != null) {
			// A missing key gives a null string, and that or a non-numeric value makes parseInt
			// throw. Parsing stops at that field: fields read earlier keep their values and later
			// ones stay 0. E.g. school_target "2" with school_target_detail "x" gives 2, then
			// zeros.
			try {
				userlabel.school_target = Integer.parseInt(user_label
						.getString("school_target"));
				userlabel.school_target_detail = Integer.parseInt(user_label
						.getString("school_target_detail"));
				userlabel.examed_times = Integer.parseInt(user_label
						.getString("examed_times"));
				userlabel.work_status = Integer.parseInt(user_label
						.getString("work_status"));
				userlabel.school_degree = Integer.parseInt(user_label
						.getString("school_degree"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return userlabel;
	}

	/*******************************************
	 * 匿名（游客）用户，保留给定用户的报考信息
	 ******************************************/

	public static UserBasicInfoModel getNimingUser(UserBasicInfoModel user) {
		// Uid and dxs_user_id of "0" mark the guest. Only the exam-target fields and isdone come
		// from user, so the guest keeps the chosen schools but has no vip, icon or label data.
		UserBasicInfoModel nimingUser = new UserBasicInfoModel();
		nimingUser.uid = "0";
		nimingUser.email = "guest_user@guest.example";
		nimingUser.uname = "guest_user";
		nimingUser.dxs_user_id = "0";
		if (user != null) {
			nimingUser.speid = user.speid;
			nimingUser.spename = user.spename;
			nimingUser.proid = user.proid;
			nimingUser.cityid = user.cityid;
			nimingUser.subcity = user.subcity;
			nimingUser.schids = user.schids;
			nimingUser.schnames = user.schnames;
			nimingUser.year = user.year;
			nimingUser.preschid = user.preschid;
			nimingUser.preschname = user.preschname;
			nimingUser.isdone = user.isdone;
		}
		return nimingUser;
	}

	/**
	 * 拷贝 用户信息
	 * 
	 * @param fromUser
	 *            被拷贝用户
	 * @param toUser
	 *            拷贝后用户
	 */
	public static void copyUserInfo(UserBasicInfoModel fromUser,
			UserBasicInfoModel toUser) {
		// Copies the same exam-target fields that getNimingUser keeps; toUser's identity, vip and
		// forum fields are left unchanged.
		if (fromUser == null || toUser == null) {
			return;
		}
		toUser.cityid = fromUser.cityid;
		toUser.proid = fromUser.proid;
		toUser.subcity = fromUser.subcity;
		toUser.schids = fromUser.schids;
		toUser.schnames = fromUser.schnames;
		toUser.speid = fromUser.speid;
		toUser.spename = fromUser.spename;
		toUser.year = fromUser.year;
		toUser.preschid = fromUser.preschid;
		toUser.preschname = fromUser.preschname;
		toUser.isdone = fromUser.isdone;
	}

	/**
	 * Reads isdone, and any non-zero value counts, not only 1.
	 */
	public boolean isMob() {
		return isdone != 0;
	}

	/********************************************
	 * 默认 学校id
	 ***********************************************/
	public String getDefaultSchoolId() {
		if (TextUtils.isEmpty(schids)) {
			return "";
		}
		// Returns the first comma-separated entry, so "12,34" gives "12".
		return schids.split(",")[0];
	}

	public String getDefaultSchoolName() {
		if (TextUtils.isEmpty(schnames)) {
			return "";
		}
		return schnames.split(",")[0];
	}

	/**
	 * 直接 通过 json 字符串获取到 实体
	 * 
	 * @param jsonStr
	 * @return
	 */
	public static UserBasicInfoModel getEntityFromJson(String jsonStr) {
		// Builds a fresh Gson each call. Null input yields null, and a parse error is swallowed
		// and also yields null.
		Gson gson = new GsonBuilder().create();
		UserBasicInfoModel entity = null;
		try {
			entity = gson.fromJson(jsonStr, UserBasicInfoModel.class);
		} catch (Exception e) {
		}
		return entity;
	}

	/**
	 * True only when ischat is exactly 1, unlike isMob, which accepts any non-zero value;
	 * isShouldConnectIM applies the same rule to isim.
	 */
	public boolean isShouldConnectChat() {
		return ischat == 1;
	}

	public boolean isShouldConnectIM() {
		return isim == 1;
	}

	/**
	 * 由 schids 与 schnames 按顺序组成的学校列表，任一为空时返回 null
	 * 
	 * @return
	 */
	public LinkedList<UniversityModel> getUniversitys() {
		if (TextUtils.isEmpty(schids) || TextUtils.isEmpty(schnames)) {
			return null;
		}
		LinkedList<UniversityModel> universitys = new LinkedList<>();
		String[] ids = schids.split(",");
		String[] names = schnames.split(",");
		// Loops over ids, so a shorter names list leaves trailing schools with a null name, and
		// extra names are dropped. E.g. schids "1,2,3" with schnames "A,B" gives (1,A), (2,B),
		// (3,null).
		for (int i = 0; i < ids.length; i++) {
			UniversityModel university = new UniversityModel();
			university.id = ids[i];
			if (i < names.length) {
				university.name = names[i];
			}
			universitys.addLast(university);
		}
		return universitys;
	}

	/********************************************************
	 * 是否VIP
	 *******************************************************/

	public boolean isVIP() {
		try {
			// A null, empty or non-numeric vip fails parseInt and counts as not VIP. "0" and
			// negatives are also false, while "2" is true.
			if (Integer.parseInt(vip) > 0) {
				return true;
			}
		} catch (NumberFormatException e) {
		}
		return false;
	}

	@Override
	public String toString() {
		return "UserBasicInfoModel{" +
				"uid='" + uid + '\'' +
				", uname='" + uname + '\'' +
				", email='" + email + '\'' +
				", proid='" + proid + '\'' +
				", cityid='" + cityid + '\'' +
				", subcity='" + subcity + '\'' +
				", state='" + state + '\'' +
				", ctime='" + ctime + '\'' +
				", speid='" + speid + '\'' +
				", spename='" + spename + '\'' +
				", schnames='" + schnames + '\'' +
				", schids='" + schids + '\'' +
				", year='" + year + '\'' +
				", preschid='" + preschid + '\'' +
				", preschname='" + preschname + '\'' +
				", vip='" + vip + '\'' +
				", vipeday='" + vipeday + '\'' +
				", viptips='" + viptips + '\'' +
				", credit='" + credit + '\'' +
				", title='" + title + '\'' +
				", phone='" + phone + '\'' +
				", isdone=" + isdone +
				", ischat=" + ischat +
				", isim=" + isim +
				", icon='" + icon + '\'' +
				", adminlevel=" + adminlevel +
				", score=" + score +
				", pendant='" + pendant + '\'' +
				", card='" + card + '\'' +
				", subids='" + subids + '\'' +
				", subnames='" + subnames + '\'' +
				", threads='" + threads + '\'' +
				", posts='" + posts + '\'' +
				", favorites='" + favorites + '\'' +
				", studytimes='" + studytimes + '\'' +
				", isstudying=" + isstudying +
				", roomid='" + roomid + '\'' +
				", taltoken='" + taltoken + '\'' +
				", dxs_user_id='" + dxs_user_id + '\'' +
				", second_major_id='" + second_major_id + '\'' +
				", second_major_name='" + second_major_name + '\'' +
				", last_login_location='" + last_login_location + '\'' +
				", has_label=" + has_label +
				", user_label=" + user_label +
				", label_skip=" + label_skip +
				'}';
	}
}
