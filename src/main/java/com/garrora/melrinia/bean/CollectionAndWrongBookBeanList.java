/*
 * List response carrying three separate lists of CollectionAndWrongBookBean, named nlist, clist
 * and slist; each stays null until it is assigned.
 */
package com.garrora.melrinia.bean;

import com.garrora.melrinia.bean.httpinterface.InterfaceResponseListBase;

import java.util.ArrayList;

public class CollectionAndWrongBookBeanList extends InterfaceResponseListBase {
    public ArrayList<CollectionAndWrongBookBean> nlist;
    public ArrayList<CollectionAndWrongBookBean> clist;
    public ArrayList<CollectionAndWrongBookBean> slist;

}
