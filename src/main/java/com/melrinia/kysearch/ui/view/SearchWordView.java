/*
 * Shows two tag-cloud sections of search words: history words loaded from the local history store,
 * and hot words pushed in through updateData. Construction inflates the layout, builds one adapter
 * over each backing list, wires the listeners and loads history, and it keeps the hot section
 * hidden until data arrives. Tapping any tag sends the word and its section label to the
 * registered listener, then saves the word to the history store. The displayed history changes
 * only when resetHisWordInfo reloads it. The clear control empties both the history list and the
 * store, and each section's expand/collapse control toggles its flow layout's folded state.
 */
package com.melrinia.kysearch.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melrinia.kysearch.Constant;
import com.melrinia.kysearch.R;
import com.melrinia.kysearch.db.GlobalSearchHisWordOperate;
import com.melrinia.kysearch.model.GlobalSearchHisWord;
import com.melrinia.kysearch.model.GlobalSearchHotModel;
import com.melrinia.kysearch.model.GlobalSearchTypeEnum;
import com.melrinia.kysearch.model.httpinterface.GlobalSearchHotWordResponse;
import com.melrinia.kywidgetlib.tagflow.FlowLayout;
import com.melrinia.kywidgetlib.tagflow.TagAdapter;
import com.melrinia.kywidgetlib.tagflow.TagFlowLayout;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索关键字展现View，如搜索历史、热门搜索等，因为是公用View,
 * 因此提供了回调的接口，便于当选择之后进行处理，对于View内部已经
 * 在点击之后帮助用户更新了历史记录的存储
 */
public class SearchWordView extends LinearLayout implements View.OnClickListener {

    /**
     * 历史记录
     */
    private TagFlowLayout mHisWordList;
    /**
     * 热门搜索
     */
    private TagFlowLayout mHotWordList;
    /**
     * 热门搜索的布局
     */
    private ConstraintLayout mHotWordLayout;
    /**
     * 历史搜索的布局
     */
    private ConstraintLayout mHisWordLayout;
    /**
     * 清除历史
     */
    private TextView mClearHis;
    /**
     * 展开/收起
     */
    private TextView hisClean , hotClean;

    /**
     * 当前的数据
     */
    private ArrayList<GlobalSearchHotModel> mHotWords;
    /**
     * Backing list for the history adapter; tag positions from mHisWordList index into it, so it
     * must stay in step with what is displayed.
     */
    private ArrayList<GlobalSearchHisWord> mHisWords;

    /**
     * 用来显示的Adapter
     */
    private TagAdapter<GlobalSearchHisWord> mHisAdapter;
    /**
     * Both adapters are created once, over mHotWords and mHisWords; later code changes those lists
     * in place and then calls notifyDataChanged rather than building new adapters.
     */
    private TagAdapter<GlobalSearchHotModel> mHotAdapter;

    /**
     * 用来通知使用方选择的接口
     */
    private OnSearchWordViewWordSelectedListener mOnSearchWordViewWordSelectedListener;
    /**
     * Tag passed to the HTTP client along with the hot-word request.
     */
    private static final String HTTP_TAG = "GLOBAL_HOT_WORD_GET";
    private GlobalSearchTypeEnum mSearchTypeEnum;
    private String requestId;

    /**
     * Optional; when no listener is set, tag clicks still save the word to history.
     */
    public void setOnSearchWordViewWordSelectedListener(
            OnSearchWordViewWordSelectedListener listener) {
        this.mOnSearchWordViewWordSelectedListener = listener;
    }
    public void setSearchTypeEnum(GlobalSearchTypeEnum typeEnum){
        mSearchTypeEnum = typeEnum;
    }

    /**
     * Both constructors call initLayout, so every view field, list and adapter is set before the
     * view is used.
     */
    public SearchWordView(Context context) {
        super(context);
        initLayout();
    }

    public SearchWordView(Context context, AttributeSet arrtributeset) {
        super(context, arrtributeset);
        initLayout();
    }

    public void initLayout() {

        // Attaching to this view makes the inflated children part of it, which lets the
        // findViewById calls below resolve.
        LayoutInflater.from(getContext()).inflate(R.layout.view_searchword_layout, SearchWordView.this, true);

        mHisWordLayout = findViewById(R.id.globalsearch_searchhis_layout);
        mClearHis = findViewById(R.id.globalsearch_searchhis_clear);
        mHisWordList = findViewById(R.id.globalsearch_searchhis);

        mHotWordLayout = findViewById(R.id.globalsearch_searchhot_layout);
        mHotWordList = findViewById(R.id.globalsearch_searchhot);

        hisClean = findViewById(R.id.bt_his_clean);
        hotClean = findViewById(R.id.bt_hot_clean);

        mHotWords = new ArrayList<GlobalSearchHotModel>();
        mHisWords = new ArrayList<GlobalSearchHisWord>();
        // The hot and history adapters inflate the same item layout and differ only in which field
        // supplies the tag text.
        mHotAdapter = new TagAdapter<GlobalSearchHotModel>(mHotWords) {
            @Override
            public View getView(FlowLayout parent, int position, GlobalSearchHotModel t) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_globalsearch_hot_item, parent, false);
                TextView mTitle = view.findViewById(R.id.globalsearch_hot_title);
                mTitle.setText(t.title);
                return view;
            }
        };
        mHotWordList.setAdapter(mHotAdapter);
        mHisAdapter = new TagAdapter<GlobalSearchHisWord>(mHisWords) {
            @Override
            public View getView(FlowLayout parent, int position, GlobalSearchHisWord t) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_globalsearch_hot_item, parent, false);
                TextView mTitle = (TextView) view.findViewById(R.id.globalsearch_hot_title);
                mTitle.setText(t.getHisword());
                return view;
            }
        };
        mHisWordList.setAdapter(mHisAdapter);

        /**
         * 先设置热门搜索隐藏，因为没有拿到数据之前，还不能展现
         */
        mHotWordLayout.setVisibility(GONE);
        setViewsListener();

        // History is shown straight from the store at construction, while hot words wait for
        // updateData.
        getHisSearchWordFromDB();
    }

    private void setViewsListener() {

        // The whole view and the clear control share onClick, which acts only on the clear
        // control's id; other clicks are only tracked.
        this.setOnClickListener(this);
        mClearHis.setOnClickListener(this);
        mHisWordList.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The position is looked up in mHisWords, the list the adapter was built over, and
                // the fixed history label is passed as the category.
                String searchWord = mHisWords.get(position).getHisword();
                handleWordClick(searchWord, "搜索历史");
                return false;
            }
        });
        mHotWordList.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                String searchWord = mHotWords.get(position).title;
                handleWordClick(searchWord, "热门搜索");
                return false;
            }
        });

        // Each expand/collapse control is hidden when its flow layout reports row 0 and shown for
        // any other value, so it appears only when the layout signals more than that.
        mHisWordList.setOnRowListener(new FlowLayout.OnRowListener() {
            @Override
            public void onRow(int row) {
                if (row == 0){
                    hisClean.setVisibility(GONE);
                }else{
                    hisClean.setVisibility(VISIBLE);
                }
            }
        });

        mHotWordList.setOnRowListener(new FlowLayout.OnRowListener() {
            @Override
            public void onRow(int row) {
                if (row == 0){
                    hotClean.setVisibility(GONE);
                }else{
                    hotClean.setVisibility(VISIBLE);
                }
            }
        });

        hotClean.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // getState chooses between setShow and setHidden, and requestLayout then
                // remeasures the flow layout so the new folding takes effect.
                if (mHotWordList.getState()) {
                    mHotWordList.setShow();
                } else {
                    mHotWordList.setHidden();
                }
                mHotWordList.requestLayout();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        hisClean.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mHisWordList.getState()) {
                    mHisWordList.setShow();
                } else {
                    mHisWordList.setHidden();
                }
                mHisWordList.requestLayout();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    /**
     * 公用处理不管是点击了历史搜索还是热门搜索的点击处理函数
     * 1. 回调给接入方，使得接入方进行搜索处理、跳转到搜索结果页面
     * 2. 触发保存到数据库
     *
     * @param searchWord
     * @param category
     */
    private void handleWordClick(String searchWord, String category) {
        // The listener is notified before the word is saved; a null listener only skips the
        // callback, and the word is still stored.
        if (null != mOnSearchWordViewWordSelectedListener) {
            mOnSearchWordViewWordSelectedListener.onWordSelected(searchWord, category);
        }
        saveSearchWord(searchWord);
    }

    /**
     * 将搜索词保存到数据库
     *
     * @param content
     */
    private void saveSearchWord(String content) {

        // Null or empty words are never stored.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        GlobalSearchHisWord forumSearchHisWord = new GlobalSearchHisWord();
        forumSearchHisWord.setHisword(content);
        GlobalSearchHisWordOperate.saveSearchHisWord(forumSearchHisWord);
    }


    @Override
    public void onClick(View v) {
        // Clicks that TimeUtil judges too fast are tracked but otherwise ignored.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // Clearing empties the displayed list, hides the section and then deletes every stored
        // history word.
        if (v.getId() == R.id.globalsearch_searchhis_clear) {
            mHisWords.clear();
            mHisAdapter.notifyDataChanged();
            mHisWordLayout.setVisibility(GONE);
            GlobalSearchHisWordOperate.deleteAll();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 从数据库重新加载历史记录
     */
    public void resetHisWordInfo() {
        // Lets the host refresh the history section after searches, since tag clicks store words
        // without updating mHisWords.
        getHisSearchWordFromDB();
    }

    /**
     * 获取历史搜索词，如果没有的话，直接不展现
     */
    private void getHisSearchWordFromDB() {
        List<GlobalSearchHisWord> hisword = GlobalSearchHisWordOperate.getSearchHisWord("",10);
        // With nothing stored, the section is hidden and the current mHisWords content is left as
        // it is.
        if (hisword == null || hisword.size() == 0) {
            mHisWordLayout.setVisibility(GONE);
            return;
        }
        // The list is replaced in place so the adapter keeps the same backing list, and the
        // adapter is notified after both the clear and the refill.
        mHisWords.clear();
        mHisAdapter.notifyDataChanged();
        mHisWords.addAll(hisword);
        mHisAdapter.notifyDataChanged();
        mHisWordLayout.setVisibility(VISIBLE);
    }

    /**
     * Replaces the hot words in place and always makes the hot section visible, even when the new
     * list is empty.
     */
    public void updateData(List<GlobalSearchHotModel> data){
        if (mHotWords != null) {
            mHotWords.clear();
            mHotWords.addAll(data);
        }
        if (mHotAdapter != null) {
            mHotAdapter.notifyDataChanged();
        }

        if (mHotWordLayout != null) {
            mHotWordLayout.setVisibility(VISIBLE);
        }
    }
    
    /**
     * 从服务器获取热门搜索词
     */
    private void getSearchHotWordFromServer() {
        String url = new Constant().INTERFACE_URL_GET_GLOBALHOTWORD;
        BaseHttpClient.get(HTTP_TAG, String.format(url, String.valueOf(mSearchTypeEnum.getValue())), new HttpLoadListener<GlobalSearchHotWordResponse>() {
            @Override
            public void onSuccess(int code, GlobalSearchHotWordResponse data) {

                if(getContext() instanceof Activity ){
                    boolean isFinish = ((Activity) getContext()).isFinishing();
                    if(isFinish){
                        return;
                    }
                }

                if (data != null && data.res != null
                        && data.res.list != null) {
                    mHotWords.clear();
                    mHotWords.addAll(data.res.list);
                    mHotAdapter.notifyDataChanged();
                    mHotWordLayout.setVisibility(VISIBLE);
                }
            }

        });
    }

    /**
     * Implemented by the host to run the search; category is 搜索历史 for history tags and 热门搜索 for
     * hot tags.
     */
    public interface OnSearchWordViewWordSelectedListener {

        public void onWordSelected(String word, String category);
    }

}
