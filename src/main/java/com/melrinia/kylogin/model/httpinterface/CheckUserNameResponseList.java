/*
 * Paged list payload adding a recommend string list to skip, total and psize.
 */
package com.melrinia.kylogin.model.httpinterface;

import java.util.ArrayList;

public class CheckUserNameResponseList extends InterfaceResponseListBase {
   public ArrayList<String> recommend;
}
