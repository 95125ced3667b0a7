/*
 * Registers one Activity route, "/uploadfile/uploadactivity" to UploadActivity, into the caller's
 * route map under group "uploadfile". Repeat calls overwrite the same single key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrinia.kyuploadfile.ui.upload.UploadActivity;

import java.util.Map;

public class ARouter$$Group$$uploadfile implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/uploadfile/uploadactivity", RouteMeta.build(RouteType.ACTIVITY, UploadActivity.class, "/uploadfile/uploadactivity", "uploadfile", null, -1, -2147483648));
  }
}
