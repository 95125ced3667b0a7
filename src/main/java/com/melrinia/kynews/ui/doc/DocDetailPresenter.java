/*
 * Presenter for a document detail screen: it fetches one document record by id, pushes its fields
 * into the view, and turns read, download, buy and chat taps into browser or download navigation.
 * For feetype 1, read and download first call a coin-check endpoint. A non-"0" credits value opens
 * a confirm window whose answer comes back through onResultWindowFinish, while "0" opens the
 * returned link directly. While a request runs, isloading makes the click handlers ignore taps,
 * and isClickBuy makes the next onViewResume reload after the buy page. setInitParams must run
 * before onStart because loadData formats the stored id into the URL.
 */
package com.melrinia.kynews.ui.doc;

import android.text.TextUtils;

import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kynews.Constant;
import com.melrinia.kynews.R;
import com.melrinia.kynews.model.DownloadModel;
import com.melrinia.kynews.model.httpinterface.DocDetailResponse;
import com.melrinia.kynews.model.httpinterface.PostAttachmentResponse;
import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.statistics.GAHelper;

class DocDetailPresenter implements DocDetailConstract.Presenter {

    /**
     * Chooses where a resolved link goes: READ to turnBrowser, DOWNLOAD to turnDownload; checkKb
     * also turns it into the read flag passed to showCheckResultWindow.
     */
    public enum Type {
        READ, DOWNLOAD
    }

    private DocDetailConstract.View mView;
    /**
     * Null until the first successful load; every click handler checks it, so taps before data
     * arrives do nothing.
     */
    private DownloadModel mData;             // 对应页面数据

    private String id;          // 帖子ID
    private String cname;       // 出处
    private boolean isClickBuy = false; // 点击购买，返回后再次刷新数据
    /**
     * Set by the detail listener's onStart or directly by checkKb, and cleared in each listener's
     * onFinish.
     */
    private boolean isloading = false; // 防止用户频繁点击按钮，造成下载服务无法异常

    DocDetailPresenter(DocDetailConstract.View view) {
        mView = view;
    }

    @Override
    public void onStart() {
        loadData();
    }

    @Override
    public void onViewDestory() {
        // Cancels by the class simple name, the same tag both loadData and checkKb pass to
        // BaseHttpClient.get.
        BaseHttpClient.cancelRequest(null, getClass().getSimpleName());
    }

    @Override
    public void onBackPress() {
        mView.doFinish();
    }

    @Override
    public void onViewResume() {
        if(isClickBuy) {
            // Cleared before reloading so later resumes without another buy tap do not reload
            // again.
            isClickBuy = false;
            loadData();
        }
    }

    @Override
    public void onChatClick() {
        if(null != mData && !isloading) {
            if (null == mData) return;
            GAHelper.sendEvent(GAHelper.ga_event_category_ziliao, GAHelper.ga_event_action_ziliao_zixun,
                    GAHelper.getLabel(mData.title));
            // Only non-feetype-1 documents open consult_url; for feetype 1 the event is still sent
            // but nothing navigates.
            if (mData.feetype != 1) {
                mView.turnBrowser(mData.consult_url);
            }
        }
    }

    @Override
    public void onBuyClick() {
        if(null != mData && !isloading) {
            GAHelper.sendEvent(GAHelper.ga_event_category_ziliao, GAHelper.ga_event_action_ziliao_goumai, GAHelper.getLabel(mData.title));
            // Set before leaving for the buy page so the return to this screen reloads the record,
            // and the buy/unbuy layouts follow the new isbuy.
            isClickBuy = true;
            mView.turnBrowser(mData.buyurl);
        }
    }

    @Override
    public void onReadClick() {
        if(null != mData && !isloading) {
            GAHelper.sendEvent(GAHelper.ga_event_category_ziliao, GAHelper.ga_event_action_ziliao_yuedu, GAHelper.getLabel(mData.title));
            // Paid-type documents go through the coin check; others open viewurl with no server
            // round trip.
            if (mData.feetype == 1) {
                checkKb(Type.READ);
            } else {
                openBrowserByInOrOut(Type.READ, mData.viewurl);
            }
        }
    }

    @Override
    public void onDownloadClick() {
        if(null != mData && !isloading) {
            GAHelper.sendEvent(GAHelper.ga_event_category_ziliao, GAHelper.ga_event_action_ziliao_xiazai, GAHelper.getLabel(mData.title));
            if (mData.feetype == 1) {
                checkKb(Type.DOWNLOAD);
            } else {
                // Same split as reading, but the direct link is downurl and the result goes to
                // turnDownload.
                openBrowserByInOrOut(Type.DOWNLOAD, mData.downurl);
            }
        }
    }

    @Override
    public void onReceiveLoginEvent(OnLoginChangedEvent event) {
        // Reloads only when the event reports an actual login change, so the page shows the data
        // returned for the new login state.
        if(null != event && event.isLoginChanged) {
            loadData();
        }
    }

    @Override
    public boolean setInitParams(String id, String cname) {
        this.id = id;
        this.cname = cname;
        // False for a null or empty id, the value loadData would otherwise place in the request
        // URL.
        return !TextUtils.isEmpty(id);
    }

    @Override
    public void onResultWindowFinish(String url, boolean isRread) {
        // A result can arrive after the screen started finishing; it is dropped then. isRread true
        // opens the browser, false starts a download.
        if(null == mView || !mView.isViewValid()) return;
        if(isRread) {
            // 阅读
            mView.turnBrowser(url);
        } else {
            // 下载
            mView.turnDownload(url);
        }
    }

    /**
     * 获取资料详情
     */
    private void loadData() {
        String url = String.format(new Constant().INTERFACE_URL_GET_DOCMENT, id);
        BaseHttpClient.get(getClass().getSimpleName(), url, new HttpLoadListener<DocDetailResponse>() {

            @Override
            public void onStart() {
                // Marks loading here rather than before the call, so taps are blocked from the
                // moment the request starts until onFinish.
                isloading = true;
                mView.showProgress();
            }

            @Override
            public void onSuccess(int code, DocDetailResponse data) {
                // A null body, a missing res or a finishing view all end the same way: a JSON
                // error toast and closing the screen instead of showing an empty page.
                if (data == null || data.res == null || !mView.isViewValid()) {
                    mView.showToastTip(BaseApplication.getApplication().getString(R.string.info_server_json_error));
                    mView.doFinish();
                    return;
                }
                fillData(data.res);
            }

            @Override
            public void onFailure(String code, String msg) {
                // Failures are left to the base listener; the screen stays open and onFinish still
                // clears the loading state.
                super.onFailure(code, msg);
            }

            @Override
            public void onFinish() {
                // onFinish runs after success or failure, so buttons become active again in both
                // cases.
                isloading = false;
                super.onFinish();
                mView.hideProgress();
            }

        });
    }

    /**
     * 填充页面数据
     * @param data
     */
    private void fillData(DownloadModel data) {
        // Stored before any view update so click handlers use the record now on screen.
        mData = data;
        if (!TextUtils.isEmpty(data.img)) {
            mView.setImgVisible(true);
            mView.setShowImg(data.img);
        } else {
            mView.setImgVisible(false);
        }
        mView.setTitleContent(data.title);
        mView.setCollege(data.college);
        mView.setCollegeVisiable(!TextUtils.isEmpty(data.college));
        // Empty realprice hides the price, "0" shows the free string, and any other value is
        // formatted into doc_list_price; for example "30" is passed as the argument of that
        // resource.
        if (TextUtils.isEmpty(data.realprice)) {
            mView.setPriceVisiable(false);
        } else if (TextUtils.equals(data.realprice, "0")) {
            mView.setPriceVisiable(true);
            mView.setPriceContent(BaseApplication.getApplication().getString(R.string.doc_list_free));
        } else {
            mView.setPriceVisiable(true);
            mView.setPriceContent(BaseApplication.getApplication().getString(R.string.doc_list_price, data.realprice));
        }

        // Same three cases as the price, except a non-zero VIP price is shown raw without a format
        // resource.
        if (TextUtils.isEmpty(data.vipprice)) {
            mView.setVipPriceVisiable(false);
        } else if (TextUtils.equals(data.vipprice, "0")) {
            mView.setVipPriceVisiable(true);
            mView.setVipPrice(BaseApplication.getApplication().getString(R.string.doc_list_free));
        } else {
            mView.setVipPriceVisiable(true);
            mView.setVipPrice(data.vipprice);
        }
        mView.setDownloadCount(BaseApplication.getApplication().getString(R.string.doc_list_download_count, String.valueOf(data.hits)));
        // Only stars from 1 to 5 show; 0, a negative value or 6 hide both the score text and the
        // bar. A star of 4 sets the text from String.valueOf and a bar rating of 4.
        if (data.star <= 0 || data.star > 5) {
            mView.setScoreVisiable(false);
            mView.setScoreBarVisiable(false);
        } else {
            mView.setScoreVisiable(true);
            mView.setScoreBarVisiable(true);
            mView.setScore(String.valueOf(data.star));
            mView.setScoreBarRating(data.star);
        }
        mView.addBaseInfo(data.intro);
        // Catalog title and content are hidden or shown together.
        if (TextUtils.isEmpty(data.catalog)) {
            mView.setDirTtileVisiable(false);
            mView.setDirVisiable(false);
        } else {
            mView.setDirTtileVisiable(true);
            mView.setDirVisiable(true);
            mView.setDirContent(data.catalog);
        }

        // feetype 1 hides ZXRead and the unbuy layout and shows the buy layout. Any other value
        // hides LJXZ, shows chat and ZXRead, and picks the unbuy layout when isbuy is 0 and the
        // buy layout for any other isbuy.
        if (mData.feetype == 1) {
            // 收费，只显示购买按钮
            mView.setZXReadVisible(false);
            mView.setUnBuyLayoutVisible(false);
            mView.setBuyLayoutVisible(true);
        } else {
            mView.setLJXZVisible(false);
            // 免费，显示咨询按钮，下载或阅读按钮
            mView.setChatVisible(true);
            mView.setZXReadVisible(true);
            if (data.isbuy == 0) {
                // 未购买
                mView.setUnBuyLayoutVisible(true);
                mView.setBuyLayoutVisible(false);
            } else {
                // 已购买
                mView.setUnBuyLayoutVisible(false);
                mView.setBuyLayoutVisible(true);
            }
        }
    }

    /**
     * 判断k币是否够
     */
    private void checkKb(final Type type) {
        // Set before the call because this listener's onStart only shows progress; onFinish clears
        // it.
        isloading = true;
        // Uses tid and aid from the loaded record; callers reach here only after checking mData is
        // non-null.
        String url = String.format(new Constant().INTERFACE_URL_GET_POSTDOWNLOADUTL_COIN, mData.tid, mData.aid);
        url += "&type=1"; // 标识是资料
        BaseHttpClient.get(getClass().getSimpleName(), url, new HttpLoadListener<PostAttachmentResponse>() {
            @Override
            public void onSuccess(int code, PostAttachmentResponse typedClass) {
                // Drops the reply if the screen has gone.
                if(null == mView || !mView.isViewValid()) return;
                if (typedClass == null) {
                    mView.showToastTip(BaseApplication.getApplication().getString(R.string.info_json_error));
                    return;
                }
                // State "1" with credits such as "5" shows the window with "-5", the link and the
                // read flag; credits "0" opens the link directly. State "0" shows the no-coin tip,
                // and any other state gives no feedback.
                if ("1".equals(typedClass.state)) {
                    if (!"0".equals(typedClass.res.credits)) {
                        mView.showCheckResultWindow("-" + typedClass.res.credits, typedClass.res.down_link, Type.READ == type);
                    } else {
                        openBrowserByInOrOut(type, typedClass.res.down_link);
                    }
                } else if ("0".equals(typedClass.state)) {
                    mView.showNoCoinTip();
                }
            }

            @Override
            public void onFinish() {
                // Clears isloading after success or failure so the buttons respond again.
                super.onFinish();
                isloading = false;
                mView.hideProgress();
            }

            @Override
            public void onStart() {
                mView.showProgress();
            }
        });
    }

    /**
     * 判断调用浏览器打开阅读（viewurl）或下载（downurl）
     * @param type
     * @param url
     */
    private void openBrowserByInOrOut(Type type, String url) {
        // Does nothing once the view is finishing, so late network replies cannot navigate.
        if(null == mView || !mView.isViewValid()) return;
        if (type == Type.DOWNLOAD) {
            mView.turnDownload(url);
        } else {
            mView.turnBrowser(url);
        }
    }

}
