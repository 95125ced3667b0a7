/*
 * Paged university result that adds the UniversityModel list to the inherited skip, total and
 * psize.
 */
package com.melrinia.kyuserinfo.model.httpinterface;

import com.melrinia.kyuserinfo.model.UniversityModel;

import java.util.ArrayList;

/**
 * The Class UniversityResponseList.
 */
public class UniversityResponseList extends InterfaceResponseListBase {
    public ArrayList<UniversityModel> list;
}
