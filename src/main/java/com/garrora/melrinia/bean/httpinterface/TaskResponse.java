/*
 * Response envelope whose res holds the broadcast, the task list and the news list.
 */
package com.garrora.melrinia.bean.httpinterface;

public class TaskResponse extends InterfaceResponseBase {
    public TaskResResponse res;

    @Override
    public String toString() {
        return "TaskResponse{" +
                "res=" + res +
                '}';
    }
}
