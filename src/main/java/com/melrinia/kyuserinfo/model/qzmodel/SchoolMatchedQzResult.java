/*
 * Splits universities into matched and unmatched lists for one major; relation_type defaults to
 * "0".
 */
package com.melrinia.kyuserinfo.model.qzmodel;

import com.melrinia.kyuserinfo.model.UniversityModel;

import java.util.ArrayList;

public class SchoolMatchedQzResult {
    public ArrayList<UniversityModel> matched;
    public ArrayList<UniversityModel> unmatched;
    public String major_name;
    public String relation_type= "0";

}
