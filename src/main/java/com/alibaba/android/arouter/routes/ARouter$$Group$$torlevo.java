package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dorlerio.kmf.servicegrouplibrary.torlevo.GroupPlayVideoActivity;

import java.util.Map;

/**
 * Group "torlevo" with one activity: the study-group video (extras video_id, book_id and
 * book_material_id); its group string must match the "torlevo" path segment.
 */
public class ARouter$$Group$$torlevo implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/torlevo/video", RouteMeta.build(RouteType.ACTIVITY, GroupPlayVideoActivity.class, "/torlevo/video", "torlevo", null, -1, -2147483648));
  }
}
