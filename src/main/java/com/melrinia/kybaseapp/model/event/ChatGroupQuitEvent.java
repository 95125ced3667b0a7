/*
 * Event carrying only a chat group ID string.
 */
package com.melrinia.kybaseapp.model.event;

public class ChatGroupQuitEvent {

    public String groupID;

}
