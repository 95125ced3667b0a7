/*
 * Response whose res holds a paged template list beside the shared status fields.
 */
package com.melrinia.kytask.model.httpinterface;

import com.melrinia.kytask.model.TaskTemplateList;

public class TaskTemplateResponse extends InterfaceResponseBase {
    public TaskTemplateList res;
}
