/*
 * Groups a list of universities under one region name and id.
 */
package com.melrinia.kyuserinfo.model.qzmodel;

import com.melrinia.kyuserinfo.model.UniversityModel;

import java.util.ArrayList;

public class UniversityQzResult {
    public ArrayList<UniversityModel> school;
    public String region_name;
    public String id;
}
