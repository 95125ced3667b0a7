/*
 * Extends InterfaceResponseListBase with a list of plain year strings.
 */
package com.garrora.melrinia.bean.httpinterface;

import java.util.ArrayList;

public class YearResponseList  extends InterfaceResponseListBase
{
    public ArrayList<String> list;
}
