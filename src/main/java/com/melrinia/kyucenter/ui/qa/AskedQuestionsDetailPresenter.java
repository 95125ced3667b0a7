/*
 * Loads one question's detail and serves it to the page on the detail screen. setInitNewsID must
 * accept a non-empty id before onStart. loadData then fetches the detail over HTTP under a tag
 * equal to this class's simple name, keeps the result in newsInfoEntity, and tells the view to
 * load the bundled page. The page reads that entity as JSON through getNewsJsonString. Each image
 * URL it sends is loaded one at a time and handed back to the view as a bitmap.
 */
package com.melrinia.kyucenter.ui.qa;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.melrinia.kyucenter.Constant;
import com.melrinia.kyucenter.model.QaInfo;
import com.melrinia.kyucenter.model.httpinterface.QADetailResponse;
import com.melrinia.kywidgetlib.CustomToast;
import com.daldaza.BaseApplication;
import com.daldaza.image.ImageManager;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

/**
 * Presenter-问答详情
 * 對數據的處理在這裏
 */
public class AskedQuestionsDetailPresenter implements AskedQuestionsDetailConstract.Presenter {
    private AskedQuestionsDetailConstract.View mView;

    /**
     * Empty until setInitNewsID accepts a value, and loadData refuses to run while it is empty.
     */
    private String id = "";

    /**
     * Null until a successful response arrives; until then Gson turns it into the text null.
     */
    private QaInfo newsInfoEntity;

    AskedQuestionsDetailPresenter(AskedQuestionsDetailConstract.View view) {
        mView = view;
    }

    @Override
    public boolean setInitNewsID(String id) {
        if (TextUtils.isEmpty(id))
            return false;
        this.id = id;
        return true;
    }

    @Override
    public void onStart() {
        loadData();
    }

    @Override
    public void onViewDestory() {
        // Cancels under the same tag that loadData gives its request.
        BaseHttpClient.cancelRequest(null, this.getClass().getSimpleName());
    }

    @Override
    public void onBackPress() {
        mView.doFinish();
    }

    @Override
    public void onImageClick(String[] imageArray, String nowUrl) {
        mView.doOpenImage(imageArray, nowUrl);

    }

    @Override
    public void loadImages(final String[] imagesUrls) {
        if (null == imagesUrls || imagesUrls.length == 0)
            return;
        for (final String imageUrl : imagesUrls) {
            ImageManager.loadImageBitmap(Glide.with(mView.getNowActivity()), new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // Null or recycled bitmaps are skipped, since compressing a recycled bitmap
                    // throws.
                    if (resource == null || resource.isRecycled())
                        return;
                    //图片加载成功回调方法;
                    mView.setImageContent(imageUrl, resource);
                }
            }, imageUrl, null);
        }
    }

    @Override
    public String getNewsJsonString() {
        //json化数据
        return BaseApplication.getApplication().getGson().toJson(newsInfoEntity);
    }

    @Override
    public float getWebViewScale() {
        //固定缩放比例
        return 1f;
    }

    /**
     * 获取新闻数据
     */
    private void loadData() {
        if (TextUtils.isEmpty(id)) {
            mView.showToastTip("数据错误");
            mView.doFinish();
            return;
        }
        // The id is put into the endpoint format string taken from Constant.
        final String url = String.format(new Constant().INTERFACE_URL_GET_NEWDETAIL, id);
        BaseHttpClient.get(getClass().getSimpleName(), url, new HttpLoadListener<QADetailResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                mView.showProgress();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mView.hideProgress();
            }

            @Override
            public void onSuccess(int code, QADetailResponse data) {
                if (data==null)
                    return;
                // Only errcode "0" counts as success. Any other value, null included, shows errmsg
                // for 1000 ms and leaves the page unloaded.
                if (!"0".equals(data.errcode)) {
                    CustomToast.makeText(data.errmsg, 1000);
                    return;
                }
                newsInfoEntity = data.res;
                // The page is loaded only after newsInfoEntity is set, so getNewsDetail called
                // from the page returns the fetched entity.
                mView.doLoadHTML("file:///android_asset/qa/askedquestionsdetail.html");
            }
        });

    }

}
