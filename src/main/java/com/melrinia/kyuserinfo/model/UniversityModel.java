/*
 * Holds one university record as it appears in list responses: names, province and major text,
 * four int flags, and the cid and scid ids. Two UI booleans track selection and whether a delete
 * control shows. toString prints every field except icon and quotes the string fields.
 */
package com.melrinia.kyuserinfo.model;

public class UniversityModel extends BaseDataProvider{
    public String id;
    public String name;
    public String school_name;
    public String pname;

    public String provinec_id;
    public String majorname;

    public String initials;
    public String icon;
    public int is211;
    public int is985;

    public int is_score;
    public int is_first_class;

    public boolean isSelected = false;
    public boolean isShowDel = false;

    public String cid;
    public String scid;

	@Override
	public String toString() {
		return "UniversityModel{" + "id='" + id + '\'' + ", name='" + name + '\'' + ", school_name='" + school_name
				+ '\'' + ", pname='" + pname + '\'' + ", provinec_id='" + provinec_id + '\'' + ", majorname='"
				+ majorname + '\'' + ", initials='" + initials + '\'' + ", is211=" + is211 + ", is985=" + is985
				+ ", is_score=" + is_score + ", is_first_class=" + is_first_class + ", isSelected=" + isSelected
				+ ", isShowDel=" + isShowDel + ", cid='" + cid + '\'' + ", scid='" + scid + '\'' + '}';
	}

}
