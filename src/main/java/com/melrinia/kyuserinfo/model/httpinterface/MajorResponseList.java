/*
 * Paged major result that adds the MajorModel list to the inherited paging strings.
 */
package com.melrinia.kyuserinfo.model.httpinterface;

import com.melrinia.kyuserinfo.model.MajorModel;

import java.util.ArrayList;

/**
 * The Class MajorResponseList.
 * 
 *
 */
public class MajorResponseList extends InterfaceResponseListBase {
	public ArrayList<MajorModel> list;

}
