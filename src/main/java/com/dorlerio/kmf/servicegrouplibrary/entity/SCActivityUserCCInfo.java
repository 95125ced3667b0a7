/*
 * Groups an ActivityInfo, a qun_code string, a CcInfo and an int apply_status in public fields
 * with no accessors.
 */
package com.dorlerio.kmf.servicegrouplibrary.entity;

public class SCActivityUserCCInfo {
    public ActivityInfo activity_info;
    public String qun_code;
    public CcInfo ccinfo;
    public int apply_status;
}
