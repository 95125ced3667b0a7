// Stand-in for MobSDK ShareSDK (not served by any registry): the hook an app extends to restyle the QQ web share page. Like AuthorizeAdapter, which it builds on, it is never started by the stand-in.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.authorize.AuthorizeAdapter;

public class QQWebShareAdapter extends AuthorizeAdapter {
}
