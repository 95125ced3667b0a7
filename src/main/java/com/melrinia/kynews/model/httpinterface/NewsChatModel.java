/*
 * Block nested in InquiryResResponse and NewsSchoolIndexResponseList. It holds a list of
 * NewsUserImageModel entries, string ids and flags, and an int total_unum that reads 0 if unset.
 */
package com.melrinia.kynews.model.httpinterface;

import com.melrinia.kynews.model.BaseDataProvider;

import java.util.List;

public class NewsChatModel extends BaseDataProvider {

    public List<NewsUserImageModel> ulist;
    public String gid;
    public String ischat;
    public String icon;
    public int total_unum;

    @Override
    public String toString() {
        return "NewsChatModel{" +
                "ulist=" + ulist +
                ", gid='" + gid + '\'' +
                ", ischat='" + ischat + '\'' +
                '}';
    }
}
