/*
 * List payload of the group response; list holds the QGroupModel entries, possibly null.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.QGroupModel;

import java.util.ArrayList;

/**
 * @Description 千人群请求返回
 */
public class QGroupResponseList extends InterfaceResponseListBase {
    public ArrayList<QGroupModel> list;
}
