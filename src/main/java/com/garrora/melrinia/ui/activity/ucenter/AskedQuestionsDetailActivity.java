/*
 * Shows the answer to one common question, identified by an article id passed in the launching
 * intent. shouldContinue copies that id into articleId, and onCreate then calls loadArticle.
 * loadArticle closes the screen when the id is empty and otherwise fetches the article. A
 * successful response is stored in newsInfo, and a one-page DetailPagerAdapter is attached to the
 * view pager. The pager's only page is an AskedQuestionsDetailFragment built from that article.
 */
package com.garrora.melrinia.ui.activity.ucenter;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;

import com.daldaza.base.NewBaseActivity;
import com.daldaza.http.HttpManager;
import com.daldaza.http.callback.RequestCallback;
import com.garrora.melrinia.R;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.bean.NewsInfo;
import com.garrora.melrinia.bean.httpinterface.NewsArticleDetailResponse;
import com.garrora.melrinia.ui.view.CustomViewPager;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.ToastUtil;

public class AskedQuestionsDetailActivity extends NewBaseActivity implements View.OnClickListener {
    /**
     * Key under which the caller puts the article id; AskedQuestionsActivity sets it from the
     * tapped row's id.
     */
    public static String EXTRA_ARTICLE_ID = "article_id";

    /**
     * Starts empty and stays empty, or becomes null, when the intent lacks the extra; loadArticle
     * treats both cases as missing.
     */
    private String articleId = "";
    private MyAppTitle appTitle;
    private CustomViewPager viewPager;

    private NewsInfo newsInfo;
    private DetailPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isValid()) {
            loadArticle();
        }
    }

    @Override
    public boolean shouldContinue() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getString returns null for a missing key, which TextUtils.isEmpty later
            // catches.
            articleId = bundle.getString(EXTRA_ARTICLE_ID);
        }
        // Always returns true, so a missing id is handled by loadArticle rather than here.
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_usercenter_problemandsuggestion_detail;
    }

    @Override
    public void initViews() {
        appTitle = (MyAppTitle) findView(R.id.myNewAppTitle);
        appTitle.initViewsVisible(true, false, true, false, true);
        appTitle.setLeftButton(0, UrlConfig.blankPadding);
        appTitle.setAppTitle(getString(R.string.activity_problemandsuggestion));

        viewPager = (CustomViewPager) findView(R.id.newsdetailactivity_viewer);
    }

    @Override
    public String getPageName() {
        return getString(R.string.activity_problemandsuggestion_detail);
    }

    @Override
    public void initListeners() {
        appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View btnLeft) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * @描述: 装载文章
     * @params []
     * @return void
     */
    private void loadArticle() {

        // An empty or null id shows a 500 ms toast and finishes without sending a request.
        if (TextUtils.isEmpty(articleId)) {
            ToastUtil.show("数据错误", 500);
            finish();
        }
        else {

            String serverUrl = new UrlConfig().articleGetUrl;
            serverUrl = String.format(serverUrl, articleId);

            HttpManager.getRequest(this.toString(), serverUrl, new RequestCallback<NewsArticleDetailResponse>() {
                @Override
                public void handleResponse(int statusCode, NewsArticleDetailResponse response) {
                    if (response != null) {
                        // Only an errcode of exactly "0" counts as success; a null or any other
                        // errcode shows errmsg instead, and a null response does nothing.
                        if (!"0".equals(response.errcode)) {
                            ToastUtil.show(response.errmsg, 1000);
                        }
                        else {
                            newsInfo = response.res;

                            // The adapter is created after newsInfo is set because getItem reads
                            // newsInfo when the pager asks for page 0.
                            pagerAdapter = new DetailPagerAdapter(getSupportFragmentManager());
                            viewPager.setAdapter(pagerAdapter);
                        }
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    // Progress is shown when the request starts and hidden in onFinish.
                    AskedQuestionsDetailActivity.this.getLoadingLayout().showProgress();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    AskedQuestionsDetailActivity.this.getLoadingLayout().hideProgress();
                }
            });
        }
    }

    /**
     * @类名: DetailPagerAdapter
     * @描述: 文章内容页面Adapter
     */
    private class DetailPagerAdapter extends FragmentPagerAdapter {

        public DetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // 初始化Fragment
            AskedQuestionsDetailFragment fragment = null;
            // Only position 0 yields a fragment; other positions return null, but getCount limits
            // the pager to that one page.
            switch (position) {
                case 0:
                    // 问题回复内容
                    fragment = AskedQuestionsDetailFragment.newInstance(newsInfo);
                    break;
                default:
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return 1;
        }
    }
}
