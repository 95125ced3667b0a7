/*
 * InterfaceResponseListBase subclass that holds its EveryDayListItemModel entries in the public
 * list field.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.EveryDayListItemModel;

import java.util.ArrayList;

/**
 * 作业列表
 */
public class EveryDayTestResponseList extends InterfaceResponseListBase{
    public ArrayList<EveryDayListItemModel> list ;
}
