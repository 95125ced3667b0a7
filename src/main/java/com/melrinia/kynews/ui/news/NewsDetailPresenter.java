/*
 * Drives a news-detail screen: it loads the article, fills the view, and then handles comments,
 * likes, favourites, sharing, ads and a CV-sending action. onStart builds the comment adapter over
 * mDataList and requests the article through doRefresh. hanlderData stores the result in response,
 * which nearly every later handler reads and returns early on while it is null. Once the web view
 * reports its content width, the like, recommendation and CV parts are shown and the first comment
 * page is loaded. The isLoading flag is shared by the article and comment requests, so only one of
 * them runs at a time.
 */
package com.melrinia.kynews.ui.news;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.collection.SimpleArrayMap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager;
import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertEntity;
import com.dorlerio.kmf.servicegrouplibrary.http.SyncAdvertisingDataHelper;
import com.google.gson.Gson;
import com.melrinia.kyad.AdUtility;
import com.melrinia.kyad.model.NewsExtendModel;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.melrinia.kybaseapp.listener.CommonOperateListener;
import com.melrinia.kybaseapp.model.ShearEnum;
import com.melrinia.kybaseapp.model.event.OnAdjustSettingFinish;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kynews.Constant;
import com.melrinia.kynews.R;
import com.melrinia.kynews.db.NewsCommentTopStatusOperate;
import com.melrinia.kynews.model.CommentInfo;
import com.melrinia.kynews.model.CommentReplyInfo;
import com.melrinia.kynews.model.CommentSuccessEvent;
import com.melrinia.kynews.model.NewsCommentTopStatus;
import com.melrinia.kynews.model.NewsInfo;
import com.melrinia.kynews.model.NewsTopUser;
import com.melrinia.kynews.model.httpinterface.InquiryDetailForTJResponse;
import com.melrinia.kynews.model.httpinterface.InquiryDetailResponse;
import com.melrinia.kynews.model.httpinterface.InterfaceResponseBase;
import com.melrinia.kynews.model.httpinterface.MyCommentResponse;
import com.melrinia.kynews.ui.comment.NewsPraiseHandler;
import com.melrinia.kynews.util.NewsUtility;
import com.melrinia.kywidgetlib.Logger;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.BaseApplication;
import com.daldaza.image.ImageManager;
import com.daldaza.util.Utility;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.statistics.GAHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

class NewsDetailPresenter implements NewsDetailContract.Presenter {
    /**
     * The view is held for the presenter's lifetime; async callbacks check isViewValid or the
     * activity before touching it.
     */
    private NewsDetailContract.View mView;
    private String mNewsID;

    /**
     * Set only by the first hanlderData pass; null until the article arrives, and several click
     * handlers return early while it is null.
     */
    private NewsInfo response;
    private String url;
    private int start = 0;
    /**
     * The same list instance is handed to the adapter in onStart, so the in-place edits made by
     * doComment and findReplyInfo only show after notifyContentDataChange.
     */
    private ArrayList<CommentInfo> mDataList;
    /**
     * True while the article or a comment request is in flight; both request paths return early
     * while it is set.
     */
    private boolean isLoading = false;
    /**
     * Upper bounds for downloaded web-view images, filled by countWH before any download can run.
     */
    private int mMaxImgWidth;
    private int mMaxImgHeight;

    private String shareTitle = "";
    private String shareUrl = "";
    private String imageUrl = "";
    private String shareText = "";
    private String tempImageUrl = "";
    private boolean mIsFromPush; //是否来自推送
    private boolean mIsAlreadyTop;
    private boolean isCollected;//是否已经收藏
    private NewsPraiseHandler mNewsPraiseHandler;
    /**
     * Starts true and is cleared after the first content-width callback, so the post-render setup
     * and the first comment load run once.
     */
    private boolean isLoadComment = true;

    NewsDetailPresenter(NewsDetailContract.View view) {
        mView = view;
    }

    @Override
    public void onStart() {
        //计算图片宽高:以分辨率的70%为单位
        countWH();
        // Must exist before the adapter is created, because the adapter and doComment share this
        // instance.
        mDataList = new ArrayList<>();
        mView.createContentAdapter(mDataList, mNewsID);
        //添加点赞统计处理类
        mNewsPraiseHandler = new NewsPraiseHandler(mNewsID);
        // mNewsID must already be set through setInitParams, since it feeds the adapter, the
        // praise handler and this detail URL.
        url = String.format(new Constant().INTERFACE_URL_GET_INQUIRY_DETAIL, mNewsID, start);
        doRefresh();
        // Runs right after the request is queued, so the login prompt does not wait for the
        // article.
        checkIsLoign();
    }

    private void countWH() {
        DisplayMetrics displayMetrics = Utility.getSystemDisplayMetrics();
        // With a 1080x1920 screen, the limits become 756 x 1344 pixels.
        mMaxImgWidth = (int) (displayMetrics.widthPixels * 0.7d);
        mMaxImgHeight = (int) (displayMetrics.heightPixels * 0.7d);
    }

    @Override
    public void onViewDestory() {
        if (mNewsPraiseHandler != null) {//detail销毁时发送当前点赞数量
            // Flushes the like taps collected by onTopClick before the screen goes away.
            mNewsPraiseHandler.dispatchAllClicks();
        }
        //释放网络
        BaseHttpClient.cancelRequest(null, getClass().getSimpleName());
    }

    @Override
    public void onBackPress() {
        // A screen opened from a push first opens the push's parent screen, then finishes in both
        // cases.
        if (mIsFromPush) {
            mView.goPushHisActivity();
        }
        mView.doFinish();
    }

    ;

    @Override
    public void onReceiveLoginEvent(OnLoginChangedEvent lanmuEvent) {
        if (lanmuEvent != null && lanmuEvent.isLoginChanged) {
            mView.hideLoginDialog();
        }
        // Only articles with isschool == 1 are reloaded after a login change.
        if (response != null && response.isschool == 1) {
            doRefresh();
        }
    }

    ;

    @Override
    public void onReceiveCommentSuccessEvent(CommentSuccessEvent event) {
        if (event != null && !event.isSchool) {
            // A reply that has a parent id is first merged into the loaded list locally; only when
            // the parent is not found does control fall through to the reload check.
            if (event.replyInfo != null && !TextUtils.isEmpty(event.replyInfo.pid)) {
                if (findReplyInfo(event.replyInfo)) {
                    return;
                }
            }
            if (mNewsID.equals(event.aid)) {//判断是不是当前新闻
                // Reloads the comments from offset 0, so the new top-level comment shows in the
                // first page.
                doComment(true);
            }
        }
    }

    @Override
    public void onAdjustSettingSuccess(OnAdjustSettingFinish event) {
        // 调剂设置成功
        if (event != null && (response != null && response.isschool != 0)) { //设置成功后之前是调剂新闻则刷新
            doRefresh();
        }
    }

    @Override
    public boolean setInitParams(String newsID, boolean isFromPush) {
        this.mNewsID = newsID;
        this.mIsFromPush = isFromPush;
        // Returns false for a null or empty id, so the caller can refuse to open the screen before
        // onStart builds URLs with it.
        return !TextUtils.isEmpty(newsID);
    }

    @Override
    public void onListPullUp() {
        if (isLoading) return;
        doComment(false);
    }

    @Override
    public void onEmptyClick() {
        doRefresh();
    }

    @Override
    public void onRecommendClick(InquiryDetailForTJResponse tjItem) {
        if (TimeUtil.isFastDoubleClick() || !mView.isViewValid()) {
            return;
        }
        GAHelper.sendEvent(GAHelper.ga_event_category_news, GAHelper.ga_event_action_news_topic_like,
                tjItem.title);
        // Recommendation items of type 1 are routed as ads through their extend model; any other
        // type opens its url.
        if (tjItem.type == 1) {
            mView.handleADClick(tjItem.generateExtendModel());
        } else {
            mView.goBrowser(tjItem.url);
        }
    }

    ;

    @Override
    public void onShareClick() {
        doShare(null);
    }


    @Override
    public void onCollectionClick() {
        // Favouriting needs a loaded article and a logged-in user; otherwise the view shows a
        // login tip instead.
        if (response == null) return;
        ILoginService loginService = ArouterTurn.getLoginService();
        if (!loginService.isUserLogin()) {
            mView.showCollectionLoginTip();
            return;
        }
        doCollection();

    }

    @Override
    public void onAddCommentClick() {
        if (response != null)
            mView.goCreateComment(false, null, null,
                    null, null, null, response.id, null);
    }

    @Override
    public void onAdClick() {
        if (response != null && response.newextend != null) {
            mView.handleADClick(response.newextend);
        }
    }

    @Override
    public void onDownloadImages(String[] imgUrls, Activity activity) {
        downloadWebViewImages(imgUrls, activity);
    }

    @Override
    public void onImageClick(String curImg, String[] imgs) {
        mView.showBigImage(curImg, imgs);
    }

    @Override
    public String getNewsDetail() {
        // Serializes the whole current article; with Gson, a null response becomes the text
        // "null".
        return new Gson().toJson(response);
    }

    @Override
    public void onWebViewGetContentWidth(String width) {
        // Runs once per presenter: later calls, or calls after the activity is gone, return at
        // once because isLoadComment was cleared.
        if (!isLoadComment || mView.getNowActivity() == null || mView.getNowActivity().isFinishing()) return;
        mView.setShareVisiable(!TextUtils.isEmpty(response.url));
        // Hides the recommendation block when the list is null or empty; otherwise each ad-type
        // item (type 1) also reports an ad view.
        if (response.recommend == null || response.recommend.size() == 0) {
            mView.setRecommendLayoutVisiable(false);
        } else {
            mView.setRecommendLayoutVisiable(true);
            mView.setRecommendInfo(response.recommend);
            for (InquiryDetailForTJResponse tjResponse : response.recommend) {
                if (tjResponse.type == 1) {
                    new AdUtility().sendAdViewEvent(tjResponse.generateExtendModel());
                }
            }
        }
        // Whether the user already liked is read from the local store, keyed by article id, type 2
        // and the current uid.
        mIsAlreadyTop = NewsCommentTopStatusOperate.getIsCollection(getCommentTopStatus());
        checkTopBgImg();
        mView.setTopVisiable(true);
        setTopInfo();

        // Runs after setTopInfo because it hides the like area again for articles with a non-zero
        // isschool.
        setSendCV();

        // Cleared before doComment so that this setup cannot repeat when the callback fires again.
        isLoadComment = false;
        doComment(true);

    }

    /**
     * @description 图片加载器加载成功后的背景不规则图片
     */
    private void checkTopBgImg() {
        if (response == null || TextUtils.isEmpty(response.topimg)
                || mView.getNowActivity() == null || mView.getNowActivity().isFinishing()) return;
        int targetW = Utility.getSystemDisplayMetrics().widthPixels;
        // Keeps a 375:130 aspect ratio of the screen width; for a width of 1080, integer division
        // gives 140400 / 375 = 374 pixels.
        int targetH = (targetW * 130 / 375);
        try {
            ImageManager.loadImageBitmap(Glide.with(mView.getNowActivity()), new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // The bitmap arrives later, so a view destroyed in the meantime is skipped.
                    if (!mView.isViewValid()) return;
                    mView.setTopBackGroundImg(resource);
                }

            }, response.topimg, 0, 0, true, targetW, targetH, null);

        } catch (Exception e) {

        }
    }

    @Override
    public void onWebViewRequestUrl(String url) {
        mView.goBrowser(url);
    }

    @Override
    public void onCollectionGuidFinish() {
        // Records that the favourite guide has been shown, then performs the favourite action the
        // guide interrupted.
        ArouterTurn.getCollectionService().saveShowCollectionGuid();
        doCollection();
    }

    @Override
    public void onTopClick() {
        // Likes need a loaded article and a logged-in user; otherwise the tap is ignored silently.
        if (response == null || !ArouterTurn.getLoginService().isUserLogin())
            return;
        // Only the first like by this user persists the local flag, raises the person count and
        // adds the user's avatar to the front of ulist, skipping the avatar if the uid is already
        // there.
        if (!mIsAlreadyTop) {
            mIsAlreadyTop = true;
            NewsCommentTopStatusOperate.insertCollection(getCommentTopStatus());
            response.persons++;
            if (response.ulist == null) {
                response.ulist = new ArrayList<>();
            }
            ILoginService loginService = ArouterTurn.getLoginService();
            boolean isContains = false;
            for (NewsTopUser topUser : response.ulist) {
                if (TextUtils.equals(topUser.uid, loginService.getUID())) {
                    isContains = true;
                    break;
                }
            }
            if (!isContains) {
                NewsTopUser topUser = new NewsTopUser();
                topUser.uid = loginService.getUID();
                topUser.img = ArouterTurn.getUserInfoService().getUserHeaderIamgeUrl(topUser.uid);
                response.ulist.add(0, topUser);
            }
        }
        // Every tap, first or repeated, raises the total like count and is counted by the praise
        // handler, which reports the taps on destroy.
        response.tops++;
        setTopInfo();
        mNewsPraiseHandler.haveClick();
    }

    @Override
    public void onSendCVClick() {
        // tiaoji == 0 sends the user to the adjustment-setting tip instead of posting.
        if (response.tiaoji == 0) {
            mView.showGoSettingTip();
            return;
        }
        SimpleArrayMap<String, Object> arams = new SimpleArrayMap<>();
        arams.put("id", response.id);
        BaseHttpClient.post(getClass().getSimpleName(), new Constant().INTERFACE_URL_POST_NEWSSENDCV, arams, new HttpLoadListener<InterfaceResponseBase>() {
            @Override
            public void onSuccess(int code, InterfaceResponseBase response) {
                if (response == null) {
                    mView.showToastTip(BaseApplication.getApplication().getString(R.string.info_operate_faile_tip_string));
                    return;
                }
                if ("1".equals(response.state)) {
                    // Marks the CV as sent with tiaoji = 2, which setSendCV turns into the
                    // "already sent" state.
                    NewsDetailPresenter.this.response.tiaoji = 2;
                    setSendCV();
                    mView.showToastTip(BaseApplication.getApplication().getString(R.string.info_operate_success_tip_string));
                } else {
                    // Shows the server's error text when there is one, or the generic failure
                    // string otherwise.
                    mView.showToastTip(TextUtils.isEmpty(response.errmsg) ?
                            BaseApplication.getApplication().getString(R.string.info_operate_faile_tip_string) : response.errmsg);
                }
            }

            @Override
            public void onStart() {
                mView.showProgress();
            }

            @Override
            public void onFinish() {
                mView.hideProgress();
            }
        });
    }

    @Override
    public void onGoSettingOKClick() {
        mView.goAdjustSetting();
    }

    @Override
    public float getWebViewScale() {
        // The web view scale is fixed at 1.0.
        return 1.0f;
    }

    ;

    private boolean findReplyInfo(CommentReplyInfo replyInfo) {
        if (mDataList != null && mDataList.size() != 0) {
            for (CommentInfo commentInfo : mDataList) {
                // Finds the reply's parent by id, bumps its reply count and puts the reply first;
                // returns false when no loaded comment matches.
                if (commentInfo.id.equals(replyInfo.pid)) {
                    commentInfo.replys++;
                    if (commentInfo.reply == null) {
                        commentInfo.reply = new ArrayList<>();
                    }
                    commentInfo.reply.add(0, replyInfo);
                    mView.notifyContentDataChange();
                    return true;
                }
            }
        }
        return false;
    }

    private void doComment(final boolean isAutoLoad) {
        if (isLoading) return;
        if (response == null) return;
        int offset = 0;
        // Auto loads start at offset 0, while pull-up loads continue after the loaded items, minus
        // the marker entry if it heads the list.
        if (!isAutoLoad && mDataList.size() > 0) {
            offset = mDataList.size();
            if ("NULL_IDNULL_ID".equals(mDataList.get(0).id)) {
                // Example: a list holding only the marker has size 1 and gives offset 0; 20 real
                // comments give offset 20.
                offset = offset - 1;
            }
        }
        final int finalSkip = offset;
        // Uses response.id from the loaded article, which is why a null response stops the load
        // above.
        String url = String.format(new Constant().INTERFACE_URL_NEWSCOMMENT_LIST, response.id, offset);

        BaseHttpClient.get(getClass().getSimpleName(), url, new HttpLoadListener<MyCommentResponse>() {
            @Override
            public void onSuccess(int code, MyCommentResponse data) {
                if (!mView.isViewValid() || data == null ||
                        data.res == null || data.res.list == null) return;

                int resultTotal = 0;
                try {
                    resultTotal = Integer.valueOf(data.res.total);
                } catch (Exception e) {
                }

                // An empty page leaves the list untouched; a non-empty first page (offset 0)
                // replaces the old items.
                if (data.res.list.size() > 0) {
                    if (finalSkip == 0) {
                        mDataList.clear();
                    }
                    mDataList.addAll(data.res.list);
                }

                // Drops the marker once real comments follow it, and adds a single marker when
                // nothing is left, so the list is never empty after a successful load.
                if (mDataList.size() > 0 && "NULL_IDNULL_ID".equals(mDataList.get(0).id)) {
                    mDataList.remove(0);
                }

                if (mDataList.size() == 0) {
                    CommentInfo myCommentInfo = new CommentInfo();
                    myCommentInfo.id = "NULL_IDNULL_ID";
                    mDataList.add(myCommentInfo);
                }

                mView.notifyContentDataChange();

                int resultLimit = 0;
                try {
                    // If psize does not parse, resultLimit stays 0, and the short-page check below
                    // then never disables pull-up.
                    resultLimit = Integer.parseInt(data.res.psize);
                } catch (Exception e) {
                }
                //显示数量提示
                if (finalSkip > 0) {
                    // The count tip is shown only for pull-up pages, never for the first page.
                    NewsUtility.showRefreshHaveNoMoreDataNew(String.valueOf(data.res.list.size()),
                            data.res.psize);
                }
                // A page shorter than the page size means the end is reached; for example, psize
                // "20" with 12 items returned disables further pull-up.
                if (data.res.list.size() < resultLimit) {
                    mView.disableListPullEvent();
                }
            }


            @Override
            public void onStart() {
                super.onStart();
                // Claims the shared loading flag, which also blocks doRefresh until onFinish
                // clears it.
                isLoading = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                isLoading = false;
                mView.stopListStatus();
                mView.hideProgress();
            }
        });
    }

    private void checkIsLoign() {
        // Any open login dialog is hidden first, and the tip is shown again only while the user is
        // logged out.
        mView.hideLoginDialog();
        if (ArouterTurn.getLoginService().isUserLogin()) {
            return;
        }
        mView.showLoginTipDialog();
    }


    public void doRefresh() {
        // Skips while any request, article or comment, is in flight, which also drops a retry
        // tapped during loading.
        if (isLoading) return;

        BaseHttpClient.get(getClass().getSimpleName(), url, new HttpLoadListener<InquiryDetailResponse>() {
            @Override
            public void onSuccess(int code, final InquiryDetailResponse res) {
                if (res == null) return;
                // A missing body or a null cid is shown as the empty state rather than as an
                // error.
                if (res == null || res.res == null || res.res.cid ==
                        null) {
                    mView.showStatusContent(StatusLayout.STATUS.NOTHING, null, null);
                    return;
                }
                mView.setListOnlyPullFromEnd();
                // Runs the full render path at once with no ads so the page shows without waiting;
                // the ad callback below then calls hanlderData a second time with the same res and
                // the ad list, or an empty list on failure, which only sets up the ad part.
                hanlderData(res, null);
                // Ads are fetched only after the article has arrived, so the ad pass always has
                // res to attach to.
                KMFSGAdvertisingManager.getSyncAdvertisingDataGateWayIds(BaseApplication.getContext(), "kaoyanandroid_information_index_InsidePage", new SyncAdvertisingDataHelper.ResponseStatus<ArrayList<AdvertEntity>>() {
                    @Override
                    public void onSuccess(String infoListStr, ArrayList<AdvertEntity> infoList) {
                        //请求成功
                        Logger.e("onRequestSuccess2:" + infoListStr);
                        // A successful ad fetch runs the ad-only pass of hanlderData with the
                        // returned list.
                        hanlderData(res, infoList);

                    }

                    @Override
                    public void onFailure(String strError) {
                        // An empty list still takes the ad branch, so the view gets its ad setup
                        // even when the ad request fails.
                        hanlderData(res, new ArrayList<AdvertEntity>());
                    }

                });


            }

            @Override
            public void onFailure(String code, String message) {
                mView.showStatusContent(StatusLayout.STATUS.ERROR, null, null);
            }

            @Override
            public void onStart() {
                isLoading = true;
                // Hides the previous status layout while the new article loads behind the progress
                // indicator.
                mView.showStatusContent(StatusLayout.STATUS.INVISIBLE, null, null);
                mView.showProgress();
            }

            @Override
            public void onFinish() {
                mView.hideProgress();
                isLoading = false;
                mView.stopListStatus();
            }
        });
    }

    /**
     * 查询收藏状态
     *
     * @param detail
     */
    private void checkNewsCollectionState(NewsInfo detail) {
        //判断是否收藏过
        isCollected = ArouterTurn.getCollectionService().isNewsCollected(detail.id);
        // Pushes the favourite state to the view, and doCollection later reads it to choose
        // between its two branches.
        mView.setCollection(isCollected);
    }

    private void hanlderData(InquiryDetailResponse res, final ArrayList<AdvertEntity> advertEntityList) {

        // A null list marks the first, ad-free pass: it stores the article, sends statistics,
        // saves the browse record, formats the time and starts the web view render.
        if (advertEntityList == null) {
            response = res.res;
            //GA统计
            GAHelper.sendView(GAHelper.ga_view_news
                    + GAHelper.ga_screen_separator +
                    GAHelper.getLabel(response.cname, GAHelper.ga_view_newsdetail));
            //查询收藏状态
            checkNewsCollectionState(response);
            // 记录浏览痕迹-UC浏览历史记录
            ArouterTurn.getUCenterService().saveBrowserNews(response.id, response.title);
            mView.setNewsTitle(res.res.title);
            // An empty or "0" ctime is blanked, and any other value is read as seconds.
            if (TextUtils.isEmpty(response.ctime) || "0".equals(response.ctime)) {
                response.ctime = "";
            } else {
                try {
                    long ctimem = 0;
                    if (response.ctime != null) {
                        // Appending three zeros turns seconds into milliseconds, e.g. "1500000000"
                        // becomes 1500000000000; a value that cannot be parsed leaves ctime as it
                        // was.
                        ctimem = Long.valueOf(response.ctime + "000");
                    }
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    Date curDate = new Date(ctimem);
                    response.ctime = formatter.format(curDate);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            mView.setWebView();//设置WebView渲染数据
        } else {
            // Only the first ad entity is used. Elements of its aieList give the image (index 0),
            // title (index 1, a fixed default when missing) and intro (index 2, empty when
            // missing).
            if (advertEntityList.size() > 0) {
                res.res.advertEntity = advertEntityList.get(0);
                NewsExtendModel extendNews = new NewsExtendModel();
                extendNews.id = advertEntityList.get(0).id;
                extendNews.area = advertEntityList.get(0).advertise_id + "";
                extendNews.type = "1";
                extendNews.url = advertEntityList.get(0).data_id;

                extendNews.advertEntity = advertEntityList.get(0);
                if (advertEntityList.get(0).aieList.size() > 0) {
                    extendNews.img = advertEntityList.get(0).aieList.get(0).getS();
                    if (advertEntityList.get(0).aieList.size() > 1) {
                        extendNews.title = advertEntityList.get(0).aieList.get(1).getS();
                    } else {
                        extendNews.title = "考研推广";
                    }
                    if (advertEntityList.get(0).aieList.size() > 2) {
                        extendNews.intro = advertEntityList.get(0).aieList.get(2).getS();
                    } else {
                        extendNews.intro = "";
                    }
                }
                // Written into res.res, the object the first pass stored in response, so the reads
                // of response.newextend below see this model.
                res.res.newextend = extendNews;
            }

            //广告数据解析
            mView.setAdInfo(response.newextend);
            // Sends an ad-view event only when an ad model exists, whether it came from the server
            // article or from this pass.
            if (response.newextend != null) {
                new AdUtility().sendAdViewEvent(response.newextend);
            }
        }

    }

    private void setSendCV() {
        // With isschool == 0 only the CV button is hidden; otherwise the like area gives way to
        // the CV button.
        if (response.isschool == 0) {
            mView.setSendCVVisiable(false);
            return;
        }

        mView.setTopVisiable(false);
        mView.setSendCVVisiable(true);
        mView.setIsAlreadySendCV(response.tiaoji == 2 ? true : false);
    }

    private void setTopInfo() {
        // A count of 0 shows an empty label instead of "0".
        String topNumInfo = response.tops == 0 ? "" : String.valueOf(response.tops);
        mView.setTopNumInfo(topNumInfo);

        String topInfo = "";
        if (response.persons != 0) {
            int persons = response.persons;
            if (persons < 10000) {
                topInfo = persons + "人点赞";
            } else {
                // Counts of ten thousand or more are shown in units of ten thousand with one
                // decimal, e.g. 12345 persons becomes "1.2万人点赞".
                topInfo = String.format("%.1f", ((persons * 1d) / 10000)) + "万人点赞";
            }
        }

        if (response.persons > 1) {
            // With more than one person, a prefix is added, so 12345 becomes "等1.2万人点赞", while a
            // count of 1 stays "1人点赞".
            topInfo = "等" + topInfo;
        }
        mView.setTopUserNumInfo(topInfo);

        mView.setTopUserHeaderInfo(response.ulist);

        // The liker row is hidden only when there is neither a count nor any avatar to show.
        if (response.persons == 0 && (response.ulist == null || response.ulist.size() == 0)) {
            mView.setTopUserInfoLayoutVisibale(false);
        } else {
            mView.setTopUserInfoLayoutVisibale(true);
        }
    }

    /**
     * @description 新建出info
     */
    private NewsCommentTopStatus getCommentTopStatus() {
        // Builds the lookup key for the local like record; response must already be loaded.
        NewsCommentTopStatus commentTopStatus = new NewsCommentTopStatus();
        commentTopStatus.setCommentID(response.id);
        commentTopStatus.setType(2);
        ILoginService loginService = ArouterTurn.getLoginService();
        commentTopStatus.setUid(loginService.getUID());
        return commentTopStatus;
    }

    /**
     * @param imgUrls 调用Glide相关设置图片不规则属性接口 设置分辨率和图片尺寸
     */
    private void downloadWebViewImages(final String[] imgUrls, final Activity activity) {
        if (imgUrls == null || imgUrls.length == 0 ||
                activity == null || activity.isFinishing())
            return;
        // Each URL is loaded independently, and an exception for one URL is swallowed so the rest
        // still load.
        for (final String loadUrl : imgUrls) {
            try {
                ImageManager.loadImageBitmap(Glide.with(activity),
                        new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource,
                                                        Transition<? super Bitmap> transition) {
                                if (resource == null || resource.isRecycled())
                                    return;
                                // Images already within both limits are passed on unscaled.
                                if (resource.getWidth() <= mMaxImgWidth && resource.getHeight() <= mMaxImgHeight) {
                                    mView.setImageUrlResult(loadUrl, resource);
                                    return;
                                }

                                float scalew = (float) mMaxImgWidth / resource.getWidth();
                                float scaleh = (float) mMaxImgHeight / resource.getHeight();
                                Matrix matrix = new Matrix();
                                // The smaller factor is applied to both axes so the image fits
                                // both limits and keeps its shape. For example, 2000x1000 against
                                // 756x1344 gives scalew 0.378 and scaleh 1.344, so the image is
                                // scaled to 756x378.
                                if (scalew > scaleh) {
                                    matrix.postScale(scaleh, scaleh);
                                } else {
                                    matrix.postScale(scalew, scalew);
                                }

                                Bitmap zoomBitmap = Bitmap.createBitmap(resource, 0, 0, resource.getWidth(),
                                        resource.getHeight(), matrix, true);
                                mView.setImageUrlResult(loadUrl, zoomBitmap);
                            }
                        }, loadUrl, null);
            } catch (Exception ignore) {
            }
        }
    }


    private void doShare(ShearEnum.SharePlatType type) {
        if (response == null) {
            return;
        }
        shareTitle = response.title;
        shareText = response.intro;

        // The share text is cut to its first 30 characters.
        if (!TextUtils.isEmpty(shareText) && shareText.length() > 30) {
            shareText = shareText.substring(0, 30);
        }
        shareUrl = response.url;
        tempImageUrl = imageUrl;
        // An empty imageUrl makes the share use the share service's default image.
        if (TextUtils.isEmpty(tempImageUrl)) {
            tempImageUrl = ArouterTurn.getShareService().getShareDefaultImgURL();
        }
        mView.goShare(shareText, shareTitle, shareUrl, tempImageUrl,
                ShearEnum.ShareContentTypeEnum.NEWS, type);
    }


    /**
     * 收藏
     */
    private void doCollection() {
        String ga_str = "";
        // The current favourite state is passed to the service, so one tap either removes or adds
        // the favourite.
        if (isCollected) {
            ga_str = GAHelper.ga_event_action_news_topic_coll_no;
            ArouterTurn.getCollectionService().collectNews(true, response.id, response.title, new CommonOperateListener() {
                @Override
                public void onStart() {
                    mView.showProgress();
                }

                @Override
                public void onFinish() {
                    mView.hideProgress();
                }

                @Override
                public void onResult(boolean isSuccess) {
                    if (!mView.isViewValid()) return;
                    // Flips the local flag when the service reports a result and the view is still
                    // valid, then updates the icon.
                    isCollected = !isCollected;
                    mView.setCollection(isCollected);
                }
            });
        } else {
            ga_str = GAHelper.ga_event_action_news_topic_coll_yes;
            ArouterTurn.getCollectionService().collectNews(false, response.id, response.title, new CommonOperateListener() {
                @Override
                public void onStart() {
                    mView.showProgress();
                }

                @Override
                public void onFinish() {
                    mView.hideProgress();
                }

                @Override
                public void onResult(boolean isSuccess) {
                    if (!mView.isViewValid()) return;
                    isCollected = !isCollected;
                    mView.setCollection(isCollected);
                }
            });
        }
        //GA
        GAHelper.sendEvent(
                GAHelper.ga_event_category_news,
                ga_str,
                response.title);
    }
}
