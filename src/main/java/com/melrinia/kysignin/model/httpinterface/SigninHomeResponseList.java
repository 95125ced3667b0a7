/*
 * Home page payload. It holds the calendar day entries, the ctype option list, a reward message, a
 * content string, ctime, a thread string and one SigninInfo, on top of the inherited paging
 * fields.
 */
package com.melrinia.kysignin.model.httpinterface;

import com.melrinia.kysignin.model.SigninInfo;
import com.melrinia.kysignin.model.SigninMessageModel;
import com.melrinia.kysignin.model.SigninOptionItemModel;
import com.melrinia.kysignin.model.SigninSelectedModel;

import java.util.ArrayList;

/**
 * 签到主页面数据
 *
 *
 */
public class SigninHomeResponseList extends InterfaceResponseListBase {
    public ArrayList<SigninSelectedModel> calendar;
    public ArrayList<SigninOptionItemModel> ctype;
    public SigninMessageModel reward;
    public String content;
    public long ctime;
    public String thread;
    public SigninInfo info;

    /**
     * The debug string leaves out the inherited paging fields skip, total and psize.
     */
    @Override
    public String toString() {
        return "SigninHomeResponseList{" +
                "calendar=" + calendar +
                ", ctype=" + ctype +
                ", reward=" + reward +
                ", content='" + content + '\'' +
                ", ctime=" + ctime +
                ", thread='" + thread + '\'' +
                ", info=" + info +
                '}';
    }
}
