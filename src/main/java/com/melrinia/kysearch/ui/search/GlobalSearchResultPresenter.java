/*
 * Loads global search results page by page over HTTP and fills the list that the fragment's
 * adapter displays. onStart creates the shared model and list, setSearchInfo clears the list for a
 * new query or type and asks the view to refresh, and the view's refresh listener calls back into
 * doRefresh. Each response appends rows of the current type and, on the first page, sets the
 * header course. A request sequence number makes callbacks from superseded requests do nothing,
 * and isLoading drops next-page requests while a load runs.
 */
package com.melrinia.kysearch.ui.search;

import android.net.Uri;
import android.text.TextUtils;

import com.melrinia.kysearch.Constant;
import com.melrinia.kysearch.model.BaseDataProvider;
import com.melrinia.kysearch.model.GlobalSearchDownloadModel;
import com.melrinia.kysearch.model.GlobalSearchForum;
import com.melrinia.kysearch.model.GlobalSearchModel;
import com.melrinia.kysearch.model.GlobalSearchShowListModel;
import com.melrinia.kysearch.model.GlobalSearchTypeEnum;
import com.melrinia.kysearch.model.httpinterface.GlobalSearchResponse;
import com.melrinia.kysearch.util.SearchUtil;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.util.ArrayList;

class GlobalSearchResultPresenter implements GlobalSearchResultConstract.Presenter {
  /**
   * Every request carries this tag, so onViewDestroy cancels them all with one call.
   */
  private static final String HTTP_TAG = "GLOBAL_SEARCH_RESULT";
  private GlobalSearchTypeEnum mSearchType;
  private GlobalSearchResultConstract.View mView;
  //加载数据存储区
  private GlobalSearchShowListModel mGlobalSearchShowListModel;
  //查询参数
  private String mSearchWord;
  /**
   * The same instance as the model's mDataList; it is cleared and refilled in place so the adapter
   * keeps seeing it.
   */
  private ArrayList<BaseDataProvider> mDataList;
  /**
   * Set when a request starts; cleared only in the onFinish of the newest request.
   */
  private boolean isLoading=false;
  /**
   * Each request captures ++mRequestSeq. If request 1 is still pending when request 2 starts,
   * request 1's onSuccess, onFailure and onFinish return early.
   */
  private int mRequestSeq;

  GlobalSearchResultPresenter(GlobalSearchResultConstract.View view) {
    mView = view;
  }

  @Override
  public void onStart() {
    // Must run before setSearchInfo, onListItemClick or doRefresh, all of which use mDataList.
    mGlobalSearchShowListModel = new GlobalSearchShowListModel();
    mDataList=new ArrayList<>();
    mGlobalSearchShowListModel.mDataList = mDataList;
    mView.createDataAdapter(mGlobalSearchShowListModel, mSearchType);
  }

  @Override
  public void onViewDestroy() {
    BaseHttpClient.cancelRequest(null, HTTP_TAG);
  }

  @Override
  public void onListRefresh(boolean isFromTop) {
    doRefresh(isFromTop);
  }

  /**
   * 列表点击
   */
  @Override
  public void onListItemClick(int clickPosition) {
    // Rejects -1 from header taps and positions past the data, such as footer views.
    if(clickPosition<0|| clickPosition>=mDataList.size()){
      return;
    }
    BaseDataProvider baseDataProvider=mDataList.get(clickPosition);
    handleItemClick(mSearchType,baseDataProvider);
  }

  /**
   * 列表头点击
   */
  @Override
  public void onHeaderInfoClick() {

  }

  @Override
  public void onStatusClick() {
    doRefresh(true);
  }

  @Override
  public void setInitSearchType(int searchType) {
    mSearchType=GlobalSearchTypeEnum.getTypeEnum(searchType);
    mView.initSearchWordInfo(mSearchType);
  }

  @Override
  public void setSearchInfo(GlobalSearchTypeEnum GlobalSearchType, String searchWord, boolean bySearchAction) {
    //切换Fragment时的重置热词操作
    if(GlobalSearchType!=mSearchType){
      mView.initSearchWordInfo(GlobalSearchType);
    }
    // An empty word only shows the word panel and stores the type; the old word and rows are kept.
    if(TextUtils.isEmpty(searchWord)){
      mView.setSearchWordIsVisibale(true);
      mSearchType=GlobalSearchType;
      return;
    }else{
      mView.setSearchWordIsVisibale(false);
    }

    // An explicit search always clears and reloads, even when the word and type are unchanged.
    if(bySearchAction){
      mDataList.clear();
      mView.notifyDataChange();
      mSearchType=GlobalSearchType;
      mSearchWord=searchWord;

      mView.makeListRefresh();
      return;
    }
    if(GlobalSearchType==mSearchType&&TextUtils.equals(mSearchWord,searchWord)){

      //数据不变，不做重置
      return;
    }

    // Reached when the type or the word changed, so the old rows are dropped before the reload.
    mDataList.clear();
    mView.notifyDataChange();
    mSearchType=GlobalSearchType;
    mSearchWord=searchWord;

    mView.makeListRefresh();

  }

  @Override
  public void onHeaderMoreClick() {
    mView.goCourseTab();
  }

  //标签点击事件
  @Override

  public void onSearchWordSelected(String searchWord) {
    // Runs as an explicit search, then copies the word into the activity's search box.
    setSearchInfo(mSearchType,searchWord,true);
    mView.setSearchWordToGlobalSearchView(searchWord);
  }

  @Override
  public void onBackPress() {

  }


  private void doRefresh(boolean isRefreshFromTopAction) {
    // Any refresh hides the word panel, including retries from the status view.
    mView.setSearchWordIsVisibale(false);
    // A next page asked for while loading is dropped; a refresh from the top replaces the running request.
    if (isLoading && !isRefreshFromTopAction) {
      return;
    }
    //分页起始位置
    int index;
    if(isRefreshFromTopAction){
      index=0;

    }else {
      // The next page starts after the rows already held: with 20 rows, the request asks for
      // offset 20.
      index=mDataList.size();
    }
    //服务端参数需要，需要处理一下与app侧定义的种类参数
    int requestType=mSearchType.getValue();
    // For example, type value 2 is sent as 3 and 3 is sent as 4; any other value is sent
    // unchanged.
    if(mSearchType.getValue()==2){
      requestType=3;
    }else if(mSearchType.getValue()==3){
      requestType=4;
    }
    final int finalSkip = index;
    final int requestSeq = ++mRequestSeq;
    // The word is URL-encoded and filled into the format string with the mapped type and the
    // offset.
    BaseHttpClient.get(HTTP_TAG, String.format(new Constant().INTERFACE_URL_GET_GLOBALSEARCH, Uri.encode(mSearchWord), requestType,index), new HttpLoadListener<GlobalSearchResponse>() {
      // Per-request flag that keeps onFinish from replacing the error status with NOTHING.
      private boolean mFailed;

      @Override
      public void onSuccess(int statusCode, GlobalSearchResponse globalSearchResponse) {
        if(!mView.isViewValid()||requestSeq!=mRequestSeq){
          return;

        }
        // A missing body leaves the list as it was; onFinish still ends the loading state.
        if(globalSearchResponse==null || globalSearchResponse.res==null){
          return;
        }
        mView.showStatusContent(StatusLayout.STATUS.NOTHING,"","");

        int datacount=0;
        // The first page replaces the rows and the header course instead of appending to them.
        if(finalSkip ==0){
          mDataList.clear();
          mGlobalSearchShowListModel.mTopHeaderCourse=null;
        }
        // A type outside ALL, DOC and FORUM adds nothing and leaves datacount at 0.
        switch(mSearchType){
          case ALL:
            if(globalSearchResponse.res.list!=null){
              mDataList.addAll(globalSearchResponse.res.list);
              datacount=globalSearchResponse.res.list.size();
            }
            if(finalSkip ==0){
              //设置课程信息
              if (globalSearchResponse.res.lessonlist != null && globalSearchResponse.res.lessonlist.size() > 0) {
                // Only the first lesson is used, and only on the first page of the ALL type.
                mGlobalSearchShowListModel.mTopHeaderCourse=globalSearchResponse.res.lessonlist.get(0);
              }
            }
            break;
          case DOC:
            if(globalSearchResponse.res.doclist!=null){
              mDataList.addAll(globalSearchResponse.res.doclist);
              datacount=globalSearchResponse.res.doclist.size();
            }
            break;
          case FORUM:
            if(globalSearchResponse.res.postlist!=null) {
              mDataList.addAll(globalSearchResponse.res.postlist);
              datacount=globalSearchResponse.res.postlist.size();
            }
            break;
        }
        if(finalSkip ==0){
          //列表有无数据决定是否显示列表提示
          mView.setHeaderCourseInfo(mGlobalSearchShowListModel.mTopHeaderCourse,globalSearchResponse.res.tokenizer,mDataList.size()<=0? false:true);
        }
        // The tokenizer words returned by the server are passed to the adapter for its word
        // styling on every page.
        mView.setSearchWordToAdapter(mSearchType, globalSearchResponse.res.tokenizer);
        mView.notifyDataChange();
        if(finalSkip ==0){
          // Runs only for the first page, with the received row count and the server's page size.
          SearchUtil.showRefreshHaveNoMoreDataNew(String.valueOf(datacount),globalSearchResponse.res.psize);
        }

      }

      @Override
      public void onStart() {
        // No sequence check here, so a superseded request still sets isLoading and hides the
        // status layout.
        if(!mView.isViewValid()){
          return;

        }
        // The full-screen progress shows only when nothing is displayed yet; pull refreshes rely
        // on the list's own indicator.
        if (mDataList.size()==0&&mGlobalSearchShowListModel.mTopHeaderCourse==null) {
          mView.showProgress();
        }
        isLoading=true;
        mView.showStatusContent(StatusLayout.STATUS.INVISIBLE,"","");
      }

      @Override
      public void onFinish() {
        // A superseded request returns here, leaving isLoading for the newest request to clear.
        if(!mView.isViewValid()||requestSeq!=mRequestSeq){
          return;

        }
        if(!mFailed){
          mView.showStatusContent(StatusLayout.STATUS.NOTHING,"","");
        }
        mView.notifyDataChange();
        mView.hideProgress();
        mView.stopListRefreshStatus();

        isLoading=false;
      }

      @Override
      public void onFailure(String errCode, String errMessage) {
        if(!mView.isViewValid()||requestSeq!=mRequestSeq){
          return;

        }
        // Hands the error to the base listener's handling before the error status is shown.
        super.onFailure(errCode, errMessage);
        mFailed=true;
        mView.showStatusContent(StatusLayout.STATUS.ERROR,"","");
      }
    });
  }

  private void handleItemClick(GlobalSearchTypeEnum typeEnum,BaseDataProvider baseDataProvider) {
    if(baseDataProvider==null||typeEnum==null){
      return;
    }
    // Taps inside the fast-click window are ignored.
    if(TimeUtil.isFastDoubleClick()){
      return ;
    }
    String url="";
    switch(typeEnum){
      case ALL:
        // The casts depend on onSuccess having filled the list with the model class that matches
        // mSearchType.
        GlobalSearchModel globalSearchModel = (GlobalSearchModel) baseDataProvider;
        url=globalSearchModel.url;
        break;
      case DOC:
        GlobalSearchDownloadModel searchModel= (GlobalSearchDownloadModel) baseDataProvider;
        url=searchModel.url;
        break;
      case FORUM:
        GlobalSearchForum searchForum= (GlobalSearchForum) baseDataProvider;
        url=searchForum.url;
        break;
    }
    // Rows without a url do nothing on click.
    if(!TextUtils.isEmpty(url)){
      mView.goUrlTurnTarget(url);
    }
  }
}
