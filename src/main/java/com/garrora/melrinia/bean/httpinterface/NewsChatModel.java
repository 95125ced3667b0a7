/*
 * Group chat data carried in a response: user avatar entries, group id, join flag and group icon.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.BaseDataProvider;

import java.util.List;

/**
 * 聊天model
 *
 */
public class NewsChatModel extends BaseDataProvider {
    public List<NewsUserImageModel> ulist;//正在聊天的人头像id
    public String gid;//群ID
    public String ischat;//是否加入了群组
    public String icon;//微信群图片
    public int total_unum;

    @Override
    public String toString() {
        // The text form lists only ulist, gid and ischat, leaving out icon and total_unum.
        return "NewsChatModel{" +
                "ulist=" + ulist +
                ", gid='" + gid + '\'' +
                ", ischat='" + ischat + '\'' +
                '}';
    }
}
