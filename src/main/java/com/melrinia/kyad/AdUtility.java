/*
 * Reports ad views and clicks to the statistics service, tagging each with the logged-in user's ID
 * and the ad's id and area. A click also pings the ad-click URL over HTTP and then hands the ad's
 * url to the app service.
 */
package com.melrinia.kyad;

import android.content.Context;
import android.text.TextUtils;

import com.melrinia.kyad.model.NewsExtendModel;
import com.melrinia.kybaseapp.ArouterTurn;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.statistics.melrinia.MelriniaStatistics;
import com.garrora.statistics.melrinia.MelriniaStatisticsModel;

public class AdUtility {
  public void sendAdViewEvent(NewsExtendModel extendModel) {
    MelriniaStatistics.sendADViewEvent(
        new MelriniaStatisticsModel(ArouterTurn.getLoginService().getUID(), extendModel.id, extendModel.area));
  }

  public void handleAdTurn(Context context, NewsExtendModel extendModel) {
    if (extendModel == null)
      return;
    updateADClickToServer(extendModel.id);
    MelriniaStatistics.sendADClickEvent(new MelriniaStatisticsModel(ArouterTurn.getLoginService().getUID(), extendModel.id, extendModel.area));
    String str = extendModel.url;
    ArouterTurn.getAppService().analysisUrl(context, str);
  }

  private void updateADClickToServer(String id) {
    // A null or empty id skips only this ping. handleAdTurn still records the click event and
    // routes the url.
    if (TextUtils.isEmpty(id))
      return;
    Constant constant = new Constant();
    String str = constant.INTERFACE_URL_GET_ADCLICK;
    Object appID = ArouterTurn.getAppService().getMelriNiaAppID();
    String userID = ArouterTurn.getLoginService().getUID();
    // Fills the positional placeholders: %1$s is the ad id, %2$s is the app ID and %3$s is the
    // user ID. For example, id 42 yields ...&id=42&tid=<appID>&uid=<userID>.
    str = String.format(str, new Object[] { id , appID, userID });
    BaseHttpClient.get("updateADClickToServer", str, null);
  }
}
