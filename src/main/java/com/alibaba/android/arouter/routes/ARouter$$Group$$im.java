/*
 * Registers group "im" in the router's path table: the chat and session-list activities and the
 * AIMService provider, each keyed by its own stored path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrinia.kyim.aservice.AIMService;
import com.melrinia.kyim.ui.chat.IMChatActivity;
import com.melrinia.kyim.ui.session.ChatSessionActivity;

import java.util.Map;

/**
 * Group "im": the chat screen (extras CHAT_MSG_TARGET_TYPE/CONTENT/NAME/ICON), the session list and
 * the IIMService provider.
 */
public class ARouter$$Group$$im implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // paramsType is null, so the router records no autowired types for whatever extras callers
    // attach.
    atlas.put("/im/chatactivity", RouteMeta.build(RouteType.ACTIVITY, IMChatActivity.class, "/im/chatactivity", "im", null, -1, -2147483648));
    atlas.put("/im/chatsessionlist", RouteMeta.build(RouteType.ACTIVITY, ChatSessionActivity.class, "/im/chatsessionlist", "im", null, -1, -2147483648));
    // Resolves to one AIMService, which the router creates and initialises on first request.
    atlas.put("/im/imservice", RouteMeta.build(RouteType.PROVIDER, AIMService.class, "/im/imservice", "im", null, -1, -2147483648));
  }
}
