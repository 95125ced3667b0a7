/*
 * Extends InterfaceResponseListBase with a list of OldExaminationBean items, null until assigned.
 */
package com.garrora.melrinia.bean;

import com.garrora.melrinia.bean.httpinterface.InterfaceResponseListBase;

import java.util.ArrayList;

/**
 * @Description : 历年真题列表信息
 */
public class OldExaminationList extends InterfaceResponseListBase {
	
	public ArrayList<OldExaminationBean> list;
}
