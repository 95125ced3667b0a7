/*
 * Runs a search panel that has a search box, a row of hot words fetched from the server and a
 * history list stored through DocSearchRecordOperate. init inflates the layout and wires every
 * listener. A hot tag or history row hands its word to the search view, while the search callback
 * saves a valid word, reloads history and opens DocSearchResultActivity; an empty query hides the
 * panel instead. showSearchLayout and hideSearchLayout slide and fade the whole view, and
 * showSearchLayout also fetches hot words while none are loaded. The two ArrayLists are shared
 * with their adapters, so they are refilled in place and the adapter is then notified.
 */
package com.melrinia.kynews.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melrinia.kynews.Constant;
import com.melrinia.kynews.R;
import com.melrinia.kynews.db.DocSearchRecordOperate;
import com.melrinia.kynews.model.DocHotSearchModel;
import com.melrinia.kynews.model.DocSearchRecord;
import com.melrinia.kynews.model.httpinterface.DocHotSearchResponse;
import com.melrinia.kynews.ui.doc.DocSearchResultActivity;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.search.CustomSearchView;
import com.melrinia.kywidgetlib.tagflow.FlowLayout;
import com.melrinia.kywidgetlib.tagflow.TagAdapter;
import com.melrinia.kywidgetlib.tagflow.TagFlowLayout;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 资料搜索页面
 */
public class DocSearchView extends LinearLayout implements View.OnClickListener {
    private CustomSearchView mSearchView;
    private LinearLayout mHotFlowLayout;
    private TagFlowLayout mHotFlowView;
    private ListView mHisListView;
    /**
     * Footer of the history list holding the clear button; it is visible only while the history is
     * non-empty.
     */
    private View mClearLayout;
    private TagAdapter<DocHotSearchModel> mHotAdapter;
    private DocSearchHisAdapter mHisAdapter;

    /**
     * These list instances are handed to the adapters in init, so they are cleared and refilled in
     * place; reassigning them would detach them from the adapters.
     */
    private ArrayList<DocHotSearchModel> mDocHotSearchModels;
    private ArrayList<DocSearchRecord> mDocHisSearchModels;

    /**
     * Set in onStart and cleared in onFinish of the hot-word request, so showSearchLayout calls
     * made while a request is running start no second one.
     */
    private boolean isLoadingHot = false;

    public DocSearchView(Context context) {
        super(context);
        init();
    }

    public DocSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DocSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors call this, so every instance gets the same wiring.
     */
    private void init() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_doc_search, this, true);
        mSearchView = (CustomSearchView) findViewById(R.id.docsearch_searchview);
        mHotFlowLayout = (LinearLayout) findViewById(R.id.docsearch_searchhot_layout);
        mHotFlowView = (TagFlowLayout) findViewById(R.id.docsearch_searchhot);

        mHisListView = (ListView) findViewById(R.id.docsearch_searchhis_listview);
        // The footer is added before mHisListView.setAdapter below; older Android releases reject
        // addFooterView once an adapter is set.
        mClearLayout = LayoutInflater.from(getContext()).inflate(R.layout.view_docsearch_hisclear, mHisListView, false);
        mHisListView.addFooterView(mClearLayout);

        mHotFlowLayout.setVisibility(GONE);
        mClearLayout.setVisibility(GONE);
        // An empty box starts with the cancel label, and the text-change listener below switches
        // between the cancel and search labels.
        mSearchView.setDoSearchBtnText(getContext().getString(R.string.searchview_canclesearch_text));

        mClearLayout.findViewById(R.id.docsearch_hisclear).setOnClickListener(this);
        // The panel itself is clickable, so taps on its empty areas are handled here instead of
        // passing through to views underneath.
        setOnClickListener(this);

        mDocHotSearchModels = new ArrayList<>();
        mDocHisSearchModels = new ArrayList<>();

        mHotAdapter = new TagAdapter<DocHotSearchModel>(mDocHotSearchModels) {
            @Override
            public View getView(FlowLayout parent, int position, DocHotSearchModel docHotSearchModel) {
                View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_docsearch_hot_item, parent, false);
                TextView title = (TextView) item.findViewById(R.id.docsearch_hot_title);
                title.setText(docHotSearchModel.title);
                return item;
            }
        };

        mHotFlowView.setAdapter(mHotAdapter);
        mHisAdapter = new DocSearchHisAdapter(getContext(), mDocHisSearchModels);
        mHisListView.setAdapter(mHisAdapter);
        mHotFlowView.setEnableCheck(true);
        mHotFlowView.setMaxSelectCount(1);

        mHotFlowView.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Guards against a tap on a position the list no longer has; in that case no
                // search runs.
                if (mDocHotSearchModels == null || mDocHotSearchModels.size() == 0 || mDocHotSearchModels.size() <= position
                        || (mDocHotSearchModels.get(position) == null)) {
                    return false;
                }

                mSearchView.setSearchContentAndDoSearch(mDocHotSearchModels.get(position).title);
                return false;
            }
        });
        mHisListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clear footer also raises item clicks. With 3 history rows the footer is
                // position 3, which fails the size check, so that tap is only tracked and starts
                // no search.
                if (mDocHisSearchModels == null || mDocHisSearchModels.size() == 0 || mDocHisSearchModels.size() <= position
                        || (mDocHisSearchModels.get(position) == null)) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                mSearchView.setSearchContentAndDoSearch(mDocHisSearchModels.get(position).getHisword());
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        mSearchView.setContentTextChangeListener(new CustomSearchView.OnSearchContentViewChange() {
            @Override
            public void onContentTextChange(String text) {
                // Whitespace-only text counts as empty.
                if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
                    mSearchView.setDoSearchBtnText(getContext().getString(R.string.searchview_canclesearch_text));
                } else {
                    mSearchView.setDoSearchBtnText(getContext().getString(R.string.searchview_search_text));
                }
            }
        });
        mSearchView.setSearchClickListener(new CustomSearchView.OnSearchBtnClick() {
            @Override
            public void onSearch(String searchContent) {

                // An empty or whitespace-only query closes the panel instead of searching, which
                // matches the cancel label shown for such text.
                if (TextUtils.isEmpty(searchContent) || TextUtils.isEmpty(searchContent.trim())) {
                    hideSearchLayout();
                    return;
                }
                // Any space left after trimming rejects the query with a toast: "a b" is refused,
                // while " ab " passes and is saved untrimmed.
                if(searchContent.trim().contains(" ")){
                    CustomToast.makeText(getContext().getString(R.string.doc_list_search_null_tip), 1000);
                    return;
                }
                GAHelper.sendEvent(GAHelper.ga_event_category_ziliao, GAHelper.ga_event_action_ziliao_search, searchContent);
                // Saving before the reload puts the new word in the history list, and the reload
                // shows the clear footer, before the result screen opens.
                saveSearchWord(searchContent);
                getHisWordFromDB();
                DocSearchResultActivity.startSearchActivity(getContext(), searchContent);
            }
        });

        getHisWordFromDB();

    }

    @Override
    public void onClick(View v) {
        // A second click inside TimeUtil's double-click window is only tracked, so a quick
        // repeated tap doesn't run the clear twice.
        if(TimeUtil.isFastDoubleClick()){
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Storage is cleared first, then the shared list in place, so the adapter's data and the
        // stored records stay matched.
        if (v.getId() == R.id.docsearch_hisclear) {
            DocSearchRecordOperate.deleteAll();
            mDocHisSearchModels.clear();
            mClearLayout.setVisibility(GONE);
            mHisAdapter.notifyDataSetChanged();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void getHisWordFromDB() {
        // Replaces the shared list with the stored records. A null result leaves the list empty,
        // which also hides the clear footer.
        List<DocSearchRecord> hisList = DocSearchRecordOperate.getSearchHisWord("", 20);
        mDocHisSearchModels.clear();
        if (hisList != null) {
            mDocHisSearchModels.addAll(hisList);
        }
        mHisAdapter.notifyDataSetChanged();
        mClearLayout.setVisibility(mDocHisSearchModels.size() == 0 ? GONE : VISIBLE);
    }


    /**
     * Caches the row's TextView so a recycled row needs no findViewById.
     */
    private static class DocSearchHistViewHolder {
        public TextView mTextview;
    }

    /**
     * dataList is the same list the outer view refills, so this adapter holds no copy and needs
     * only notifyDataSetChanged after a change.
     */
    private static class DocSearchHisAdapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<DocSearchRecord> dataList;

        public DocSearchHisAdapter(Context context, ArrayList<DocSearchRecord> searchHisWords) {
            mContext = context;
            dataList = searchHisWords;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public DocSearchRecord getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DocSearchHistViewHolder viewHolder = null;
            // A row is inflated only when no recycled view is given; otherwise the holder is read
            // back from the recycled view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_docsearch_his_item, parent, false);
                viewHolder = new DocSearchHistViewHolder();
                viewHolder.mTextview = (TextView) convertView.findViewById(R.id.docsearch_his_title);
                convertView.setTag(viewHolder);
            }
            viewHolder = (DocSearchHistViewHolder) convertView.getTag();
            DocSearchRecord docSearchRecord = getItem(position);
            viewHolder.mTextview.setText(docSearchRecord.getHisword());
            return convertView;
        }
    }


    /**
     * Skips the call while a request is in flight. A response without res or list leaves the
     * current hot words and section visibility unchanged.
     */
    private void getHotSearchWordFromServer() {
        if (isLoadingHot) {
            return;
        }
        BaseHttpClient.get(getClass().getSimpleName(), new Constant().INTERFACE_URL_GET_DOCHOTSEARCH, new HttpLoadListener<DocHotSearchResponse>() {
            @Override
            public void onSuccess(int code, DocHotSearchResponse resp) {

                if (resp != null && resp.res != null && resp.res.list != null) {
                    mDocHotSearchModels.clear();
                    mDocHotSearchModels.addAll(resp.res.list);
                    mHotAdapter.notifyDataChanged();
                    // The hot section, hidden since init, appears only once at least one word has
                    // arrived.
                    mHotFlowLayout.setVisibility(mDocHotSearchModels.size() > 0 ? VISIBLE : GONE);
                }
            }

            @Override
            public void onStart() {
                isLoadingHot = true;
            }

            @Override
            public void onFinish() {
                isLoadingHot = false;
            }
        });
    }

    private void saveSearchWord(String word) {
        if (TextUtils.isEmpty(word)) {
            return;
        }
        DocSearchRecord docSearchRecord = new DocSearchRecord();
        docSearchRecord.setHisword(word);
        DocSearchRecordOperate.saveSearchHisWord(docSearchRecord);
    }

    /**
     * The fetch runs before the visibility check, so even while the panel is visible, each call
     * retries an earlier load that failed or came back empty.
     */
    public void showSearchLayout() {
        if (mDocHotSearchModels.size() == 0) {
            getHotSearchWordFromServer();
        }
        if (getVisibility() == VISIBLE)
            return;
        // Slides in from one view width to the right back to 0 while fading from 0 to 1 over 300
        // ms. If the view hasn't been laid out yet, getWidth is 0 and only the fade runs.
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(this, "translationX", getWidth(), 0);
        oa1.setDuration((long) 300);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(this, "alpha", 0.0f, 1.0f);
        oa2.setDuration((long) 300);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility is set when the animation starts, so the view is drawn for the whole
                // slide.
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.play(oa1).with(oa2);
        animatorSet.start();
    }

    /**
     * INVISIBLE rather than GONE keeps the view laid out, so getWidth still gives the slide
     * distance on the next show. A showSearchLayout call during the 300 ms hide still sees
     * VISIBLE, skips the show animation and only loads hot words if none are present, so the panel
     * still ends invisible.
     */
    public void hideSearchLayout() {
        if (getVisibility() != VISIBLE)
            return;
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(this, "translationX", 0, getWidth());
        oa1.setDuration((long) 300);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f);
        oa2.setDuration((long) 300);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.play(oa1).with(oa2);
        animatorSet.start();
    }
}
