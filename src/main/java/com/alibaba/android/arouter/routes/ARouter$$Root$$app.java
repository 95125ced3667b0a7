/*
 * Maps each route group name to the class that fills that group's path table. ARouter loads this
 * root first and builds a group's class only when a path in that group is first needed, so each
 * group table stays unloaded until it is used.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Root of the app's route groups: each group name and the table that holds its paths.
 */
public class ARouter$$Root$$app implements IRouteRoot {
  /**
   * Puts 36 entries, one per group, in alphabetical order. Paths of a group that is not listed
   * here cannot be found through this root.
   */
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("adjust", ARouter$$Group$$adjust.class);
    routes.put("app", ARouter$$Group$$app.class);
    routes.put("audio", ARouter$$Group$$audio.class);
    routes.put("bangxue", ARouter$$Group$$bangxue.class);
    routes.put("chat", ARouter$$Group$$chat.class);
    routes.put("coach", ARouter$$Group$$coach.class);
    routes.put("course", ARouter$$Group$$course.class);
    routes.put("curriculum", ARouter$$Group$$curriculum.class);
    routes.put("elder", ARouter$$Group$$elder.class);
    routes.put("englishword", ARouter$$Group$$englishword.class);
    routes.put("forum", ARouter$$Group$$forum.class);
    routes.put("home", ARouter$$Group$$home.class);
    routes.put("im", ARouter$$Group$$im.class);
    routes.put("kyhome", ARouter$$Group$$kyhome.class);
    routes.put("kylearn", ARouter$$Group$$kylearn.class);
    routes.put("kysignin", ARouter$$Group$$kysignin.class);
    routes.put("learn", ARouter$$Group$$learn.class);
    routes.put("login", ARouter$$Group$$login.class);
    routes.put("mcenter", ARouter$$Group$$mcenter.class);
    routes.put("mine", ARouter$$Group$$mine.class);
    routes.put("news", ARouter$$Group$$news.class);
    routes.put("newss", ARouter$$Group$$newss.class);
    // Each key must equal the group string that its class gives its routes, such as "order" in
    // ARouter$$Group$$order, and the first segment of those paths.
    routes.put("order", ARouter$$Group$$order.class);
    routes.put("qz", ARouter$$Group$$qz.class);
    // qz, qzapp and qzplatform are separate keys, and a path's first segment picks exactly one of
    // them.
    routes.put("qzapp", ARouter$$Group$$qzapp.class);
    routes.put("qzplatform", ARouter$$Group$$qzplatform.class);
    routes.put("qzplatformhome", ARouter$$Group$$qzplatformhome.class);
    routes.put("research", ARouter$$Group$$research.class);
    routes.put("search", ARouter$$Group$$search.class);
    routes.put("share", ARouter$$Group$$share.class);
    routes.put("signin", ARouter$$Group$$signin.class);
    routes.put("task", ARouter$$Group$$task.class);
    routes.put("torlevo", ARouter$$Group$$torlevo.class);
    routes.put("uploadfile", ARouter$$Group$$uploadfile.class);
    routes.put("usercenter", ARouter$$Group$$usercenter.class);
    routes.put("userinfo", ARouter$$Group$$userinfo.class);
  }
}
