/*
 * Paged template list holding page size, skip offset and total count; the list itself stays null
 * until it is filled.
 */
package com.melrinia.kytask.model;

import com.melrinia.kytask.model.httpinterface.InterfaceResponseBase;

import java.util.List;

public class TaskTemplateList extends InterfaceResponseBase {
    public int psize = 0;
    public int skip = 0;
    public int total = 0;
    public List<TaskTemplateModel> list = null;
}
