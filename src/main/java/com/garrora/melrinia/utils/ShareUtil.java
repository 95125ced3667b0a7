package com.garrora.melrinia.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.daldaza.log.AppLog;
import com.daldaza.widget.ToastUtils;
import com.garrora.melrinia.R;
import com.garrora.melrinia.UrlConfig;

/**
 * Each method builds a new platform object, clears its stored account, sets the listener and only
 * then calls share. The result comes back through the listener, so it must be set before share is
 * called.
 */
public class ShareUtil {

	/**
	 * 分享到新浪微博
	 * @param context
	 * @param listener
	 * @param text
	 * @param imageUrl
	 * @throws Exception 
	 */
	public void shareToSinaWeibo(Context context,PlatformActionListener listener,String text,String imageUrl,String coustomText) throws Exception {
		Platform sinaWeiboImpl =  new SinaWeibo(context);
		//清除授权信息
		sinaWeiboImpl.getDb().removeAccount();
		//设置回调监听
		sinaWeiboImpl.setPlatformActionListener(listener);
		//设置ShareParams属性
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setText(text);
		sp.setImageUrl(imageUrl);
		// The SSOSetting flag is false for Sina Weibo and QQ but true for Renren, QZone and both
		// WeChat targets. It changes how the SDK authorizes, so keep the value per platform.
		sinaWeiboImpl.SSOSetting(false);
		//设置分享内容
		sinaWeiboImpl.share(sp);
	}
	
	/**
	 * 分享到人人网
	 * @param context
	 * @param listener
	 * @param title
	 * @param titleUrl
	 * @param text
	 * @param imageUrl
	 * @param site
	 * @param comment
	 * @throws Exception 
	 */
	public void shareToRenren(Context context,PlatformActionListener listener,
			                  String title,String titleUrl,String text,String imageUrl,String site,String comment) throws Exception {
		Platform renren  = new Renren(context);
		// Removing the account before every share means earlier authorization is not reused and
		// the user may have to authorize again.
		renren.getDb().removeAccount();
		renren.setPlatformActionListener(listener);
		Renren.ShareParams sp = new Renren.ShareParams();
		//名称最长不能超过30个字
		if(!TextUtils.isEmpty(title) && title.length() > 30) {
			title = title.substring(0,30);
		}
		sp.setTitle(title);
		sp.setTitleUrl(titleUrl);
		sp.setImageUrl(imageUrl);
		sp.setText(text);
		sp.setComment(comment);
		renren.SSOSetting(true);
		renren.share(sp);
	}
	
	/**
	 * 分享到QQ好友
	 * @param context
	 * @param actionListener
	 * @param title
	 * @param titleUrl		标题的超链接
	 * @param text
	 * @param imageUrl
	 * @param Url
	 * @throws Exception 
	 */
	public void shareToQQ(Context context,PlatformActionListener actionListener,
			                  String title,String titleUrl,String text,String imageUrl,String Url) throws Exception {
		Platform qq = new QQ(context);
		qq.getDb().removeAccount();
		qq.setPlatformActionListener(actionListener);
		QQ.ShareParams params = new QQ.ShareParams();
		params.setTitle(title);
		params.setTitleUrl(titleUrl);	//点击标题跳转的链接
		params.setText(text);
		params.setImageUrl(imageUrl);
		qq.SSOSetting(false);
		qq.share(params);
		
	}
	
	/**
	 * 分享到QQ空间
	 * @param context
     * @param actionListener
     * @param title
     * @param titleUrl		标题的超链接
	 * @param text
	 * @param imageUrl
	 * @param url
	 * @param site
	 * @param siteUrl
     * @throws Exception 
	 */
	public void shareToQZone(Context context,PlatformActionListener actionListener,
            String title,String titleUrl,String text,String imageUrl,String url,String site,String siteUrl) throws Exception {
		Platform qzone = new QZone(context);
		qzone.getDb().removeAccount();
		qzone.setPlatformActionListener(actionListener);
		QZone.ShareParams params = new QZone.ShareParams();
		AppLog.error("title:"+title);
		AppLog.error("titleUrl:"+titleUrl);
		AppLog.error("text:"+text);
		AppLog.error("imageUrl:"+imageUrl);
		AppLog.error("site:"+site);
		AppLog.error("siteUrl:"+siteUrl);
		params.setTitle(title);
		params.setTitleUrl(titleUrl);
		params.setText(text);
		params.setImageUrl(imageUrl);
		params.setSite(site);
		params.setSiteUrl(siteUrl);
		qzone.SSOSetting(true);
		qzone.share(params);
	}
	
	
	/**
	 * 分享到微信
	 * @param context
	 * @param listener
	 * @param shareType		分享的类别
	 * @param title
	 * @param text
	 * @param imageUrl
	 * @param url			分享的链接
	 * @throws Exception 
	 */
	public void shareToWechat(Context context,PlatformActionListener listener,int shareType,
			                  String title,String text,String titleUrl,String imageUrl,String url) throws Exception {
		// shareType selects the kind of content. The same set of fields is sent to WeChat friends
		// and to Moments, so changes usually belong in both methods.
		Platform weChat = new Wechat(context);
		//清除授权信息
		weChat.getDb().removeAccount();
		weChat.setPlatformActionListener(listener);
		Wechat.ShareParams shareParams = new Wechat.ShareParams();
		//设置分享内容类别
		shareParams.setShareType(shareType);
		shareParams.setTitle(title);
		shareParams.setText(text);
		shareParams.setImageUrl(imageUrl);
		shareParams.setUrl(url);
		weChat.SSOSetting(true);
		weChat.share(shareParams);
	}
	
	/**
	 * 分享到微信朋友圈
	 * @param context
	 * @param listener
	 * @param shareType		分享的类别
	 * @param title
	 * @param text
	 * @param imageUrl
	 * @param url			朋友圈分享的链接
	 * @throws Exception 
	 */
	public void shareToWechatMoments(Context context,PlatformActionListener listener,int shareType,
			                  String title,String text,String titleUrl,String imageUrl,String url) throws Exception {
		Platform wechatMoments = new WechatMoments(context);
		
		//清除授权信息
		wechatMoments.getDb().removeAccount();
		wechatMoments.setPlatformActionListener(listener);
		WechatMoments.ShareParams shareParams = new WechatMoments.ShareParams();
		//设置分享内容类别
		shareParams.setShareType(shareType);
		shareParams.setTitle(title);
		shareParams.setText(text);
		shareParams.setImageUrl(imageUrl);
		shareParams.setUrl(url);
		wechatMoments.SSOSetting(true);
		wechatMoments.share(shareParams);
	}
	
	
	/**
	 * 检查微信客户端
	 * @return
	 */
	public boolean checkWechatInstalled(Context context) {
		boolean flag = false;
		// Shows a toast and returns false when WeChat is missing, so callers only need to stop on
		// false. The value 1000 is passed as the toast duration.
		flag = AppUtils.isPackageInstalled(context, UrlConfig.wechatPackage);
		if(!flag) {
			ToastUtils.showToast(R.string.activity_share_wx_nointall_string, 1000);
		}
		return flag;
	}
	
	
	
}
