/*
 * List payload of MyTeacherInfoModel entries, on top of the inherited list base fields.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.MyTeacherInfoModel;

import java.util.List;

public class MyTeacherInfoList extends InterfaceResponseListBase{
	public List<MyTeacherInfoModel> list;
	
}
