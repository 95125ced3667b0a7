// Stand-in for Umeng Share (not served by any registry): the share and login platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    SINA,
    WEIXIN;

    public String getName() {
        return name().toLowerCase();
    }
}
