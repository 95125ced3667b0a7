/*
 * Wraps one ForumDetailInfoModel in res; toString embeds that model's string inside brackets,
 * printing null when res is unset.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.ForumDetailInfoModel;

/**
 *
 * 获取帖子中志愿信息
 */
public class ForumDetailInfoResponse extends InterfaceResponseBase {
    public ForumDetailInfoModel res ;

    @Override
    public String toString() {
        return "ForumDetailInfoResponse [res=" + res + "]";
    }
}
