/*
 * Adds a list of bid entries to the skip, total and psize paging strings inherited from the
 * parent.
 */
package com.melrinia.kycoach.model;

import com.melrinia.kycoach.model.httpinterface.InterfaceResponseListBase;

import java.util.ArrayList;

public class RequirementTeacherList  extends InterfaceResponseListBase {
    public ArrayList<RequirementTeacherItem> list;
}
