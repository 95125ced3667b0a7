/*
 * Extends InterfaceResponseListBase with a list of SystemNoticeModel entries, null until assigned.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.SystemNoticeModel;

import java.util.ArrayList;

public class SystemNoticeResponseList extends InterfaceResponseListBase
{
    public ArrayList<SystemNoticeModel> list;
}
