/*
 * Shows one subject: a header image and an intro text above a pull-to-refresh list of entries. The
 * entries are loaded over HTTP from the id passed in the intent. onCreate sets up the views, reads
 * the id, binds the listeners and then starts a manual refresh. That refresh calls loadSubject,
 * whose response handler fills the shared models list in place and redraws the adapter and header.
 * Every request, whether it succeeds or fails, ends in onFinish, which restores the empty view,
 * hides the progress dialog and completes the refresh.
 */
package com.garrora.melrinia.ui.activity.school;

import com.garrora.melrinia.utils.OverScrollUtils;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.daldaza.BaseSwipeActivity;
import com.daldaza.HttpHelper;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.SubjectAdapter;
import com.garrora.melrinia.bean.SubjectModel;
import com.garrora.melrinia.bean.httpinterface.SubjectResponse;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.ui.view.PullToRefreshPHeaderListView;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.AppUtil;

import java.util.LinkedList;

public class SubjectActivity extends BaseSwipeActivity {

    /**
     * Backing list owned by the adapter; it is refilled in place, never replaced, so the adapter
     * keeps seeing the same instance.
     */
    private LinkedList<SubjectModel> models;
    private SubjectAdapter adapter;
    private PullToRefreshPHeaderListView listView;
    private View emptyView;
    private String id;
    private View headView;
    private ImageView i_image;
    private TextView tv_text;
    private MyAppTitle myAppTitle;

    private boolean isLoading = false;

    private AppUtil responseHelper = new AppUtil();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject);
        initViews();
        initData();
        initListeners();
        initTitle();
        // The adapter is null only when initData found no id and already called finish, so no
        // request is started then; otherwise setRefreshing(false) enters the refreshing state
        // without scrolling and invokes the pull-down listener, which performs the first load.
        getProgressDialog().show();
        if (adapter != null) {
            listView.setRefreshing(false);
        }
        sendView(getString(R.string.activity_subject_title_string));
    }

    private void initViews() {
        listView = (PullToRefreshPHeaderListView) findViewById(R.id.activity_subject_list);
        emptyView = findViewById(R.id.activity_subject_empty);
        listView.setEmptyView(emptyView);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The header is attached before initData sets the adapter, so it is in place when the list
        // is first bound.
        OverScrollUtils.setOverScrollMode((ViewGroup) listView.getRefreshableView(), 2);
            /*****顶部的专题图片和文字**********/
        headView = LayoutInflater.from(this).inflate(R.layout.view_subject_list_header, null);
        i_image = (ImageView) headView.findViewById(R.id.subject_list_header_imageview);
        tv_text = (TextView) headView.findViewById(R.id.subject_list_header_textview);

        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        // Scales the header image height by the same ratio as the screen width to the configured
        // reference width, keeping its aspect ratio. Multiplying before the integer division keeps
        // the fraction that dividing first would drop.
        int newImageHeight = (dm.widthPixels * UrlConfig.thumbSizeLarge)
                / UrlConfig.imageWidthSmall;
        i_image.getLayoutParams().height = newImageHeight;
        i_image.getLayoutParams().width = dm.widthPixels;
        listView.getRefreshableView().addHeaderView(headView);

    }

    private void initData() {
        // An empty or missing id ends the activity after a toast; models and adapter stay null in
        // that case.
        id = getIntent().getStringExtra("SUBJECT_ID");
        if (TextUtils.isEmpty(id)) {
            ToastUtil.showToast(this, "数据错误", 1000);
            finish();
        } else {
            models = new LinkedList<>();
            adapter = new SubjectAdapter(this, models);
            listView.setAdapter(adapter);
        }
    }

    private void initListeners() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                if (!isLoading) {
                    loadSubject(refreshView);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {

            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading is paused only while flinging and resumed on any other scroll
                // state, so rows scrolled past quickly do not start downloads.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    ImageLoader.getInstance().pause();
                } else {
                    ImageLoader.getInstance().resume();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // With the progress dialog up, the first back press only dismisses it and a second press
        // finishes the activity.
        if (getProgressDialog().isShowing()) {
            getProgressDialog().dismiss();
        } else {
            this.finish();
        }
    }

    private void initTitle() {

        myAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        myAppTitle.initViewsVisible(true, false, true, false, true);
        // The title's left button is wired to the same back logic, so it also dismisses a showing
        // dialog before it leaves.
        myAppTitle.setLeftButton(0, "");
        myAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                onBackPressed();
            }
        });
        myAppTitle.setRightButtonTitleOrImage(true, UrlConfig.blankPadding, 0);
    }

    private void loadSubject(final PullToRefreshBase refreshView) {
        // The subject id is formatted into the configured URL template; the callbacks below run in
        // the order onStart, then onSuccess or onFailure, then onFinish.
        HttpHelper.get(String.format(new UrlConfig().specialGetUrl, id), new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                // Hidden during the request so the empty view does not flash before data arrives;
                // onFinish makes it visible again.
                emptyView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtil.showToast(getApplicationContext(),getString(R.string.inf_connect_server_fail),1000);
            }

            @Override
            public void onSuccess(String content) {
                // Stays null if parsing throws, so the block below is skipped and the previous
                // list and header are kept.
                SubjectResponse response = null;
                if (!TextUtils.isEmpty(content)) {
                    try {
                        responseHelper.checkUpdate(content, SubjectActivity.this);
                        if(KYApplication.imReady){
                            return;
                        }
                        response = mApp.getGson().fromJson(content, SubjectResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(mApp, getString(R.string.info_json_error), android.widget.Toast.LENGTH_SHORT);
                    }
                    // Header and list are updated only when the response has both a result and a
                    // list; an empty intro or picture hides its view instead of leaving old
                    // content.
                    if (response != null && response.res != null && response.res.list != null) {
                        if (TextUtils.isEmpty(response.res.onpic)) {
                            i_image.setVisibility(View.GONE);
                        } else {
                            // Cancels any pending load on the same view so an earlier request
                            // cannot overwrite the new picture.
                            ImageLoader.getInstance().cancelDisplayTask(i_image);
                            i_image.setVisibility(View.VISIBLE);
                            DisplayImageOptions options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisc(true)
                                    .showImageOnLoading(R.drawable.melrinia_viewflow_default).showImageForEmptyUri(R.drawable.melrinia_viewflow_default).showImageOnFail(R.drawable.melrinia_viewflow_default).build();
                            ImageLoader.getInstance().displayImage(response.res.onpic, i_image, options);
                        }
                        if (TextUtils.isEmpty(response.res.intro)) {
                            tv_text.setVisibility(View.GONE);
                        } else {
                            tv_text.setVisibility(View.VISIBLE);
                            setIntro(response.res.intro);
                        }
                        myAppTitle.setAppTitle(response.res.title);
                        // Clears and refills the adapter's own list, then notifies it, so the
                        // adapter picks up the new entries without being rebound.
                        models.clear();
                        models.addAll(response.res.list);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFinish() {
                // Runs after both success and failure, so the dialog and refresh indicator are
                // always cleared, even if no data arrived.
                emptyView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
                getProgressDialog().dismiss();
                finishRefresh(refreshView);
            }

        });
    }

    private void finishRefresh(PullToRefreshBase refreshView) {
        // Deferred to the view's message queue, so completing the refresh happens after the
        // current callback has returned.
        refreshView.post(new Runnable() {

            @Override
            public void run() {
                listView.onRefreshComplete();
            }
        });
    }


    /***为导语的添加的样式**/
    private void setIntro(String intro) {
        // The label is four characters, a leading space, two characters and a trailing space, so
        // both spans covering 0 to 4 colour the whole label, padding included.
        SpannableString ss = new SpannableString(" 导语 ");
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.subject_header_daoyu)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Clears the old text first so repeated loads do not stack labels and intros; the intro is
        // then appended after a space, outside the coloured spans.
        tv_text.setText("");
        tv_text.append(ss);
        tv_text.append(" "+intro);
    }

}
