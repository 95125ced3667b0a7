/*
 * Static access point for app-wide settings and login data. Header values are handed to
 * QZHttpConfig, and the environment, user and platform-ID values are read from and written to the
 * BaseQZSharedPreUtil store obtained with the application context. setNetWorkHeader also sets the
 * store name that BaseQZSharedPreUtil keeps. isTest depends on the configure_path value that
 * setTest writes, and getUserRecommend builds its key from the passport_id that getPassPortID
 * reads.
 */
package com.dorlerio.kmf.assemblylibrary.base;

import android.text.TextUtils;
import android.util.Log;

import com.cyledex.basecommon.utils.BaseQZSharedPreUtil;
import com.cyledex.basecommon.utils.UrlRootUtils;
import com.dorlerio.kmf.assemblylibrary.BaseApplication;
import com.garrora.qz.network.configs.QZHttpConfig;
import com.garrora.qz.network.utils.QZAssemblySharedPreUtil;
import com.garrora.qz.network.utils.TalAssemblyUtils;

public class BaseAppKeyService {

    /**
     * app初始化网络Header的基本信息（K-Key/K-Product-line/Q-Organization）
     * @param q_organization   渠道
     * @param k_key_value      K-Key
     * @param k_product_line_value K-Product-line
     */
    public static void setNetWorkHeader(String q_organization, String k_key_value , String k_product_line_value,String sharedPreName,String versionName,String versionCode){
        // Header values and version info go to the HTTP config first, and the same sharedPreName
        // is then given to BaseQZSharedPreUtil as well.
        QZHttpConfig.setHeadValue(q_organization,k_key_value,k_product_line_value,sharedPreName,versionName,versionCode);//请求参数
        BaseQZSharedPreUtil.setSharedPreName(sharedPreName);

    }

    /**设置测试环境Host*/
    public static void setTest(String subHost){
        String name=BaseQZSharedPreUtil.getSharedPreName();
        // Drops everything up to and including the first '-', so 'app-test' becomes 'test', before
        // checking whether subHost is part of the name.
        if(name.contains("-"))name=name.substring(name.indexOf("-")+1);
        if(!name.contains(subHost)){
            BaseQZSharedPreUtil.setSharedPreName(BaseQZSharedPreUtil.getSharedPreName());
        }
        if(!name.contains(subHost)){
            QZAssemblySharedPreUtil.setSharedPreName(QZAssemblySharedPreUtil.getSharedPreName());
        }
        // Dashes are removed before storing, so subHost 'test-' is saved as 'test'; isTest then
        // reports true for any stored value other than empty or 'online'.
        BaseQZSharedPreUtil.getInstance(BaseApplication.getAppContext()).putStringValue("configure_path", subHost.replace("-",""));
        // The pay-continue URL puts subHost directly in front of the shop host name with nothing
        // between them, so a trailing dash in subHost stays in the URL even though it is dropped
        // from configure_path.
        UrlRootUtils.SyncPayJumpListionUrl = "https://" + subHost + "shop.kmf.com/shopping/continue";
    }

    /**判断是否为测试环境*/
    public static boolean isTest(){
       String host= BaseQZSharedPreUtil.getInstance(BaseApplication.getAppContext()).getString("configure_path", "");
        // An empty value, which is what a never-set key returns, and 'online' both mean the
        // production environment.
        return !TextUtils.isEmpty(host) && !TextUtils.equals(host, "online");
    }

    /**判断是否登录*/
    public static boolean isLogin(){
        // A missing passport_id reads as 0, so any non-zero stored id counts as logged in.
        return BaseQZSharedPreUtil.getInstance(BaseApplication.getAppContext()).getInt("passport_id", 0) != 0;
    }
    /**获取Token*/
    public static String getAuthorization(){
        return TalAssemblyUtils.getInstance().talGetToken();
    }
    /**获取PassPortID*/
    public static int getPassPortID(){
        return BaseQZSharedPreUtil.getInstance(BaseApplication.getAppContext()).getInt("passport_id", 0);
    }
    /**获取用户名*/
    public static String getUserName(){
        return BaseQZSharedPreUtil.getInstance(BaseApplication.getAppContext()).getString("username", "");
    }

    /**获取用户头像*/
    public static String getUserAvatar(){
        return BaseQZSharedPreUtil.getInstance(BaseApplication.getAppContext()).getString("pic_url", "");
    }

    /**获取用户是否绑定微信开放平台ID*/
    public static String getUserWeChatID(){
        return BaseQZSharedPreUtil.getInstance(BaseApplication.getAppContext()).getString("weixin_id", "");
    }

    /**获取微信开放平台ID*/
    public static String getAPPWeChatID(){
        return BaseQZSharedPreUtil.getInstance(BaseApplication.getAppContext()).getString("WX_APP_ID", "");
    }

    /**设置微信开放平台ID*/
    public static void setAPPWeChatID(String appId){
        BaseQZSharedPreUtil.getInstance(BaseApplication.getAppContext()).putStringValue("WX_APP_ID",appId);
    }
    /**获取QQ开放平台ID*/
    public static String getAppQqId(){
        int pid = android.os.Process.myPid();
        String qqID= BaseQZSharedPreUtil.getInstance(BaseApplication.getAppContext()).getString("QQ_APP_ID", "");
        // Logs the value together with the current process id, so reads from different processes
        // can be told apart in the log.
        Log.i("线上问题","getAppQqId="+qqID+"   pid= "+pid);
        return qqID;
    }
    /**设置QQ开放平台ID*/
    public static void setAppQqId(String appId){
        int pid = android.os.Process.myPid();
        Log.i("线上问题","setAppQqId="+appId+"   pid= "+pid);
        BaseQZSharedPreUtil.getInstance(BaseApplication.getAppContext()).putStringValue("QQ_APP_ID",appId);
        // Reads the value back right after writing, so the log shows what the store returns and
        // not just what was passed in.
        Log.i("线上问题","setAppQqId2="+getAppQqId());

    }

    /**
     * 看是否设置了自动推荐
     */
    public static int getUserRecommend(){
        // The key is per user: passport id 123 gives 'AD_OPEN_AUTO123', and a logged-out user with
        // id 0 reads 'AD_OPEN_AUTO0'; a key that was never written gives 0.
        return BaseQZSharedPreUtil.getInstance(BaseApplication.getAppContext()).getInt("AD_OPEN_AUTO"+getPassPortID(), 0);
    }
}
