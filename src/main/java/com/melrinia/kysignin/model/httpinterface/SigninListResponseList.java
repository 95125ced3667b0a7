/*
 * List page payload. It holds subject names, a days count, a single info record, the two record
 * lists earlylist and newlist, a currenttime value and the study room info.
 */
package com.melrinia.kysignin.model.httpinterface;

import com.melrinia.kysignin.model.SIgninHomeRoomInfo;
import com.melrinia.kysignin.model.SigninInfo;

import java.util.ArrayList;

public class SigninListResponseList extends InterfaceResponseListBase {

    public ArrayList<String> subjects;
    public int days;
    public SigninInfo info;
    public ArrayList<SigninInfo> earlylist;
    public long currenttime;
    public ArrayList<SigninInfo> newlist;
    public SIgninHomeRoomInfo studyroominfo;

    /**
     * The debug string leaves out the inherited paging fields.
     */
    @Override
    public String toString() {
        return "SigninListResponseList{" +
                "subjects=" + subjects +
                ", days=" + days +
                ", info=" + info +
                ", earlylist=" + earlylist +
                ", currenttime=" + currenttime +
                ", newlist=" + newlist +
                ", studyroominfo=" + studyroominfo +
                '}';
    }
}
