/*
 * Extends InterfaceResponseBase with a res field holding a TaskTemplateList.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.TaskTemplateList;

public class TaskTemplateResponse extends InterfaceResponseBase
{
    public TaskTemplateList res;
}
