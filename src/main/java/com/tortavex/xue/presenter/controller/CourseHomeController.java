/*
 * Drives the course home screen. It requests index data through CourseHomeDataSupport, gets
 * results back through the CourseHomeDataCallBack methods, and pushes them to the attached
 * CourseHomeCallBack view. It caches the last index response and the per-entrance course lists, so
 * later click handlers can turn positions into URLs for UrlHandle. A mIsLoading flag is set when a
 * request starts and cleared by each success or error callback; it keeps getIndexInfo from
 * starting overlapping index requests. attachView must run first, because it sets the view and
 * data source that the other methods use.
 */
package com.tortavex.xue.presenter.controller;

import android.net.Uri;
import android.os.Message;
import android.util.Log;

import com.tortavex.xue.model.bean.CourseGoodBean;
import com.tortavex.xue.model.bean.CourseHomeItem;
import com.tortavex.xue.model.bean.CourseHomeLessonBean;
import com.tortavex.xue.model.bean.CourseHomeResponseBean;
import com.tortavex.xue.model.bean.CourseHomeResponseList;
import com.tortavex.xue.model.bean.CoursePublicLesson;
import com.tortavex.xue.model.datacallback.CourseHomeDataCallBack;
import com.tortavex.xue.model.datasupport.CourseHomeDataSupport;
import com.tortavex.xue.presenter.manager.TBusManager;
import com.tortavex.xue.presenter.util.UrlHandle;
import com.tortavex.xue.presenter.viewaction.CourseHomeAction;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.CourseHomeCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.squareup.otto.Subscribe;
import com.garrora.statistics.GAHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseHomeController extends BaseController<CourseHomeCallBack> implements CourseHomeAction, CourseHomeDataCallBack
{

    private CourseHomeCallBack mCourseHomeCallBack;

    /**
     * Last non-null index payload. The click handlers read its banner and ent lists by position
     * and do nothing until it is set.
     */
    private CourseHomeResponseList mCourseHomeResponseList;

    /**
     * Course lists per entrance, keyed by ent_id as a string (ent_id 3 is stored under "3"). A
     * later response for the same id replaces the earlier list.
     */
    private Map<String, ArrayList<CourseHomeItem>> mCourseHomeItemMap = new HashMap<>();

    /**
     * True from the moment getIndexInfo starts a request until a response or netError callback
     * clears it. While it is set, getIndexInfo returns without sending a request.
     */
    private boolean mIsLoading;

    private CourseHomeDataSupport mCourseHomeDataSupport;

    @Override public void attachView(CourseHomeCallBack view)
    {
        // The view and data source are assigned before bus registration and the first load,
        // because handleEvent and getIndexInfo both use them.
        mCourseHomeCallBack = view;
        mCourseHomeDataSupport = new CourseHomeDataSupport(this);
        TBusManager.getBus().register(this);
        // 加载数据
        getIndexInfo();

    }

    @Override public void detachView(CourseHomeCallBack view)
    {
        // After unregistering, bus messages no longer trigger reloads. The view reference itself
        // is kept.
        TBusManager.getBus().unregister(this);

    }

    @Override public void attachDisplay(AndroidDisplay display)
    {
        this.display = display;
    }

    /**
     * Receives Message objects posted on the TBusManager bus. One whose what equals 1000 reloads
     * the index data; every other value is ignored.
     */
    @Subscribe public void handleEvent(Message message)
    {
        switch (message.what)
        {
            case 1000:

                getIndexInfo();
                break;
        }

    }

    /**
     * Result of the index request. If the bean or its res is null, the cached list and view data
     * stay as they were, but refresh still ends, the status becomes Success and mIsLoading is
     * cleared so the next request can start.
     */
    @Override public void setCourseHomeResponse(CourseHomeResponseBean courseHomeResponseBean)
    {
        mCourseHomeCallBack.showLoadingLayout(false);
        if (courseHomeResponseBean != null && courseHomeResponseBean.res != null)
        {
            // Cached for onLoopImageClick and onSubTypeClick, which index into its lists.
            mCourseHomeResponseList = courseHomeResponseBean.res;
            mCourseHomeCallBack.notifyDataSet(courseHomeResponseBean.res);
            // 框架布局处理
            mCourseHomeCallBack.showContentLayout();
            mCourseHomeCallBack.showLoadingLayout(false);
            mCourseHomeCallBack.changePageStatus(BaseCallBack.State.Success);
            mCourseHomeCallBack.stopRefreshStatus();
            mIsLoading = false;
        }
        else
        {
            mIsLoading = false;
            mCourseHomeCallBack.changePageStatus(BaseCallBack.State.Success);
            mCourseHomeCallBack.stopRefreshStatus();
        }

    }

    /**
     * Result of getCourseListInfo for one entrance. The list is cached under its string key for
     * onRecommendItemClick and onPublicClick, then handed to the view's pager for that ent_id.
     */
    @Override
    public void setCourseListResponse(int ent_id, ArrayList<CourseHomeItem> courseHomeItems)
    {

        mCourseHomeItemMap.put(ent_id + "", courseHomeItems);
        mCourseHomeCallBack.setViewPagerDataInfo(ent_id, courseHomeItems);

        mCourseHomeCallBack.showContentLayout();
        mCourseHomeCallBack.showLoadingLayout(false);
        mCourseHomeCallBack.changePageStatus(BaseCallBack.State.Success);
        // Ends the load-more indicator, whereas setCourseHomeResponse ends the pull-to-refresh
        // indicator.
        mCourseHomeCallBack.stopLoadingStatus();
        mIsLoading = false;

    }

    /**
     * Shared failure path for both kinds of request. The status becomes Error, both the load-more
     * and refresh indicators are stopped, and mIsLoading is cleared so a retry through
     * getIndexInfo is not blocked.
     */
    @Override public void netError(int... code)
    {
        mCourseHomeCallBack.showLoadingLayout(false);
        mCourseHomeCallBack.changePageStatus(BaseCallBack.State.Error);
        mCourseHomeCallBack.stopLoadingStatus();
        mIsLoading = false;
        mCourseHomeCallBack.showLoadingLayout(false);
        mCourseHomeCallBack.changePageStatus(BaseCallBack.State.Error);
        mCourseHomeCallBack.stopRefreshStatus();

    }


    /**
     * pos indexes the cached banner list. The tap is ignored until an index response has been
     * stored.
     */
    @Override public void onLoopImageClick(int pos)
    {
        if (mCourseHomeResponseList != null && mCourseHomeResponseList.banner != null)
        {
            UrlHandle.handleUrl(display, mCourseHomeResponseList.banner.get(pos).url);

            GAHelper.sendEvent(GAHelper.ga_event_category_course,
                                           GAHelper.ga_event_action_course_home_loop, "");
        }
    }

    /**
     * pos indexes the cached ent list, and that entry's name is sent as the event label.
     */
    @Override public void onSubTypeClick(int pos)
    {
        if (mCourseHomeResponseList != null && mCourseHomeResponseList.ent != null)
        {
            UrlHandle.handleUrl(display, mCourseHomeResponseList.ent.get(pos).url);
            GAHelper.sendEvent(GAHelper.ga_event_category_course,
                                           GAHelper.ga_event_action_course_home_subtype,
                                           mCourseHomeResponseList.ent.get(pos).name);
        }
    }

    /**
     * Resolves the tapped recommendation through the cached lists: ent_id picks the entrance list,
     * courseHomeItemPosition the item in it, and recommendItemPos the lesson in its recommendlist.
     * The lesson's url gets tracking data appended by handleBuriedPointString before it goes to
     * UrlHandle.
     */
    @Override public void onRecommendItemClick(int ent_id, int courseHomeItemPosition,
                                               int recommendItemPos)
    {
        if (mCourseHomeItemMap != null && mCourseHomeItemMap.get(ent_id + "") != null)
        {
            CourseHomeItem courseHomeItem = mCourseHomeItemMap.get(ent_id + "")
                                                              .get(courseHomeItemPosition);
            String jumpUrl = handleBuriedPointString(
                    courseHomeItem.courseHomeResponseList.recommendlist.get(recommendItemPos),
                    courseHomeItem.courseHomeItemName);
            Log.e("CourseHome", "jumpUrl = " + jumpUrl);
            UrlHandle.handleUrl(display, jumpUrl);

            GAHelper.sendEvent(GAHelper.ga_event_category_course,
                                           GAHelper.ga_event_action_course_home_recommend, "");
        }
    }

    /**
     * Sends the course click event and returns the bean's url with "&customBuriedPointData=" plus
     * a URL-encoded JSON array holding exactly one object. The url is used as it is.
     */
    private String handleBuriedPointString(CourseHomeLessonBean goodListBean, String courseName)
    {
        JSONArray jsonArray = new JSONArray();
        // A non-empty good_list marks a bundle, whose goods are flattened into comma-joined
        // fields. Otherwise the bean's own fields describe a single course.
        if (goodListBean.good_list != null && !goodListBean.good_list.isEmpty())
        {         //是包课类的
            Map<String, Object> params = new HashMap<>();
            params.put("advertise_id", 0);
            params.put("advertise_id_desc", "");
            // The activity fields carry the bean's id and name only when courseName equals "联报优惠".
            // Any other name sends 0 and an empty description.
            if ("联报优惠".equals(courseName))
            {
                params.put("activity_id", goodListBean.id);
                params.put("activity_id_desc", goodListBean.name);
            }
            else
            {
                params.put("activity_id", 0);
                params.put("activity_id_desc", "");
            }

            StringBuilder good_id = new StringBuilder();
            StringBuilder good_name = new StringBuilder();
            StringBuilder subject = new StringBuilder();
            StringBuilder good_type = new StringBuilder();
            // Each field joins the goods in list order with commas and no trailing comma. Goods
            // with ids 7 and 9 give good_id "7,9", and the name, subject and type fields line up
            // with the ids by position.
            for (int i = 0; i < goodListBean.good_list.size(); i++)
            {
                CourseGoodBean courseGoodBean = goodListBean.good_list.get(i);
                if (i == goodListBean.good_list.size() - 1)
                {
                    good_id.append(courseGoodBean.id);
                    good_name.append(courseGoodBean.name);
                    subject.append(courseGoodBean.subject);
                    good_type.append(courseGoodBean.template_cn);
                }
                else
                {
                    good_id.append(courseGoodBean.id).append(",");
                    good_name.append(courseGoodBean.name).append(",");
                    subject.append(courseGoodBean.subject).append(",");
                    good_type.append(courseGoodBean.template_cn).append(",");
                }
            }

            // 发GoogleAnalytic协议数据
            params.put("good_id", good_id.toString());
            params.put("good_name", good_name.toString());
            params.put("subject", subject.toString());
            params.put("good_type", good_type.toString());

            // 自定义埋点数据
            JSONObject jsonObject = new JSONObject();

            // The JSON object repeats the values put in params. If a put throws, the error is only
            // printed and the partly filled object is still appended.
            try
            {
                if ("联报优惠".equals(courseName))
                {
                    jsonObject.put("activity_id", goodListBean.id);
                    jsonObject.put("activity_id_desc", goodListBean.name);
                }
                else
                {
                    jsonObject.put("activity_id", 0);
                    jsonObject.put("activity_id_desc", "");
                }

                jsonObject.put("good_id", good_id.toString());
                jsonObject.put("good_name", good_name.toString());
                jsonObject.put("subject", subject.toString());
                jsonObject.put("good_type", good_type.toString());
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

            jsonArray.put(jsonObject);
            // The event is sent with a parameter map, unlike the category/action/label events in
            // the click handlers.
            GAHelper.sendEvent(GAHelper.ga_event_action_course_click_event, params);

        }
        else
        {                                                                      //单个课程
            // Single course: the same keys as the bundle branch, filled directly from the bean.
            Map<String, Object> params = new HashMap<>();
            JSONObject jsonObject = new JSONObject();
            params.put("advertise_id", 0);
            params.put("advertise_id_desc", "");
            params.put("good_id", goodListBean.id);
            params.put("good_name", goodListBean.name);
            params.put("subject", goodListBean.subject);
            params.put("good_type", goodListBean.template_cn);
            if ("联报优惠".equals(courseName))
            {
                params.put("activity_id", goodListBean.id);
                params.put("activity_id_desc", goodListBean.name);
            }
            else
            {
                params.put("activity_id", 0);
                params.put("activity_id_desc", "");
            }
            try
            {
                jsonObject.put("good_id", goodListBean.id);
                jsonObject.put("good_name", goodListBean.name);
                jsonObject.put("subject", goodListBean.subject);
                jsonObject.put("good_type", goodListBean.template_cn);
                if ("联报优惠".equals(courseName))
                {
                    jsonObject.put("activity_id", goodListBean.id);
                    jsonObject.put("activity_id_desc", goodListBean.name);
                }
                else
                {
                    jsonObject.put("activity_id", 0);
                    jsonObject.put("activity_id_desc", "");
                }

            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
            GAHelper.sendEvent(GAHelper.ga_event_action_course_click_event, params);
        }
        // Uri.encode percent-escapes the JSON text, so its brackets, quotes and commas travel as a
        // single query value.
        return goodListBean.url + "&customBuriedPointData=" + Uri.encode(jsonArray.toString());
    }

    /**
     * Opens the tapped open class from the cached entrance list, then chooses its tracking event
     * by inspecting app_url.
     */
    @Override public void onPublicClick(int ent_id, int courseHomeItemPosition, int publicPos)
    {
        if (mCourseHomeItemMap != null && mCourseHomeItemMap.get(ent_id + "") != null)
        {
            CourseHomeItem courseHomeItem = mCourseHomeItemMap.get(ent_id + "")
                                                              .get(courseHomeItemPosition);
            CoursePublicLesson coursePublicLesson = courseHomeItem.courseHomeResponseList.openclass.get(
                    publicPos);
            UrlHandle.handleUrl(display, coursePublicLesson.app_url);
            GAHelper.sendEvent(GAHelper.ga_event_category_course,
                                           GAHelper.ga_event_action_course_home_openclass, "");

            Log.e("CourseHome", "coursePublicLesson.app_url = " + coursePublicLesson.app_url);
            if (coursePublicLesson.app_url.startsWith("bangxue://?"))
            {
                String urlStr = coursePublicLesson.app_url.substring(11);
                try
                {
                    HashMap<String, String> stringStringHashMap = UrlHandle.getUrlKeyValue(urlStr);
                    // The act value is URL-decoded as UTF-8 before the comparison. "cclive" sends
                    // a live-click event with lessonid as live_id; any other act falls back to the
                    // plain course click event.
                    String act = URLDecoder.decode(stringStringHashMap.get("act"), "UTF-8");
                    if ("cclive".equals(act))
                    {
                        Map<String, Object> params = new HashMap<>();
                        params.put("live_id", stringStringHashMap.get("lessonid"));
                        params.put("good_id", coursePublicLesson.id);
                        params.put("good_name", coursePublicLesson.name);
                        params.put("subject", coursePublicLesson.subject);
                        params.put("good_type", coursePublicLesson.template_cn);
                        params.put("teacher_name", coursePublicLesson.teacher_name);
                        params.put("live_type_desc", "今日课程");
                        params.put("good_topic_id", 0);
                        params.put("recommend_good_id", "");
                        params.put("good_topic_desc", "");

                        GAHelper.sendEvent(GAHelper.ga_event_action_live_click_event, params);
                    }
                    else
                    {
                        sendPublicClassBuriedPoint(coursePublicLesson);
                    }
                }
                catch (UnsupportedEncodingException e)
                {
                    // If the decode throws UnsupportedEncodingException, no tracking event is sent
                    // for this tap.
                    e.printStackTrace();
                }
            }
            else
            {
                // Links outside that scheme are tracked as a plain course click.
                sendPublicClassBuriedPoint(coursePublicLesson);
            }

        }

    }

    /**
     * Course click event for an open class, with the advertise and activity fields fixed at 0 and
     * empty strings.
     */
    private void sendPublicClassBuriedPoint(CoursePublicLesson coursePublicLesson)
    {
        Map<String, Object> params = new HashMap<>();
        params.put("advertise_id", 0);
        params.put("advertise_id_desc", "");
        params.put("good_id", coursePublicLesson.id);
        params.put("good_name", coursePublicLesson.name);
        params.put("subject", coursePublicLesson.subject);
        params.put("good_type", coursePublicLesson.template_cn);
        params.put("activity_id", 0);
        params.put("activity_id_desc", "");
        GAHelper.sendEvent(GAHelper.ga_event_action_course_click_event, params);
    }

    /**
     * While the loading overlay is showing, a back press hides the overlay and returns true to
     * consume the press. Otherwise it returns false so the press goes on.
     */
    @Override public boolean onBackPressed()
    {
        if (mCourseHomeCallBack.isLoadingShow())
        {
            mCourseHomeCallBack.showLoadingLayout(false);
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override public void onPullDownRefresh()
    {

        // The refresh event, labelled "top", is sent even when the reload that follows is skipped
        // because a request is already running.
        GAHelper.sendEvent(GAHelper.ga_event_category_course,
                                       GAHelper.ga_event_action_course_home_refresh, "top");
        getIndexInfo();
    }

    @Override public void onLoadMoreClick(int ent_id)
    {
        // ent_id is not used here; the whole index is reloaded.
        getIndexInfo();
    }

    /**
     * Entry point for index loads from attach, bus events, refresh, load-more and empty-view taps.
     * The guard drops calls while mIsLoading is true, so a second tap during a request does
     * nothing.
     */
    private void getIndexInfo()
    {
        if (mIsLoading)
        {
            return;
        }

        mIsLoading = true;
        // Setting the status to Success replaces any earlier Error status while the loading
        // overlay is up.
        mCourseHomeCallBack.changePageStatus(BaseCallBack.State.Success);
        mCourseHomeCallBack.showLoadingLayout(true);
        mCourseHomeDataSupport.getCourseHomeData();
    }

    @Override public void onPullTopToLoad()
    {
        getIndexInfo();
    }

    @Override public void onLessonClick(CourseHomeLessonBean courseHomeLessonBean)
    {
        // A null lesson is ignored, so no URL is handled.
        if (courseHomeLessonBean == null)
        {
            return;
        }
        UrlHandle.handleUrl(display, courseHomeLessonBean.url);

    }

    @Override public void onListEmptyClick()
    {

    }

    @Override public void onEmptyClick()
    {
        // 加载数据
        getIndexInfo();
    }

    /**
     * Requests the course list for one entrance; the result arrives in setCourseListResponse under
     * the same id. Unlike getIndexInfo, it does not check mIsLoading; it only sets it.
     */
    public void getCourseListInfo(int ent)
    {
        mIsLoading = true;
        mCourseHomeCallBack.changePageStatus(BaseCallBack.State.Success);
        mCourseHomeCallBack.showLoadingLayout(true);
        mCourseHomeDataSupport.getCourseListInfo(ent);

    }


}
