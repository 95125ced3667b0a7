/*
 * Lists active contributors for either the current month or all time, chosen with a radio group,
 * under a title bar whose right button opens a page in the in-app browser. The chosen scope string
 * ("1" or "0") is kept in a field and formatted into the request URL. Each response is compared
 * with the field's current scope, so a reply for a scope the user has already switched away from
 * is dropped. Results are copied into one list shared with the adapter, and tapping the empty
 * view's image or text sends the request again.
 */
package com.garrora.melrinia.ui.activity.ucenter;

import com.garrora.melrinia.UrlConfig;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.daldaza.base.NewBaseActivity;
import com.daldaza.http.HttpManager;
import com.daldaza.http.callback.RequestCallback;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.ContributionAdapter;
import com.garrora.melrinia.bean.ContributionModel;
import com.garrora.melrinia.bean.httpinterface.ContributionListResponse;
import com.garrora.melrinia.ui.activity.BrowserActivity;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.utils.TimeUtil;

import java.util.ArrayList;

/**
 * 我的贡献---活跃贡献者列表
 */
public class ContributionPeopleActivity extends NewBaseActivity {
    private MyAppTitle appTitle;
    private ListView listView;
    private ContributionAdapter adapter;
    /**
     * Created in initData and handed to the adapter; it is cleared and refilled in place so the
     * adapter keeps the same list object.
     */
    private ArrayList<ContributionModel> contributionList;
    /** 作用域 */
    private String scope = "1";
    private View emptyView;
    private ImageView emptyImage;
    private TextView emptyText;
    private RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar is set up only when isValid() holds.
        if (isValid()) {
            initTitleBar();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contribution_people;
    }

    @Override
    public void initViews() {
        getLoadingLayout().setLoadingBackground(R.color.transparent);
        listView = (ListView) findView(R.id.activity_contribution_people_listview);
        emptyView = findView(R.id.activity_contribution_people_emptyview);
        emptyImage = (ImageView) findView(R.id.common_load_empty_tipimg);
        emptyText = (TextView) findView(R.id.common_load_empty_tiptext);
        emptyText.setText(getString(R.string.activity_contribution_emptytips));
        radioGroup = (RadioGroup) findView(R.id.activity_contribution_people_radiogroup);
        // setEmptyView lets the ListView show emptyView whenever the adapter has no rows.
        listView.setEmptyView(emptyView);
    }

    @Override
    public String getPageName() {
        return getString(R.string.activity_contribution_title);
    }

    @Override
    public void initListeners() {
        radioGroup.setOnCheckedChangeListener(checkedListener);
        emptyImage.setOnClickListener(clickListener);
        emptyText.setOnClickListener(clickListener);
    }

    @Override
    public void initData() {
        // The list must exist before the request starts and before the adapter is built, because
        // the callbacks and the adapter both use this same object.
        contributionList = new ArrayList<>();
        loadContributions(scope);
        adapter = new ContributionAdapter(this, contributionList);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                // Each radio change stores the new scope in the field before reloading; later
                // responses are compared against this stored value.
                case R.id.activity_contribution_people_radiobtn_this:
                    scope = "1";
                    loadContributions(scope);
                    break;
                case R.id.activity_contribution_people_radiobtn_total:
                    scope = "0";
                    loadContributions(scope);
                    break;
                default:
                    break;
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retries the current scope; taps that isFastClick reports as too quick are ignored.
            if (!TimeUtil.isFastClick()) {
                loadContributions(scope);
            }
        }
    };

    @Override
    public void onClick(View v) {

    }

    /**
     * 加载贡献列表
     *
     * @param scope 1:当月， 0:累计
     */
    private void loadContributions(final String scope) {
        UrlConfig mAppUrls = new UrlConfig();
        // The scope fills the placeholder in the URL template, for example "1" for the current
        // month.
        String url = String.format(mAppUrls.feedbackContributeUrl, scope);
        HttpManager.getRequest(this.toString(),
                url,
                new RequestCallback() {
                    @Override
                    public void onSuccess(int statusCode, Object mResponse) {
                        handleResponse(statusCode, (ContributionListResponse) mResponse);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // While loading, the empty view is hidden and the progress indicator is
                        // shown.
                        emptyView.setVisibility(View.GONE);
                        getLoadingLayout().showProgress();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The empty view is forced visible when the request ends; the
                        // notifyDataSetChanged that follows lets the ListView, which owns it
                        // through setEmptyView, hide it again when the list has rows.
                        emptyView.setVisibility(View.VISIBLE);
                        getLoadingLayout().hideProgress();
                        adapter.notifyDataSetChanged();
                    }

                    public void handleResponse(int statusCode, ContributionListResponse response) {
                        // The scope captured by this request is compared with the field; if the
                        // user has switched tabs since, the response is discarded so it cannot
                        // overwrite the newer list.
                        if (!scope.equals(ContributionPeopleActivity.this.scope)) {
                            return;
                        }
                        AppCommonUtil appCommonUtil = new AppCommonUtil();
                        // Resets the empty tip (flag false) and its text before refilling the
                        // list; a null response or null res leaves the list empty, so the tip
                        // shows.
                        appCommonUtil.showListStateTip(emptyImage, emptyText, false);
                        emptyText.setText(getString(R.string.activity_contribution_emptytips));
                        contributionList.clear();
                        if (response != null && response.res != null) {
                            contributionList.addAll(response.res);
                            adapter.notifyDataSetChanged();
                            emptyView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(String err, String msg) {
                        super.onFailure(err, msg);
                        if (!scope.equals(ContributionPeopleActivity.this.scope)) {
                            return;
                        }
                        // On a failure for the current scope, the list is emptied and the empty
                        // tip switches to the variant used for failures (flag true).
                        contributionList.clear();
                        AppCommonUtil appCommonUtil = new AppCommonUtil();
                        appCommonUtil.showListStateTip(emptyImage, emptyText, true);
                    }
                }
        );

    }

    /**
     * 初始化titleBar
     */
    private void initTitleBar() {
        appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        appTitle.initViewsVisible(true, false, true, false, true);
        appTitle.setRightButtonTitleOrImage(true, getString(R.string.activity_contribution_join), 0);
        appTitle.setAppTitle(getString(R.string.activity_contribution_title));
        appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                ContributionPeopleActivity.this.onBackPressed();
            }
        });
        // Opens BrowserActivity with the URL from promoPageTwoUrl passed under the
        // BROWSER_URL_INFO extra.
        appTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View v) {
                UrlConfig urls = new UrlConfig();
                Intent intent = new Intent(ContributionPeopleActivity.this, BrowserActivity.class);
                intent.putExtra("BROWSER_URL_INFO", urls.promoPageTwoUrl);
                startActivity(intent);
            }
        });
    }
}
