/*
 * Fetches log upload tasks for this app, user and device from the whitelist endpoint. It uploads
 * the matching log files through APMLogFileUploadAgent one task at a time and reports each
 * finished task to the DELETE_TASK endpoint. Reports that fail are persisted in the "apmTask"
 * preference as comma-separated date&taskId entries, and requestWhite resends every stored entry
 * on each call. onTaskSuccess removes an entry from that string and onTaskFailed appends one. Both
 * are synchronized so their read-modify-write of the preference string does not interleave.
 */
package com.garrora.xes.xesapm.whitelist;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.garrora.xes.xesapm.ApmInstance;
import com.garrora.xes.xesapm.config.ApmConstants;
import com.garrora.xes.xesapm.model.TaskBean;
import com.garrora.xes.xesapm.network.ApmNetCallback;
import com.garrora.xes.xesapm.network.ApmNetManager;
import com.garrora.xes.xesapm.utils.AppInfoUtils;
import com.garrora.xes.xesapm.utils.LogUtil;
import com.garrora.xes.xesapm.utils.PrivacyUtils;
import com.elbevio.basedatasupport.utils.SPUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import okhttp3.Response;

import org.json.JSONObject;

public class WhiteList {

    /**
     * Starts the task request and, without waiting for its response, replays the stored task
     * reports with a null file path.
     */
    public static void requestWhite() {

        LogUtil.i("request whitelist");
        JsonObject obj = new JsonObject();

        try {
            obj.addProperty("htPlatform", "8");//备案平台
            obj.addProperty("htAppId", ApmInstance.INSTANCE.getConfiguration().getAppId());//业务线名称
            obj.addProperty("htUserId", ApmInstance.INSTANCE.getConfiguration().getUserId());//用户id
            obj.addProperty("htDeviceId", PrivacyUtils.getDeviceId());//设备id
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The body carries platform code 8 plus the configured app id, user id and device id. A
        // failure while adding a property is only printed, and the partial object is still sent.
        ApmNetManager.getInstance().postLogCallback(ApmConstants.WHITE_LIST, obj.toString(), new ApmNetCallback() {
            @Override
            public void onDataSuccess(Response response) {
                super.onDataSuccess(response);

                if (response == null || response.body() == null) {
                    return;
                }
                try {
                    InputStream is = response.body().byteStream();
                    StringBuilder builder = new StringBuilder();

                    BufferedReader bfr = new BufferedReader(new InputStreamReader(is));
                    String line = null;
                    // Lines are joined without their line breaks before being parsed as JSON.
                    while ((line = bfr.readLine()) != null) {
                        builder.append(line);
                    }
                    TaskBean taskBean = new Gson().fromJson(builder.toString(), TaskBean.class);
                    if (taskBean != null && taskBean.data != null && taskBean.data.taskList != null && taskBean.data.taskList.size() > 0) {

                        List<TaskBean.TaskList> task = taskBean.data.taskList;
                        // The queue's capacity equals the task count. uploadTask takes one task
                        // before it can put one back, so the re-add on failure fits.
                        BlockingQueue<TaskBean.TaskList> blockingQueue = new ArrayBlockingQueue<TaskBean.TaskList>(task.size());
                        blockingQueue.addAll(task);

                        uploadTask(blockingQueue);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onDataFailed() {
                super.onDataFailed();

            }

        });

        // Each stored entry has the form date&taskId; duplicates collapse in the set before
        // resending.
        String task = SPUtil.getString(ApmInstance.application, "apmTask");
        if (!TextUtils.isEmpty(task)) {
            String[] split = task.replace(" ", "").split(",");
            HashSet<String> hashSet = new HashSet<>(Arrays.asList(split));
            for (String s : hashSet) {
                completeTask(s.split("&")[0], s.split("&")[1], null);
            }
        }

    }

    /**
     * Counts consecutive task failures; the third one ends the whole task queue.
     */
    private static int failedCount;

    private static void uploadTask(final BlockingQueue<TaskBean.TaskList> blockingQueue) {
        if (blockingQueue == null || blockingQueue.size() <= 0)
            return;
        try {

            // take does not block here because the size was checked just above.
            final TaskBean.TaskList poll = blockingQueue.take();
            APMLogFileUploadAgent.getInstance().uploadXLogFile(poll.targetLogDate, new APMLogFileUploadAgent.IFileCallback() {
                @Override
                public void onSuccess(String filePath) {
                    // For a specific date the agent calls onSuccess once per uploaded file, so the
                    // report is sent and the next task started once per file. An "all" task gets a
                    // single onSuccess with an empty path.
                    completeTask(poll.targetLogDate, poll.taskId + "", filePath);
                    uploadTask(blockingQueue);
                    failedCount = 0;
                }

                @Override
                public void onFailed(String filePath) {
                    failedCount++;
                    // The failed task goes back to the tail before the count check, so below three
                    // failures it is retried after the other tasks.
                    blockingQueue.add(poll);
                    // On the third failure the remaining tasks are dropped and the counter is
                    // reset for the next requestWhite.
                    if (failedCount >= 3) {
                        blockingQueue.clear();
                        failedCount = 0;
                    } else
                        uploadTask(blockingQueue);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends a completion report for one task. filePath is null when replaying stored entries or
     * when no file matched, empty for an "all" task, and otherwise the uploaded file's path.
     */
    private static void completeTask(final String date, final String taskId, String filePath) {

        JsonObject obj = new JsonObject();

        try {
            obj.addProperty("htPlatform", "8");//备案平台
            obj.addProperty("htAppId", ApmInstance.INSTANCE.getConfiguration().getAppId());//业务线名称
            obj.addProperty("htUserId", ApmInstance.INSTANCE.getConfiguration().getUserId());//用户id
            obj.addProperty("htDeviceId", PrivacyUtils.getDeviceId());//设备id
            obj.addProperty("htLogFilePath", filePath);
            obj.addProperty("htTaskId", taskId);
            obj.addProperty("htLogDate", date);
            obj.addProperty("htAppVersion", AppInfoUtils.INSTANCE.getVersionName(ApmInstance.application));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ApmNetManager.getInstance().postLogCallback(ApmConstants.DELETE_TASK, obj.toString(), new ApmNetCallback() {
            @Override
            public void onDataSuccess(Response response) {
                super.onDataSuccess(response);

                if (response == null || response.body() == null) {
                    return;
                }
                try {
                    InputStream is = response.body().byteStream();
                    StringBuilder builder = new StringBuilder();

                    BufferedReader bfr = new BufferedReader(new InputStreamReader(is));
                    String line = null;
                    while ((line = bfr.readLine()) != null) {
                        builder.append(line);
                    }

                    JSONObject jsonObject = new JSONObject(builder.toString());
                    // Only data.code equal to 0 counts as done; a response without that field
                    // throws and leaves the stored entries unchanged.
                    int code = jsonObject.getJSONObject("data").getInt("code");
                    if (code == 0) {
                        onTaskSuccess(date, taskId);
                    } else {
                        onTaskFailed(date, taskId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDataFailed() {
                super.onDataFailed();
                // A network failure persists the entry, so the next requestWhite resends it.
                onTaskFailed(date, taskId);
            }

        });
    }

    private static synchronized void onTaskSuccess(String date, String taskId) {


        String task = SPUtil.getString(ApmInstance.application, "apmTask");
        if (!TextUtils.isEmpty(task)) {
            // Spaces are removed before splitting, matching how requestWhite reads the same
            // string.
            String[] split = task.replace(" ", "").split(",");
            List<String> list = new ArrayList<>();
            StringBuilder taskResult = new StringBuilder();
            taskResult.append(date).append("&").append(taskId);
            for (String s : split) {

                // Drops every entry equal to date&taskId, and any empty piece. For example,
                // removing date 2021-07-06 with task 5 from "2021-07-06&5,2021-07-07&6" leaves
                // "2021-07-07&6".
                if (!TextUtils.isEmpty(s) && !s.equals(taskResult.toString()))
                    list.add(s);
            }

            // The remaining entries are re-joined with commas and no trailing comma.
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.isEmpty(list.get(i)))
                    continue;
                stringBuilder.append(list.get(i));
                if (i != list.size() - 1) {
                    stringBuilder.append(",");
                }
            }
            SPUtil.putString(ApmInstance.application, "apmTask", stringBuilder.toString());
        }

    }

    private static synchronized void onTaskFailed(String date, String taskId) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(date).append("&").append(taskId);
        String task = SPUtil.getString(ApmInstance.application, "apmTask");

        // With nothing stored, the new entry becomes the whole string.
        if (TextUtils.isEmpty(task)) {
            SPUtil.putString(ApmInstance.application, "apmTask", stringBuilder.toString());
        } else {
            String[] split = task.replace(" ", "").split(",");
            // Existing entries are de-duplicated, so their order follows HashSet iteration rather
            // than insertion order.
            HashSet<String> set = new HashSet<>(Arrays.asList(split));
            StringBuilder builder = new StringBuilder();
            for (String s : set) {
                if (TextUtils.isEmpty(s))
                    continue;
                builder.append(s).append(",");
            }
            // Every old entry is followed by a comma, so the new entry ends the string with no
            // trailing comma. If that entry was already stored it now appears twice, which
            // requestWhite's set collapses on read.
            builder.append(stringBuilder.toString());
            SPUtil.putString(ApmInstance.application, "apmTask", builder.toString());
        }
    }


}
