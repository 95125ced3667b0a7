/*
 * Drives a course list screen for one type string. initParams stores the type, and attachView sets
 * the view and data source and starts the first load. The response is grouped into tabbed pages
 * for the view. The last good response is kept so banner taps can turn a position into a URL for
 * UrlHandle. mIsLoading blocks overlapping requests. Once a good response sets mIsHaveLoad, later
 * failures show Success instead of the error page.
 */
package com.tortavex.xue.presenter.controller;

import com.tortavex.xue.model.bean.CourseHomeLessonBean;
import com.tortavex.xue.model.bean.CourseListResponse;
import com.tortavex.xue.model.bean.CourseListTypeBean;
import com.tortavex.xue.model.datacallback.CourseListDataCallBack;
import com.tortavex.xue.model.datasupport.CourseListDataSupport;
import com.tortavex.xue.presenter.util.UrlHandle;
import com.tortavex.xue.presenter.viewaction.CourseListAction;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.CourseListCallBack;
import com.tortavex.xue.view.AndroidDisplay;

import java.util.ArrayList;
import java.util.HashMap;

public class CourseListController extends BaseController<CourseListCallBack>
        implements CourseListAction, CourseListDataCallBack {

    /**
     * Sent with each request. initParams has to run before attachView, which starts the first load
     * with this value.
     */
    private String mType;

    private CourseListCallBack mCourseListCallBack;

    private CourseListResponse mResponse;

    private boolean mIsLoading;

    private CourseListDataSupport mCourseListDataSupport;

    /**
     * Set by the first non-null response and never cleared here. On failure it decides between
     * Success and Error.
     */
    private boolean mIsHaveLoad;

    @Override
    public void initParams(String type) {
        mType = type;
    }

    @Override
    public void attachView(CourseListCallBack view) {
        mCourseListCallBack = view;
        mCourseListDataSupport = new CourseListDataSupport(this);
        // 加载数据
        getCourseListInfo();
    }

    @Override
    public void detachView(CourseListCallBack view) {

    }

    @Override
    public boolean onBackPressed() {

        return false;
    }

    @Override
    public void attachDisplay(AndroidDisplay display) {
        this.display = display;
    }

    @Override
    public void onPullTopToLoad() {
        getCourseListInfo();
    }

    @Override
    public void onLoopBannerClick(int position) {
        // position indexes the stored banner list. The tap is ignored before a good response has
        // arrived.
        if (mResponse != null && mResponse.res != null && mResponse.res.banner != null) {
            UrlHandle.handleUrl(display, mResponse.res.banner.get(position).url);
        }
    }

    @Override
    public void onLessonClick(CourseHomeLessonBean oneKeyEntranceBean) {
        if (oneKeyEntranceBean == null) {
            return;
        }

        UrlHandle.handleUrl(display, oneKeyEntranceBean.url);

    }

    @Override
    public void onEmptyClick() {
        // 加载数据
        getCourseListInfo();
    }

    @Override
    public void setCourseListResponse(CourseListResponse response) {
        if (response != null && response.res != null) {
            mResponse = response;
            mIsHaveLoad = true;
            // Banner pic values are collected in banner order. A null banner list yields an empty
            // list, so the view still gets called.
            ArrayList<String> bannerImgs = new ArrayList<>();
            if(response.res.banner != null){
                for(int i = 0 ; i < response.res.banner.size(); i++){
                    bannerImgs.add(response.res.banner.get(i).pic);
                }
            }
            mCourseListCallBack.setLoopBannerImgs(bannerImgs);


            // Groups lessons by their type string, keeping server order within each group. For
            // example, lessons typed A, B, A put the first and third under A and the second under
            // B.
            HashMap<String,ArrayList<CourseHomeLessonBean>> mapTmp = new HashMap<String,ArrayList<CourseHomeLessonBean>>();
            if(response.res.list != null){
                for(CourseHomeLessonBean bean : response.res.list){
                    if(!mapTmp.containsKey(bean.type)){
                        ArrayList<CourseHomeLessonBean> tmpList = new ArrayList<>();
                        mapTmp.put(bean.type,tmpList);
                    }
                    mapTmp.get(bean.type).add(bean);
                }

            }

            // Re-keys each group by its tab bean. A tab with no lessons gets no entry, and lessons
            // whose type matches no tab are dropped, while the full tab list still goes to the
            // view.
            HashMap<CourseListTypeBean,ArrayList<CourseHomeLessonBean>> allMap = new HashMap<CourseListTypeBean,ArrayList<CourseHomeLessonBean>>();
            if(response.res.tab != null){
                for(CourseListTypeBean bean : response.res.tab){
                    if(mapTmp.containsKey(bean.type)){
                        allMap.put(bean, mapTmp.get(bean.type));
                    }
                }
            }
            mCourseListCallBack.setViewPagerDataInfo(response.res.tab,allMap);
            // 框架布局处理
            mCourseListCallBack.showContentLayout();
            mCourseListCallBack.showLoadingLayout(false);
            mCourseListCallBack.changePageStatus(BaseCallBack.State.Success);
            mCourseListCallBack.setAppTitle(response.res.title);
            mCourseListCallBack.stopLoadingStatus();
            mIsLoading = false;
        } else {
            mCourseListCallBack.showLoadingLayout(false);
            // A failed or empty response after earlier content keeps Success so that content stays
            // visible; before any good load it shows Error.
            mCourseListCallBack.changePageStatus(mIsHaveLoad?BaseCallBack.State.Success:BaseCallBack.State.Error);
            mCourseListCallBack.stopLoadingStatus();
            mIsLoading = false;
        }
    }

    @Override
    public void netError(int... code) {
        mCourseListCallBack.showLoadingLayout(false);
        mCourseListCallBack.changePageStatus(mIsHaveLoad ? BaseCallBack.State.Success : BaseCallBack.State.Error);
        mCourseListCallBack.stopLoadingStatus();
        mIsLoading = false;
    }

    /**
     * Guarded entry for loads from attach, pull-to-refresh and empty-view taps. The response and
     * netError callbacks clear mIsLoading again.
     */
    private void getCourseListInfo() {
        if (mIsLoading) {
            return;
        }

        mIsLoading = true;
        mCourseListCallBack.changePageStatus(BaseCallBack.State.Success);
        mCourseListCallBack.showLoadingLayout(true);
        mCourseListDataSupport.getCourseListInfo(mType);
    }
}
