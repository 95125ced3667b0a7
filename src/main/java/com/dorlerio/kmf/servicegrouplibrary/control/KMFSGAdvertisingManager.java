/*
 * Routes ad clicks and ad-related screens to Android activities, and passes gateway data requests
 * on to SyncAdvertisingDataHelper. The gotoAdvertisementPage overloads compare an ad's showType
 * against the JUMP_ string codes. Code 0 opens a web view with a link and a title, and code 1 goes
 * through gotoSGAdvertisingMainActivity. Codes 2 and 3 are handed back through a ResponseStatus
 * callback, and only by the three-argument overload. Every navigation method builds an explicit
 * Intent with extras and starts it from the Context it is given. The methods that also override
 * the transition animation cast that Context to Activity, so they need an Activity. The gateway
 * methods hand their arguments straight to the helper's singleton.
 */
package com.dorlerio.kmf.servicegrouplibrary.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.activity.AdvertisementWebViewActivity;
import com.dorlerio.kmf.servicegrouplibrary.activity.SGAdverPayWebViewActivity;
import com.dorlerio.kmf.servicegrouplibrary.activity.SGAdverPurchaseTermsActivity;
import com.dorlerio.kmf.servicegrouplibrary.activity.SGAdverSignUpActivity;
import com.dorlerio.kmf.servicegrouplibrary.activity.SGAdverSignUpSuccessActivity;
import com.dorlerio.kmf.servicegrouplibrary.activity.SGAdverSignUpSuccessActivityFor3K;
import com.dorlerio.kmf.servicegrouplibrary.activity.SGAdvertAlterWeChatActivity;
import com.dorlerio.kmf.servicegrouplibrary.activity.SGAdvertCheckWeChatActivity;
import com.dorlerio.kmf.servicegrouplibrary.activity.SGAdvertisingMainActivity;
import com.dorlerio.kmf.servicegrouplibrary.activity.SGApplyJoinListActivity;
import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertEntity;
import com.dorlerio.kmf.servicegrouplibrary.entity.SETrainJoinInfoEntity;
import com.dorlerio.kmf.servicegrouplibrary.http.SyncAdvertisingDataHelper;
import com.dorlerio.kmf.servicegrouplibrary.utils.SGSharedPreferenceUtil;
import com.dorlerio.kmf.servicegrouplibrary.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 广告跳转与广告位网关数据获取
 */
public class KMFSGAdvertisingManager {

    /**
     * 广告跳转类型（showType）
     * 0 JUMP_WEBVIEW:跳转Webview
     * 1 JUMP_NATIVE:跳转广告中间页
     * 2 JUMP_LOCAL:交给调用方处理（回调data_id）
     * 3 JUMP_QINGKE:交给调用方处理（回调activity_id）
     * 4 JUMP_COURSE
     */
    public static String JUMP_WEBVIEW = "0";
    public static String JUMP_NATIVE = "1";
    public static String JUMP_LOCAL = "2";
    public static String JUMP_QINGKE = "3";
    /**
     * No branch in this class compares against JUMP_COURSE. An ad with showType 4 gets the toast
     * from the first two gotoAdvertisementPage overloads and is ignored by the three-argument one.
     */
    public static String JUMP_COURSE = "4";

    /**
     * 根据showType跳转到指定页面
     *
     * @param context
     * @param dataId           广告Id
     * @param showType         0:webview 1：native页面，其他类型提示暂无此广告
     * @param click_url        click_url
     * @param advertisingId    活动Id
     * @param title            title
     */
    public static void gotoAdvertisementPage(final Context context, String dataId, final String showType, String click_url, final String advertisingId, String title) {
        // The test is written as constant.equals(showType), so a null showType matches no code and
        // falls through to the toast. For example, showType "1" skips this branch and builds an
        // AdvertEntity below.
        if (JUMP_WEBVIEW.equals(showType)) {
            Intent startIntent = new Intent(context, AdvertisementWebViewActivity.class);
            startIntent.putExtra("vedioUrl", click_url); //广告的网站地址
            startIntent.putExtra("title", title); //广告的标题
            // overridePendingTransition is called straight after startActivity so the enter
            // animations apply to this start. It needs context to be an Activity, because a
            // context of any other kind fails the cast with ClassCastException.
            context.startActivity(startIntent);
            ((Activity) context).overridePendingTransition(R.anim.dialog_enter_anim, R.anim.activity_enter1);
        } else if (JUMP_NATIVE.equals(showType)){
            // Wraps the loose arguments in an entity so one native-page launcher serves both
            // overloads. Of the fields set here, gotoSGAdvertisingMainActivity copies only linkUrl
            // and id into its intent.
            AdvertEntity advertEntity = new AdvertEntity();
            advertEntity.activity_id = advertisingId;
            advertEntity.showType = showType;
            advertEntity.id = dataId;
            advertEntity.linkUrl = click_url;
            gotoSGAdvertisingMainActivity(context,advertEntity);
        } else {
            // Codes 2, 3 and 4 land here in this overload, since it has no callback to hand them
            // to.
            ToastUtil.showTextToast(context, "暂无此广告");
        }
    }


    /**
     * 跳转到指定页面
     * 1.Webview
     * 2.广告中间页（Native）
     *
     * @param context
     */
    public static void gotoAdvertisementPage(final Context context, final AdvertEntity mADEntity) {
        // A null entity is ignored without notice: nothing is started and no toast is shown.
        if (mADEntity!=null){
            //广告点击跳转
            if ( JUMP_WEBVIEW.equals(mADEntity.showType) ) {
                Intent startIntent = new Intent(context, AdvertisementWebViewActivity.class);
                startIntent.putExtra("vedioUrl", mADEntity.linkUrl); //广告的网站地址
                // The title comes from the s field of the second aieList element. With fewer than
                // two elements, for example a list of one, an empty title is sent instead, so the
                // extra is always present.
                if(mADEntity.aieList.size()>=2){
                    startIntent.putExtra("title", mADEntity.aieList.get(1).s); //广告的标题
                }else{
                    startIntent.putExtra("title", ""); //广告的标题
                }
                context.startActivity(startIntent);
                ((Activity) context).overridePendingTransition(R.anim.dialog_enter_anim, R.anim.activity_enter1);
            } else if (JUMP_NATIVE.equals(mADEntity.showType)) {
                gotoSGAdvertisingMainActivity(context,mADEntity);
            } else {
                ToastUtil.showTextToast(context, "暂无此广告");
            }
        }
    }


    /**
     * 跳转到指定页面
     * 1.Webview
     * 2.广告中间页（Native）
     * 3.本地及轻课类型交给responseStatus处理
     *
     * @param context
     * @param responseStatus  本地及轻课类型的回调
     */
    public static void gotoAdvertisementPage(final Context context, AdvertEntity mADEntity ,ResponseStatus responseStatus) {

        if (mADEntity == null){
            return;
        }

        //广告点击跳转
        if (JUMP_LOCAL.equals(mADEntity.showType)) {
            // JUMP_LOCAL is checked first and handed back to the caller with the ad's id and
            // data_id. With a null callback the click does nothing.
            if (responseStatus != null) {
                responseStatus.onSuccess(mADEntity.id, mADEntity.data_id);
            }
        } else if (JUMP_WEBVIEW.equals(mADEntity.showType)) {
            Intent startIntent = new Intent(context, AdvertisementWebViewActivity.class);
            startIntent.putExtra("vedioUrl", mADEntity.linkUrl); //广告的网站地址
            if(mADEntity.aieList.size()>=2){
                startIntent.putExtra("title", mADEntity.aieList.get(1).s); //广告的标题
            }else{
                startIntent.putExtra("title", ""); //广告的标题
            }
            context.startActivity(startIntent);
            ((Activity) context).overridePendingTransition(R.anim.dialog_enter_anim, R.anim.activity_enter1);
        } else if (JUMP_NATIVE.equals(mADEntity.showType)){
            gotoSGAdvertisingMainActivity(context,mADEntity);
        } else if (JUMP_QINGKE.equals(mADEntity.showType)){
            if (responseStatus != null) {
                // JUMP_QINGKE reports activity_id rather than data_id as the second value. Any
                // other showType, such as 4, ends here with no navigation, no toast and no
                // callback.
                responseStatus.onSuccess(mADEntity.id, mADEntity.activity_id);
            }
        }
    }




    /**
     * 广告位网关获请求单条接口 以获取数据
     *
     * @param context
     * @param ideaId           广告点Id参数
     * @param responseStatus   广告位网关回调处理
     */
    public static void getSyncAdvertisingData(final Context context, String ideaId, final SyncAdvertisingDataHelper.ResponseStatus<AdvertEntity> responseStatus) {
        // Makes the same call as getSyncAdvertisingDataGateWay. Both fetch one ad entity for
        // ideaId through the helper singleton obtained from context, and the result arrives only
        // through responseStatus.
        SyncAdvertisingDataHelper.getInstance(context).loadAdvertisementGateWay(ideaId,responseStatus);
    }


    /**
     * 广告位网关获请求单条接口 以获取数据
     *
     * @param context
     * @param ideaId           广告点Id参数
     * @param responseStatus   广告位网关回调处理
     */
    public static void getSyncAdvertisingDataGateWay(final Context context, String ideaId, final SyncAdvertisingDataHelper.ResponseStatus<AdvertEntity> responseStatus) {
        SyncAdvertisingDataHelper.getInstance(context).loadAdvertisementGateWay(ideaId,responseStatus);
    }


    /**
     * 广告位网关获请求整排接口 以获取数据
     *
     * @param context
     * @param ideaId           广告点Id参数
     * @param responseStatus   广告位网关回调处理
     */
    public static void getSyncAdvertisingDataGateWayIds(final Context context, String ideaId, final SyncAdvertisingDataHelper.ResponseStatus<ArrayList<AdvertEntity>> responseStatus) {
        // Uses the list variant of the helper, so responseStatus receives an ArrayList of entities
        // for the ideaId instead of a single one.
        SyncAdvertisingDataHelper.getInstance(context).loadAdvertisementGateWayIds(ideaId,responseStatus);
    }



    /**
     *
     * 获取轻课配置
     *
     * @param context
     * @param ideaId           广告点Id参数
     * @param responseStatus   广告位网关回调处理
     */
    public static void getSyncQingkeDataGateWay(final Context context, String ideaId, final SyncAdvertisingDataHelper.ResponseStatus<AdvertEntity> responseStatus) {
        SyncAdvertisingDataHelper.getInstance(context).loadQingkeGateWay(ideaId,responseStatus);
    }


    /**
     *
     * 获取轻课配置
     *
     * @param context
     * @param ideaId           广告点Id参数
     * @param responseStatus   广告位网关回调处理
     */
    public static void getSyncQingkeDataGateWay(final Context context, String ideaId, final SyncAdvertisingDataHelper.ResponseQingkeStatus<AdvertEntity,SETrainJoinInfoEntity> responseStatus) {
        // The compiler picks this overload by callback type. This ResponseQingkeStatus form
        // carries both AdvertEntity and SETrainJoinInfoEntity type parameters, while the one above
        // takes a plain ResponseStatus.
        SyncAdvertisingDataHelper.getInstance(context).loadQingkeGateWay(ideaId,responseStatus);
    }

    /**
     *
     * 点击－〉请求网关数据时使用
     *
     * @param context
     * @param id               广告点id
     */
    public static void SyncAdvertisingDataClick(final Context context, String id) {
        // Reports a click on the given ad id to the gateway. No callback is passed, so the caller
        // gets no result back.
        SyncAdvertisingDataHelper.getInstance(context).ClickAdvertisementGateWay(id);
    }

    /**
     * Callback for the showType values this class does not navigate for. The three-argument
     * gotoAdvertisementPage passes the ad's id as the first argument, whatever that parameter's
     * name, and data_id or activity_id as the second.
     */
    public interface ResponseStatus<T> {
        public void onSuccess(String Type, T data);
    }

    /**
     * 开启广告中间页
     * @param context
     * @param mADEntity 广告实体
     */
    public static void gotoSGAdvertisingMainActivity(Context context,AdvertEntity mADEntity){
        Intent startIntent = new Intent(context, SGAdvertisingMainActivity.class);
        // Only linkUrl and id are forwarded, under the keys vedioUrl and IDEA_ID. The
        // activityId-based overloads below send activityId instead of vedioUrl, so the intent
        // carries one or the other.
        startIntent.putExtra("vedioUrl", mADEntity.linkUrl); //广告的网站地址
        startIntent.putExtra("IDEA_ID", mADEntity.id); //广告Id
        context.startActivity(startIntent);
        ((Activity) context).overridePendingTransition(R.anim.dialog_enter_anim, R.anim.activity_enter1);
    }

    /**
     * 开启广告中间页
     * @param context
     * @param activityId 活动ID
     * @param ideaId 广告点ID
     */
    public static void gotoSGAdvertisingMainActivity(Context context,int activityId,String ideaId){
        Intent startIntent = new Intent(context, SGAdvertisingMainActivity.class);
        startIntent.putExtra("activityId", activityId);
        startIntent.putExtra("IDEA_ID", ideaId);
        context.startActivity(startIntent);
        ((Activity) context).overridePendingTransition(R.anim.dialog_enter_anim, R.anim.activity_enter1);
    }

    /**
     * 开启广告中间页
     * @param context
     * @param activityId 活动ID
     * @param ideaId 广告点ID
     * @param source 来源
     */
    public static void gotoSGAdvertisingMainActivity(Context context,int activityId,String ideaId ,int source){
        Intent startIntent = new Intent(context, SGAdvertisingMainActivity.class);
        startIntent.putExtra("activityId", activityId);
        startIntent.putExtra("IDEA_ID", ideaId);
        // Each further overload adds one extra on top of the activityId and IDEA_ID pair: source
        // here, and then isActivityConflict.
        startIntent.putExtra("source", source);
        context.startActivity(startIntent);
        ((Activity) context).overridePendingTransition(R.anim.dialog_enter_anim, R.anim.activity_enter1);
    }

    /**
     * 开启广告中间页
     * @param context
     * @param activityId 活动ID
     * @param ideaId 广告点ID
     * @param source 来源
     * @param isActivityConflict 广告点冲突标记
     */
    public static void gotoSGAdvertisingMainActivity(Context context,int activityId,String ideaId ,int source , boolean isActivityConflict){
        Intent startIntent = new Intent(context, SGAdvertisingMainActivity.class);
        startIntent.putExtra("activityId", activityId);
        startIntent.putExtra("IDEA_ID", ideaId);
        startIntent.putExtra("source", source);
        startIntent.putExtra("isActivityConflict", isActivityConflict);
        context.startActivity(startIntent);
        ((Activity) context).overridePendingTransition(R.anim.dialog_enter_anim, R.anim.activity_enter1);
    }

    /**
     * 开启购买页
     * @param wxChart 客户微信号
     */
    public static void gotoSGAdverSignUpActivity(Context context ,int activityId,int ideaId,int goodsId,String imageUrl,String title,double price,String wxChart ,int enrollMark ,int source){
        // Unlike the middle-page launchers, this method and the screens below start without a
        // transition override and do not cast context to Activity.
        Intent intent = new Intent(context, SGAdverSignUpActivity.class);
        intent.putExtra("activityId",activityId);
        intent.putExtra("ideaId",ideaId);
        intent.putExtra("goodsId",goodsId);
        intent.putExtra("imageUrl",imageUrl);
        intent.putExtra("title",title);
        // price is stored as a double extra and the ids as int extras, so a reader must use the
        // matching typed getters to see these values.
        intent.putExtra("price",price);
        intent.putExtra("wxChart",wxChart);
        intent.putExtra("enrollMark",enrollMark);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    public static void gotoSGAdverPayWebViewActivity(Context context,int activityId,int goodsId){
        Intent intent = new Intent(context, SGAdverPayWebViewActivity.class);
        intent.putExtra("activityId",activityId);
        intent.putExtra("goodsId",goodsId);
        context.startActivity(intent);
    }

    public static void gotoSGAdverSignUpSuccessActivity(Context context,int activityId,int ideaId){
        Intent intent = new Intent(context, SGAdverSignUpSuccessActivity.class);
        intent.putExtra("activityId",activityId);
        intent.putExtra("ideaId",ideaId);
        context.startActivity(intent);
    }

    public static void gotoSGAdverPurchaseTermsActivity(Context context){
        Intent intent = new Intent(context, SGAdverPurchaseTermsActivity.class);
        context.startActivity(intent);
    }

    public static void gotoSGApplyJoinListActivity(Context context){
        Intent intent = new Intent(context, SGApplyJoinListActivity.class);
        context.startActivity(intent);
    }

    public static void gotoSGAdvertCheckWeChatActivity(Context context) {
        Intent intent = new Intent(context ,SGAdvertCheckWeChatActivity.class);
        context.startActivity(intent);
    }

    public static void gotoSGAdvertAlterWeChatActivity(Context context,int activityId,int ideaId) {
        Intent intent = new Intent(context ,SGAdvertAlterWeChatActivity.class);
        intent.putExtra("activityId",activityId);
        intent.putExtra("ideaId",ideaId);
        context.startActivity(intent);
    }
    public static void gotoSGAdverSignUpSuccessActivityFor3K(Context context){
        Intent intent = new Intent(context, SGAdverSignUpSuccessActivityFor3K.class);
        // Sends fixed values, activityId 1 and ideaId 0, under the same keys that
        // gotoSGAdverSignUpSuccessActivity uses.
        intent.putExtra("activityId",1);
        intent.putExtra("ideaId",0);
        context.startActivity(intent);
    }


    private static void saveAdvertPushId(Context context,int push_id){
        // The preference key is per account. With passport_id 42, for example, the push id is
        // stored under advert_push_id42.
        int passport_id = SGSharedPreferenceUtil.getInstance(context).getIntValue("passport_id");
        SGSharedPreferenceUtil.getInstance(context).putIntValue("advert_push_id" + passport_id ,push_id);
    }

    public static void clearAdvertPushId(Context context){
        int passport_id = SGSharedPreferenceUtil.getInstance(context).getIntValue("passport_id");
        // Clearing writes 0 under the same per-passport key instead of removing it, so a later
        // read sees 0.
        SGSharedPreferenceUtil.getInstance(context).putIntValue("advert_push_id" + passport_id,0);
    }

}
