/*
 * Registers group "news" in the router's path table: twelve activity routes and two fragment
 * routes from the kynews module. Each key equals the path in its RouteMeta. Path words often
 * differ from class names, so callers must know the path string, not the class. All entries share
 * null parameter types, priority -1 and Integer.MIN_VALUE extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrinia.kynews.ui.comment.CreateCommentActivity;
import com.melrinia.kynews.ui.comment.NewsCommentDetailActivity;
import com.melrinia.kynews.ui.comment.NewsNoticeFragment;
import com.melrinia.kynews.ui.doc.DocDetailActivity;
import com.melrinia.kynews.ui.doc.DocListActivity;
import com.melrinia.kynews.ui.doc.MyDownloadActivity;
import com.melrinia.kynews.ui.home.HomeNewsFragment;
import com.melrinia.kynews.ui.news.NewsActivity;
import com.melrinia.kynews.ui.news.NewsContentActivity;
import com.melrinia.kynews.ui.news.NewsDetailActivity;
import com.melrinia.kynews.ui.stusilkbag.StuExperienceDetailActivity;
import com.melrinia.kynews.ui.stusilkbag.StuSlikBagDetailActivity;
import com.melrinia.kynews.ui.wiki.QuestionActivity;
import com.melrinia.kynews.ui.wiki.QuestionSecondActivity;

import java.util.Map;

/**
 * Group "news": the news, document, wiki and comment screens of kynews, the news home fragment
 * and the reply-notice fragment. "newsindex" is the news list screen, "newsbaike" the wiki.
 */
public class ARouter$$Group$$news implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // createcommentactivity and newscommentdetailactivity both come from the comment package,
    // alongside the NewsNoticeFragment registered below.
    atlas.put("/news/createcommentactivity", RouteMeta.build(RouteType.ACTIVITY, CreateCommentActivity.class, "/news/createcommentactivity", "news", null, -1, -2147483648));
    atlas.put("/news/docdetailactivity", RouteMeta.build(RouteType.ACTIVITY, DocDetailActivity.class, "/news/docdetailactivity", "news", null, -1, -2147483648));
    // doclist, docdetail and mydownload all open classes from the doc package.
    atlas.put("/news/doclistactivity", RouteMeta.build(RouteType.ACTIVITY, DocListActivity.class, "/news/doclistactivity", "news", null, -1, -2147483648));
    atlas.put("/news/mydownloadactivity", RouteMeta.build(RouteType.ACTIVITY, MyDownloadActivity.class, "/news/mydownloadactivity", "news", null, -1, -2147483648));
    // This route and /news/questionsecondactivity both resolve into the wiki package:
    // QuestionActivity here and QuestionSecondActivity below.
    atlas.put("/news/newsbaikeactivity", RouteMeta.build(RouteType.ACTIVITY, QuestionActivity.class, "/news/newsbaikeactivity", "news", null, -1, -2147483648));
    atlas.put("/news/newscommentdetailactivity", RouteMeta.build(RouteType.ACTIVITY, NewsCommentDetailActivity.class, "/news/newscommentdetailactivity", "news", null, -1, -2147483648));
    // newscontentlistactivity opens NewsContentActivity, a different class from the
    // NewsDetailActivity on the next route.
    atlas.put("/news/newscontentlistactivity", RouteMeta.build(RouteType.ACTIVITY, NewsContentActivity.class, "/news/newscontentlistactivity", "news", null, -1, -2147483648));
    atlas.put("/news/newsdetailactivity", RouteMeta.build(RouteType.ACTIVITY, NewsDetailActivity.class, "/news/newsdetailactivity", "news", null, -1, -2147483648));
    // This is a fragment route: navigation returns a new HomeNewsFragment for the caller to host
    // rather than starting an activity.
    atlas.put("/news/newshomefragment", RouteMeta.build(RouteType.FRAGMENT, HomeNewsFragment.class, "/news/newshomefragment", "news", null, -1, -2147483648));
    atlas.put("/news/newsindexactivity", RouteMeta.build(RouteType.ACTIVITY, NewsActivity.class, "/news/newsindexactivity", "news", null, -1, -2147483648));
    // newsreplyfragment resolves to NewsNoticeFragment, the same pattern the forum group uses with
    // postreplyfragment and PostNoticeFragment.
    atlas.put("/news/newsreplyfragment", RouteMeta.build(RouteType.FRAGMENT, NewsNoticeFragment.class, "/news/newsreplyfragment", "news", null, -1, -2147483648));
    atlas.put("/news/questionsecondactivity", RouteMeta.build(RouteType.ACTIVITY, QuestionSecondActivity.class, "/news/questionsecondactivity", "news", null, -1, -2147483648));
    // The two stusilkbag routes open StuExperienceDetailActivity and StuSlikBagDetailActivity; the
    // second path keeps the class's slik spelling, and lookups match it exactly.
    atlas.put("/news/stuexperiencedetailactivity", RouteMeta.build(RouteType.ACTIVITY, StuExperienceDetailActivity.class, "/news/stuexperiencedetailactivity", "news", null, -1, -2147483648));
    atlas.put("/news/stuslikbagdetailactivity", RouteMeta.build(RouteType.ACTIVITY, StuSlikBagDetailActivity.class, "/news/stuslikbagdetailactivity", "news", null, -1, -2147483648));
  }
}
