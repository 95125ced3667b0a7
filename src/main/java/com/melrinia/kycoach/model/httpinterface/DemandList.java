/*
 * Paged list of demand entries in its list field.
 */
package com.melrinia.kycoach.model.httpinterface;

import com.melrinia.kycoach.model.DemandModel;

import java.util.List;

public class DemandList extends InterfaceResponseListBase {
    public List<DemandModel> list;

}
