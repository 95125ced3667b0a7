/*
 * Item with a name and int id and pid, both reading 0 if unset.
 */
package com.melrinia.kynews.model.httpinterface;

public class QuestionResponseItem {
    public int id;
    public String name;
    public int pid;
}
