/*
 * Holds EnglishDayModel entries in list; toString prints them through each element's own toString,
 * or null when list is unset.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.EnglishDayModel;

import java.util.ArrayList;

/**
 * 词根和适词列表
 */

public class EnglishDayListResponseList extends InterfaceResponseListBase {
	public ArrayList<EnglishDayModel> list;

	@Override
	public String toString() {
		return "EnglishDayListResponseList [list=" + list + "]";
	}

}
