/*
 * Shows one search type's results in a pull-to-refresh list, with a header card for a top course
 * and a hot/history word panel shown when there is no query. It is a passive view: the presenter
 * built in initOthers decides what to load and calls back here to create the adapter, toggle
 * status and header views and stop the refresh indicator, while every user action is forwarded to
 * it. initView must have run before initOthers, because the presenter's onStart immediately
 * creates the adapter and sets it on mListView. The presenter fills the list that the adapter
 * reads, so data changes reach the screen only through notifyDataChange.
 */
package com.melrinia.kysearch.ui.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kysearch.R;
import com.melrinia.kysearch.model.GlobalSearchCourse;
import com.melrinia.kysearch.model.GlobalSearchShowListModel;
import com.melrinia.kysearch.model.GlobalSearchTypeEnum;
import com.melrinia.kysearch.ui.adapter.GlobalSearchListAdapter;
import com.melrinia.kysearch.ui.view.SearchWordView;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashSet;

public class GlobalSearchResultFrament extends KyBaseFragment implements GlobalSearchResultConstract.View, View.OnClickListener {
  /**
   * Argument key holding the search type's int value; written by getNewFragmentInstance and read
   * back in initOthers.
   */
  private static final String GLOBAL_SEARCH_TYPE = "GLOBAL_SEARCH_TYPE";
  private PullToRefreshListView mListView;
  private StatusLayout mStatusLayout;
  private GlobalSearchResultConstract.Presenter mPresenter;
  private GlobalSearchListAdapter mGlobalSearchListAdapter;
  /**
   * 列表头
   */
  private View mListHeader;
  /**
   * 课程头
   */
  private View mTopCourseView;
  private TextView mCourseTitle;
  private TextView mCourseType;
  private TextView mTeacher;
  private TextView mPrice;

  private TextView mHeaderMore;
  private TextView mHeaderListTip;
  /**
   * 热门搜索
   */
  private SearchWordView mSearchWordView;

  /**
   * A null type leaves the fragment without arguments, so initOthers never calls setInitSearchType
   * and the presenter's type stays unset until setSearchInfo supplies one.
   */
  public static GlobalSearchResultFrament getNewFragmentInstance(GlobalSearchTypeEnum type) {
    GlobalSearchResultFrament mFragment = new GlobalSearchResultFrament();
    if (type != null) {
      Bundle _Data = new Bundle();
      _Data.putInt(GLOBAL_SEARCH_TYPE, type.getValue());
      mFragment.setArguments(_Data);
    }
    return mFragment;
  }

  @Override
  protected View setView(LayoutInflater inflater, FrameLayout container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_globalsearch_result, container);
  }

  @Override
  protected void initView() {
    mListView= (PullToRefreshListView) findView(R.id.globalsearch_result_listview);
    // The header is inflated without a parent and added to the inner ListView here, before
    // createDataAdapter sets the adapter.
    View headerview = LayoutInflater.from(getContext()).inflate(R.layout.view_globalsearch_resultlist_header, null);
    mListView.getRefreshableView().addHeaderView(headerview);
    mListHeader = headerview.findViewById(R.id.globalsearch_header_layout);
    mTopCourseView=mListHeader.findViewById(R.id.globalsearch_item_course_layout);
    mCourseTitle= (TextView) mListHeader.findViewById(R.id.globalsearch_item_course_title);
    mCourseType=(TextView) mListHeader.findViewById(R.id.globalsearch_item_course_coursetype);
    mTeacher=(TextView)mListHeader.findViewById(R.id.globalsearch_item_course_teacher);
    mPrice=(TextView)mListHeader.findViewById(R.id.globalsearch_item_course_price);
    mHeaderMore=(TextView)mListHeader.findViewById(R.id.globalsearch_header_mores);
    mHeaderListTip=(TextView)mListHeader.findViewById(R.id.globalsearch_header_listtip);
    mSearchWordView=(SearchWordView) findView(R.id.globalsearch_result_searchword_layout);
    // Stays hidden until setHeaderCourseInfo receives a non-null course.
    mListHeader.setVisibility(View.GONE);

    // BOTH enables pull-down, which reloads from the top, and pull-up, which loads the next page.
    mListView.setMode(PullToRefreshBase.Mode.BOTH);
    mStatusLayout=(StatusLayout) findView(R.id.status_layout);
    // The status layout takes the list's place whenever the adapter has no rows.
    mListView.setEmptyView(mStatusLayout);
    getStatusTip().setLoadingBackground(R.color.transparent);
  }

  @Override
  protected void setListener() {
    mTopCourseView.setOnClickListener(this);
    mHeaderMore.setOnClickListener(this);
    mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count header views, so the header count is subtracted to get an index
        // into the presenter's data list. With one header, tapping position 1 gives 0, and tapping
        // the header gives -1, which the presenter ignores.
        mPresenter.onListItemClick(position-mListView.getRefreshableView().getHeaderViewsCount());
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
      }
    });
    mStatusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
      @Override
      public void click() {
        mPresenter.onStatusClick();
      }
    });
    mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
      @Override
      public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // true asks the presenter to reload from offset 0.
        mPresenter.onListRefresh(true);
      }

      @Override
      public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // false asks for the next page, starting at the current list size.
        mPresenter.onListRefresh(false);
      }
    });

    mSearchWordView.setOnSearchWordViewWordSelectedListener(new SearchWordView.OnSearchWordViewWordSelectedListener() {
      @Override
      public void onWordSelected(String word, String category) {
        // The category is ignored; the chosen word starts a new search just as a typed query does.
        mPresenter.onSearchWordSelected(word);
      }
    });
  }

  //设置搜索条件
  public void setSearchInfo(GlobalSearchTypeEnum GlobalSearchType, String searchWord, boolean bySearchAction) {
    // mPresenter is null until initOthers, so calls made earlier are dropped rather than queued.
    if(mPresenter!=null){
      mPresenter.setSearchInfo(GlobalSearchType,searchWord,bySearchAction);
    }
  }

  @Override
  protected void initOthers() {
    mPresenter = new GlobalSearchResultPresenter(this);
    if (getArguments() != null) {
      mPresenter.setInitSearchType(getArguments().getInt(GLOBAL_SEARCH_TYPE, 0));
    }
    mPresenter.onStart();
  }

  @Override
  public void onDestroy() {
    // Lets the presenter cancel its in-flight requests before the fragment goes away.
    if (mPresenter != null) {
      mPresenter.onViewDestroy();
    }
    super.onDestroy();
  }

  @Override
  public void showProgress() {
    getStatusTip().showProgress();
  }

  @Override
  public void hideProgress() {
    getStatusTip().hideProgress();
  }

  @Override
  public boolean isProgressShow() {
    return getStatusTip().isShowing();
  }

  @Override
  public boolean isViewValid() {
    // Network callbacks check this before touching views, so results arriving after detach are
    // discarded.
    return isAdded();
  }

  @Override
  public void showToastTip(String tipStr) {
    toast(tipStr);
  }

  @Override
  public void showStatusContent(StatusLayout.STATUS error, String nothingTip, String errorTip) {
    // A null status is ignored, and statuses other than these three leave the layout unchanged.
    if (error == null) {
      return;
    }
    switch (error) {
      case NOTHING:
        mStatusLayout.controlDiaplay(error, nothingTip);
        break;
      case INVISIBLE:
        mStatusLayout.controlDiaplay(error);
        break;
      case ERROR:
        mStatusLayout.controlDiaplay(error, errorTip);
        break;
      default:
        break;
    }
  }

  @Override
  public void createDataAdapter(GlobalSearchShowListModel model, GlobalSearchTypeEnum typeEnum) {
    // The model's list is the presenter's own list, so the adapter shows whatever the presenter
    // adds or clears once notifyDataChange is called.
    mGlobalSearchListAdapter = new GlobalSearchListAdapter(getContext(), model, typeEnum);
    mListView.setAdapter(mGlobalSearchListAdapter);
  }

  @Override
  public void notifyDataChange() {
    // Needs createDataAdapter to have run; the presenter calls that from onStart.
    mGlobalSearchListAdapter.notifyDataSetChanged();
  }

  @Override
  public void setSearchWordToAdapter(GlobalSearchTypeEnum typeEnum, HashSet<String> searchWords) {
    mGlobalSearchListAdapter.setSearchWords(typeEnum, searchWords);
  }

  @Override
  public void makeListRefresh() {
    // The presenter calls this instead of loading directly. The load runs through the refresh
    // listener; false means the list does not scroll to show the header.
    // setRefreshing does nothing while the list is already refreshing, so the load is asked for
    // directly then.
    if (mListView.isRefreshing()) {
      mPresenter.onListRefresh(true);
      return;
    }
    mListView.setRefreshing(false);
  }

  @Override
  public void stopListRefreshStatus() {
    // Guards against calls made before initView has found the list.
    if(mListView==null){
      return;
    }
    // onRefreshComplete is posted to run later on the UI thread instead of inside the network
    // callback.
    mListView.post(new Runnable() {
      @Override
      public void run() {
        mListView.onRefreshComplete();
      }
    });
  }

  @Override
  public void goUrlTurnTarget(String url) {
    ArouterTurn.getAppService().analysisUrl(getContext(),url);
  }

  @Override
  public void setHeaderCourseInfo(GlobalSearchCourse model, HashSet<String> searchWords,boolean haveListData) {
    // A null course hides the whole header, which also removes the "more" link and the list tip.
    if (null == model) {
      mListHeader.setVisibility(View.GONE);
      return;
    }
    GlobalSearchListAdapter.setHotWordShowStyle(mCourseTitle, model.name, searchWords);
    // The course type collapses when empty, but the teacher line uses INVISIBLE and keeps its
    // space. The teacher text is still set with its label prefix even when hidden.
    mCourseType.setVisibility(TextUtils.isEmpty(model.gtypename) ? View.GONE : View.VISIBLE);
    mCourseType.setText(model.gtypename);
    mTeacher.setVisibility(TextUtils.isEmpty(model.tnames) ? View.INVISIBLE : View.VISIBLE);
    mTeacher.setText(getString(R.string.global_search_course_teacher)+model.tnames);
    mPrice.setText("￥"+model.price);
    mListHeader.setVisibility(View.VISIBLE);
    // The tip above the list shows only when the first page returned rows.
    mHeaderListTip.setVisibility(haveListData?View.VISIBLE:View.GONE);
  }

  @Override
  public void goCourseTab() {
    // Skipped once detached, because getActivity may then be null; hosts other than
    // GlobalSearchActivity are ignored.
    if(!isAdded()){
      return;
    }
    if(getActivity() instanceof GlobalSearchActivity){
      ((GlobalSearchActivity)getActivity()).goCourseTab();
    }
  }

  @Override
  public void initSearchWordInfo(GlobalSearchTypeEnum type) {
    mSearchWordView.setSearchTypeEnum(type);
  }

  @Override
  public void setSearchWordIsVisibale(boolean isShow) {
    mSearchWordView.setVisibility(isShow? View.VISIBLE:View.GONE);
    if(isShow){
      // Showing the panel also resets its history words.
      mSearchWordView.resetHisWordInfo();
    }
  }

  @Override
  public void setSearchWordToGlobalSearchView(String searchWord) {
    if(!isAdded()){
      return;
    }
    if(getActivity() instanceof GlobalSearchActivity){
      ((GlobalSearchActivity)getActivity()).setSearchContentText(searchWord);
    }
  }

  @Override
  public void onClick(View v) {
    // A second tap within the fast-click window is only tracked, not dispatched to the presenter.
    if(TimeUtil.isFastDoubleClick()){
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
      return;
    }
    if(v.getId()==R.id.globalsearch_header_mores){
      mPresenter.onHeaderMoreClick();
    }else if(v.getId()==R.id.globalsearch_item_course_layout){
      mPresenter.onHeaderInfoClick();
    }
    // Tracking runs after dispatch for both handled ids and any other clicked view.
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  @Override
  public void setPresenter(GlobalSearchResultConstract.Presenter presenter) {
  }

}
