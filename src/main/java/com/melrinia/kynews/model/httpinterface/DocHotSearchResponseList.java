/*
 * A page of DocHotSearchModel entries; list stays null unless something assigns it.
 */
package com.melrinia.kynews.model.httpinterface;

import com.melrinia.kynews.model.DocHotSearchModel;

import java.util.ArrayList;

public class DocHotSearchResponseList extends InterfaceResponseListBase {
    public ArrayList<DocHotSearchModel> list;
}
