/*
 * Registers group "forum" in the router's path table: seven activity routes, four fragment routes
 * and one provider. An activity path starts a screen, a fragment path returns a new fragment
 * instance for the caller to host, and the provider path returns one router-held AForumService.
 * Every entry has null parameter types, priority -1 and Integer.MIN_VALUE extras, the annotation
 * defaults, and each key equals the path stored in its RouteMeta.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrinia.kyforum.aservice.AForumService;
import com.melrinia.kyforum.ui.activity.SeniorExperienceListActivity;
import com.melrinia.kyforum.ui.activity.SeniorExperienceSearchActivity;
import com.melrinia.kyforum.ui.create.CreateThreadActivity;
import com.melrinia.kyforum.ui.forum.ForumThreadListActivity;
import com.melrinia.kyforum.ui.home.HomeCommunityFragment;
import com.melrinia.kyforum.ui.home.HomeForumFragment;
import com.melrinia.kyforum.ui.recommend.RecommendForumActivity;
import com.melrinia.kyforum.ui.reply.PostNoticeFragment;
import com.melrinia.kyforum.ui.thread.MyThreadActivity;
import com.melrinia.kyforum.ui.thread.MyThreadFragment;
import com.melrinia.kyforum.ui.thread.ThreadDetailActivity;

import java.util.Map;

/**
 * Group "forum": the forum screens and fragments of com.melrinia.kyforum and its PROVIDER,
 * AForumService at "/forum/forumservice".
 */
public class ARouter$$Group$$forum implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/forum/createthread", RouteMeta.build(RouteType.ACTIVITY, CreateThreadActivity.class, "/forum/createthread", "forum", null, -1, -2147483648));
    // HomeForumFragment is reached through forumhomefragment, whose words run in a different order
    // from the class name.
    atlas.put("/forum/forumhomefragment", RouteMeta.build(RouteType.FRAGMENT, HomeForumFragment.class, "/forum/forumhomefragment", "forum", null, -1, -2147483648));
    atlas.put("/forum/forumservice", RouteMeta.build(RouteType.PROVIDER, AForumService.class, "/forum/forumservice", "forum", null, -1, -2147483648));
    atlas.put("/forum/forumthreadlistactivity", RouteMeta.build(RouteType.ACTIVITY, ForumThreadListActivity.class, "/forum/forumthreadlistactivity", "forum", null, -1, -2147483648));
    // The key homeLearnCommunityFragment is mixed-case and maps to HomeCommunityFragment; lookups
    // compare strings exactly, so a lower-case spelling finds nothing.
    atlas.put("/forum/homeLearnCommunityFragment", RouteMeta.build(RouteType.FRAGMENT, HomeCommunityFragment.class, "/forum/homeLearnCommunityFragment", "forum", null, -1, -2147483648));
    atlas.put("/forum/mythreadactivity", RouteMeta.build(RouteType.ACTIVITY, MyThreadActivity.class, "/forum/mythreadactivity", "forum", null, -1, -2147483648));
    atlas.put("/forum/mythreadfragment", RouteMeta.build(RouteType.FRAGMENT, MyThreadFragment.class, "/forum/mythreadfragment", "forum", null, -1, -2147483648));
    // postreplyfragment resolves to PostNoticeFragment, so callers asking for the reply fragment
    // receive the notice fragment class.
    atlas.put("/forum/postreplyfragment", RouteMeta.build(RouteType.FRAGMENT, PostNoticeFragment.class, "/forum/postreplyfragment", "forum", null, -1, -2147483648));
    atlas.put("/forum/recommendforumactivity", RouteMeta.build(RouteType.ACTIVITY, RecommendForumActivity.class, "/forum/recommendforumactivity", "forum", null, -1, -2147483648));
    // The elder group registers parallel senior-experience paths to different New classes; the
    // /forum prefix selects these kyforum versions.
    atlas.put("/forum/seniorExperienceListActivity", RouteMeta.build(RouteType.ACTIVITY, SeniorExperienceListActivity.class, "/forum/seniorExperienceListActivity", "forum", null, -1, -2147483648));
    atlas.put("/forum/seniorExperienceSearchActivity", RouteMeta.build(RouteType.ACTIVITY, SeniorExperienceSearchActivity.class, "/forum/seniorExperienceSearchActivity", "forum", null, -1, -2147483648));
    // This route must be requested with the spelling theaddetailactivity to reach
    // ThreadDetailActivity.
    atlas.put("/forum/theaddetailactivity", RouteMeta.build(RouteType.ACTIVITY, ThreadDetailActivity.class, "/forum/theaddetailactivity", "forum", null, -1, -2147483648));
  }
}
