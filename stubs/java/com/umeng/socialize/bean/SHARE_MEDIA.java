// Stand-in for Umeng Share (not served by any registry): the share and login platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    QZONE,
    SINA,
    WEIXIN,
    WEIXIN_CIRCLE;

    public String getName() {
        return name().toLowerCase();
    }
}
