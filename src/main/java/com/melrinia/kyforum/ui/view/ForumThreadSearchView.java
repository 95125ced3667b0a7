/*
 * Runs the forum thread search panel: an input box, a list of stored search words with a
 * clear-history footer, and slide-in and slide-out animations. The panel starts GONE;
 * showSearchLayout reveals it and hideSearchLayout hides it again. searchHisDataList is the
 * adapter's backing list. refreshSearchHisFromDB refills it from ForumSearchRecordOperate on each
 * text change, and searchList moves the searched word to its top. setForumData must be called
 * before a search, because searchList refuses to run without a query type, or without a forum ID
 * for FORUM searches.
 */
package com.melrinia.kyforum.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyforum.R;
import com.melrinia.kyforum.db.ForumSearchRecordOperate;
import com.melrinia.kyforum.model.ForumSearchTypeEnum;
import com.melrinia.kyforum.model.ForumSearchWordRecord;
import com.melrinia.kyforum.ui.adapter.ForumSearchHotWordAdapter;
import com.melrinia.kyforum.ui.forum.ForumThreadSearchListActivity;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.search.CustomSearchView;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛帖子搜索View
 *
 */
public class ForumThreadSearchView extends LinearLayout implements View.OnClickListener {

    /**
     * 搜索View
     */
    private CustomSearchView mSearchView;

    /** 搜索历史List **/
    private ListView mSearchHisListView;

    /** 搜索历史适配数据List **/
    private ArrayList<ForumSearchWordRecord> searchHisDataList;

    /** 搜索热词适配器 **/
    private ForumSearchHotWordAdapter hotWordAdapter;

    /**
     * Kind of search handed to the result page; while it is null, every search is refused.
     */
    private ForumSearchTypeEnum queryType;

    /** 指定搜索的论坛ID **/
    private String forumID;

    /**
     * Passed unchanged, with forumID, to ForumThreadSearchListActivity. Unlike forumID, it is not
     * checked before a search, and forumID itself is required only when queryType is FORUM.
     */
    private String sfid;

    /** 清除记录view **/
    private View mClearhisView;

    public ForumThreadSearchView(Context context) {
        super(context);
        init();
    }

    public ForumThreadSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_forum_thread_search , this);
        mSearchView  = (CustomSearchView)findViewById(R.id.forumsearch_searchview);

        /** 搜索历史数据列表展示 **/
        mSearchHisListView = (ListView) findViewById(R.id.forumsearch_searchhis);
        // The same list object is shared with hotWordAdapter, so changes here appear after
        // notifyDataSetChanged.
        searchHisDataList = new ArrayList<ForumSearchWordRecord>();
        hotWordAdapter = new ForumSearchHotWordAdapter(getContext(), searchHisDataList);

        mClearhisView = LayoutInflater.from(getContext()).inflate(R.layout.view_show_search_clearhis_layout , null);
        // The footer is added before setAdapter, which older ListView versions require. It stays
        // invisible until stored words exist.
        mSearchHisListView.addFooterView(mClearhisView);
        mSearchHisListView.setAdapter(hotWordAdapter);

        mClearhisView.findViewById(R.id.show_search_clearhis_btn).setOnClickListener(this);
        mClearhisView.setVisibility(View.INVISIBLE);

        mSearchView.setDefaultTipText(getContext().getString(R.string.activity_forumsearch_searchhint_string));
        mSearchView.setDoSearchBtnText(getContext().getString(R.string.searchview_canclesearch_text));
        // History is loaded once here; later reloads come from text changes.
        refreshSearchHisFromDB();
        setViewsListener();

        // Hidden until showSearchLayout runs.
        setVisibility(View.GONE);
    }

    /**
     * 设置监听事件
     */
    private void setViewsListener(){
        /** 点击搜索历史，跳转到结果页面 **/
        mSearchHisListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row's item is not a ForumSearchWordRecord, so tapping the clear row
                // starts no search. Fast repeat taps are also dropped.
                if (mSearchHisListView.getAdapter().getItem(position) instanceof ForumSearchWordRecord && !TimeUtil.isFastDoubleClick()) {
                    String hisword = ((ForumSearchWordRecord) mSearchHisListView
                            .getAdapter().getItem(position)).getHisword();
                    mSearchView.setSearchContentAndDoSearch(hisword);
                }
                SensorsDataAutoTrackHelper.trackListView(parent , view ,position);
            }
        });

        mSearchView.setSearchClickListener(new CustomSearchView.OnSearchBtnClick() {
            @Override
            public void onSearch(String searchContent) {
                // The search button's own click has passed the double-click guard already (a second
                // check of the same tap would drop it once the clock ticks); a history word is
                // guarded where it is tapped.
                String content = searchContent.trim();
                // The button reads as cancel while the input is empty (set by the text listener
                // below), so a tap then closes the panel. With text present it reads as search,
                // and only searchList runs.
                if (mSearchView.mSearchBtn.getText().equals(getContext().getString(R.string.searchview_canclesearch_text))) {
                    hideSearchLayout();
                }
                if (!TextUtils.isEmpty(content)) {
                    searchList(content);
                }
            }
        });

        mSearchView.setContentTextChangeListener(new CustomSearchView.OnSearchContentViewChange() {
            @Override
            public void onContentTextChange(String searchStr) {
                // The button label follows the input: empty shows cancel, non-empty shows search.
                // History is reloaded for every change using the current text.
                if (TextUtils.isEmpty(searchStr)) {
                    mSearchView.setDoSearchBtnText(getContext().getString(R.string.searchview_canclesearch_text));
                } else {
                    mSearchView.setDoSearchBtnText(getContext().getString(R.string.searchview_search_text));
                }
                refreshSearchHisFromDB();
            }
        });

        // Makes the panel itself clickable, so taps on its empty space are taken by it rather than
        // by views behind it; onClick then only tracks them.
        setOnClickListener(this);
    }

    public void setForumData(String forumID , String sfid , ForumSearchTypeEnum type){
        this.forumID = forumID;
        this.queryType = type;
        this.sfid = sfid;
    }

    /**
     * 从DB中重新加载搜索记录的词语
     */
    public void refreshSearchHisFromDB() {
        // The list is cleared before the query, so a thrown exception leaves it empty and the
        // footer hidden instead of showing stale words.
        searchHisDataList.clear();
        try {
            // Queries the database with the current input text and 20.
            List<ForumSearchWordRecord> searchHisWords = ForumSearchRecordOperate.getSearchHisWord(mSearchView.getSearchContent(), 20);
            searchHisDataList.addAll(searchHisWords);
        } catch (Exception e) {
            e.printStackTrace();
        }
        hotWordAdapter.notifyDataSetChanged();
        if (searchHisDataList.size() < 1) { // 当记录为空时，不显示清除按钮
            mClearhisView.setVisibility(View.INVISIBLE);
        } else {
            mClearhisView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 发起搜索请求
     */
    private void searchList(String content) {
        // Callers already pass trimmed text, but every check here trims again.
        if (TextUtils.isEmpty(content.trim())) { // 搜索内容为空时，不执行搜索
            return;
        }

        // The limit is 10 characters after trimming: "abcdefghij" passes, while "abcdefghijk"
        // shows error1 and stops.
        if (content.trim().length() > 10) {
            CustomToast.makeText(getContext().getString(R.string.forum_searchview_error1),
                    1000);
            return;
        }

        // No type, or a FORUM search with an empty forumID, shows error2. Other types run without
        // forumID.
        if (queryType == null || (queryType == ForumSearchTypeEnum.FORUM && TextUtils.isEmpty(forumID))) {
            CustomToast.makeText(getContext().getString(R.string.forum_searchview_error2),
                    1000);
            return;
        }

        ForumSearchWordRecord hotWordEntity = new ForumSearchWordRecord();
        hotWordEntity.setHisword(content);

        // The word is stored in the database before the in-memory list is changed.
        ForumSearchRecordOperate.saveSearchHisWord(hotWordEntity);
        // Removing and then breaking at once avoids continuing the for-each over a modified list.
        // For example, [a, b, c] searched for b becomes [b, a, c].
        for (ForumSearchWordRecord model : searchHisDataList) { // 如果搜索内容与列表中存在的内容相同，则删除列表中已经存在的
            if (content.equals(model.getHisword())) {
                searchHisDataList.remove(model);
                break;
            }
        }
        searchHisDataList.add(0, hotWordEntity);
        hotWordAdapter.notifyDataSetChanged();

        /** 跳转到搜索列表页面 **/
        ForumThreadSearchListActivity.startForumThreadSearchListActivity(getContext(), forumID, sfid, queryType , content);
    }

    @Override
    public void onClick(View v) {
        // Fast repeat taps are only tracked.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Clearing deletes all stored words in the database and empties the shown list. Taps on
        // the panel itself skip this and reach tracking only.
        if (v.getId() == R.id.show_search_clearhis_btn) {
            ForumSearchRecordOperate.deleteAll();
            searchHisDataList.clear();
            hotWordAdapter.notifyDataSetChanged();
            mClearhisView.setVisibility(View.INVISIBLE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 显示整个搜索View
     */
    public void showSearchLayout() {
        // If the panel is already visible nothing happens, so repeated calls do not restart the
        // animation.
        if (getVisibility() == View.VISIBLE) {
            return;
        }
        // When showNoLoginDialog returns true, the panel stays closed.
        if (ArouterTurn.getLoginService().showNoLoginDialog(getContext() , getContext().getString(R.string.forum_dialog_search_string))) {
            return;
        }

        // The panel slides in from one full width to the right while alpha goes 0 to 1 over 300
        // ms. Visibility turns VISIBLE when the set starts, so it appears as the animation begins.
        ObjectAnimator translationAnim = ObjectAnimator.ofFloat(this, "translationX",getWidth(), 0);
        translationAnim.setDuration(300);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(this, "alpha", 0, 1);
        alphaAnim.setDuration(300);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        animatorSet.play(translationAnim).with(alphaAnim);
        animatorSet.start();
    }

    /**
     * 隐藏
     */
    public void hideSearchLayout() {
        // Only a visible panel is animated out.
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        // Reverse of the show animation: the panel ends shifted right by its own width with alpha
        // 0.
        ObjectAnimator translationAnim = ObjectAnimator.ofFloat(this, "translationX",0,getWidth());
        translationAnim.setDuration(300);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
        alphaAnim.setDuration(300);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // INVISIBLE rather than GONE keeps the panel's layout size, so getWidth stays
                // valid for the next slide-in. showSearchLayout still reopens it because it checks
                // only for VISIBLE.
                setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        animatorSet.play(translationAnim).with(alphaAnim);
        animatorSet.start();
    }
}
