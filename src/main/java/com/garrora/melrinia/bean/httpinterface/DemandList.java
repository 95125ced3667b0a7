/*
 * InterfaceResponseListBase subclass whose list is declared as java.util.List of DemandModel.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.DemandModel;

import java.util.List;

public class DemandList  extends InterfaceResponseListBase{
    public List<DemandModel> list;
}
