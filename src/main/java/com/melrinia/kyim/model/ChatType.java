/*
 * Plain pair of a numeric id and a display name for a chat type.
 */
package com.melrinia.kyim.model;

public class ChatType {

    public int id;
    public String  chatTypeName;
}
