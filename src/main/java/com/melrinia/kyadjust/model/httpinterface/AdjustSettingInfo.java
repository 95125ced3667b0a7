package com.melrinia.kyadjust.model.httpinterface;

import com.melrinia.kyadjust.model.AdjustHelperItemModel;
import com.melrinia.kyadjust.model.AdjustInfoIntent;
import com.melrinia.kyadjust.model.CourseSubModel;
import com.melrinia.kyadjust.model.ExaminateUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 调剂上传的信息
 */

public class AdjustSettingInfo extends InterfaceResponseBase {
	//考研信息
	public ExaminateUserInfo tiaoji;
	//考试成绩
	public List<CourseSubModel> score;
	//调剂条件
	public AdjustInfoIntent dingyue;
	//调剂学校相关信息
	public ArrayList<AdjustHelperItemModel> zhushou;
}
