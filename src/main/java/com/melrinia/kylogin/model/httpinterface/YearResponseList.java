/*
 * Paged list payload adding a plain list of strings to skip, total and psize.
 */
package com.melrinia.kylogin.model.httpinterface;

import java.util.ArrayList;

public class YearResponseList extends InterfaceResponseListBase {
    public ArrayList<String> list;
}
