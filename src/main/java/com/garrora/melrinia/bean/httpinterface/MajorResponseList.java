/*
 * List payload holding MajorModel entries in an ArrayList named list.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.MajorModel;

import java.util.ArrayList;

public class MajorResponseList extends InterfaceResponseListBase{
	public ArrayList<MajorModel> list;
}
