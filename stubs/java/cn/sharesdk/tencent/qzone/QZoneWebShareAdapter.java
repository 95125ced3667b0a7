// Stand-in for MobSDK ShareSDK (not served by any registry): the hook an app extends to restyle the QZone web share page. Like AuthorizeAdapter, which it builds on, it is never started by the stand-in.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.authorize.AuthorizeAdapter;

public class QZoneWebShareAdapter extends AuthorizeAdapter {
}
