/*
 * Adds group "audio" to the router's path table: the play screen and the user's audio list as
 * activity routes, and AudioService as a provider route. All are keyed by their own stored paths,
 * with default priority and extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrinia.kyaudio.aservice.AudioService;
import com.melrinia.kyaudio.ui.play.AudioPlayActivity;
import com.melrinia.kyaudio.ui.record.MyAudioActivity;

import java.util.Map;

/**
 * Group "audio": the player, the user's audio list and the AudioService PROVIDER.
 */
public class ARouter$$Group$$audio implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/audio/audioplayactivity", RouteMeta.build(RouteType.ACTIVITY, AudioPlayActivity.class, "/audio/audioplayactivity", "audio", null, -1, -2147483648));
    // A provider route resolves to one AudioService instance that the router creates on first use
    // and then reuses.
    atlas.put("/audio/audioservice", RouteMeta.build(RouteType.PROVIDER, AudioService.class, "/audio/audioservice", "audio", null, -1, -2147483648));
    atlas.put("/audio/myaudioactivity", RouteMeta.build(RouteType.ACTIVITY, MyAudioActivity.class, "/audio/myaudioactivity", "audio", null, -1, -2147483648));
  }
}
