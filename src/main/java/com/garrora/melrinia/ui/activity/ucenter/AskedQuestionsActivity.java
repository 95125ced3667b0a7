/*
 * Lists common questions fetched from the server and lets the user open one, post a new question
 * or view their own. onCreate starts loadQuestions, whose callback stores a valid response in
 * newsInfo and calls showQuestionList. That method attaches a fresh QuestionAdapter and toggles
 * the empty view. The adapter and the item click listener both read newsInfo at call time, so they
 * see the last stored response. Tapping the empty view, its image or its text reruns
 * loadQuestions.
 */
package com.garrora.melrinia.ui.activity.ucenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daldaza.base.NewBaseActivity;
import com.daldaza.http.HttpManager;
import com.daldaza.http.callback.RequestCallback;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.R;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.bean.httpinterface.NewsInfoResponse;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.utils.TimeUtil;

public class AskedQuestionsActivity extends NewBaseActivity implements View.OnClickListener {
    private MyAppTitle appTitle;
    /**
     * Holds the last response whose res and list were non-null; it stays null until the first such
     * response arrives.
     */
    private NewsInfoResponse newsInfo = null;
    private boolean loading = false;

    private ListView listView;
    private LinearLayout buttonLayout;

    private ScrollView emptyView;
    private ImageView emptyImage;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isValid()) {
            loadQuestions();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_usercenter_problemandsuggestion;
    }


    @Override
    public void initViews() {
        appTitle = (MyAppTitle) findView(R.id.myNewAppTitle);
        appTitle.initViewsVisible(true, false, true, false, true);
        appTitle.setLeftButton(0, UrlConfig.blankPadding);
        appTitle.setAppTitle(getString(R.string.activity_problemandsuggestion));

        listView = (ListView) findView(R.id.lvList);
        buttonLayout = (LinearLayout) findView(R.id.llButton);

        emptyView = (ScrollView) findView(R.id.activity_emptyview);
        emptyText = (TextView) findView(R.id.activity_system_notice_empty_tiptext);
        emptyImage = (ImageView) findView(R.id.activity_system_notice_empty_tipimg);
    }

    @Override
    public String getPageName() {
        return getString(R.string.activity_problemandsuggestion);
    }

    @Override
    public void initListeners() {
        appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View btnLeft) {
                onBackPressed();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AskedQuestionsActivity.this, AskedQuestionsDetailActivity.class);
                // newsInfo is non-null here because the adapter, and so any row, exists only after
                // showQuestionList ran on a stored response; position maps straight to the list
                // index.
                intent.putExtra(AskedQuestionsDetailActivity.EXTRA_ARTICLE_ID, newsInfo.res.list.get(position).id);
                startActivity(intent);
            }
        });

        findViewById(R.id.llRelease).setOnClickListener(this);
        findViewById(R.id.llMyproblem).setOnClickListener(this);

        emptyView.setOnClickListener(this);
        emptyText.setOnClickListener(this);
        emptyImage.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {

        if (TimeUtil.isFastClick()) {
            return;
        }

        // The intent stays null for the reload cases, so only the two navigation rows start an
        // activity.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.llRelease:
                intent = new Intent(this, SuggestionActivity.class);
                break;
            case R.id.llMyproblem:
                intent = new Intent(this, SuggestionReplayActicity.class);
                break;
            case R.id.activity_system_notice_empty_tipimg:
            case R.id.activity_system_notice_empty_tiptext:
            case R.id.activity_emptyview:
                loadQuestions();
                break;
        }

        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * 装载问题
     */
    private void loadQuestions() {
        loading = true;
        String serverUrl = new UrlConfig().articleListByCidUrl;
        // The URL's format placeholder is filled with the literal "99", and the request is tagged
        // with the activity's toString().
        HttpManager.getRequest(AskedQuestionsActivity.this.toString(), String.format(serverUrl, "99"), new RequestCallback<NewsInfoResponse>() {
            @Override
            public void handleResponse(int statusCode, NewsInfoResponse response) {
                // A response with a null level is not stored, so the attached adapter keeps
                // reading the previous list.
                if (response == null || response.res == null || response.res.list == null) {
                    return;
                }
                AskedQuestionsActivity.this.newsInfo = response;
                showQuestionList();
            }

            @Override
            public void onFinish() {
                LogUtil.debug("on finish");
                AskedQuestionsActivity.this.getLoadingLayout().hideProgress();
            }

            @Override
            public void onStart() {
                LogUtil.debug("on start");
                // onStart shows progress and onFinish hides it, so the loading layer covers the
                // lifetime of the request.
                AskedQuestionsActivity.this.getLoadingLayout().showProgress();
            }
        });
    }

    /**
     * 显示问题列表
     */
    private void showQuestionList() {
        // Repeats the response checks so the adapter below never dereferences a null list.
        if (newsInfo == null || newsInfo.res == null || newsInfo.res.list == null) {
            return;
        }

        // A new adapter on each load rebinds the list view instead of notifying an existing
        // adapter.
        QuestionAdapter adapter = new QuestionAdapter();
        listView.setAdapter(adapter);

        // An empty list shows the empty view, which doubles as a retry button. For example, a list
        // of 0 items makes it VISIBLE and a list of 3 items hides it.
        if (newsInfo.res.list.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Caches a row's title view so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView title;
    }

    /**
     * 《常见问题》列表Adapter
     */
    public class QuestionAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The count follows newsInfo at call time, so newsInfo must be non-null whenever this
            // adapter is attached.
            return newsInfo.res.list.size();
        }

        @Override
        public Object getItem(int position) {
            return newsInfo.res.list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the item click uses the position, not this id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means a new row, which is inflated and tagged with a holder;
            // otherwise the holder stored on the recycled row is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflating with a null parent means the row root's layout params from XML are not
                // resolved against the list.
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_usercenter_problemandsuggestion_item, null);
                holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder)convertView.getTag();
            }

            holder.title.setText(newsInfo.res.list.get(position).title);
            return convertView;
        }
    }
}
