/*
 * Drives a task detail screen: it loads one task from the server, formats its dates, reminder and
 * repeat fields onto the view, and sends delete and completion-state requests. initParams must run
 * before onStart, because loadTaskInfo builds its URL from taskID and taskSday. The three HTTP
 * calls share the isLoading flag, which each listener sets in onStart and clears in onFinish. All
 * three are tagged with this class's simple name, so cancelRequest drops them when the view is
 * destroyed or a refresh event arrives. Edit and delete choices use the same codes: "1" the given
 * day only, "2" that day and after, "3" all.
 */
package com.melrinia.kytask.ui.detail;

import android.text.TextUtils;

import androidx.collection.SimpleArrayMap;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.event.OnDoRefreshCalendarEvent;
import com.melrinia.kytask.Constant;
import com.melrinia.kytask.R;
import com.melrinia.kytask.TaskRemine;
import com.melrinia.kytask.model.httpinterface.InterfaceResponseBase;
import com.melrinia.kytask.model.httpinterface.TaskInfoResponse;
import com.daldaza.BaseApplication;
import com.daldaza.util.Utility;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

class DetailTaskPresenter implements DetailTaskConstract.Presenter{
    /**
     * taskSday is the day sent to every request; loadTaskInfo strips its dashes, while the delete
     * and state requests send it as is.
     */
    String taskID = "", taskSday = "",taskSelectDay="";
    /**
     * Holds the last task whose load reply had state "0"; the edit and delete handlers read
     * response.res from it.
     */
    TaskInfoResponse response = null;
    private DetailTaskConstract.View mView;

    Date thisDate = null;
    SimpleDateFormat sfDate = null;
    private String editTypeStr="1"; //(1仅指定日期,2包含指定日期之后所有的,3所有)
    Utility utility = new Utility();

    DetailTaskPresenter(DetailTaskConstract.View view){
        mView = view;
    }
    @Override
    public void onStart() {
        sfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        thisDate = new Date(System.currentTimeMillis());
        loadTaskInfo();
    }

    /**
     * Posts REFRESH_INDEX so listeners of that event refresh, then cancels any pending request of
     * this presenter by its simple class name.
     */
    @Override
    public void onViewDestory() {
        OnDoRefreshCalendarEvent event = new OnDoRefreshCalendarEvent();
        event.type = OnDoRefreshCalendarEvent.REFRESH_INDEX;
        EventBus.getDefault().post(event);

        BaseHttpClient.cancelRequest(null, getClass().getSimpleName());
    }

    @Override
    public boolean initParams(String strTaskID, String strTaskSDay,String strTaskSelectDay) {
        taskID = strTaskID;
        taskSday = strTaskSDay;
        taskSelectDay = strTaskSelectDay;
        return true;
    }

    /**
     * Both branches cancel the running request and hide the progress first. REFRESH_DETAILS
     * reloads, switching to the event's task and day only when event.taskID is above zero.
     * DELETE_TASK closes the screen only for this task; the ids are compared as strings, so taskID
     * "42" matches event.taskID 42.
     */
    @Override
    public void onReceiveOnDoRefreshCalendarEvent(final OnDoRefreshCalendarEvent event) {
        if (event != null && event.type == OnDoRefreshCalendarEvent.REFRESH_DETAILS) {
            BaseHttpClient.cancelRequest(null,getClass().getSimpleName());
            mView.hideProgress();
            // loadTaskInfo returns at once while isLoading is true, so the flag is cleared here
            // before the reload.
            isLoading = false;
            if(event.taskID > 0) {
                taskID = event.taskID + "";
                taskSday = event.sDay;
            }
            loadTaskInfo();
        }

        if (event != null && event.type == OnDoRefreshCalendarEvent.DELETE_TASK) {
            BaseHttpClient.cancelRequest(null,getClass().getSimpleName());
            mView.hideProgress();
            isLoading = false;
            if(TextUtils.equals(taskID,event.taskID+"")){
                mView.doFinish();
            }

        }
    }

    /**
     * With no network only the toast shows. The dialog gets true for a repeating task (repeattype
     * not "0") and false for a one-off task; nothing happens before a task has loaded.
     */
    @Override
    public void onDeleteClick() {
        if (!utility.isNetWorkEnabled(BaseApplication.getContext())) {
            mView.showToastTip(BaseApplication.getContext().getString(R.string.info_network_fail));
            return;
        }
        if(response!=null&& response.res!=null)
            mView.showDelDialog(!"0".equals(response.res.repeattype));
    }

    /**
     * A one-off task goes straight to the edit screen with code "3"; a repeating task first asks
     * which occurrences to change.
     */
    @Override
    public void onEditClick() {
        if (!utility.isNetWorkEnabled(BaseApplication.getContext())) {
            mView.showToastTip(BaseApplication.getContext().getString(R.string.info_network_fail));
            return;
        }
        if(response!=null&&response.res!=null) {
            if("0".equals(response.res.repeattype)) {
                editTypeStr ="3";
                mView.goModifyTask(response.res, taskSday,editTypeStr);
            }else {
                mView.showEditDialog();
            }
        }
    }

    /**
     * The three edit choices read response.res without a null check, so they rely on
     * showEditDialog, which only opens once a task has loaded.
     */
    @Override
    public void onEidtTaskOnlyThisClick() {
        editTypeStr = "1";
        mView.goModifyTask(response.res,taskSday,editTypeStr);
    }

    @Override
    public void onEidtTaskAllClick() {
        editTypeStr = "2";
        mView.goModifyTask(response.res,taskSday,editTypeStr);
    }

    @Override
    public void onEidtTaskAll() {
        editTypeStr = "3";
        mView.goModifyTask(response.res,taskSday,editTypeStr);
    }

    /**
     * Delete choices map to the same codes: only this day "1", this day and after "2", all "3";
     * the plain confirm also sends "1".
     */
    @Override
    public void onDelTaskOnlyThisClick() {
        DeleteTask("1");
    }

    @Override
    public void onDelTaskAfterClick() {
        DeleteTask("2");
    }

    @Override
    public void onDelTaskAllClick() { DeleteTask("3"); }

    @Override
    public void onDelCommitClick() { DeleteTask("1"); }

    @Override
    public void onDelCancelClick() { }

    @Override
    public void onFinishStateIconClick() {
        // The icons and toast change at once, before the server replies; onSuccess restores the
        // icons and shows the server message if the reply state is not a success.
        ReSetTaskStat(false);
        mView.showToastTip("取消任务完成！");
        mView.setStatusTrueVisiable(false);
        mView.setStatusFalseVisiable(true);
        mView.showFalseStatusAnimation();
    }

    @Override
    public void onUnFinishStateIconClick() {
        // Mirrors onFinishStateIconClick with the state reversed: the task is shown as done before
        // the server replies.
        ReSetTaskStat(true);
        mView.showToastTip("该任务已完成！");
        mView.setStatusTrueVisiable(true);
        mView.setStatusFalseVisiable(false);
        mView.showTrueStatusAnimation();
    }

    @Override
    public void onBackPress() { }
    /**
     * Shared by all three requests; loadTaskInfo and DeleteTask return early while it is true, but
     * ReSetTaskStat does not check it.
     */
    boolean isLoading=false;
    /**
     * The view reply counts state "0" as success, unlike the delete and state replies, which need
     * "1". A null reply is ignored.
     */
    public void loadTaskInfo() {
        if(isLoading) return;

        Constant constant = new Constant();
        String url = String.format(constant.INTERFACE_URL_POST_TASK_VIEW, taskID,
                taskSday.replace("-",""));
        BaseHttpClient.get(getClass().getSimpleName(), url, new HttpLoadListener<TaskInfoResponse>() {
            @Override
            public void onStart() {
                mView.showProgress();
                isLoading=true;
                super.onStart();
            }

            @Override
            public void onFinish() {
                mView.hideProgress();
                isLoading=false;
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, TaskInfoResponse response) {
                if (response == null) return;
                if ("0".equals(response.state)) {
                    setResponse(response);
                } else {
                    mView.showToastTip(response.errmsg);
                }
            }
        });
    }

    /**
     * The parameters are built before the isLoading check, so a busy presenter drops the delete
     * silently. On success it reloads reminder data, posts REFRESH_INDEX, refreshes the task
     * widget and closes the screen.
     */
    private void DeleteTask(final String nType){
        SimpleArrayMap<String,Object> mParams = new SimpleArrayMap<>();
        mParams.put("id",taskID);
        mParams.put("type",nType);
        mParams.put("day",taskSday);

        if(isLoading) return;

        Constant constant = new Constant();
        String url = constant.INTERFACE_URL_POST_TASK_DELETE;
        BaseHttpClient.post(getClass().getSimpleName(), url, mParams, new HttpLoadListener<InterfaceResponseBase>() {
            @Override
            public void onStart() {
                mView.showProgress();
                isLoading=true;
                super.onStart();
            }

            @Override
            public void onFinish() {
                mView.hideProgress();
                isLoading=false;
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, InterfaceResponseBase deleteInterFaceresponse) {
                if (deleteInterFaceresponse == null) return;
                if ("1".equals(deleteInterFaceresponse.state)) {
                    TaskRemine taskRemine = new TaskRemine();
                    taskRemine.loadReminDateInfo(mView.getActivity());
                    OnDoRefreshCalendarEvent event = new OnDoRefreshCalendarEvent();
                    event.type = OnDoRefreshCalendarEvent.REFRESH_INDEX;
                    EventBus.getDefault().post(event);
                    ArouterTurn.getAppService().sendToRefreshTaskWidget(mView.getActivity());
                    mView.doFinish();

                } else {
                    mView.showToastTip(deleteInterFaceresponse.errmsg);
                }
            }
        });

    }

    /**
     * A reply without res closes the screen. A res.state of "0" shows the not-done icon; any other
     * value shows the done icon.
     */
    private void setResponse(TaskInfoResponse response) {
        this.response = response;
        if (response != null && response.res!=null) {
            mView.setStatusTrueVisiable(!"0".equals(this.response.res.state));
            mView.setStatusFalseVisiable("0".equals(this.response.res.state));
            mView.setTitleText(this.response.res.title);
            // Same start and end day, not all-day: the day without its year, then "start ~ end"
            // times, e.g. stime "09:30:00" and etime "10:00:00" give "09:30 ~ 10:00". Different
            // days, not all-day: "day time ~ day time". For all-day tasks only the day or the day
            // range is shown, and the next line adds the all-day marker.
            String strDate = this.response.res.sday.equals(this.response.res.eday)?(
                    "0".equals(this.response.res.allday) ?
                            (DateRemoveYear(this.response.res.sday)+" "+TimeRemoveSecond(this.response.res.stime)+" ~ "+TimeRemoveSecond(this.response.res.etime))
                            : (DateRemoveYear(this.response.res.sday)))
                    :(
                         "0".equals(this.response.res.allday) ?
                                 (DateRemoveYear(this.response.res.sday)+" "+TimeRemoveSecond(this.response.res.stime)+" ~ "+DateRemoveYear(this.response.res.eday)+" "+TimeRemoveSecond(this.response.res.etime))
                                 : (DateRemoveYear(this.response.res.sday)+" ~ "+DateRemoveYear(this.response.res.eday)));
            if("1".equals(this.response.res.allday)) strDate = strDate +" (全天任务)";
            mView.setDateTime(strDate);
            // All-day tasks match remindtime against the displayed labels themselves. Other tasks
            // match it in the value array from index 1 and show the label at the same index, so
            // the two arrays must stay parallel. remind "0" shows "无". If nothing matches,
            // setRemindText is not called.
            if ("1".equals(this.response.res.allday)){
                String[] receminderTypes = BaseApplication.getContext().getResources().getStringArray(R.array.melrinia_calendar_task_allday_tip_type);
                for (int i=0,nSize=receminderTypes.length;i<nSize;i++){
                    if(receminderTypes[i].equals(this.response.res.remindtime)){mView.setRemindText(receminderTypes[i]);break;}
                }
            }else {
                if(!"0".equals(this.response.res.remind)){
                    String[] receminderTypes = BaseApplication.getContext().getResources().getStringArray(R.array.melrinia_calendar_task_unallday_tip_type);
                    String[] receminderValues = BaseApplication.getContext().getResources().getStringArray(R.array.melrinia_calendar_task_unallday_tip_typevalue);
                    for (int i=1,nSize=receminderValues.length;i<nSize;i++){
                        if(receminderValues[i].equals(this.response.res.remindtime)){mView.setRemindText(receminderTypes[i]);break;}
                    }
                }else mView.setRemindText("无");
            }
            // repeattype is parsed as an index into Constant.RepeatList, so it must be a decimal
            // string within that array's range. Any value other than "0" gets the repeat end day
            // appended.
            mView.setRepeatText(Constant.RepeatList[Integer.parseInt(this.response.res.repeattype)]);
            if(!"0".equals(response.res.repeattype))
                mView.setRepeatText(Constant.RepeatList[Integer.parseInt(this.response.res.repeattype)]+"，截止到" +this.response.res.repeateday);
            mView.setRemarkText(this.response.res.etc);
        }else mView.doFinish();
    }


    /**
     * Drops everything up to and including the first '-'. For "yyyy-MM-dd" this leaves "MM-dd"; a
     * string without '-' comes back whole, since indexOf gives -1.
     */
    private String DateRemoveYear(String strDate){
        return strDate.substring(strDate.indexOf("-")+1);
    }

    /**
     * Empty or "0" gives ""; otherwise the text after the last ':' is cut, so "09:30:00" becomes
     * "09:30". Other values must contain ':'.
     */
    private String TimeRemoveSecond(String strTime){
        return TextUtils.isEmpty(strTime) ? "" : "0".equals(strTime) ? "":strTime.substring(0,strTime.lastIndexOf(":"));
    }
    // 设置任务完成状态
    private void ReSetTaskStat(final boolean type){
        // type true sends "1" (mark done) and false sends "0". A failed reply shows the server
        // message and puts the icons back to their state before the click.
        SimpleArrayMap<String,Object> mParams = new SimpleArrayMap<>();
        mParams.put("id",taskID);
        mParams.put("type",type?"1":"0");
        mParams.put("day",taskSday);
        Constant constant = new Constant();
        String url = String.format(constant.INTERFACE_URL_POST_END_TASK);
        BaseHttpClient.post(getClass().getSimpleName(), url, mParams, new HttpLoadListener<InterfaceResponseBase>() {
            @Override
            public void onStart() {
                mView.showProgress();
                isLoading=true;
                super.onStart();
            }

            @Override
            public void onFinish() {
                mView.hideProgress();
                isLoading=false;
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, InterfaceResponseBase data) {
                if (data == null) return;
                if (!"1".equals(data.state)) {
                    mView.showToastTip(data.errmsg);
                    mView.setStatusTrueVisiable(!type);
                    mView.setStatusFalseVisiable(type);
                    return;
                }
                ArouterTurn.getAppService().sendToRefreshTaskWidget(mView.getActivity());
                isLoading=false;
                TaskRemine mTaskRemine = new TaskRemine();
                mTaskRemine.loadReminDateInfo(mView.getActivity());
            }
        });
    }

}
