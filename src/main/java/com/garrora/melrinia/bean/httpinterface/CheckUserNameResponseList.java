/*
 * Adds a recommend string list that stays null until assigned, so null-check it.
 */
package com.garrora.melrinia.bean.httpinterface;

import java.util.ArrayList;

public class CheckUserNameResponseList extends InterfaceResponseListBase {
    public ArrayList<String> recommend = null;
}
