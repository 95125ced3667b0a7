/*
 * Course detail screen callbacks: set-up through initParams, then union-list, format, buy, share,
 * reload, consult, H5-finish, scroll-offset and back events from the view.
 */
package com.tortavex.xue.presenter.viewaction;

import com.tortavex.xue.model.bean.CourseSkuBean;

public interface CourseDetailAction {
    /**
     * Only this method receives the id, type, keyId and wechatSource strings, so an implementer
     * has to keep them for the later callbacks.
     */
    void initParams(String id, String type, String keyId, String wechatSource);
    //联报详情列表点击
    void onUnionListClick(int position);
    //点击产品选择
    void onFormatClick();
    //单独购买/联报购买点击
    void onGoBuyClick(CourseSkuBean sku);
    //产品选择弹框关闭点击
    void onFormatClose(CourseSkuBean sku);
    //单独购买
    void onSingleBuyClick();
    //联报购买
    void onUnionBuyClick();
    //联报信息点击
    void onUnionInfoClick();
    //分享点击
    void onShareClick();
    //空页面加载
    void onReload();
    //空页面点击
    void onEmptyClick();
    //联系客服点击
    void onGoConsultClick();
    //H5完成
    void onH5Finish();
    //根布局滚动变化
    void onRootScrolled(int scrollY);
    //返回键点击
    void onBackPressed();
}
