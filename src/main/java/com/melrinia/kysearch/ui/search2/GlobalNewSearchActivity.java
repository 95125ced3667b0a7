/*
 * Runs a global search screen with a search box, a word panel, hot school and hot major lists, and
 * a result panel. The result panel pairs a list of matched schools, majors and hot words with a
 * three-tab pager of content, topic and forum fragments. A confirmed word is saved to history,
 * sent to the presenter, and pushed straight to the content and forum fragments. The presenter's
 * reply then rebuilds the result list and tells the topic fragment which school and major to load,
 * while clearing the box switches back to the search panel. The fragments list is shared state
 * read by fixed index, and onDestroy clears the presenter's view reference.
 */
package com.melrinia.kysearch.ui.search2;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melrinia.kysearch.R;
import com.melrinia.kysearch.db.GlobalSearchHisWordOperate;
import com.melrinia.kysearch.model.GlobalSearchHisWord;
import com.melrinia.kysearch.model.GlobalSearchHotModel;
import com.melrinia.kysearch.model.GlobalSearchTypeEnum;
import com.melrinia.kysearch.model.SearchInfoModel;
import com.melrinia.kysearch.ui.search2.adapter.GlobalSearchTypeAdapter;
import com.melrinia.kysearch.ui.search2.adapter.HotSchoolAdapter;
import com.melrinia.kysearch.ui.search2.adapter.HotSpecialtyAdapter;
import com.melrinia.kysearch.ui.search2.adapter.SearchResultAdapter;
import com.melrinia.kysearch.ui.search2.bean.HotSchoolBean;
import com.melrinia.kysearch.ui.search2.bean.HotSpecialtyBean;
import com.melrinia.kysearch.ui.search2.bean.HotWordBean;
import com.melrinia.kysearch.ui.search2.bean.SchoolBean;
import com.melrinia.kysearch.ui.search2.bean.SchoolMajor;
import com.melrinia.kysearch.ui.search2.bean.SchoolMajorRelation;
import com.melrinia.kysearch.ui.search2.bean.SearchResultBean;
import com.melrinia.kysearch.ui.search2.bean.SpecialtyBean;
import com.melrinia.kysearch.ui.search2.bean.WordBean;
import com.melrinia.kysearch.ui.search2.fragment.ContentSearchResultFragment;
import com.melrinia.kysearch.ui.search2.fragment.ForumSearchResultFragment;
import com.melrinia.kysearch.ui.search2.fragment.TopicSearchResultFragment;
import com.melrinia.kysearch.ui.view.SearchWordView;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.search.CustomSearchView;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.base.KyBaseFragment;
import com.daldaza.widget.PagerSlidingTabStrip;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;
import java.util.List;

public class GlobalNewSearchActivity extends KyBaseActivity implements GlobalNewSearchContract.View {

    /**
     * Created in initOthers before any request is made; every word search and the hot-info fetch
     * go through it.
     */
    private GlobalNewSearchPresenter presenter;
    /**
     * Filled from a string-array resource in initOthers; being static, it is shared by every
     * instance of this activity.
     */
    private static String[] mSearchTips;

    private PagerSlidingTabStrip mPagerStrip;
    private ViewPager mViewPager;

    private GlobalSearchTypeAdapter mViewPagerAdapter;
    /**
     * Fixed order: index 0 is the content fragment, 1 the topic fragment, 2 the forum fragment.
     * doSearch, getSchoolMajorTopic and the result scroll listener cast by these indexes, so
     * reordering breaks those casts.
     */
    private List<KyBaseFragment> fragments;

    private CustomSearchView mSearchView;

    private HotSpecialtyAdapter hotSpecialtyAdapter;
    private HotSchoolAdapter hotSchoolAdapter;
    private SearchResultAdapter searchResultAdapter;
    private SearchWordView mSearchWordView;

    private RecyclerView rvSearch;
    /**
     * Rows shown in rvSearch; searchOnSuccess clears and refills this same list object before
     * notifying the adapter.
     */
    private List<SearchResultBean> resultBeanList;
    private List<HotSchoolBean> hotSchoolBeanList;
    private RecyclerView hotSchool;
    private RecyclerView hotSpecialty;
    private List<HotSpecialtyBean> hotSpecialtyBeanList;



    /**
     * Result panel, shown by searchOnSuccess and hidden by searchOnFailed and by clearing the box;
     * l1Search is always toggled the opposite way, and INVISIBLE keeps each panel's layout space.
     */
    private LinearLayout l1Result;
    private LinearLayout l1Search;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_global_new_search;
    }

    @Override
    protected void initViews() {
        mSearchView = findView(R.id.globalsearch_searchview);
        mPagerStrip = findView(R.id.globalsearch_pagerstrip);
        mViewPager = findView(R.id.globalsearch_viewpager);
        mSearchWordView = findView(R.id.globalsearch_result_searchword_layout);
        l1Result = (LinearLayout) findViewById(R.id.l1_result);
        l1Search = (LinearLayout) findViewById(R.id.l1_search);
        rvSearch = (RecyclerView) findViewById(R.id.search_rv);
        hotSchool = (RecyclerView) findViewById(R.id.hot_school);
        hotSpecialty = (RecyclerView) findViewById(R.id.hot_specialty);
    }

    @Override
    protected void initOthers() {
        mSearchTips = getResources().getStringArray(R.array.globalsearch_searchtip_array);

        // Each fragment gets the type enum for its own index in the list (0, 1, 2).
        fragments = new ArrayList<>();
        fragments.add(ContentSearchResultFragment.getNewFragmentInstance(GlobalSearchTypeEnum
                .getTypeEnum(0)));
        fragments.add(TopicSearchResultFragment.getNewFragmentInstance(GlobalSearchTypeEnum
                .getTypeEnum(1)));
        fragments.add(ForumSearchResultFragment.getNewFragmentInstance(GlobalSearchTypeEnum
                .getTypeEnum(2)));
        mViewPagerAdapter = new GlobalSearchTypeAdapter(getSupportFragmentManager(), fragments);
        // The offscreen limit equals the fragment count (3), so the pager keeps all three tabs
        // alive and doSearch can push a word into tabs that are not selected.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setAdapter(mViewPagerAdapter);
        mPagerStrip.setViewPager(mViewPager);
        // The presenter exists before initSearch and initSearchResult run, and the hot adapters
        // exist before searchHotInfo starts its request, so the hot-info callback finds them set.
        presenter = new GlobalNewSearchPresenter(this);
        initSearch();
        initSearchResult();
        presenter.searchHotInfo();
    }

    public void initSearch() {
        // The box starts empty, so the action button starts with the cancel text;
        // onContentTextChange switches it afterward.
        mSearchView.setDoSearchBtnText(getString(R.string.searchview_canclesearch_text));
        mSearchWordView.setSearchTypeEnum(GlobalSearchTypeEnum.getTypeEnum(0));
        hotSchoolBeanList = new ArrayList<>();
        // Hot schools and hot majors start with empty lists and share the same row layout;
        // searchHotInfoSuccess replaces their data through setNewData.
        hotSchoolAdapter = new HotSchoolAdapter(R.layout.hot_school,hotSchoolBeanList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        hotSchool.setLayoutManager(linearLayoutManager);
        hotSchool.setAdapter(hotSchoolAdapter);


        hotSpecialtyBeanList = new ArrayList<>();
        hotSpecialtyAdapter = new HotSpecialtyAdapter(R.layout.hot_school,hotSpecialtyBeanList);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        hotSpecialty.setLayoutManager(linearLayoutManager1);
        hotSpecialty.setAdapter(hotSpecialtyAdapter);
        // Opens the keyboard on entry; a confirmed search closes it through doSearch with
        // sutoCloseInput set to true.
        mSearchView.showSoftInput();

    }
    public void initSearchResult(){
        resultBeanList = new ArrayList<>();
        searchResultAdapter = new SearchResultAdapter(resultBeanList);
        // When the result adapter reports a school and major pair, the ids go to the topic
        // fragment at index 1, the same call getSchoolMajorTopic makes.
        searchResultAdapter.setOnScrollChangeListener(new SearchResultAdapter.OnScrollChangeListener() {
            @Override
            public void onChange(String schoolId, String majorId) {
                if (fragments!=null&&fragments.size() > 2) {
                     TopicSearchResultFragment  mTopicSearchResultFragment = (TopicSearchResultFragment) fragments.get(1);
                    if (mTopicSearchResultFragment != null) {
                        mTopicSearchResultFragment.getTopic(schoolId,majorId);
                    }
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvSearch.setLayoutManager(linearLayoutManager);
        rvSearch.setAdapter(searchResultAdapter);
    }

    @Override
    protected void initListener() {
        // Tab changes only send analytics: a screen view named after the tab plus a tab event. The
        // position is mapped through GlobalSearchTypeEnum, and positions that map to any other
        // value send nothing.
        mPagerStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            //viewpager选择回调
            @Override
            public void onPageSelected(int position) {
                switch (GlobalSearchTypeEnum.getTypeEnum(position)) {
                    case ALL:
                        GAHelper.sendView(GAHelper.ga_view_search + "/"
                                + getString(R.string.global_search_typeall));
                        GAHelper.sendEvent(GAHelper.ga_event_category_index,
                                GAHelper.ga_event_action_search_tab, GAHelper.ga_event_lable_search_all);
                        break;
                    case DOC:
                        GAHelper.sendView(GAHelper.ga_view_search + "/"
                                + getString(R.string.global_search_typedoc));
                        GAHelper.sendEvent(GAHelper.ga_event_category_index,
                                GAHelper.ga_event_action_search_tab, GAHelper.ga_event_lable_search_doc);
                        break;
                    case FORUM:
                        GAHelper.sendView(GAHelper.ga_view_search + "/"
                                + getString(R.string.global_search_typeforum));
                        GAHelper.sendEvent(GAHelper.ga_event_category_index,
                                GAHelper.ga_event_action_search_tab, GAHelper.ga_event_lable_search_forum);
                        break;
                    default:
                        break;
                }
            }
        });

        //选择历史搜索记录
        mSearchWordView
                .setOnSearchWordViewWordSelectedListener(new SearchWordView.OnSearchWordViewWordSelectedListener() {
                    @Override
                    public void onWordSelected(String wordSelected, String wordFrom) {
                        // The chosen word is shown in the box whatever the checks below decide.
                        mSearchView.setSearchContent(wordSelected);
                        //如果搜索的是空内容，返回上一页
                        if (TextUtils.isEmpty(wordSelected)
                                || TextUtils.isEmpty(wordSelected.trim())) {
                            onBackPressed();
                        } else {
                            // The space check runs on the trimmed word, so inner spaces are
                            // refused. For example, "a b" shows a toast, while " ab " trims to
                            // "ab", passes, and is saved and searched untrimmed as " ab ".
                            if (wordSelected.trim().contains(" ")) {
                            CustomToast.makeText(getString(R.string.doc_list_search_null_tip), 1000);
                            }else {
                                saveSearchWord(wordSelected);
                                doSearch(wordSelected,wordFrom);
                            }
                        }

                    }
                });

        //输入框里文字改变
        mSearchView.setContentTextChangeListener(new CustomSearchView.OnSearchContentViewChange() {
            @Override
            public void onContentTextChange(String content) {
                // An empty or whitespace-only box returns to the search panel. The button shows
                // cancel again, and the content and forum fragments receive the text trimmed to an
                // empty string, without the keyboard being closed.
                if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
                    mSearchView.setDoSearchBtnText(getString(R.string.searchview_canclesearch_text));
                    content = TextUtils.isEmpty(content) ? content : content.trim();
                    doSearch(content, false,false);
                    l1Search.setVisibility(View.VISIBLE);
                    l1Result.setVisibility(View.INVISIBLE);
                } else {
                    // Any non-blank text turns the button into a search button; no request is sent
                    // until it is pressed.
                    mSearchView.setDoSearchBtnText(getString(R.string.searchview_search_text));
                }
            }
        });

        mSearchView.setSearchClickListener(new CustomSearchView.OnSearchBtnClick() {
            @Override
            public void onSearch(String searchWord) {
                // Same rules as a selected word: blank input goes back, an inner space shows a
                // toast, and anything else is saved and searched with the fixed search-button
                // label as its source category.
                if(TextUtils.isEmpty(searchWord) || TextUtils.isEmpty(searchWord.trim())) {
                    onBackPressed();
                } else {
                    if (searchWord.trim().contains(" ")) {
                        CustomToast.makeText(getString(R.string.doc_list_search_null_tip), 1000);
                    }else {
                        saveSearchWord(searchWord);
                        doSearch(searchWord,"搜索按钮");
                    }

                }
            }
        });

    }

    /**
     * Entry point for a confirmed search. It puts the word in the box, starts the presenter
     * request, then at once pushes the word to the content and forum fragments as a click search
     * and closes the keyboard. The topic fragment waits for the server reply, which reaches it
     * through getSchoolMajorTopic.
     */
    private void doSearch(String searchWord,String category) {
        mSearchView.setSearchContent(searchWord);
        presenter.searchWord(searchWord,category);
        doSearch(searchWord, true,true);
    }

    /**
     * 搜索需求提词
     *
     * @param searchWord 需要搜索的关键字
     * @param isByClick  是否是点击搜索
     */
    private void doSearch(String searchWord, boolean isByClick,boolean sutoCloseInput) {
        // The keyboard closes only for confirmed searches; updates from text changes leave it
        // open.
        if(sutoCloseInput) {
            mSearchView.hideSoftInput();
        }
        {
            try {
                // Needs at least three fragments because indexes 0 and 2 are cast, while index 1
                // (topic) is not touched here. Any exception, such as a failed cast, is printed
                // and the rest of the update is skipped.
                if (fragments != null && fragments.size() >= 3) {
                    ContentSearchResultFragment contentSearchResultFragment = (ContentSearchResultFragment) fragments
                            .get(0);
                    if (contentSearchResultFragment != null) {
                        contentSearchResultFragment.setSearchInfo(GlobalSearchTypeEnum.getTypeEnum(0), searchWord, isByClick);
                    }

                    ForumSearchResultFragment mForumSearchResultFragment = (ForumSearchResultFragment) fragments
                            .get(2);
                    if (mForumSearchResultFragment != null) {
                        mForumSearchResultFragment.setSearchInfo(GlobalSearchTypeEnum.getTypeEnum(2), searchWord, isByClick);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 存储搜索关键字
     *
     * @param searchWord
     *            搜索的关键字
     */
    private void saveSearchWord(String searchWord) {
        // Empty words are not stored; whitespace-only words never get here from the shown callers,
        // because both check the trimmed word first.
        if (TextUtils.isEmpty(searchWord)) {
            return;
        }

        GlobalSearchHisWord mGlobalSearchHisWord = new GlobalSearchHisWord();
        mGlobalSearchHisWord.setHisword(searchWord);

        // The word is stored exactly as passed, untrimmed.
        GlobalSearchHisWordOperate.saveSearchHisWord(mGlobalSearchHisWord);
    }

    @Override
    protected String setUmengAnalyze() {
        return null;
    }


    @Override
    public void onClick(View v) {
        // Clicks are only reported to the Sensors auto-track helper; no other click behavior is
        // bound here.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setSearchWordIsVisible(boolean visible) {
        mSearchWordView.resetHisWordInfo();
    }

    @Override
    public void setPresenter(GlobalNewSearchContract.Presenter presenter) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public boolean isProgressShow() {
        return false;
    }

    @Override
    public boolean isViewValid() {
        return false;
    }

    @Override
    public void showToastTip(String tipStr) {

    }


    @Override
    public void searchOnSuccess(SearchInfoModel data) {
        // With a null model nothing is rebuilt, but the refresh and panel switch below still run,
        // so the result panel shows the previous rows.
        if (data != null&& resultBeanList!=null) {
            // Rows are rebuilt from scratch: an optional hot-word row (type 4) first, then at most
            // one of school-major pairs (3), schools (1) or majors (2). For example, a reply with
            // hot words and two schools but no relations or majors gives [type 4, type 1] and
            // loads topics for the first school's id.
            resultBeanList.clear();
            if (data.getContainHotWord() != null && data.getContainHotWord().size() > 0) {
                SearchResultBean searchResultBean = new SearchResultBean();
                List<WordBean> hotWordBeanList = data.getContainHotWord();
                searchResultBean.setWordBeans(hotWordBeanList);
                searchResultBean.setType(4);
                resultBeanList.add(searchResultBean);
            }
            // Relations take priority over the plain school and major lists, even though pair rows
            // are built from those lists. If either list is null, no pair row is added and the
            // topic fragment is not called.
            if (data.getSchoolMajorRelation() != null && data.getSchoolMajorRelation().size() > 0) {
                SearchResultBean searchResultBean = new SearchResultBean();
                List<SpecialtyBean> specialtyBeanList = data.getContainMajor();
                List<SchoolBean> schoolBeanList = data.getContainSchool();
                List<SchoolMajorRelation> schoolMajorRelationList = data.getSchoolMajorRelation();
                List<SchoolMajor> schoolMajorList = new ArrayList<>();
                if (specialtyBeanList != null && schoolBeanList != null) {
                    // Each relation becomes one SchoolMajor even when nothing matches, leaving
                    // that side unset. Later matches overwrite earlier ones, so with duplicate ids
                    // the last entry in the list wins.
                    for (SchoolMajorRelation schoolMajorRelation : schoolMajorRelationList) {
                        SchoolMajor schoolMajor = new SchoolMajor();
                        for (SchoolBean schoolBean : schoolBeanList) {
                            // School ids are compared as text: getId() + "" turns an id of 12 into
                            // "12", which then matches a relation whose school_id is "12"; an
                            // empty school_id never matches.
                            if (!TextUtils.isEmpty(schoolMajorRelation.getSchool_id())&&schoolMajorRelation.getSchool_id().equals(schoolBean.getId() + "")) {
                                schoolMajor.setSchoolBean(schoolBean);
                            }
                        }
                        for (SpecialtyBean specialtyBean : specialtyBeanList) {
                            if (schoolMajorRelation.getThird_major_id().equals(specialtyBean.getId())) {
                                schoolMajor.setSpecialtyBean(specialtyBean);
                            }
                        }
                        schoolMajorList.add(schoolMajor);
                    }
                    searchResultBean.setSchoolMajors(schoolMajorList);
                    searchResultBean.setType(3);
                    // The topic tab follows the first relation's school id and major id.
                    SchoolMajorRelation mSchoolMajorRelation = data.getSchoolMajorRelation().get(0);
                    getSchoolMajorTopic(mSchoolMajorRelation.getSchool_id(), mSchoolMajorRelation.getThird_major_id());
                    resultBeanList.add(searchResultBean);
                }
            } else if (data.getContainSchool() != null && data.getContainSchool().size() > 0) {
                SearchResultBean searchResultBean = new SearchResultBean();
                List<SchoolBean> hotSchoolBeanList = data.getContainSchool();
                searchResultBean.setSchoolBeans(hotSchoolBeanList);
                searchResultBean.setType(1);
                resultBeanList.add(searchResultBean);
                // With only schools, topics load for the first school's id, with an empty major
                // id.
                SchoolBean bean = data.getContainSchool().get(0);
                String value = String.valueOf(bean.getId());
                getSchoolMajorTopic(value, "");
            } else if (data.getContainMajor() != null && data.getContainMajor().size() > 0) {
                SearchResultBean searchResultBean = new SearchResultBean();
                List<SpecialtyBean> hotSpecialtyBeanList = data.getContainMajor();
                searchResultBean.setSpecialtyBeans(hotSpecialtyBeanList);
                searchResultBean.setType(2);
                // With only majors, topics load for the first major's id, with an empty school id.
                SpecialtyBean specialtyBean = data.getContainMajor().get(0);
                String value = "";
                value = specialtyBean.getId();
                getSchoolMajorTopic("", value);
                resultBeanList.add(searchResultBean);
            }else{
                // With no relations, schools or majors, the topic fragment is still called, with
                // both ids empty.
                getSchoolMajorTopic("", "");
            }
        }
        if(searchResultAdapter!=null){
        searchResultAdapter.notifyDataSetChanged();}
        // The result panel is shown after every success callback, including one with a null model.
        if (l1Search != null && l1Result != null) {
            l1Search.setVisibility(View.INVISIBLE);
            l1Result.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void searchOnFailed(String message) {
        // Falls back to the search panel and leaves the result rows as they are.
        if (l1Search != null && l1Result != null) {
            l1Search.setVisibility(View.VISIBLE);
            l1Result.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void searchHotInfoSuccess(List<HotWordBean> hotWord, List<HotSchoolBean> hotSchoolBeans, List<HotSpecialtyBean> hotSpecialtyBeans) {
        // Only each hot word's text is kept, as a GlobalSearchHotModel title; the word view is
        // updated even when hotWord is null and the list stays empty.
        List<GlobalSearchHotModel> list = new ArrayList<>();

        if (hotWord != null) {
            for (HotWordBean hotWordBean : hotWord) {
                GlobalSearchHotModel it = new GlobalSearchHotModel();
                it.setTitle(hotWordBean.getText());
                list.add(it);
            }
        }
        if (mSearchWordView != null) {
            mSearchWordView.updateData(list);
        }
        // A null list leaves that adapter's current data in place.
        if (hotSchoolAdapter != null && hotSchoolBeans != null) {
            hotSchoolAdapter.setNewData(hotSchoolBeans);
        }
        if (hotSpecialtyAdapter != null && hotSpecialtyBeans != null) {
            hotSpecialtyAdapter.setNewData(hotSpecialtyBeans);
        }
    }

    @Override
    public void searchHotInfoFailed(String message) {

    }

    @Override
    public void getSchoolMajorTopic(String schoolId, String majorId) {
        // Needs all three fragments; searchOnSuccess calls this with empty strings for whichever
        // id is unknown.
        if (fragments != null && fragments.size() >= 3) {
            TopicSearchResultFragment mTopicSearchResultFragment = (TopicSearchResultFragment) fragments.get(1);
            if (mTopicSearchResultFragment != null) {
                mTopicSearchResultFragment.getTopic(schoolId, majorId);
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the presenter's view first makes responses that arrive after destruction return
        // early instead of calling back into this activity.
        if (presenter != null) {
            presenter.onViewDestroy();
        }
        super.onDestroy();
    }
}
