/*
 * Response whose res carries a list of reminder tasks beside the shared status fields.
 */
package com.melrinia.kytask.model.httpinterface;

import com.melrinia.kytask.model.RemindTasks;

import java.util.List;

public class RemindTasksResponse extends InterfaceResponseBase {
    public List<RemindTasks> res;
}
