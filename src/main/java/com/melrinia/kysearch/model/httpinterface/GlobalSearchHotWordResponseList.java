/*
 * Paged list of GlobalSearchHotModel entries that also carries the inherited skip, total and psize
 * paging fields; toString prints only the list.
 */
package com.melrinia.kysearch.model.httpinterface;

import com.melrinia.kysearch.model.GlobalSearchHotModel;

import java.util.ArrayList;

public class GlobalSearchHotWordResponseList extends InterfaceResponseListBase {
    public ArrayList<GlobalSearchHotModel> list;

    @Override
    public String toString() {
        return "GlobalSearchHotWordResponseList{" +
                "list=" + list +
                '}';
    }
}
