/*
 * Paged LanMuItem list; the inherited skip, total and psize describe the page.
 */
package com.garrora.melrinia.model.httpinterface;

import com.garrora.melrinia.model.LanMuItem;

import java.util.ArrayList;

/**
 * 自定义主页栏目
 */
public class DefaultLanMuResponseList extends InterfaceResponseListBase{

	public ArrayList<LanMuItem> list;
	
}
