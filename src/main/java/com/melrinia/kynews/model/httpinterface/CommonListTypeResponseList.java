/*
 * A page of CommonListType entries, with skip, total and psize inherited as strings.
 */
package com.melrinia.kynews.model.httpinterface;

import com.melrinia.kynews.model.CommonListType;

import java.util.ArrayList;

public class CommonListTypeResponseList extends InterfaceResponseListBase {
    public ArrayList<CommonListType> list;
}
