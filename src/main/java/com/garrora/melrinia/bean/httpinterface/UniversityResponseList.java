/*
 * Extends InterfaceResponseListBase with a list of UniversityModel entries, null until assigned.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.UniversityModel;

import java.util.ArrayList;

public class UniversityResponseList extends InterfaceResponseListBase {
    public ArrayList<UniversityModel> list;
}
