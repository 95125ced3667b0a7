/*
 * Runs the global search screen: a search box sits above a tab strip and a view pager whose result
 * pages come from GlobalSearchTypeAdapter. Text edits, search-button presses and tab changes all
 * lead to doSearch, which passes the word to the current page only. Page 0 is cast to the
 * feed-style GlobalSearchResultFlowFrament and every other page to GlobalSearchResultFrament. A
 * page can send a chosen word back into the box through setSearchContentText, and each pressed
 * search is saved as a history word before it runs.
 */
package com.melrinia.kysearch.ui.search;

import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.melrinia.kysearch.R;
import com.melrinia.kysearch.db.GlobalSearchHisWordOperate;
import com.melrinia.kysearch.model.GlobalSearchHisWord;
import com.melrinia.kysearch.model.GlobalSearchTypeEnum;
import com.melrinia.kysearch.ui.adapter.GlobalSearchTypeAdapter;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.search.CustomSearchView;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.widget.PagerSlidingTabStrip;
import com.daldaza.widget.viewpager.CustomViewPager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

public class GlobalSearchActivity extends KyBaseActivity {

    private CustomSearchView mSearchView;

    private PagerSlidingTabStrip mPagerStrip;

    private CustomViewPager mViewPager;

    private GlobalSearchTypeAdapter mViewPagerAdapter;

    /**
     * Hint texts for the search box, picked per tab by index modulo the array length. The field is
     * static, so all instances share it, and initOthers reloads it each time.
     */
    private static String[] mSearchTips;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_globalsearch;
    }

    @Override
    protected void initViews() {
        mSearchView = (CustomSearchView) findView(R.id.globalsearch_searchview);
        mPagerStrip = (PagerSlidingTabStrip) findView(R.id.globalsearch_pagerstrip);
        mViewPager = (CustomViewPager) findView(R.id.globalsearch_viewpager);

        // Keeps pages up to four positions from the current one alive, so their fragments and
        // results survive tab switches.
        mViewPager.setOffscreenPageLimit(4);
    }

    @Override
    protected void initOthers() {
        mSearchTips = getResources().getStringArray(R.array.globalsearch_searchtip_array);
        mViewPagerAdapter = new GlobalSearchTypeAdapter(getSupportFragmentManager());
        // The adapter is attached before the strip is bound and before the first doSearch, because
        // doSearch reads pages from it.
        mViewPager.setAdapter(mViewPagerAdapter);
        mPagerStrip.setViewPager(mViewPager);

        mSearchView.setDoSearchBtnText(getString(R.string.searchview_canclesearch_text));

        // Starts with an empty word and a hidden keyboard. On page 0 an empty word shows the
        // search-word panel instead of requesting results.
        doSearch("", false, true);
    }

    @Override
    protected void initListener() {
        mPagerStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Re-runs the current box text on the newly shown page with byClick false, so each
                // tab follows the same word. The hint rotates with the tab: with three tips,
                // position 4 shows tip 1.
                doSearch(mSearchView.getSearchContent(), false, true);
                mSearchView.setDefaultTipText(mSearchTips[position % mSearchTips.length]);

                // ALL, FORUM and DOC each send a view path (the search view name plus the tab
                // label) and a tab event. Any other tab is not tracked.
                switch (GlobalSearchTypeEnum.getTypeEnum(position)) {
                    case ALL:
                        GAHelper.sendView(GAHelper.ga_view_search + "/" + getString(R.string.global_search_typeall));
                        GAHelper.sendEvent(
                                GAHelper.ga_event_category_index,
                                GAHelper.ga_event_action_search_tab,
                                GAHelper.ga_event_lable_search_all);
                        break;
                    case FORUM:
                        GAHelper.sendView(GAHelper.ga_view_search + "/" + getString(R.string.global_search_typeforum));
                        GAHelper.sendEvent(
                                GAHelper.ga_event_category_index,
                                GAHelper.ga_event_action_search_tab,
                                GAHelper.ga_event_lable_search_forum);
                        break;
                    case DOC:
                        GAHelper.sendView(GAHelper.ga_view_search + "/" + getString(R.string.global_search_typedoc));
                        GAHelper.sendEvent(
                                GAHelper.ga_event_category_index,
                                GAHelper.ga_event_action_search_tab,
                                GAHelper.ga_event_lable_search_doc);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mSearchView.setContentTextChangeListener(new CustomSearchView.OnSearchContentViewChange() {
            @Override
            public void onContentTextChange(String searchword) {
                // Non-blank text only relabels the button; nothing is requested until the button
                // is pressed.
                if (!TextUtils.isEmpty(searchword) && !TextUtils.isEmpty(searchword.trim())) {
                    mSearchView.setDoSearchBtnText(getString(R.string.searchview_search_text));
                } else {
                    // Blank text relabels the button to cancel and updates results as the user
                    // types. Whitespace-only input is trimmed to an empty word, and the keyboard
                    // stays open.
                    mSearchView.setDoSearchBtnText(getString(R.string.searchview_canclesearch_text));
                    searchword = (TextUtils.isEmpty(searchword) ? searchword : searchword.trim());

                    doSearch(searchword, false, false);
                }
            }
        });

        mSearchView.setSearchClickListener(new CustomSearchView.OnSearchBtnClick() {

            @Override
            public void onSearch(String searchword) {
                // With a blank box the button acts as cancel and leaves the screen.
                if (TextUtils.isEmpty(searchword) || TextUtils.isEmpty(searchword.trim())) {
                    onBackPressed();
                    return;
                }

                // Only spaces inside the trimmed word count: "java " passes, while "java kotlin"
                // shows a tip toast and searches nothing.
                if (searchword.trim().contains(" ")) {
                    CustomToast.makeText(getString(R.string.doc_list_search_null_tip), 1000);
                    return;
                }

                // The untrimmed word is both saved to history and searched, with byClick true and
                // the keyboard hidden.
                saveSearchWord(searchword);
                doSearch(searchword, true, true);
            }
        });
    }

    /**
     * Other pages receive the word later, through onPageSelected. If the current page's fragment
     * is null, nothing happens.
     */
    private void doSearch(String searchWord, boolean byClick, boolean searchViewLoseFocus) {
        if (searchViewLoseFocus) {
            mSearchView.hideSoftInput();
        }

        int position = mViewPager.getCurrentItem();

        // These casts rely on the adapter placing the flow fragment at position 0 and
        // GlobalSearchResultFrament at every other position.
        if (position==0) {
            GlobalSearchResultFlowFrament fragment = (GlobalSearchResultFlowFrament) mViewPagerAdapter.getFragemntInPosition(position);
            if (fragment != null) {
                fragment.setSearchInfo(GlobalSearchTypeEnum.getTypeEnum(position), searchWord, byClick);
            }
        }
        else{
            GlobalSearchResultFrament fragment = (GlobalSearchResultFrament) mViewPagerAdapter.getFragemntInPosition(position);
            if (fragment != null) {
                fragment.setSearchInfo(GlobalSearchTypeEnum.getTypeEnum(position), searchWord, byClick);
            }
        }
    }

    private void saveSearchWord(String searchWord) {
        // Empty words are not stored; any other word is wrapped in a GlobalSearchHisWord and saved
        // as given.
        if (TextUtils.isEmpty(searchWord)) {
            return;
        }
        GlobalSearchHisWord his = new GlobalSearchHisWord();
        his.setHisword(searchWord);
        GlobalSearchHisWordOperate.saveSearchHisWord(his);
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected String setUmengAnalyze() {
        return null;
    }

    public void goCourseTab() {
        if (isFinishing()){ return;}

        // ViewPager clamps an index past the end to the last page, so passing the count selects
        // the last tab without animation. Nothing happens once the activity is finishing.
        mViewPager.setCurrentItem(mViewPagerAdapter.getCount(), false);
    }

    public void setSearchContentText(String searchContent) {
        mSearchView.setSearchContent(searchContent);
    }
}
