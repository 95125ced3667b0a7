/*
 * Page of CommonListType entries added to the inherited skip, total and psize fields.
 */
package com.melrinia.kyforum.model.httpinterface;

import com.melrinia.kyforum.model.CommonListType;

import java.util.ArrayList;

public class CommonListTypeResponseList extends InterfaceResponseListBase {
    public ArrayList<CommonListType> list;
}
