/*
 * Shows a paged list of recommended apps from the server, with pull-down to reload from the start
 * and pull-up to fetch the next page. loadApps requests the page at a given offset, and
 * handleResponse parses it with Gson into appList. AppListAdapter, wrapped in two animation
 * adapters, draws each row. The loading flag stops a second request from starting while one is
 * still running, and tapping a row opens that app's download address. initListView puts the list
 * into refreshing state behind a loading dialog, which onFinish dismisses.
 */
package com.garrora.melrinia.ui.activity.ucenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.haarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;
import com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daldaza.BaseSwipeActivity;
import com.daldaza.HttpHelper;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.AppInfo;
import com.garrora.melrinia.bean.httpinterface.RecommendedAppResponse;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.AppUtil;
import com.garrora.melrinia.utils.TimeUtil;

import java.util.ArrayList;

/**
 * 推荐应用
 */
public class RecommendedAppActivity extends BaseSwipeActivity implements View.OnClickListener {

    private MyAppTitle appTitle;
    private PullToRefreshListView listView;
    private ScaleInAnimationAdapter listAdapter;
    private View emptyView;
    private ImageView emptyTipImage;
    private TextView emptyTipText;
    private int pageOffset = 0;
    /**
     * The single list AppListAdapter reads. It is replaced once in initListView before the adapter
     * is built, and after that it is only cleared and appended, so the adapter keeps seeing it.
     */
    private ArrayList<AppInfo> appList = new ArrayList<AppInfo>();
    /**
     * True from a request's onStart until its onFinish; pull events are ignored while it is set.
     */
    private boolean loading = false;
    private AppUtil appPageHelper = new AppUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommended_app);
        initTitleBar();
        initListView();
        sendView(getString(R.string.recommended_app_title_string));
    }

    private void initListView() {
        listView = (PullToRefreshListView) findViewById(R.id.activity_recommended_app_listview);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        emptyView = findViewById(R.id.empty);
        emptyTipImage = (ImageView) findViewById(R.id.activity_recommended_app_empty_tipimg);
        emptyTipText = (TextView) findViewById(R.id.activity_recommended_app_empty_tiptext);
        emptyTipImage.setOnClickListener(this);
        emptyTipText.setOnClickListener(this);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!loading) {
                    // Offset 0 reloads from the start, and handleResponse then clears the old
                    // rows.
                    loadApps(refreshView, 0);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!loading) {
                    // The next page starts at the number of rows already held; for example, with
                    // 20 rows it asks for offset 20.
                    loadApps(refreshView, appList.size());
                }
            }

        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    String downUrl = new UrlConfig().appDownUrl;
                    // position counts the pull-to-refresh header row ahead of the data, so row 1
                    // maps to appList index 0. The app id fills the format slot in the download
                    // URL template. Any failure, such as a tap on the header at position 0, is
                    // only logged.
                    downUrl = String.format(downUrl, appList.get(position - 1).id);
                    appPageHelper.openUrl(RecommendedAppActivity.this, downUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading stops only during a fling and resumes in every other scroll state.
                if (scrollState == SCROLL_STATE_FLING) {
                    ImageLoader.getInstance().pause();
                } else {
                    ImageLoader.getInstance().resume();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });
        appList = new ArrayList<AppInfo>();
        AppListAdapter adapter = new AppListAdapter(this, getLayoutInflater(), appList);
        SwingBottomInAnimationAdapter animationAdapter =
                new SwingBottomInAnimationAdapter(adapter);

        // Rows pass through the SwingBottomIn and then the ScaleIn animation. The outer adapter is
        // given the inner ListView rather than the pull-to-refresh wrapper.
        listAdapter = new ScaleInAnimationAdapter(animationAdapter);
        listAdapter.setAbsListView((AbsListView) listView.getRefreshableView());

        listView.setEmptyView(emptyView);
        listView.setAdapter(listAdapter);
        // The dialog covers the first load until onFinish dismisses it; setRefreshing(false)
        // enters the refreshing state without scrolling to the header.
        getLoadingDialog().show();
        listView.setRefreshing(false);
    }

    private void initTitleBar() {
        try {
            appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
            appTitle.initViewsVisible(true, false, true, false, true);
            appTitle.setLeftButton(0, "");
            appTitle.setAppTitle(getString(R.string.recommended_app_title_string));
            appTitle.setRightButtonTitleOrImage(true, UrlConfig.blankPadding, 0);
            appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

                @Override
                public void onLeftButtonClick(View leftShow) {
                    RecommendedAppActivity.this.onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadApps(final PullToRefreshBase<ListView> refreshView, final int pageOffset) {
        String apiUrl = new UrlConfig().appListUrl;
        // The offset fills the format slot of the list URL template.
        String url = String.format(apiUrl, pageOffset);
        HttpHelper.get(url, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, String responseString) {
                // Only a 200 response with a non-empty body is handled; any other successful
                // response leaves the list as it was.
                if (statusCode == 200 && !TextUtils.isEmpty(responseString)) {
                    appPageHelper.setEmptyState(emptyTipImage, emptyTipText, false);
                    handleResponse(responseString, RecommendedAppActivity.this, pageOffset);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // On failure the empty view shows its retry state, and tapping the tip image or
                // text retries through onClick.
                appPageHelper.setEmptyState(emptyTipImage, emptyTipText, true);
                ToastUtil.showToast(RecommendedAppActivity.this, R.string.inf_connect_server_fail, Toast.LENGTH_SHORT);
            }

            @Override
            public void onStart() {
                emptyView.setVisibility(View.GONE);
                // The empty view is hidden while loading and shown again in onFinish.
                loading = true;
            }

            // Runs after both success and failure: it clears loading, refreshes the rows and
            // dismisses the dialog. onRefreshComplete is posted to the view's queue, so it runs
            // after this callback returns.
            @Override
            public void onFinish() {
                loading = false;
                emptyView.setVisibility(View.VISIBLE);
                listAdapter.notifyDataSetChanged();
                getLoadingDialog().dismiss();
                refreshView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.onRefreshComplete();
                    }
                });
            }
        });
    }

    /**
     * checkUpdate sees every response first. Rows are parsed only when KYApplication.imReady is
     * false, and a JSON error shows a tip and leaves res null. A non-empty page replaces the rows
     * when pageOffset is 0 or less and is appended otherwise; an empty page changes nothing. Pages
     * after the first also pass the server total and this page's count to showNoMoreToast.
     */
    private void handleResponse(String responseString, final Activity activity, int pageOffset) {
        appPageHelper.checkUpdate(responseString, activity);
        if (!KYApplication.imReady) {
            Gson gson = new Gson();
            RecommendedAppResponse res = null;
            try {
                res = gson.fromJson(responseString, RecommendedAppResponse.class);
            } catch (Exception e) {
                ToastUtil.showToast(this, R.string.info_json_error, 1000);
            }
            if (res != null && res.res != null && res.res.list != null) {
                // 添加新元素
                if (res != null && res.res != null && res.res.list.size() > 0) {
                    if (pageOffset <= 0) {
                        appList.clear();
                    }
                    appList.addAll(res.res.list);
                    listAdapter.notifyDataSetChanged();
                }

                if (pageOffset > 0) {
                    appPageHelper.showNoMoreToast(RecommendedAppActivity.this, res.res.total, res.res.list.size());
                }
            }
        }
    }

    /**
     * Draws one row for each AppInfo in the shared list; a null entry keeps whatever the recycled
     * view last showed.
     */
    class AppListAdapter extends BaseAdapter {
        /**
         * Intros longer than this many characters are cut. A 20-character intro shows its first 15
         * characters followed by "...", while one of 15 or fewer shows whole.
         */
        private int maxDescLength = 15;
        private Context context;
        private ArrayList<AppInfo> appList;
        private LayoutInflater inflater;

        public AppListAdapter(Context context, LayoutInflater inflater, ArrayList<AppInfo> appList) {
            this.context = context;
            this.appList = appList;
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return appList.size();
        }

        @Override
        public Object getItem(int position) {
            return appList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = inflater.inflate(R.layout.app_item_layout, null);
            }
            final ImageView iconImageView = (ImageView) view.findViewById(R.id.app_icon_imageview);
            TextView titleTextView = (TextView) view.findViewById(R.id.app_title_textview);
            TextView descTextView = (TextView) view.findViewById(R.id.app_desc_textview);
            AppInfo appInfo = appList.get(position);
            if (appInfo != null) {
                // The icon address is the picture directory URL plus the app id and _80.png, so id
                // 42 ends in 42_80.png.
                String iconUrl = new UrlConfig().atthPicDirUrl;
                iconUrl += appInfo.id + "_80.png";

                // Cancels any load still bound to this recycled view, so an earlier row's icon
                // cannot land here.
                ImageLoader.getInstance().cancelDisplayTask(iconImageView);

                // The default drawable stands in while loading, for an empty URL and on failure.
                DisplayImageOptions iconOptions = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.melrinia_newsitem_default)
                        .showImageForEmptyUri(R.drawable.melrinia_newsitem_default)
                        .showImageOnFail(R.drawable.melrinia_newsitem_default)
                        .build();

                ImageLoader.getInstance().displayImage(iconUrl, iconImageView, iconOptions);

                String desc = appInfo.intro;
                if (appInfo.intro.length() > maxDescLength) {
                    desc = appInfo.intro.substring(0, maxDescLength) + "...";
                }
                descTextView.setText(desc);
                titleTextView.setText(appInfo.name);
            }
            return view;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first dismisses a showing loading dialog, and only the next press closes the
        // screen.
        if (getLoadingDialog().isShowing()) {
            getLoadingDialog().dismiss();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped.
        if (TimeUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.activity_recommended_app_empty_tipimg:
            case R.id.activity_recommended_app_empty_tiptext:
                // Tapping the empty tip image or text puts the list back into refreshing state to
                // retry the load.
                listView.setRefreshing(false);
                break;
        }
    }
}
