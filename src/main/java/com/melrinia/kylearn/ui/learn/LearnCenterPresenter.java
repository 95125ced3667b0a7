/*
 * Drives the learning home screen: it loads study-center data, rebuilds the item list that the
 * view's adapter shows, and handles clicks and events. The adapter gets the same list instance at
 * construction, and that instance is cleared and refilled later, so changes show only after a
 * notify call. A refresh goes through doLoadRefresh. Its success replaces mLearnHomeModel,
 * rebuilds the TOOLS and STUDYROOM items, then calls getLiveCourse, which appends a LIVECOURSE
 * item. mIsLoading blocks overlapping refreshes, and every request carries the class's simple name
 * as its tag so onViewDestory can cancel them together.
 */
package com.melrinia.kylearn.ui.learn;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.SimpleArrayMap;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.event.LearnTabPositionEvent;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kylearn.Constant;
import com.melrinia.kylearn.db.LearnHomeTipModelOperate;
import com.melrinia.kylearn.model.FlagEditEvent;
import com.melrinia.kylearn.model.LearnHomeFlag;
import com.melrinia.kylearn.model.LearnHomeFreeCourse;
import com.melrinia.kylearn.model.LearnHomeInCourse;
import com.melrinia.kylearn.model.LearnHomeItem;
import com.melrinia.kylearn.model.LearnHomeItemEnum;
import com.melrinia.kylearn.model.LearnHomeModel;
import com.melrinia.kylearn.model.LearnHomeOpenCourse;
import com.melrinia.kylearn.model.LearnHomeTipModel;
import com.melrinia.kylearn.model.LearnHomeTools;
import com.melrinia.kylearn.model.MyLiveCourseBean;
import com.melrinia.kylearn.model.httpinterface.InterfaceResponseBaseT;
import com.melrinia.kylearn.model.httpinterface.LearnHomeResponse;
import com.melrinia.kylearn.ui.flag.FlagEditActivity;
import com.melrinia.kylearn.utils.LearnSensorUtils;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.qz.curriculumlibrary.utils.UrlAnalysisUtility;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:学习中心的Presenter
 */
public class LearnCenterPresenter implements LearnCenterConstract.Presenter {
    //学习首页的数据模型
    private LearnHomeModel mLearnHomeModel;
    /**
     * Items in display order: TOOLS, then STUDYROOM, then LIVECOURSE, each only when its data is
     * present. The instance is created once and never replaced, because the adapter holds it.
     */
    private ArrayList<LearnHomeItem> mDataList;
    /**
     * Set to true in the onStart callback of either request and reset in its onFinish. While it is
     * true, doLoadRefresh sends nothing.
     */
    private boolean mIsLoading;
    private LearnCenterConstract.View mView;
    /**
     * The first argument of the study-center URL format. REQUEST_ALL asks for the whole home page,
     * and REQUEST_PUBLIC asks for one page of public courses.
     */
    private static final int REQUEST_ALL = 0;
    private static final int REQUEST_PUBLIC = 1;

    public LearnCenterPresenter(LearnCenterConstract.View view) {
        mView = view;
        mDataList = new ArrayList<>();
        // The adapter receives the empty list before any data arrives. Later additions and clears
        // reach it through this shared reference.
        mView.createLearnCenterAdapter(mDataList);
    }

    /**
     * 页面开始
     */
    @Override
    public void onStart() {
        mView.autoRefresh();
    }

    /**
     * 返回键按下
     */
    @Override
    public void onBackPress() {

    }

    /**
     * 页面刷新事件
     */
    @Override
    public void onRefresh() {
        GAHelper.sendEvent(GAHelper.ga_event_category_learn,
                GAHelper.ga_event_action_learn_home_refresh,
                "top");
        // Pull-to-refresh always reloads everything from page 1.
        doLoadRefresh(REQUEST_ALL, 1);
    }

    /**
     * 公开课分页加载事件
     */
    @Override
    public void onLoadMorePublic() {
        // Asks for the page after the one in the last successful response; for example, page 2
        // leads to a request for page 3. This reads mLearnHomeModel, so it depends on an earlier
        // load having set it.
        doLoadRefresh(REQUEST_PUBLIC, mLearnHomeModel.page + 1);
    }

    /**
     * 收到flag的修改事件
     *
     * @param flagEditEvent
     */
    @Override
    public void onReceiveFlagEvent(FlagEditEvent flagEditEvent) {
        if (flagEditEvent == null) {
            return;
        }
        // Creates the flag holder when the server sent none, so the edited text can still be
        // stored locally.
        if (mLearnHomeModel.flag == null) {
            mLearnHomeModel.flag = new LearnHomeFlag();
        }
        mLearnHomeModel.flag.flag = flagEditEvent.flag;
        // ctime is kept in seconds. Milliseconds divided by 1000 drop the remainder, so
        // 1700000000123 becomes 1700000000.
        mLearnHomeModel.flag.ctime = System.currentTimeMillis() / 1000L;

        int position = findTypeItemPosition(LearnHomeItemEnum.FLAG);
        // The model is updated either way. Only the redraw is skipped when no FLAG group is in the
        // list.
        if (position < 0) {
            return;
        }
        mView.notifyDataSetChangeByGroupPosition(position);
    }

    /**
     * 登录状态改变
     *
     * @param loginChangedEvent
     */
    @Override
    public void onReceiveOnLoginChangedEvent(OnLoginChangedEvent loginChangedEvent) {
        // A login change reloads page 1 of everything, like pull-to-refresh but without the
        // analytics event.
        doLoadRefresh(REQUEST_ALL, 1);
    }

    /**
     * flag点击事件
     */
    @Override
    public void onFlagClick() {
        if (!mView.isViewValid()) {
            return;
        }
        // A logged-out user is sent to login, and neither the editor nor the share window opens.
        if (!ArouterTurn.getLoginService().isUserLogin()) {
            ArouterTurn.goToLogin(false);
            return;
        }
        // A flag that is null or an empty string counts as not set, and the editor opens with
        // empty starting text.
        if (mLearnHomeModel.flag == null || TextUtils.isEmpty(mLearnHomeModel.flag.flag)) {
            //没有设置过flag,走编辑界面
            GAHelper.sendEvent(GAHelper.ga_event_category_learn,
                    GAHelper.ga_event_action_learn_home_flag,
                    "add");
            FlagEditActivity.startFlagEditActivity(mView.getNowActivity(), "");
        } else {
            GAHelper.sendEvent(GAHelper.ga_event_category_learn,
                    GAHelper.ga_event_action_learn_home_flag,
                    "share");
            //已经设置了flag,弹出分享窗口
            mView.showFlagShareWindow(mLearnHomeModel.flag);
        }
    }

    /**
     * 自习室点击事件
     */
    @Override
    public void onRoomClick() {
        GAHelper.sendEvent(GAHelper.ga_event_category_learn, "home_sthdy", "");
        ArouterTurn.gotoStudyRoomList();
    }

    /**
     * 直播自习室
     */
    @Override
    public void onLiveRoomClick() {
        if (!mView.isViewValid()) {
            return;
        }
        ArouterTurn.gotoStudyRoomList(1);
        LearnSensorUtils.getInstance().handleStudyPageClickClickBuriedPoint("学习页面","自习室","直播自习室");
    }

    /**
     * 计时自习室
     */
    @Override
    public void onTimeRoomClick() {
        if (!mView.isViewValid()) {
            return;
        }
        ArouterTurn.gotoStudyRoomList(2);
        LearnSensorUtils.getInstance().handleStudyPageClickClickBuriedPoint("学习页面","自习室","计时自习室");
    }

    /**
     * "今日有课"点击事件
     *
     * @param learnHomeItem
     */
    @Override
    public void onTodayCourseClick(LearnHomeItem learnHomeItem) {
        if (!mView.isViewValid()) {
            return;
        }
        GAHelper.sendEvent(GAHelper.ga_event_category_learn,
                GAHelper.ga_event_action_learn_home_todaycourse,
                "enter");
        // The lesson URL opens before the null check on the item, so navigation happens even when
        // no item is passed; only the header redraw needs the item.
        ArouterTurn.getAppService().analysisUrl(mView.getNowActivity(), mLearnHomeModel.mylessonurl);
        if(learnHomeItem == null) return;
        // Redraws the header of the first group whose type matches the clicked item.
        int position = findTypeItemPosition(learnHomeItem.mLearnHomeItemEnum);
        if (position >= 0) {
            mView.notifyGroupHeaderChange(position);
        }

    }

    /**
     * 空的提示信息,点击事件
     */
    @Override
    public void onNullTipClick() {
        if (!mView.isViewValid()) {
            return;
        }
        // Logged-out users go to login instead of switching tabs.
        if (!ArouterTurn.getLoginService().isUserLogin()) {
            ArouterTurn.goToLogin(false);
            return;
        }
        GAHelper.sendEvent(GAHelper.ga_event_category_learn,
                GAHelper.ga_event_action_learn_home_none,
                "addlearn");
        //跳转到课程tab页
        EventBus.getDefault().post(new LearnTabPositionEvent(1));
    }

    /**
     * 公开课点击事件
     *
     * @param learnHomeOpenCourse
     * @param position
     */
    @Override
    public void onPublicItemClick(LearnHomeOpenCourse learnHomeOpenCourse, int position) {
        if (!mView.isViewValid()) {
            return;
        }
        GAHelper.sendEvent(GAHelper.ga_event_category_learn,
                GAHelper.ga_event_action_learn_home_course,
                learnHomeOpenCourse.name);
        ArouterTurn.getAppService().analysisUrl(mView.getNowActivity(), learnHomeOpenCourse.app_url);
    }

    /**
     * 固定item点击事件
     *
     * @param model
     * @param position
     */
    @Override
    public void onFixItemClick(LearnHomeTools model, int position) {
        if (!mView.isViewValid()) {
            return;
        }
        GAHelper.sendEvent(GAHelper.ga_event_category_learn,
                GAHelper.ga_event_action_learn_home_tools,
                model.icon_name);
        // Only tools with is_need_login equal to 1 are gated. Any other value opens the URL
        // whatever the login state.
        if (model.is_need_login == 1 && !ArouterTurn.getLoginService().isUserLogin()) {
            //未登录时弹出登录提示
            ArouterTurn.getLoginService().showNoLoginDialog(mView.getNowActivity(), "乖，这个需要先登录哟");
            return;
        }
        ArouterTurn.getAppService().analysisUrl(mView.getNowActivity(), model.app_url);
        //把小红点去掉
        LearnHomeTipModel learnHomeTipModel = new LearnHomeTipModel();
        learnHomeTipModel.setMid(model.eid);
        learnHomeTipModel.setNewid(model.is_show_point + "");
        LearnHomeTipModelOperate.saveHomeFixTipModel(learnHomeTipModel);

        int position1 = findTypeItemPosition(LearnHomeItemEnum.TOOLS);
        if (position1 >= 0) {
            mView.notifyDataSetChangeByGroupPosition(position1);
        }
    }

    /**
     * 免费课程item点击事件
     *
     * @param model
     * @param position
     */
    @Override
    public void onFreeItemClick(LearnHomeFreeCourse model, int position) {
        if (!mView.isViewValid()) {
            return;
        }
        GAHelper.sendEvent(GAHelper.ga_event_category_learn,
                GAHelper.ga_event_action_learn_home_course,
                model.name);
        ArouterTurn.getAppService().analysisUrl(mView.getNowActivity(), model.app_url);
        // The enrolment count goes up locally right away, and the server click request runs on its
        // own without its result being read.
        model.enroll_people += 1;
        sendClickRequest(model.id);
        mView.notifyFreeDataSetChangeByPosition(position);
    }

    /**
     * 进行中点击事件
     *
     * @param inCourse
     * @param position
     */
    @Override
    public void onInCourseClick(LearnHomeInCourse inCourse, int position) {
        if (!mView.isViewValid()) {
            return;
        }

        // When qz_switch is 0 the app URL is routed. Any other value builds a scheme URL from the
        // course id, the URI-encoded name (so "A B" becomes "A%20B") and a fixed companyId of "3".
        if (inCourse.qz_switch == 0) {
            //通过路由跳转
            ArouterTurn.getAppService().analysisUrl(mView.getNowActivity(), inCourse.app_url);
        } else {
            //跳转趣赚课程详情
            new UrlAnalysisUtility()
                    .analysisUrl(mView.getNowActivity(), String.format("qz_dxs://?action=class/classDetail&courseId=%s&courseName=%s&companyId=%s", inCourse.qz_course_id, Uri.encode(inCourse.name), "3"));
        }

    }

    /**
     * 页面页销毁
     */
    @Override
    public void onViewDestory() {
        //取消所有的请求
        BaseHttpClient.cancelRequest(null, getClass().getSimpleName());
    }

    /**
     * 下拉刷新
     *
     * @param temprequesttype 请求类型
     * @param pagenum         请求页码
     */
    private void doLoadRefresh(final int temprequesttype, final int pagenum) {
        // A second request while one is running only stops the refresh indicator, so the pull
        // gesture does not stay stuck.
        if (mIsLoading) {
            //  已经在加载中了
            mView.stopRefresh();
            return;
        }
        //构造请求url
        String realurl = String.format(new Constant().INTERFACE_URL_GET_STUDYCENTER, temprequesttype, pagenum);
        BaseHttpClient.get(
                getClass().getSimpleName(),
                realurl,
                new HttpLoadListener<LearnHomeResponse>() {
                    @Override
                    public void onStart() {
                        // The loading flag is raised when the client starts the request, not when
                        // doLoadRefresh is called.
                        mIsLoading = true;
                        mView.showProgress();
                        // Hides any earlier error or empty status while the new load runs.
                        mView.showStatusContent(StatusLayout.STATUS.INVISIBLE, "", "");
                    }

                    @Override
                    public void onFinish() {
                        mView.hideProgress();
                        mIsLoading = false;
                        mView.stopRefresh();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        if (!mView.isViewValid()) {
                            return;
                        }
                        // The error page appears only if nothing is listed yet; see
                        // handleErrorInfo.
                        handleErrorInfo();
                    }

                    @Override
                    public void onSuccess(int statusCode, LearnHomeResponse data) {
                        if (!mView.isViewValid()) {
                            return;
                        }
                        // A missing body or a missing res is handled the same way as a network
                        // failure.
                        if (data == null || data.res == null) {
                            handleErrorInfo();
                            return;
                        }
                        Log.e("learn_debug", "result = " + data.toString());
                        //解析包含直播自习室
                        reveiveServerData(data.res, temprequesttype);
                        //请求我的直播课程
                        getLiveCourse();
                    }
                });
    }

    /**
     * 查询我的直播课程
     */
    public void getLiveCourse() {
        // Shares mIsLoading with doLoadRefresh, so a pull-to-refresh during this request is
        // rejected too.
        BaseHttpClient.get(getClass().getSimpleName(),
                Constant.INTERFACE_URL_GET_MYLIVECOURSE,
                new HttpLoadListener<InterfaceResponseBaseT<ArrayList<MyLiveCourseBean>>>() {
                    @Override
                    public void onStart() {
                        mIsLoading = true;
                        mView.showProgress();
                        mView.showStatusContent(StatusLayout.STATUS.INVISIBLE, "", "");
                    }

                    @Override
                    public void onFinish() {
                        mView.hideProgress();
                        mIsLoading = false;
                        mView.stopRefresh();
                    }

                    @Override
                    public void onSuccess(int statusCode, InterfaceResponseBaseT<ArrayList<MyLiveCourseBean>> data) {
                        // This guard checks only that mView is non-null, unlike the isViewValid
                        // checks used elsewhere.
                        if (data == null || mView == null) {
                            return;
                        }
                        // The LIVECOURSE item gets a new model that holds only the live course
                        // list and todayhave = 1. mLearnHomeModel keeps the flag, tip and paging
                        // data. Items built earlier keep the model they were built with.
                        LearnHomeModel learnHomeModel = new LearnHomeModel();
                        learnHomeModel.live_course_info = data.res;
                        learnHomeModel.todayhave = 1;
                        // Appended after the items that reveiveServerData added. Because that
                        // method clears the list on each success, each full reload ends with one
                        // LIVECOURSE item.
                        if (mDataList != null) {
                            LearnHomeItem learnHomeItem = buildItem(LearnHomeItemEnum.LIVECOURSE);
                            learnHomeItem.model = learnHomeModel;
                            learnHomeItem.mIsShowTodayCourse = true;
                            mDataList.add(learnHomeItem);
                        }
                        mView.notifyDataSetChange();
                        // Reports success once more after the live courses, following the report
                        // already made in reveiveServerData.
                        mView.setLoadDataSucces();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        if (!mView.isViewValid()) {
                            return;
                        }
                        //展示失败
                        handleErrorInfo();
                    }
                });
    }

    /**
     * Shows the error page only when there is nothing to display. Otherwise the status layer is
     * hidden so the existing content stays visible after a failed refresh or page load.
     */
    private void handleErrorInfo() {
        if (mDataList.isEmpty()) {
            mView.showStatusContent(StatusLayout.STATUS.ERROR, "", "");
        } else {
            mView.showStatusContent(StatusLayout.STATUS.INVISIBLE, "", "");
        }

    }

    /**
     * Replaces the whole model with the response, including page, flag and lesson URL, and
     * rebuilds the list from scratch. TOOLS is added only for a non-empty icon list. STUDYROOM is
     * added when live or timed room info exists, and its view event is sent on every such load.
     */
    private void reveiveServerData(LearnHomeModel learnHomeModel, int temprequesttype) {
        if (!mView.isViewValid()) {
            return;
        }

        // Clearing first keeps repeated loads from stacking duplicate groups.
        mDataList.clear();
        mLearnHomeModel = learnHomeModel;
        if (mLearnHomeModel.icon != null && !mLearnHomeModel.icon.isEmpty()) {
            mDataList.add(buildItem(LearnHomeItemEnum.TOOLS));
        }
        if (mLearnHomeModel.live_room_info != null || mLearnHomeModel.time_room_info != null) {
            GAHelper.sendEvent(GAHelper.ga_event_category_liveroom, "live_view", "");
            mDataList.add(buildItem(LearnHomeItemEnum.STUDYROOM));
        }

        mView.notifyDataSetChange();
        mView.setLoadDataSucces();

    }

    /**
     * 检测是否已经刷新了,如果没有再决定是否显示
     *
     * @param isHaveFind 是否已经展示设置为显示或者隐藏
     * @return
     */
    private boolean checkTodayCourse(boolean isHaveFind) {
        // Marks the last list item to show today's course when it was not already handled and a
        // lesson URL exists. The list must not be empty in that case, because index size - 1 would
        // be -1.
        if (isHaveFind == false && !TextUtils.isEmpty(mLearnHomeModel.mylessonurl)) {
            mDataList.get(mDataList.size() - 1).mIsShowTodayCourse = true;
            return true;
        }
        return false;
    }

    private LearnHomeItem buildItem(LearnHomeItemEnum learnHomeItemEnum) {
        LearnHomeItem learnHomeItem = new LearnHomeItem();
        // Each item points to the model current at build time. A later reload makes new items
        // rather than changing old ones.
        learnHomeItem.model = mLearnHomeModel;
        learnHomeItem.mLearnHomeItemEnum = learnHomeItemEnum;
        return learnHomeItem;
    }

    /**
     * 找到类型的位置
     *
     * @param learnHomeItemEnum
     * @return
     */
    private int findTypeItemPosition(LearnHomeItemEnum learnHomeItemEnum) {
        // Linear scan that returns the first matching index, or -1. For example, [TOOLS,
        // STUDYROOM] with STUDYROOM gives 1.
        int listSize = mDataList.size();
        for (int i = 0; i < listSize; i++) {
            if (mDataList.get(i).mLearnHomeItemEnum == learnHomeItemEnum) {
                return i;
            }
        }
        return -1;
    }


    /**
     * 发送点击请求
     */
    private void sendClickRequest(String courseid) {
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<String, Object>();
        // The click report sends only the course id, under the key "id".
        params.put("id", courseid);
        // Fire-and-forget: the success body is empty and error tips are turned off, so a failed
        // report is never shown to the user.
        BaseHttpClient.post(getClass().getSimpleName(),
                new Constant().INTERFACE_URL_POST_SENDFREECLICK,
                params,
                new HttpLoadListener() {
                    @Override
                    public void onSuccess(int i, Object o) {
                    }
                }
                        .setIsShowErrorTip(false));
    }


}
