/*
 * Loads today's tasks from the server and shows them in a vertical RecyclerView, with a header row
 * at position 0 above the task rows. The response passes through setTaskInfo. There, system and
 * recommend tasks closed today are filtered into mServerData. handleTaskInfo then copies that list
 * into mTaskData, counts finished tasks and sorts the rows into four groups. The adapter reads
 * mTaskData directly, so every rebuild clears and refills that same list before
 * notifyDataSetChanged. Tapping a row's icon flips its state and sends it to changeTasksStat,
 * which saves system and recommend tasks locally and POSTs other tasks; either path ends in
 * onTaskStateChangeFinish, which rebuilds the list without a new fetch.
 */
package com.melrinia.kyhome.ui.home;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.SimpleArrayMap;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.kyad.AdUtility;
import com.melrinia.kyad.model.NewsExtendModel;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.event.OnDoRefreshCalendarEvent;
import com.melrinia.kyhome.Constant;
import com.melrinia.kyhome.R;
import com.melrinia.kyhome.model.DateMyTasksModel;
import com.melrinia.kyhome.model.MyTaskModel;
import com.melrinia.kyhome.model.httpinterface.InterfaceResponseBase;
import com.melrinia.kyhome.util.HomeSettings;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseFragment;
import com.daldaza.widget.loading.LoadingLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.statistics.GAHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页我的任务列表
 */
public class HomeTaskRecyclerViewFragment extends KyBaseFragment {


    /**
     * Tag passed to both BaseHttpClient calls in this fragment, the daily fetch and the state
     * update.
     */
    private static final String HOME_TASK_FRAGMENT_QEQUEST = "HOME_TASK_FRAGMENT_QEQUEST";

    private RecyclerView mTaskList;
    private HomeTaskRecyclerViewAdapter mAdapter;

    /**
     * Display list read by the adapter. Adapter position p maps to mTaskData.get(p - 1) because
     * position 0 is the header.
     */
    private ArrayList<DateMyTasksModel> mTaskData;
    /**
     * Filtered copy of the server list: what setTaskInfo received, minus system and recommend
     * tasks that report closed today. It stays null until the first setTaskInfo call.
     */
    private ArrayList<DateMyTasksModel> mServerData;
    /**
     * Set in onStart and cleared in onFinish of both requests, but only while the fragment is
     * added.
     */
    boolean isLoading = false;
    /**
     * Day string written by each getDataFromServer call. It is passed on to the add-task and
     * detail screens, so they work on the day the list was fetched for.
     */
    private String formatDate;
    private SimpleDateFormat sfInterFace = new SimpleDateFormat("yyyyMMdd", Locale.US);//接口格式
    /**
     * Sorted current system and recommend task ids, each followed by a comma. For example, ids "7"
     * and "12" sort as strings to "12,7,". The value is empty when there are none.
     */
    private String mSystemTaskIDS = "";


    @Override
    protected void setListener() {

    }

    @Override
    protected View setView(LayoutInflater inflater, FrameLayout mFramFlayout, Bundle bundle) {
        // With a null parent, the root's layout_* attributes in the XML are not applied at
        // inflation.
        return inflater.inflate(R.layout.fragment_home_task_recyclerview, null);
    }

    @Override
    protected void initView() {
        // initOthers attaches the layout manager and adapter to this view, so it needs this lookup
        // to have run first.
        mTaskList = (RecyclerView) findView(R.id.home_task_list);
    }

    @Override
    protected void initOthers() {
        // Created before the adapter so that getItemCount can read its size and return 1 (header
        // only) before any data arrives.
        mTaskData = new ArrayList<>();

        // 设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mTaskList.setLayoutManager(layoutManager);

        //设置Adapter
        mAdapter = new HomeTaskRecyclerViewAdapter();

        // The fetch below starts right after attaching, so the list shows only the header until
        // the response is handled.
        mTaskList.setAdapter(mAdapter);


        //加载数据
        getDataFromServer();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Paired with unregister in onDestroy. Exceptions are caught and printed, such as
            // EventBus rejecting a second registration of the same subscriber.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnDoRefreshCalendarEvent event) {
        // The event can arrive while the fragment is detached; nothing is fetched then.
        if (!isAdded()) {
            return;
        }
        if (event == null) {
            return;
        }
        // Only REFRESH_INDEX triggers a new fetch; other event types are ignored.
        if (event.type == OnDoRefreshCalendarEvent.REFRESH_INDEX) {
            //刷新考研历
            getDataFromServer();
        }
    }

    private void getDataFromServer() {

        // The date is recomputed on every fetch, so a refresh on a later day requests that day's
        // tasks.
        formatDate = sfInterFace.format(new Date());

        // GET request whose URL is INTERFACE_URL_POST_EVERY_DAY_TASK with formatDate substituted
        // by String.format.
        BaseHttpClient.get(HOME_TASK_FRAGMENT_QEQUEST, String.format(new Constant().INTERFACE_URL_POST_EVERY_DAY_TASK, formatDate), new HttpLoadListener<InterfaceResponseBase>() {
            @Override
            public void onStart() {
                // Callbacks can arrive after the fragment is detached, so each one checks isAdded
                // first.
                if (!isAdded()) {
                    return;
                }
                isLoading = true;
            }

            @Override
            public void onSuccess(int i, String jsonString, InterfaceResponseBase interfaceResponseBase) {
                super.onSuccess(i, jsonString, interfaceResponseBase);
                if (!isAdded()) {
                    return;
                }

                if (interfaceResponseBase == null) {
                    //请求成功 但是拿到的数据为null
                    return;
                }
                String state = interfaceResponseBase.state;
                // Success here is judged by the state field, while the update request in
                // changeTasksStat checks errcode.
                if ("0".equals(state)) {
                    //成功 获取我的任务信息
                    try {
                        // The raw JSON is parsed again to pull out "res", which gson maps to
                        // MyTaskModel. If "res" is missing, JSONException is caught and the list
                        // stays as it was.
                        JSONObject jsonObject = new JSONObject(jsonString);
                        String res = jsonObject.getString("res");
                        MyTaskModel users = gson.fromJson(res, MyTaskModel.class);
                        if (users != null) {
                            setTaskInfo(users.mytasks);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    //失败
                    CustomToast.makeText(interfaceResponseBase.errmsg, 1000);
                }
            }

            @Override
            public void onSuccess(int state, InterfaceResponseBase data) {

            }

            @Override
            public void onFinish() {
                if (!isAdded()) {
                    return;
                }
                isLoading = false;
            }

            @Override
            public void onFailure(String code, String errorMsg) {
                super.onFailure(code, errorMsg);

            }
        });
    }


    @Override
    public LoadingLayout getStatusTip() {
        return super.getStatusTip();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // Stores the id string from the last checkSystemTask call each time the fragment
            // becomes visible. Before any data arrives, it stores "".
            HomeSettings.getInstance().setHomeSysTaskIDs(mSystemTaskIDS);
        }
    }

    /**
     * Handles fresh server data in a fixed order: filter into mServerData, rebuild mSystemTaskIDS,
     * send an ad view event for each remaining system task, then rebuild the display list. Tasks
     * already closed today are removed first, so no view event is sent for them. Recommend-only
     * tasks get no view event.
     */
    public void setTaskInfo(List<DateMyTasksModel> task) {
        if (isAdded() == false) {
            return;
        }
        // Must exist before checkCloseSystemTask clears and refills it.
        if (mServerData == null) {
            mServerData = new ArrayList<>();
        }

        this.checkCloseSystemTask(task);
        this.checkSystemTask();

        for (DateMyTasksModel item : mServerData) {
            if (item.isSystemTask()) {
                new AdUtility().sendAdViewEvent(item.generateExtendModel());
            }
        }

        this.handleTaskInfo();
    }

    /**
     * 过滤掉今天已关闭的运营位任务
     */
    private void checkCloseSystemTask(List<DateMyTasksModel> data) {
        // A null list, for example a null mytasks, leaves mServerData holding the previous data.
        if (null == data) {
            return;
        }
        // A temporary list is built before clearing because handleTaskInfo passes mServerData
        // itself as data; clearing first would empty the input. Example: three tasks, one of them
        // a system task closed today, leaves two in mServerData.
        ArrayList<DateMyTasksModel> tempList = new ArrayList<>();
        for (DateMyTasksModel item : data) {
            if (item.isSystemTask() || item.isRecommend()) {
                // Local state is loaded before isTaskClosedToday is asked, so the check uses what
                // that call loaded.
                item.initFromLocalSysTaskState();
                if (item.isTaskClosedToday()) {
                    continue;
                }
            }
            tempList.add(item);
        }

        mServerData.clear();
        mServerData.addAll(tempList);
    }

    private void handleTaskInfo() {
        // Filters again on every rebuild, so a task closed with its close button drops out without
        // a new fetch.
        this.checkCloseSystemTask(mServerData);

        mTaskData.clear();
        // mServerData is still null if a state change finishes before any data arrived. In that
        // case, and when the list is empty, only the header is shown and bindHeaderItemView shows
        // the no-task image.
        if (mServerData == null || mServerData.size() == 0) {
            mAdapter.notifyDataSetChanged();
            return;
        }
        //继续计算是否全部完成
        int finishTaskCount = 0;
        int totalTaskCount = 0;
        // Counts are taken before orderTasks, so sorting does not change them. Example: four tasks
        // with one finished gives the header (1, 4).
        for (DateMyTasksModel item : mServerData) {
            totalTaskCount++;
            if (item.isStateFinish()) {
                finishTaskCount++;
            }
            mTaskData.add(item);
        }

        mAdapter.setTaskCount(finishTaskCount, totalTaskCount);
        orderTasks();
        mAdapter.notifyDataSetChanged();
    }


    /**
     * 拼接当前运营位任务id（排序后以逗号分隔），并与本地保存的id对比
     */
    private void checkSystemTask() {
        ArrayList<String> cur = new ArrayList<>();
        mSystemTaskIDS = "";
        if (mServerData != null) {
            for (DateMyTasksModel item : mServerData) {
                if (item.isSystemTask() || item.isRecommend()) {
                    cur.add(item.id);
                }
            }

            if (cur.size() > 0) {
                // The sort makes the string independent of server order. compareTo is
                // lexicographic, so "12" comes before "7".
                Collections.sort(cur, new Comparator<String>() {
                    @Override
                    public int compare(String o1, String o2) {
                        return (o1.compareTo(o2));
                    }
                });

                // Every id gets a trailing comma, so two ids give "a,b," and none leaves "".
                for (String id : cur) {
                    mSystemTaskIDS = mSystemTaskIDS + id + ",";
                }
            }

            String taskids = HomeSettings.getInstance().getHomeSysTaskIDs();
            if (mSystemTaskIDS.equals(taskids)) {
                return;
            }
        }

    }

    /**
     * Splits mTaskData into four groups and keeps server order inside each group: open system
     * tasks, other open tasks that are not overdue, overdue unfinished tasks, then everything
     * else. Example: [finished A, overdue B, open C, open system S] becomes [S, C, B, A].
     */
    private void orderTasks() {
        ArrayList<DateMyTasksModel> system = new ArrayList<>();
        ArrayList<DateMyTasksModel> waiting = new ArrayList<>();
        ArrayList<DateMyTasksModel> misfire = new ArrayList<>();
        ArrayList<DateMyTasksModel> finished = new ArrayList<>();

        for (DateMyTasksModel item : mTaskData) {
            if (item.isSystemTask()) {
                // Local state is loaded first, so isOverDue and isStateFinish reflect it. A system
                // task that is finished or overdue falls through to the same tests as an ordinary
                // task.
                item.initFromLocalSysTaskState();
                if (!item.isOverDue() && !item.isStateFinish()) {
                    system.add(item);
                    continue;
                }
            }

            if (!item.isOverDue() && !item.isStateFinish()) {
                waiting.add(item);
                continue;
            }
            if (item.isOverDue() && !item.isStateFinish()) {
                misfire.add(item);
                continue;
            }

            // Only finished tasks reach this point, overdue or not.
            finished.add(item);
        }

        // Refilled in place because the adapter holds no copy and reads this list.
        mTaskData.clear();
        mTaskData.addAll(system);
        mTaskData.addAll(waiting);
        mTaskData.addAll(misfire);
        mTaskData.addAll(finished);
    }


    private void addTask() {
        // Users who are not logged in get a login prompt instead of the add-task screen.
        if (!ArouterTurn.getLoginService().isUserLogin()) {
            ArouterTurn.getLoginService().showNoLoginDialog(getContext(), getString(R.string.activity_home_examlogin_string_addtask));

        } else {

            //启动了添加任务的activity
            ArouterTurn.goToAddTaskActivity(formatDate);

        }
    }

    /**
     * Called after the click handler has already flipped state and restyled the row. System and
     * recommend tasks are only saved locally. Other tasks are POSTed with id, sday, state and
     * category, and the list is refreshed only when errcode is "0".
     */
    public void changeTasksStat(final DateMyTasksModel dateMyTasksModel) {
        if (!isAdded()) {
            return;
        }
        if (dateMyTasksModel == null) {
            return;
        }


        //运营位不走网络更新
        if (dateMyTasksModel.isSystemTask() || dateMyTasksModel.isRecommend()) {
            // "pubdone" is sent only for system tasks whose flipped state is finished; ordinary
            // tasks send "done" below.
            if (dateMyTasksModel.isSystemTask() && dateMyTasksModel.isStateFinish()) {
                //运营位任务完成
                GAHelper.sendEvent(GAHelper.ga_event_category_index,
                        GAHelper.ga_event_action_index_addtask,
                        "pubdone");
            }
            dateMyTasksModel.saveSysTaskStateToLocal();
            onTaskStateChangeFinish();
            return;
        }

        // State is already flipped, so true here means the user just marked the task done.
        if (dateMyTasksModel.isStateFinish()) {
            GAHelper.sendEvent(GAHelper.ga_event_category_index,
                    GAHelper.ga_event_action_index_addtask,
                    "done");
        }


        SimpleArrayMap<String, Object> mRequestMaps = new SimpleArrayMap<>();
        mRequestMaps.put("id", dateMyTasksModel.id);
        mRequestMaps.put("day", dateMyTasksModel.sday);
        // Carries the state string the click handler just assigned.
        mRequestMaps.put("type", dateMyTasksModel.state);
        mRequestMaps.put("category", dateMyTasksModel.category);
        BaseHttpClient.post(HOME_TASK_FRAGMENT_QEQUEST, new Constant().INTERFACE_URL_POST_END_TASK, mRequestMaps,
                new HttpLoadListener<InterfaceResponseBase>() {
                    @Override
                    public void onStart() {
                        if (!isAdded()) {
                            return;
                        }
                        isLoading = true;
                        // Shows the base class progress indicator for the length of the request;
                        // onFinish hides it.
                        getStatusTip().showProgress();
                        super.onStart();
                    }

                    @Override
                    public void onFinish() {
                        if (!isAdded()) {
                            return;
                        }
                        isLoading = false;
                        getStatusTip().hideProgress();
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(int i, InterfaceResponseBase interFaceResponse) {
                        if (!isAdded()) {
                            return;
                        }
                        if (interFaceResponse == null) {
                            return;
                        }
                        // On a non-"0" errcode, a toast is shown and the list is not rebuilt; the
                        // model keeps the state the click handler gave it.
                        if (!"0".equals(interFaceResponse.errcode)) {
                            //失败
                            CustomToast.makeText(interFaceResponse.errmsg, 1000);
                            return;
                        }
                        //无论本地还是网络都要刷新
                        onTaskStateChangeFinish();

                    }
                });
    }

    private void onTaskStateChangeFinish() {
        // The shared end step for both the local and the network path: refresh the task widget,
        // reload reminders, then rebuild the list. All of it is skipped while detached.
        if (!isAdded()) {
            return;
        }

        //刷新桌面任务小部件
        ArouterTurn.getAppService().refreshTaskWidget(getActivity());

        //重新 再次生成提醒
        ArouterTurn.getTaskService().loadReminDateInfo(getContext());

        //刷新列表
        this.setTaskUpdate();
    }


    /**
     * 刷新任务列表
     */
    private void setTaskUpdate() {
        // Rebuilds from mServerData with no request. The list is re-filtered and re-sorted, so a
        // toggled task moves to its new group.
        handleTaskInfo();
    }

    /**
     * Requires login. An empty url opens the native detail screen for the task's id and sday.
     * Otherwise the model's generated extend model goes to AdUtility.handleAdTurn.
     */
    private void showDetailTask(DateMyTasksModel item) {
        if (!isAdded()) {
            return;
        }
        if (item == null) {
            return;
        }

        if (!ArouterTurn.getLoginService().isUserLogin()) {
            ArouterTurn.getLoginService().showNoLoginDialog(getContext(), getString(R.string.activity_home_examlogin_string_scantask));
            return;
        }
        //统计
        if (item.isSystemTask()) {
            GAHelper.sendEvent(GAHelper.ga_event_category_index,
                    GAHelper.ga_event_action_index_addtask,
                    "pubmore");
        }

        if (TextUtils.isEmpty(item.url)) {
            //启动详情
            ArouterTurn.goToTaskDetailActivity(item.id, item.sday, formatDate);
        } else {
            //启动h5
            AdUtility mAdUtility = new AdUtility();
            mAdUtility.handleAdTurn(getActivity(), item.generateExtendModel());
        }
    }


    /**
     * 绑定运营位item
     */
    private void bindTaskSystemItemView(final TaskSystemItemViewHolder mViewHolder, final DateMyTasksModel dateMyTasksModel) {
        mViewHolder.mTitle.setText(dateMyTasksModel.title);

        mViewHolder.mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // closeToday then a rebuild: handleTaskInfo runs checkCloseSystemTask again, which
                // drops this task if isTaskClosedToday now returns true. No ad view event is sent
                // again, because setTaskInfo is not called.
                dateMyTasksModel.closeToday();
                setTaskUpdate();

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mViewHolder.mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fast repeat tap is still tracked but opens nothing.
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // Builds an extend model from id, area and url only, not from generateExtendModel
                // as showDetailTask does.
                NewsExtendModel mNewsExtendModel = new NewsExtendModel();
                mNewsExtendModel.id = dateMyTasksModel.id;
                mNewsExtendModel.area = dateMyTasksModel.area;
                mNewsExtendModel.url = dateMyTasksModel.url;

                AdUtility mAdUtility = new AdUtility();
                mAdUtility.handleAdTurn(mViewHolder.itemView.getContext(), mNewsExtendModel);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 绑定头部view
     */
    private void bindHeaderItemView(TaskHeaderViewHolder mViewHolder, int finishTaskCount, int totalTaskCount) {
        // An empty list shows the no-task image. Otherwise the all-finish image shows only when
        // the counts match: 3 of 3 shows it, 2 of 3 hides it. Every branch sets both images, so a
        // recycled header shows nothing stale.
        if (mTaskData.size() == 0) {
            mViewHolder.showNoTask();
        } else {
            mViewHolder.mNoTask.setVisibility(View.GONE);
            if (finishTaskCount == totalTaskCount) {
                mViewHolder.mAllFinishImg.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.mAllFinishImg.setVisibility(View.GONE);
            }
        }

        mViewHolder.mNoTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // Both the no-task image and the add button call addTask; they differ only in the
                // analytics label, "img" or "incr".
                GAHelper.sendEvent(GAHelper.ga_event_category_index,
                        GAHelper.ga_event_action_index_addtask,
                        "img");

                addTask();

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mViewHolder.mAddTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                GAHelper.sendEvent(GAHelper.ga_event_category_index,
                        GAHelper.ga_event_action_index_addtask,
                        "incr");

                addTask();

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Styles, colours and the finish line are reset before the state-specific setup, because the
     * holder may be recycled from a row in another state.
     */
    private void bindTaskItemView(final TaskItemViewHolder viewHolder, final DateMyTasksModel dateMyTasksModel) {
        viewHolder.mTime.setText(dateMyTasksModel.intro);

        viewHolder.mTime.setVisibility(TextUtils.isEmpty(dateMyTasksModel.intro) ? View.GONE : View.VISIBLE);
        TextViewCompat.setTextAppearance(viewHolder.mTime, R.style.task_common_time_style);

        TextViewCompat.setTextAppearance(viewHolder.mTitle, R.style.task_common_content_style);

        this.setTextviewMidLine(viewHolder, dateMyTasksModel.title, false);

        viewHolder.mSelector.setImageResource(R.drawable.melrinia_home_mytask_unfinish);
        if (!dateMyTasksModel.isStateFinish()) {
            //未完成
            viewHolder.mSelector.setImageResource(R.drawable.melrinia_home_mytask_unfinish);
            if (!dateMyTasksModel.isOverDue()) {
                //正常设置
                TextViewCompat.setTextAppearance(viewHolder.mTitle, R.style.task_common_content_style);
            } else {
                //过期设置
                TextViewCompat.setTextAppearance(viewHolder.mTitle, R.style.task_common_content_style);
                TextViewCompat.setTextAppearance(viewHolder.mTime, R.style.task_overdue_time_style);
            }
        } else {
            //完成
            viewHolder.mSelector.setImageResource(R.drawable.melrinia_home_mytask_finish);
            //已完成设置
            TextViewCompat.setTextAppearance(viewHolder.mTitle, R.style.task_common_content_style);
            // Finished rows get grey text and a visible finish line.
            this.setTextviewMidLine(viewHolder, dateMyTasksModel.title, true);
        }
        viewHolder.mTitle.setText(dateMyTasksModel.title);

        final ImageView tempIvStatIcon = viewHolder.mSelector;
        final TextView tempTvTitle = viewHolder.mTitle;

        //item的Icon被点击了；点击事件处理
        viewHolder.mSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An id of "0" or an empty id opens the detail instead of toggling, so such rows
                // never reach changeTasksStat.
                if ("0".equals(dateMyTasksModel.id) || TextUtils.isEmpty(dateMyTasksModel.id)) {
                    showDetailTask(dateMyTasksModel);

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                    return;
                }

                //修改UI界面
                if (!dateMyTasksModel.isStateFinish()) {
                    // The row is restyled at once, before any request; the full rebuild follows in
                    // onTaskStateChangeFinish.
                    tempIvStatIcon.setImageResource(R.drawable.melrinia_home_mytask_finish);
                    TextViewCompat.setTextAppearance(tempTvTitle, R.style.task_common_content_style);
                    setTextviewMidLine(viewHolder, dateMyTasksModel.title, true);
                } else {
                    tempIvStatIcon.setImageResource(R.drawable.melrinia_home_mytask_unfinish);
                    setTextviewMidLine(viewHolder, dateMyTasksModel.title, false);

                    TextViewCompat.setTextAppearance(tempTvTitle, R.style.task_common_time_style);
                    if (!dateMyTasksModel.isOverDue()) {
                        TextViewCompat.setTextAppearance(tempTvTitle, R.style.task_common_content_style);
                    } else {
                        TextViewCompat.setTextAppearance(tempTvTitle, R.style.task_common_content_style);
                        TextViewCompat.setTextAppearance(viewHolder.mTime, R.style.task_overdue_time_style);
                    }

                }
                //修改我的任务状态变量
                dateMyTasksModel.state = dateMyTasksModel.isStateFinish() ? "0" : "1";
                //发出网络请求
                changeTasksStat(dateMyTasksModel);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        viewHolder.mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetailTask(dateMyTasksModel);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        viewHolder.mTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetailTask(dateMyTasksModel);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        viewHolder.mArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetailTask(dateMyTasksModel);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * 设置文本为中划线
     */
    private void setTextviewMidLine(TaskItemViewHolder viewHolder, String titleText, boolean isHave) {
        // true greys the time and title to #899399 and shows the finish line view. false sets the
        // title to #2E3133 and hides the line, leaving the time colour from its text appearance.
        if (viewHolder == null) {
            return;
        }
        if (isHave) {
            viewHolder.mTime.setTextColor(Color.parseColor("#899399"));
            viewHolder.mTitle.setTextColor(Color.parseColor("#899399"));
            viewHolder.mFinishLine.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mTitle.setTextColor(Color.parseColor("#2E3133"));
            viewHolder.mFinishLine.setVisibility(View.GONE);
        }
    }

    /**
     * Position 0 is the header; positions 1..n show mTaskData entries 0..n-1. The row type depends
     * only on isSystemTask.
     */
    private class HomeTaskRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_HEADER = 1;  //Header
        private static final int TYPE_ITEM = 2;     //普通任务
        private static final int TYPE_SYSTEM_ITEM = 3; //带关闭功能运营位


        /**
         * Header counts stored by setTaskCount; they stay 0 until the first non-empty rebuild.
         */
        private int finishTaskCount;
        private int totalTaskCount;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;

            if (viewType == TYPE_HEADER) {
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.view_home_task_header, parent, false);
                holder = new TaskHeaderViewHolder(itemView);
            } else if (viewType == TYPE_SYSTEM_ITEM) {
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.view_home_task_system_items, parent, false);
                holder = new TaskSystemItemViewHolder(itemView);
            } else {
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.view_home_task_items, parent, false);
                holder = new TaskItemViewHolder(itemView);
            }
            return holder;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // The holder class matches the view type chosen in getItemViewType, so the casts below
            // hold.
            if (viewHolder instanceof TaskHeaderViewHolder) {
                TaskHeaderViewHolder holder = ((TaskHeaderViewHolder) viewHolder);
                bindHeaderItemView(holder, finishTaskCount, totalTaskCount);
            } else if (viewHolder instanceof TaskSystemItemViewHolder) {
                // Subtracts 1 to skip the header row.
                bindTaskSystemItemView((TaskSystemItemViewHolder) viewHolder, mTaskData.get(position - 1));
            } else {
                bindTaskItemView((TaskItemViewHolder) viewHolder, mTaskData.get(position - 1));
            }
        }


        @Override
        public int getItemCount() {
            // The extra row is the header, so an empty list still has one row.
            return mTaskData.size() + 1;
        }

        /**
         * item类型：1标识Header，2标识普通ITEM，3标识运营位
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_HEADER;
            }

            // Recommend tasks that are not system tasks use the ordinary row layout, without a
            // close button.
            DateMyTasksModel item = mTaskData.get(position - 1);
            if (item.isSystemTask()) {
                return TYPE_SYSTEM_ITEM;
            } else {
                return TYPE_ITEM;
            }
        }

        public void setTaskCount(int finishTaskCount, int totalTaskCount) {
            this.finishTaskCount = finishTaskCount;
            this.totalTaskCount = totalTaskCount;
        }
    }

    /**
     * 头部位置的ViewHolder
     */
    private class TaskHeaderViewHolder extends RecyclerView.ViewHolder {

        private ImageView mNoTask;
        private ImageView mAddTask;
        private ImageView mAllFinishImg;

        public TaskHeaderViewHolder(View itemView) {
            super(itemView);

            mNoTask = itemView.findViewById(R.id.task_no_task);
            mAddTask = itemView.findViewById(R.id.ivAddTask);
            mAllFinishImg = itemView.findViewById(R.id.task_info_allfinish);
        }

        /**
         * Used only for an empty list; it hides the all-finish image so both images never show
         * together.
         */
        private void showNoTask() {
            mAllFinishImg.setVisibility(View.GONE);
            mNoTask.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 运营位Item的ViewHolder
     */
    private class TaskSystemItemViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle;
        ImageView mClose;

        public TaskSystemItemViewHolder(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.home_task_title);
            mClose = itemView.findViewById(R.id.home_task_close);
        }
    }

    /**
     * 子类Item的ViewHolder
     */
    private class TaskItemViewHolder extends RecyclerView.ViewHolder {
        ImageView mSelector;
        TextView mTitle;
        TextView mTime;

        ImageView mArrow;
        /**
         * View shown over finished titles by setTextviewMidLine.
         */
        View mFinishLine;

        public TaskItemViewHolder(View itemView) {
            super(itemView);
            mSelector = itemView.findViewById(R.id.home_task_select);
            mTitle = itemView.findViewById(R.id.home_task_title);
            mTime = itemView.findViewById(R.id.home_task_time);
            mArrow = itemView.findViewById(R.id.home_task_arrow);
            mFinishLine = itemView.findViewById(R.id.home_task_titleline);
        }
    }
}
