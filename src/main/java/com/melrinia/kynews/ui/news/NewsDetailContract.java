/*
 * Declares the MVP contract for the news detail screen. View lists what a presenter can ask the
 * screen to do: show comments, top users, recommendations, ads, share, login and setting prompts,
 * web content and status layouts. Presenter lists the user actions, login and comment events and
 * web-view callbacks the screen forwards, plus setInitParams, which takes the news id and a push
 * flag and reports success as a boolean.
 */
package com.melrinia.kynews.ui.news;

import android.app.Activity;
import android.graphics.Bitmap;

import com.melrinia.kyad.model.NewsExtendModel;
import com.melrinia.kybaseapp.model.ShearEnum;
import com.melrinia.kybaseapp.model.event.OnAdjustSettingFinish;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kynews.model.CommentInfo;
import com.melrinia.kynews.model.CommentSuccessEvent;
import com.melrinia.kynews.model.NewsTopUser;
import com.melrinia.kynews.model.httpinterface.InquiryDetailForTJResponse;
import com.melrinia.kynews.ui.BasePresenter;
import com.melrinia.kynews.ui.BaseView;
import com.melrinia.kywidgetlib.status.StatusLayout;

import java.util.ArrayList;

/**
 * newsdetail MVP
 *
 */

interface NewsDetailContract {
    /**
     * Screen side of the contract; every method is a command or query issued by the presenter, and
     * getNowActivity is the one that hands back the hosting Activity.
     */
    interface View extends BaseView<Presenter>{
        /**
         * 获得当前显示的Activity
         * @return
         */
        Activity getNowActivity();
        /**
         * 列表只允许从底部上拉
         */
        void setListOnlyPullFromEnd();
        /**
         * 去设置界面设置头像昵称
         */
        void goAdjustSetting();
        /**
         * 去到新消息通知界面
         */
        void goPushHisActivity();
        /**
         * 去评论界面
         */
        void goCreateComment(boolean isReply, String postId, String objectId, String objectName, String replayCommentId, String objectContent, String userid, String phoneType);
        /**
         * 结束
         */
        void doFinish();
        /**
         * 通知评论列表数据改变
         */
        void notifyContentDataChange();
        /**
         * 方向置顶用户数据
         */
        void setTopUserHeaderInfo(ArrayList<NewsTopUser> list);
        /**
         * 设置置顶用户信息布局是否可见
         */
        void setTopUserInfoLayoutVisibale(boolean isVisiable);
        /**
         * 设置topnuminfo数据
         */
        void setTopNumInfo(String info);
        /**
         * 设置topusernuminfo
         */
        void setTopUserNumInfo(String info);
        /**
         * 设置是否显示recommend布局
         * @param isVisiable true：显示
         */
        void setRecommendLayoutVisiable(boolean isVisiable);
        /**
         * 设置recommend数据
         * @param list
         */
        void setRecommendInfo(ArrayList<InquiryDetailForTJResponse> list);
        /**
         * image downloading时调用此方法进行toast提示
         * @param imgUrl
         * @param resource
         */
        void setImageUrlResult(String imgUrl, Bitmap resource);
        /**
         * 隐藏登录提示窗口
         */
        void hideLoginDialog();
        /**
         * 设置toplayout 是否可见
         */
        void setTopVisiable(boolean isVisiable);
        /**
         * 显示去设置界面的提示框
         */
        void showGoSettingTip();
        /**
         * 是否显示评论发表前的提示框
         */
        void setSendCVVisiable(boolean isVisiable);
        /**
         * 是否显示列表加载完成底部展示的手机咨询框
         */
        void setIsAlreadySendCV(boolean isVisiable);
        /**
         * 显示收藏后的引导提示
         */
        void showCollectionGuid();
        /**
         * 显示未登录状态的提示窗口
         */
        void showCollectionLoginTip();
        /**
         * 设置收藏/或者取消成功
         * @param b
         */
        void setCollection(boolean b);
        /**
         * 设置是否显示分享按钮
         */
        void setShareVisiable(boolean isVisiable);
        /**
         * 显示登录提示框
         */
        void showLoginTipDialog();
        /**
         * WebView显示这个页面
         */
        void setWebView();
        /**
         * 设置标题
         */
        void setNewsTitle(String title);
        /**
         * 显示多条内容的时候对多种状态的处理
         * @param statusType
         * @param info
         */
        void showStatusContent(StatusLayout.STATUS statusType, String info,String url);
        /**
         * 跳转到第三方浏览器
         * @param url
         */
        void goBrowser(String url);

        /**
         * Takes an ad model of type NewsExtendModel from the kyad module for the screen to
         * display.
         */
        void setAdInfo(NewsExtendModel info);

        /**
         * Receives the same NewsExtendModel type as setAdInfo; Presenter.onAdClick takes no
         * argument, so a model handed here does not come from that call's parameters.
         */
        void handleADClick(NewsExtendModel info);

        /**
         * 停止列表动画
         */
        void stopListStatus();

        /**
         * 禁止拉动
         */
        void disableListPullEvent();

        /**
         * 分享
         * @param shareTitle
         * @param shareContent
         * @param url
         * @param imgurl
         * @param contentTypeEnum
         * @param platType
         */
        void goShare(String shareTitle, String shareContent, String url, String imgurl,
                     ShearEnum.ShareContentTypeEnum contentTypeEnum, ShearEnum.SharePlatType platType);

        /**
         * Hands the view the comment list behind its adapter together with a nickname;
         * notifyContentDataChange is the matching call after that list changes.
         */
        void createContentAdapter(ArrayList<CommentInfo> list,String nickname);

        /**
         * Receives a ready Bitmap, so any image loading happens before this call.
         */
        void setTopBackGroundImg(Bitmap topBackGroundImg);

        /**
         * 显示大图
         */
        void showBigImage(String url, String[] urls);
    }

    /**
     * Presenter side; the screen forwards clicks, pull-up, login and comment events, image
     * requests and web-view results, and reads the scale and detail text back through the two
     * getters.
     */
    interface Presenter extends BasePresenter{
        /**
         * 加载更多
         */
        void onListPullUp();

        /**
         * 更多评论按钮点击
         */
        void onAddCommentClick();

        /**
         * 置顶
         */
        void onTopClick();

        /**
         * 分享按钮点击
         */
        void onShareClick();

        /**
         * 多条广告点击事件
         */
        void onAdClick();

        /**
         * 空展示页面的点击
         */
        void onEmptyClick();

        /**
         * 手机咨询
         */
        void onSendCVClick();

        /**
         * 去设置界面
         */
        void onGoSettingOKClick();

        /**
         * 提示去更改昵称头像的提示窗结束啦
         */
        void onAdjustSettingSuccess(OnAdjustSettingFinish event);

        /**
         * 收藏按钮点击
         */
        void onCollectionClick();

        /**
         * 收藏引导已经完成。
         */
        void onCollectionGuidFinish();

        /**
         * 推荐条形item的点击
         * @param info InquiryDetailForTJResponse
         */
        void onRecommendClick(InquiryDetailForTJResponse info);

        /**
         * 初始化数据
         */
        boolean setInitParams(String newsId,boolean isPush);

        /**
         * 接收到登录/退出的通知
         * @param event
         */
        void onReceiveLoginEvent(OnLoginChangedEvent event);

        /**
         * 接收到评论成功的通知
         * @param event
         */
        void onReceiveCommentSuccessEvent(CommentSuccessEvent event);

        /**
         * 图片请求下载时候的调用
         * @param imgUrl
         * @param activity
         */
        void onDownloadImages(String[] imgUrl,Activity activity);

        /**
         * webview resize image时调用
         * @param result
         */
        void onWebViewRequestUrl(String result);

        /**
         * webview html change
         * @param result webview width
         */
        void onWebViewGetContentWidth(String result);

        /**
         * Returns the scale as a float, while onWebViewGetContentWidth receives the content width
         * as a String.
         */
        float getWebViewScale();

        /**
         * Returns the news detail as a String for the view to read.
         */
        String getNewsDetail();

        /**
         * 大图请求时调用这个方法
         * @param url
         * @param urls
         */
        void onImageClick(String url,String[] urls);
    }
}
