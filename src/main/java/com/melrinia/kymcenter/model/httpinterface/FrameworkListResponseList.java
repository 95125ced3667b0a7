/*
 * Paged payload of framework groups that adds a vip flag to the skip, total and psize fields of
 * its base.
 */
package com.melrinia.kymcenter.model.httpinterface;

import com.melrinia.kymcenter.model.FrameworkGroupItem;

import java.util.ArrayList;

public class FrameworkListResponseList extends InterfaceResponseListBase{
    public ArrayList<FrameworkGroupItem> list;
    public boolean vip;
}
