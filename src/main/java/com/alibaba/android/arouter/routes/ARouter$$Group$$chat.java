/*
 * Loads group "chat" into the router's path table: AChatService as a provider and
 * GroupChatActivity as an activity, both with null parameter types and default priority and
 * extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrinia.kychat.aservice.AChatService;
import com.melrinia.kychat.ui.GroupChatActivity;

import java.util.Map;

/**
 * Group "chat": the group chat screen and the AChatService PROVIDER.
 */
public class ARouter$$Group$$chat implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Provider lookups of this path share one AChatService, which the router creates and
    // initialises on first request.
    atlas.put("/chat/achatservice", RouteMeta.build(RouteType.PROVIDER, AChatService.class, "/chat/achatservice", "chat", null, -1, -2147483648));
    atlas.put("/chat/groupchatactivity", RouteMeta.build(RouteType.ACTIVITY, GroupChatActivity.class, "/chat/groupchatactivity", "chat", null, -1, -2147483648));
  }
}
