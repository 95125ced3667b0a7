/*
 * Shows one document's detail page. shouldContinue() checks the id passed through start(),
 * initData() sets up the title bar and calls loadDocDetail(), and showDocDetail() renders the
 * response: prices, intro rows, catalog, cover, and which of the buy or unbuy button rows appear.
 * onClick() ignores clicks during a fast repeat, before any detail has loaded, or while a request
 * runs. Reading and downloading either open a url from the detail directly or, when feetype is
 * "1", first fetch a link through requestAttachment(), which may show a credit deduction or a
 * no-coin popup before the link opens. The detail is fetched again after a login change event, and
 * in onResume() after leaving for the buy url.
 */
package com.garrora.melrinia.ui.activity.news;

import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.statistics.GAHelper;
import com.garrora.melrinia.utils.AnalyticsUtils;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daldaza.base.NewBaseActivity;
import com.daldaza.http.HttpClient;
import com.daldaza.http.callback.HttpResponseCallback;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.DocDetail;
import com.garrora.melrinia.bean.OnLoginChangedEvent;
import com.garrora.melrinia.bean.TeacherDetailInfoClassDescContent;
import com.garrora.melrinia.bean.httpinterface.DocDetailResponse;
import com.garrora.melrinia.bean.httpinterface.PostAttachmentResponse;
import com.garrora.melrinia.ui.view.CreateThreadSuccessView;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.ui.view.NoCoinPopupWindow;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.UrlRouter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DocDetailActivity extends NewBaseActivity {
    private MyAppTitle appTitle;
    private TextView titleView;
    private TextView downloadCountView;
    private TextView priceView;
    private TextView purchasePriceView;
    private TextView unbuyLjView;
    private ImageView coverImageView;
    private ImageView unbuyZxView;
    private ImageView buyZxView;
    private ImageView buyOnlineReadView;
    private ImageView buyLjView;
    private LinearLayout descContainer;
    private TextView dirView;
    private LinearLayout buyLayout;
    private LinearLayout unbuyLayout;
    private String docId;
    private LinearLayout createResultLayout;
    private CreateThreadSuccessView createThreadSuccessView;
    private NoCoinPopupWindow noCoinPopup;

    /**
     * Kept for the life of the page and used only by openAttachment() for downloads; the login
     * checks in onClick() create their own AppCommonUtil instances.
     */
    private AppCommonUtil downloader = new AppCommonUtil();

    @Override
    protected String getPageName() {
        return getString(R.string.activity_doc_detail_title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doc_detail;
    }

    /**
     * Needs a non-null context and id; otherwise it only shows a toast and starts nothing.
     * docCname may be null and is carried through to the analytics paths built in showDocDetail().
     */
    public static void start(Context context, String docId, String docCname) {
        if (context == null || docId == null) {
            ToastUtil.show(R.string.info_intent_params_error, 1000);
        } else {
            Intent starter = new Intent(context, DocDetailActivity.class);
            // These extra keys must match the ones read back in shouldContinue().
            starter.putExtra("DOC_DETAIL_ID", docId);
            starter.putExtra("DOC_DETAIL_CNAME", docCname);
            context.startActivity(starter);
        }
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findView(R.id.docdetail_item_title);
        downloadCountView = (TextView) findView(R.id.docdetail_item_downloadcount);
        priceView = (TextView) findView(R.id.docdetail_item_price);
        purchasePriceView = (TextView) findView(R.id.docdetail_item_purchase_price);
        dirView = (TextView) findView(R.id.doc_detail_dir);
        coverImageView = (ImageView) findView(R.id.docdetail_item_image);
        descContainer = (LinearLayout) findView(R.id.docdetail_base_layout);
        unbuyLjView = (TextView) findView(R.id.docdetail_unbuy_lj);
        unbuyZxView = (ImageView) findView(R.id.docdetail_unbuy_zx);
        buyZxView = (ImageView) findView(R.id.docdetail_buy_zx);
        buyOnlineReadView = (ImageView) findView(R.id.docdetail_buy_onlineread);
        buyLjView = (ImageView) findView(R.id.docdetail_buy_lj);
        unbuyLayout = (LinearLayout) findView(R.id.docdetail_unbuy);
        buyLayout = (LinearLayout) findView(R.id.docdetail_buy);

        // The success view is added once here; handleAttachmentResponse() later uses it to show a
        // credit amount and to open the attachment after it finishes.
        createResultLayout = (LinearLayout) findView(R.id.activity_threaddetail_createresult_layout);
        createThreadSuccessView = new CreateThreadSuccessView(this);
        createResultLayout.addView(createThreadSuccessView);
    }

    ///////////////////////////////////////////////////////////////////////////
    // handle LoginChangeEvent
    ///////////////////////////////////////////////////////////////////////////

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginChangeEvent(OnLoginChangedEvent event) {
        // Fetches the detail again under the new login state; events whose isLoginChanged is false
        // are ignored.
        if (event != null && event.isLoginChanged) {
            loadDocDetail();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // LoginChangeEvent handling done
    ///////////////////////////////////////////////////////////////////////////

    private void initTitleBar() {
        try {
            appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
            // Any exception while setting up the title bar is caught and printed, so the rest of
            // initData() still runs and the detail still loads.
            appTitle.initViewsVisible(true, false, true, false, true);
            appTitle.setLeftButton(0, "");
            appTitle.setAppTitle(getString(R.string.activity_doc_detail_title));
            appTitle.setLeftButton(0, UrlConfig.blankPadding);
            appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
                @Override
                public void onLeftButtonClick(View v) {
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        initTitleBar();
        // Set before loadDocDetail() so the first progress display already uses the transparent
        // background.
        getLoadingLayout().setLoadingBackground(R.color.transparent);
        loadDocDetail();
    }

    /**
     * Category name read from the intent in shouldContinue(); used only in the analytics view
     * paths in showDocDetail().
     */
    private String docCname;

    /**
     * A missing or empty id ends the page here and returns false without asking
     * super.shouldContinue(); loadDocDetail() would otherwise format a url with no id.
     */
    @Override
    protected boolean shouldContinue() {
        try {
            // An exception while reading extras leaves the fields null, and the empty check below
            // then rejects a null docId the same way as an empty one.
            docId = getIntent().getStringExtra("DOC_DETAIL_ID");
            docCname = getIntent().getStringExtra("DOC_DETAIL_CNAME");
        } catch (Exception ignore) {
        }

        if (TextUtils.isEmpty(docId)) {
            ToastUtil.show(R.string.info_intent_params_error, 1000);
            finish();
            return false;
        }
        return super.shouldContinue();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从购买页返回后重新加载
        if (reloadOnResume) {
            // The flag is cleared before reloading, so each trip to the buy url causes exactly one
            // reload; onClick() sets it only for the unbuy_lj button.
            reloadOnResume = false;
            loadDocDetail();
        }
    }

    @Override
    protected void initListeners() {
        // All five buttons share this activity's onClick(), which switches on the view id.
        unbuyZxView.setOnClickListener(this);
        unbuyLjView.setOnClickListener(this);
        buyZxView.setOnClickListener(this);
        buyOnlineReadView.setOnClickListener(this);
        buyLjView.setOnClickListener(this);
    }

    private void loadDocDetail() {
        // docId is formatted into downloadGetUrl; shouldContinue() has already rejected an empty
        // id.
        final String url = String.format(new UrlConfig().downloadGetUrl, docId);

        HttpResponseCallback callback = new HttpResponseCallback<DocDetailResponse>() {
            public void handleResponse(int statusCode, DocDetailResponse response) {
                // A response without res is treated as fatal: the page shows a toast and closes.
                if (response == null || response.res == null) {
                    ToastUtil.show(R.string.info_server_json_error, 1000);
                    finish();
                } else {
                    showDocDetail(response.res);
                }
            }

            @Override
            public void onSuccess(int statusCode, DocDetailResponse response) {
                handleResponse(statusCode, response);
            }

            @Override
            public void onStart() {
                // While true, onClick() ignores every button; onFinish() clears it whether the
                // request succeeded or failed.
                requesting = true;
                getLoadingLayout().showProgress();
            }

            public void onFailure(String url, String error) {
                super.onFailure(url, error);
            }

            @Override
            public void onFinish() {
                requesting = false;

                super.onFinish();

                getLoadingLayout().hideProgress();
            }
        };
        HttpClient.get(getClass().getSimpleName(), url, callback);
    }

    private DocDetail docDetail;

    private void showDocDetail(DocDetail docDetail) {
        // Stored so onClick() can act on it. Price rule: a realprice that is neither empty nor "0"
        // is shown as a yuan amount and logged under the paid path; otherwise the free label and
        // free path are used, e.g. realprice "0" logs as free. The purchasePriceView visibility
        // set in these branches is overridden by the showprice check below, so only showprice
        // decides whether that view appears.
        this.docDetail = docDetail;
        titleView.setText(docDetail.title);
        downloadCountView.setText(docDetail.hits + "次下载");
        if (!TextUtils.equals(docDetail.realprice, "0") && !TextUtils.isEmpty(docDetail.realprice)) {
            purchasePriceView.setVisibility(View.VISIBLE);
            priceView.setText("¥ " + docDetail.realprice);
            purchasePriceView.getPaint().setAntiAlias(true);
            // setFlags replaces all paint flags, so anti-aliasing is passed again together with
            // the strike-through.
            purchasePriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            GAHelper.sendView(GAHelper.ga_view_doc + AnalyticsUtils.pathSeparator + docCname + AnalyticsUtils.pathSeparator + "付费" + AnalyticsUtils.pathSeparator + docDetail.title);
        } else {
            purchasePriceView.setVisibility(View.GONE);
            priceView.setText("免费");
            GAHelper.sendView(GAHelper.ga_view_doc + AnalyticsUtils.pathSeparator + docCname + AnalyticsUtils.pathSeparator + "免费" + AnalyticsUtils.pathSeparator + docDetail.title);
        }
        if (!TextUtils.equals(docDetail.showprice, "0") && !TextUtils.isEmpty(docDetail.showprice)) {
            purchasePriceView.setVisibility(View.VISIBLE);
            purchasePriceView.setText(docDetail.showprice);
        } else {
            purchasePriceView.setVisibility(View.GONE);
        }
        showDescriptions(docDetail.intro);

        // The catalog title and its text are shown or hidden together, depending only on whether
        // catalog is empty.
        if (TextUtils.isEmpty(docDetail.catalog)) {
            findViewById(R.id.doc_detail_dir_title).setVisibility(View.GONE);
            dirView.setVisibility(View.GONE);
        } else {
            findViewById(R.id.doc_detail_dir_title).setVisibility(View.VISIBLE);
            dirView.setVisibility(View.VISIBLE);
            dirView.setText(docDetail.catalog);
        }

        // feetype "1" always shows buyLayout with the online-read button hidden, whatever isbuy
        // is. Any other feetype shows buyZx and online read, then picks the row by isbuy: 0 shows
        // unbuyLayout, any other value shows buyLayout.
        if (TextUtils.equals(docDetail.feetype, "1")) {
            buyOnlineReadView.setVisibility(View.GONE);
            unbuyLayout.setVisibility(View.GONE);
            buyLayout.setVisibility(View.VISIBLE);
        } else {
            buyLjView.setVisibility(View.GONE);
            buyZxView.setVisibility(View.VISIBLE);
            buyOnlineReadView.setVisibility(View.VISIBLE);
            if (docDetail.isbuy == 0) {
                unbuyLayout.setVisibility(View.VISIBLE);
                buyLayout.setVisibility(View.GONE);
            } else {
                unbuyLayout.setVisibility(View.GONE);
                buyLayout.setVisibility(View.VISIBLE);
            }
        }

        if (!TextUtils.isEmpty(docDetail.img)) {
            coverImageView.setVisibility(View.VISIBLE);
            Glide.with(this).asBitmap().load(docDetail.img).dontAnimate().error(R.drawable.melrinia_common_default).placeholder(R.drawable.melrinia_common_default).into(coverImageView);

        } else {
            coverImageView.setVisibility(View.GONE);
            // This method also runs on reloads, so clearing drops any image Glide loaded for an
            // earlier detail.
            Glide.with(this).clear(coverImageView);
        }
    }

    private void showDescriptions(List<TeacherDetailInfoClassDescContent> intro) {
        // An empty or missing intro returns before the container is cleared, so a reload without
        // intro keeps the rows from the previous load.
        if (intro == null || intro.size() == 0) {
            return;
        }
        // Cleared first so a reload replaces the rows instead of appending to them.
        descContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (TeacherDetailInfoClassDescContent content : intro) {
            // One row per intro entry, inflated without a parent and then added to descContainer;
            // the title is followed by a colon.
            View itemView = inflater.inflate(R.layout.teacher_detailinfo_doc, null);
            TextView titleView = (TextView) itemView.findViewById(R.id.teacher_detail_title);
            TextView contentView = (TextView) itemView.findViewById(R.id.teacher_detail_content);
            titleView.setText(content.title + ": ");
            contentView.setText(content.content);
            descContainer.addView(itemView);
        }
    }

    @Override
    public void onClick(View v) {

        // The docDetail check means nothing acts until the first detail load succeeds; requesting
        // covers both the detail request and the attachment request.
        if (!TimeUtil.isFastClick() && docDetail != null && !requesting) {

            switch (v.getId()) {
                case R.id.docdetail_unbuy_zx:
                case R.id.docdetail_buy_zx: {
                    // The analytics event is sent either way, but the consult url opens only when
                    // feetype is not "1".
                    GAHelper.sendEvent(GAHelper.ga_event_category_ziliao, GAHelper.ga_event_action_ziliao_zixun, AnalyticsUtils.joinWithUnderscore(new String[]{docDetail.title}));
                    if (docDetail != null && !TextUtils.equals(docDetail.feetype, "1")) {
                        new UrlRouter().handleUrl(this, docDetail.consult_url);
                    }
                }
                break;
                case R.id.docdetail_unbuy_lj: {
                    GAHelper.sendEvent(GAHelper.ga_event_category_ziliao, GAHelper.ga_event_action_ziliao_goumai, AnalyticsUtils.joinWithUnderscore(new String[]{docDetail.title}));
                    if (!AppCommonUtil.isLoggedIn()) {
                        new AppCommonUtil().checkLoginOrShowDialog(this, getString(R.string.activity_doc_buy_nologin));
                    } else {
                        // Set before leaving, so onResume() fetches the detail again when the user
                        // comes back.
                        reloadOnResume = true;
                        new UrlRouter().handleUrl(this, docDetail.buyurl);
                    }
                    break;
                }
                case R.id.docdetail_buy_onlineread: {
                    GAHelper.sendEvent(GAHelper.ga_event_category_ziliao, GAHelper.ga_event_action_ziliao_yuedu, AnalyticsUtils.joinWithUnderscore(new String[]{docDetail.title}));
                    // Logged-out users only get the login dialog; neither the attachment request
                    // nor the viewurl is used.
                    if (!AppCommonUtil.isLoggedIn()) {
                        new AppCommonUtil().checkLoginOrShowDialog(this, getString(R.string.activity_doc_read_nologin));
                    } else {
                        if (TextUtils.equals(docDetail.feetype, "1")) {
                            // 需要先请求附件地址
                            requestAttachment(buyOnlineReadView, AttachAction.READ);
                        } else {
                            // 直接打开, 不用请求
                            openAttachment(AttachAction.READ, docDetail.viewurl);
                        }
                    }
                    break;
                }
                case R.id.docdetail_buy_lj: {
                    GAHelper.sendEvent(GAHelper.ga_event_category_ziliao, GAHelper.ga_event_action_ziliao_xiazai, AnalyticsUtils.joinWithUnderscore(new String[]{docDetail.title}));
                    // Same login gate as reading; feetype "1" fetches the link with DOWNLOAD,
                    // other feetypes pass downurl straight to openAttachment().
                    if (!AppCommonUtil.isLoggedIn()) {
                        new AppCommonUtil().checkLoginOrShowDialog(this, getString(R.string.activity_doc_download_nologin));
                    } else {
                        if (TextUtils.equals(docDetail.feetype, "1")) {
                            // 需要先请求附件地址
                            requestAttachment(buyLjView, AttachAction.DOWNLOAD);
                        } else {
                            // 直接下载, 不用请求
                            openAttachment(AttachAction.DOWNLOAD, docDetail.downurl);
                        }
                    }
                    break;
                }
            }

        }
    }

    /**
     * 获取下载, 阅读的 Url
     *
     * @param view 请求期间禁用的阅读/下载按钮.
     */
    private void requestAttachment(final View view, final AttachAction action) {
        // The button is disabled and the shared requesting flag set before the call; onFinish()
        // resets both, so neither this button nor any other onClick() branch acts again until the
        // request ends.
        view.setEnabled(false);
        requesting = true;

        // tid and aid from the loaded detail fill kdownUrl, and type=1 is appended to the
        // formatted url.
        String url = String.format(new UrlConfig().kdownUrl, docDetail.tid, docDetail.aid);
        url += "&type=1";
        HttpClient.get(getClass().getSimpleName(), url, new HttpResponseCallback<PostAttachmentResponse>() {
            @Override
            public void onSuccess(int statusCode, PostAttachmentResponse response) {
                handleResponse(statusCode, response);
            }

            public void handleResponse(int statusCode, PostAttachmentResponse response) {
                // A null response only shows an error toast; the state fields are checked in
                // handleAttachmentResponse().
                if (response == null) {
                    ToastUtil.show(getString(R.string.info_json_error), 1000);
                } else {
                    handleAttachmentResponse(response, action);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                requesting = false;
                view.setEnabled(true);
            }
        });
    }

    /**
     * 处理附件请求结果
     */
    private void handleAttachmentResponse(final PostAttachmentResponse response, final AttachAction action) {
        // HTTP返回正确: 再判状态
        if ("1".equals(response.state)) {
            // With state "1", any credits value other than "0" first shows the deduction, e.g.
            // credits "5" shows "-5", and the link opens only when the success view calls back;
            // credits "0" opens the link at once. State "0" shows the no-coin popup, and any other
            // state does nothing.
            if(!"0".equals(response.res.credits)){
                createThreadSuccessView.showCoin("-" + response.res.credits);
                createThreadSuccessView.setOnFinish(new CreateThreadSuccessView.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        openAttachment(action, response.res.down_link);
                    }
                });
            }else{
                // Clearing the listener means a callback set by an earlier request is not kept on
                // the success view.
                createThreadSuccessView.setOnFinish(null);
                openAttachment(action, response.res.down_link);
            }
        } else if ("0".equals(response.state)) {
            showNoCoinPopup();
        }

    }

    private void showNoCoinPopup() {
        // Created on first use and reused; the isShowing check keeps a repeated "0" state from
        // showing it twice.
        if (noCoinPopup == null) {
            noCoinPopup = new NoCoinPopupWindow(this);
        }
        if (!noCoinPopup.isShowing()) {
            noCoinPopup.showAtLocation(getWindow().getDecorView(), Gravity.FILL, 0, 0);
        }
    }

    /**
     * DOWNLOAD goes through the downloader field's openUri(); READ, the only other action, goes
     * through UrlRouter.
     */
    private void openAttachment(AttachAction action, String url) {
        if (action == AttachAction.DOWNLOAD) {
            downloader.openUri(this, url);
        } else {
            new UrlRouter().handleUrl(this, url);
        }
    }

    /**
     * Busy flag set by both loadDocDetail() and requestAttachment() and read by onClick().
     */
    private boolean requesting = false;
    /**
     * Set when leaving for the buy url and consumed in onResume().
     */
    private boolean reloadOnResume = false;


    /**
     * Tells openAttachment() whether to download the url or route it.
     */
    public enum AttachAction {
        READ,
        DOWNLOAD
    }

}
