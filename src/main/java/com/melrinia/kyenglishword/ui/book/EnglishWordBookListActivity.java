/*
 * Shows the list of word books, fetched from the server on every resume through a request that a
 * loading flag keeps single, and falls back to the locally cached book list when the request fails
 * or returns no list. On success it records each book's server version in the settings and writes
 * every book into the local cache, keeping the cached version for books already stored and version
 * 0 for new ones. A first-visit guide overlay is stepped through by clicks. Title buttons go back
 * or open collections, and a bottom button opens reciting after a login check.
 */
package com.melrinia.kyenglishword.ui.book;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyenglishword.Constant;
import com.melrinia.kyenglishword.R;
import com.melrinia.kyenglishword.model.EnglishWordBookBean;
import com.melrinia.kyenglishword.model.httpinterface.EnglishWordBookResponse;
import com.melrinia.kyenglishword.ui.EnglishWord;
import com.melrinia.kyenglishword.ui.adapter.EnglishWordBookAdapter;
import com.melrinia.kyenglishword.ui.record.EnglishWordCollectionsVActivity;
import com.melrinia.kyenglishword.util.EnglishWordSettings;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 词书列表
 */

public class EnglishWordBookListActivity extends KyBaseActivity {
    /**
     * Tag attached to the book-list request so that onDestroy can cancel it by the same tag.
     */
    private static final String HTTP_TAG = "english_word_book";

    private ListView mListView;
    private StatusLayout mStatusLayout;
    private MyAppTitle mNewAppTitle;
    private LinearLayout mGoReciteWords;

    //新手指南
    private FrameLayout mGuidLayout;
    private RelativeLayout mGuidImg1Layout;
    private ImageView mGuidImg2;

    private EnglishWordBookAdapter mAdapter;
    /**
     * Handed to the adapter in initOthers and never reassigned afterwards; results are written
     * into it in place, followed by notifyDataSetChanged.
     */
    private ArrayList<EnglishWordBookBean> dataList;
    private EnglishWord englishWord;

    /**
     * Set just before the request starts and cleared in onFinish; getResponseData returns early
     * while it is true, so a resume or retry tap during a load does not start a second request.
     */
    boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When getIsInitParamsSuccess() is false, the title, loading background and guide setup
        // below are all skipped.
        if (!getIsInitParamsSuccess()) {
            return;
        }

        setMyAppTitle();
        //loading背景无色
        getStatusTip().setLoadingBackground(android.R.color.transparent);

        //添加新手指南 第一次进入显示
        if(!EnglishWordSettings.getInstance().getEnglishBookListGuid()) {
            EnglishWordSettings.getInstance().setEnglishBookListGuid(true);
            mGuidLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean checkIntentParams() {
        // Builds the EnglishWord that the adapter and cache logic use; initialisation reports
        // failure when it signals a database error.
        englishWord = new EnglishWord(this);
        boolean isDBError = englishWord.isDBError();
        return !isDBError;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the first, so returning from another screen refreshes
        // the list.
        getResponseData();
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_englishword_booklist;
    }

    @Override
    public void initViews() {
        mListView = (ListView) findViewById(R.id.activity_englishword_booklist);
        mStatusLayout = (StatusLayout) findView(R.id.status_layout);
        // The status layout takes the list's place whenever the adapter holds no items.
        mListView.setEmptyView(mStatusLayout);

        mGoReciteWords = (LinearLayout) findView(R.id.l1_go_unit);
        //新手指南
        mGuidLayout = (FrameLayout) findView(R.id.book_list_guid_layout);
        mGuidImg1Layout = (RelativeLayout) findView(R.id.book_list_guid_1layout);
        mGuidImg2 = (ImageView) findView(R.id.book_list_guid_2);
        // Hidden by default; onCreate makes it visible only on the first entry.
        mGuidLayout.setVisibility(View.GONE);

    }

    @Override
    public String setUmengAnalyze() {
        return getString(R.string.activity_englishword_book_title_string);
    }

    @Override
    public void initListener() {
        mGuidImg1Layout.setOnClickListener(this);

        findView(R.id.book_list_guid_1).setOnClickListener(this);
        findView(R.id.book_list_guid_2layout).setOnClickListener(this);
        mGuidImg2.setOnClickListener(this);
        mGuidLayout.setOnClickListener(this);
        
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rapid repeat taps are ignored. Every exit path of this handler still calls
                // trackListView once.
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }

                // Only items that are EnglishWordBookBean instances open a book; any other item is
                // just tracked.
                if (mListView.getAdapter().getItem(position) instanceof EnglishWordBookBean) {
                    EnglishWordBookBean bookBean = (EnglishWordBookBean) mListView.getAdapter().getItem(position);
                    if (bookBean == null) {
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                        return;
                    }

                    EnglishWordBookHandler englishWordBookHandler = new EnglishWordBookHandler();
                    englishWordBookHandler.handleWordBookClick(EnglishWordBookListActivity.this, bookBean, false);
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        mGoReciteWords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users who are not logged in are sent to login, and no GA event is sent for that
                // tap.
                if (!ArouterTurn.getLoginService().isUserLogin()) {
                    ArouterTurn.goToLoginWithActivity(false,EnglishWordBookListActivity.this);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                //埋点
                HashMap<String, Object> gaMap = new HashMap<>();
                gaMap.put("button_name", "切换词书");
                GAHelper.sendEvent("qz_pt_buttonClick", gaMap);
                ArouterTurn.gotoReciteWords(EnglishWordBookListActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void initOthers() {
        // The list starts empty; rows appear only after getFromServerResult fills it.
        dataList = new ArrayList<>();
        mAdapter = new EnglishWordBookAdapter(this, dataList, englishWord);

        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // Tapping the empty-state tip image retries the load, subject to the isLoading guard.
        if (v.getId() == R.id.common_load_empty_tipimg) {
            getResponseData();
        } else if (
            v.getId() == R.id.book_list_guid_1layout ||
            v.getId() == R.id.book_list_guid_1) {
            // First guide step: hides the first image group and reveals the second. Tapping the
            // second group then closes the whole overlay. Taps on the overlay background match no
            // branch and are only tracked.
            mGuidImg1Layout.setVisibility(View.GONE);
            mGuidImg2.setVisibility(View.VISIBLE);
        } else if (
            v.getId() == R.id.book_list_guid_2 ||
            v.getId() == R.id.book_list_guid_2layout) {
            mGuidLayout.setVisibility(View.GONE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending book-list request before the activity is torn down.
        BaseHttpClient.cancelRequest(this, HTTP_TAG);
        super.onDestroy();
    }

    private void getResponseData() {
        if (isLoading) {
            return;
        }

        getNetWorkResponseData();
    }

    //接口版
    private void getNetWorkResponseData() {
        isLoading = true;

        //网络请求接口
        BaseHttpClient.get(HTTP_TAG, new Constant().INTERFACE_URL_ENGLISHWORD_BOOK_LIST, new HttpLoadListener<EnglishWordBookResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                // Hides the empty/error view while loading so only the progress indicator is
                // visible.
                mStatusLayout.controlDiaplay(StatusLayout.STATUS.INVISIBLE);
                getStatusTip().showProgress();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure and clears the guard, so the next resume can load
                // again.
                isLoading = false;
                getStatusTip().hideProgress();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(int statusCode, EnglishWordBookResponse entity) {
                //成功

                if (entity != null &&
                        entity.res != null &&
                        entity.res.list != null) {
                    // A non-null but empty list still counts as success, giving an empty list with
                    // the NOTHING status rather than the cache fallback.
                    getFromServerResult(true, entity.res.list);
                } else {
                    getFromServerResult(false, null);
                }
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                getFromServerResult(false, null);
            }
        });
    }

    //服务器返回处理
    private void getFromServerResult(boolean isServerOk, ArrayList<EnglishWordBookBean> englishWordBookBeans) {
        // The status only shows when the list is empty, because the layout is the list's empty
        // view. After a failure with a non-empty cache, the cached books show instead of the
        // error.
        mStatusLayout.controlDiaplay(isServerOk ? StatusLayout.STATUS.NOTHING : StatusLayout.STATUS.ERROR);

        dataList.clear();
        if (isServerOk) {
            dataList.addAll(englishWordBookBeans);
        } else {
            // On failure the cached book list is shown. A null cache leaves the list empty, so
            // ERROR appears.
            ArrayList<EnglishWordBookBean> beans = englishWord.getCacheBookList();
            if (beans != null) {
                dataList.addAll(beans);
            }
        }

        //接口成功数据处理
        if (isServerOk) {
            //本地数据缓存
            ArrayList<EnglishWordBookBean> cacheBeanList = englishWord.getCacheBookList();
            // Cached books keyed by id as a string, for the per-book lookups below.
            HashMap<String, EnglishWordBookBean> cacheMap = new HashMap<>();

            if (cacheBeanList != null) {
                for (EnglishWordBookBean bean : cacheBeanList) {
                    cacheMap.put("" + bean.id, bean);
                }
            }

            int size = dataList.size();

            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    EnglishWordBookBean bookBean = dataList.get(i);

                    //记录服务器返回的版本号
                    EnglishWordSettings.getInstance().setEnglishBookNewVersion(bookBean.id, bookBean.version);

                    //本地没有缓存的书籍，以版本号0写入缓存
                    if (!cacheMap.containsKey("" + bookBean.id)) {
                        // A book not yet cached is cloned and stored with version 0, so the list
                        // item keeps the server version. Example: server id 7 version 3, not
                        // cached, gives cache version 0, list version 3 and settings new version
                        // 3.
                        bookBean = bookBean.getCloneBean();
                        bookBean.version = 0;
                        englishWord.setCacheBook(bookBean);
                    } else {
                        //已缓存的书籍保留本地版本号写入缓存，列表中仍使用服务器版本号
                        int newVersion = bookBean.version;
                        // The cached version is swapped in only for the setCacheBook call, then
                        // the server value is put back. Example: cache version 2, server 5 writes
                        // 2 to the cache and leaves 5 in the list.
                        bookBean.version = cacheMap.get("" + bookBean.id).version;
                        englishWord.setCacheBook(bookBean);
                        bookBean.version = newVersion;
                    }
                }
            }
        }
        // Refreshes the rows right away; onFinish notifies again once the callback completes.
        mAdapter.notifyDataSetChanged();
    }

    private void setMyAppTitle() {
        mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        mNewAppTitle.initViewsVisible(true, false, true, false, true);
        // The right title button shows the text "我的收藏" (my collections).
        mNewAppTitle.setRightButtonTitleOrImage(true, "我的收藏", 0);
        mNewAppTitle.setAppTitle(getString(R.string.activity_englishword_book_title_string));
        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                if (TimeUtil.isFastDoubleClick()) {
                    return;
                }

                EnglishWordBookListActivity.this.onBackPressed();
            }
        });
        mNewAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View v) {
                if (TimeUtil.isFastDoubleClick()) {
                    return;
                }

                // Collections open only after at least one book has loaded or come from the cache.
                if (dataList == null || dataList.size() == 0) {
                    return;
                }

                //Google_Analytics
                GAHelper.sendEvent(GAHelper.ga_event_category_xue,
                        GAHelper.ga_event_action_enword,
                        "collpage_from_首页");


                // A synthetic book with the all-books id and the name "全部" (all) is passed, so the
                // collections screen is opened for every book rather than one.
                EnglishWordBookBean bean = new EnglishWordBookBean();
                bean.id = EnglishWordBookBean.BOOK_TYPE_ALL;
                bean.name = "全部";

                EnglishWordCollectionsVActivity.startEnglishWordCollectionV(EnglishWordBookListActivity.this, bean);
            }
        });
    }
}
