/*
 * Wraps the course backend's HTTP calls. Each public request method builds an endpoint URL from a
 * Configs root plus a path template, then sends it through OkHttpUtils or a shared OkHttpClient.
 * It reports back through a ResponseStatus with the raw JSON and, where one applies, an entity
 * parsed by one JsonParse. A process-wide instance comes from getInstance, which keeps only the
 * application Context. OkHttpUtils callbacks are forwarded directly, while calls on the raw client
 * post results to the main thread through a Handler, except the video log, which only writes to
 * the log.
 */
package com.dorlerio.kmf.servicegrouplibrary.course.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService;
import com.dorlerio.kmf.assemblylibrary.utils.L;
import com.dorlerio.kmf.kmfUtils.ToastUtil;
import com.dorlerio.kmf.servicegrouplibrary.course.bean.CourseTableEntity;
import com.dorlerio.kmf.servicegrouplibrary.course.bean.LiveInfoEntity;
import com.dorlerio.kmf.servicegrouplibrary.course.bean.LiveReplyInfoEntity;
import com.dorlerio.kmf.servicegrouplibrary.course.bean.MyCourseEntity;
import com.dorlerio.kmf.servicegrouplibrary.course.bean.ReplyInfoEntity;
import com.dorlerio.kmf.servicegrouplibrary.course.bean.ScheduleMonthEntity;
import com.dorlerio.kmf.servicegrouplibrary.course.bean.TaskByDayBean;
import com.dorlerio.kmf.servicegrouplibrary.course.bean.VideoInfoEntity;
import com.dorlerio.kmf.servicegrouplibrary.course.json.JsonParse;
import com.garrora.glo.live.network.HttpLoggingInterceptor;
import com.garrora.qz.network.OkHttpUtils;
import com.garrora.qz.network.configs.QZHttpConfig;
import com.garrora.qz.network.interfaces.HttpResponseCallback;
import com.garrora.qz.network.params.HttpResponse;
import com.garrora.qz.network.params.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtil {

    /**
     * Lazily created singleton, assigned once inside getInstance's synchronized block.
     */
    private static HttpUtil helper;

    /**
     * Double-checked creation: the outer null test avoids locking after the first call, and the
     * inner one stops two threads that both saw null from building two instances. The Context
     * passed on later calls is ignored, and only getApplicationContext() is stored, so the static
     * field never holds an Activity.
     */
    public static HttpUtil getInstance(Context context) {
        if (helper == null) {
            synchronized (HttpUtil.class) {
                if (helper == null) {
                    helper = new HttpUtil(context.getApplicationContext());
                }
            }
        }
        return helper;
    }

    /**
     * Bound to the main looper, so Runnables posted from OkHttp's background callback threads run
     * on the UI thread.
     */
    private Handler mHandler;
    private Context context;
    /**
     * Static and shared by every caller, created on first use by getOkHttpClient; the constructor
     * does not touch it.
     */
    private static OkHttpClient okHttpClient;
    /**
     * Parser reused for all responses; getJsonParse recreates it if it is ever null.
     */
    private JsonParse parse;

    private HttpUtil(Context context) {
        this.context = context;
        mHandler = new Handler(Looper.getMainLooper());
        parse = new JsonParse();
    }

    /**
     * Builds the client once with a body-level logging interceptor, a 20-second connect timeout
     * and 30-second read and write timeouts; later calls return the same object. It is static, so
     * it can be used without getInstance.
     */
    public static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(httpLoggingInterceptor)
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return okHttpClient;
    }

    /**
     * Fetches a month's schedule across several courses. The ids go as one bracketed,
     * comma-separated string in the course_id parameter alongside date_month. The JSON is parsed
     * into a ScheduleMonthEntity before onSuccess, a failure string from the library goes to
     * onFailure unchanged, and the connection-status hook does nothing here.
     */
    public void getCourseCalendarMonthData(int[] course_ids, String date_month, final ResponseStatus<ScheduleMonthEntity> responseStatus) {
        String url = Configs.getNewRootUrl() + "center/course/schedulebymonth";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[");
        for (int i : course_ids) {
            stringBuilder.append(i).append(",");
        }
        // Trims the trailing comma and closes the list, so {3, 7} goes from "[3,7," to "[3,7]".
        // With an empty array the "[" itself is the last character and is replaced by "[]".
        stringBuilder.replace(stringBuilder.length() - 1, stringBuilder.length(), course_ids.length > 0 ? "]" : "[]");
        RequestParams params = new RequestParams();
        params.addParam("course_id", stringBuilder.toString()).addParam("date_month", date_month);
        // This longer OkHttpUtils.get form takes the passport id and the params object explicitly,
        // whereas most getters below use the short "v1" form with only the URL.
        OkHttpUtils.get(true, context, "", getPassportId(), url, null, params, new HttpResponseCallback() {
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                String json = httpResponse.getResult();
                ScheduleMonthEntity scheduleMonthEntity = getJsonParse().parseScheduleMonth(json);
                responseStatus.onSuccess(json, scheduleMonthEntity);
            }

            @Override
            public void networkConnectedStatus(boolean isConnected) {
            }

            @Override
            public void onRequestFailed(String s) {
                responseStatus.onFailure(s);
            }
        });
    }

    /**
     * Day counterpart of the month query: same id list format, with date_day in place of
     * date_month. date_day is also handed to parseTaskByDay together with the JSON.
     */
    public void getCourseCalendarDayData(int[] course_id, final String date_day, final ResponseStatus<TaskByDayBean> responseStatus) {
        String url = Configs.getNewRootUrl() + "center/course/schedulebyday";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[");
        for (int i : course_id) {
            stringBuilder.append(i).append(",");
        }
        // Same list building as the month query: {3, 7} becomes "[3,7]", and an empty array
        // becomes "[]".
        stringBuilder.replace(stringBuilder.length() - 1, stringBuilder.length(), course_id.length > 0 ? "]" : "[]");
        RequestParams params = new RequestParams();
        params.addParam("course_id", stringBuilder.toString()).addParam("date_day", date_day);
        OkHttpUtils.get(true, context, "", getPassportId(), url, null, params, new HttpResponseCallback() {
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                String json = httpResponse.getResult();
                TaskByDayBean taskByDayBean = getJsonParse().parseTaskByDay(date_day, json);
                responseStatus.onSuccess(json, taskByDayBean);
            }

            @Override
            public void networkConnectedStatus(boolean isConnected) {
            }

            @Override
            public void onRequestFailed(String s) {
                responseStatus.onFailure(s);
            }
        });
    }

    /**
     * Loads the list under center/mycourse with no query parameters and parses it into
     * MyCourseEntity objects. networkConnectedStatus is ignored here, unlike the timetable and
     * video calls below.
     */
    public void getCenterMycourse(final ResponseStatus<List<MyCourseEntity>> responseStatus) {
        String url = Configs.getNewRootUrl() + "center/mycourse";
        OkHttpUtils.get("v1", context, url, new HttpResponseCallback() {
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                String json = httpResponse.getResult();
                List<MyCourseEntity> myCourseEntities = getJsonParse().parseMyCourse(json);
                responseStatus.onSuccess(json, myCourseEntities);
            }

            @Override
            public void networkConnectedStatus(boolean isConnected) {
            }

            @Override
            public void onRequestFailed(String s) {
                responseStatus.onFailure(s);
            }
        });
    }

    /**
     * Fills the {id} placeholder with course_id. String.replace swaps every occurrence literally
     * and throws on a null replacement, so course_id must be non-null; course 12 gives the new
     * root + "qz-app/12/course/timetable".
     */
    public void getCourseTimeTable(String course_id, final ResponseStatus<CourseTableEntity> responseStatus) {
        String url = Configs.getNewRootUrl() + "qz-app/{id}/course/timetable";
        url = url.replace("{id}", course_id);
        OkHttpUtils.get("v1", context, url, new HttpResponseCallback() {
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                String json = httpResponse.getResult();
                CourseTableEntity courseTableEntityList = getJsonParse().parseCourseTable(json);
                responseStatus.onSuccess(json, courseTableEntityList);
            }

            @Override
            public void networkConnectedStatus(boolean isConnected) {
                // Unlike the calendar calls, a disconnected report is forwarded at once as a
                // failure with a fixed network-error message.
                if (!isConnected) {
                    responseStatus.onFailure("网络连接失败");
                }
            }

            @Override
            public void onRequestFailed(String s) {
                responseStatus.onFailure(s);
            }
        });
    }

    /**
     * Loads a course's stage list from the course-center path and parses it with the same
     * parseCourseTable used for the timetable, so both calls yield a CourseTableEntity.
     */
    public void getNewCourseTimeTableStage(String course_id, final ResponseStatus<CourseTableEntity> responseStatus) {
        String url = Configs.getNewRootUrl() + "courseCenter/course/{course_id}/stage";
        url = url.replace("{course_id}", course_id);
        OkHttpUtils.get("v1", context, url, new HttpResponseCallback() {
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                String json = httpResponse.getResult();
                CourseTableEntity courseTableEntityList = getJsonParse().parseCourseTable(json);
                responseStatus.onSuccess(json, courseTableEntityList);
            }

            @Override
            public void networkConnectedStatus(boolean isConnected) {
                if (!isConnected) {
                    responseStatus.onFailure("网络连接失败");
                }
            }

            @Override
            public void onRequestFailed(String s) {
                responseStatus.onFailure(s);
            }
        });
    }

    /**
     * Loads one stage; stage_id fills the path and is also passed to parseCourseTableStageList
     * with the JSON. Course 12, stage 3 gives the new root + "courseCenter/course/12/stage/3".
     */
    public void getNewCourseTimeTableStageList(String course_id, final String stage_id, final ResponseStatus<CourseTableEntity> responseStatus) {
        String url = Configs.getNewRootUrl() + "courseCenter/course/{course_id}/stage/{stage_id}";
        url = url.replace("{course_id}", course_id).replace("{stage_id}", stage_id);
        OkHttpUtils.get("v1", context, url, new HttpResponseCallback() {
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                String json = httpResponse.getResult();
                CourseTableEntity courseTableEntityList = getJsonParse().parseCourseTableStageList(stage_id, json);
                responseStatus.onSuccess(json, courseTableEntityList);
            }

            @Override
            public void networkConnectedStatus(boolean isConnected) {
                if (!isConnected) {
                    responseStatus.onFailure("网络连接失败");
                }
            }

            @Override
            public void onRequestFailed(String s) {
                responseStatus.onFailure(s);
            }
        });
    }

    /**
     * Live lesson details for a task within a course, parsed into LiveInfoEntity; {id} is replaced
     * first, then {task_id}.
     */
    public void getLiveInfo(String course_id, String task_id, final ResponseStatus<LiveInfoEntity> responseStatus) {
        String url = Configs.getNewRootUrl() + "qz-app/{id}/live/info/{task_id}";
        url = url.replace("{id}", course_id).replace("{task_id}", task_id);
        OkHttpUtils.get("v1", context, url, new HttpResponseCallback() {
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                String json = httpResponse.getResult();
                LiveInfoEntity liveInfoEntity = getJsonParse().parseLiveInfo(json);
                responseStatus.onSuccess(json, liveInfoEntity);
            }

            @Override
            public void networkConnectedStatus(boolean isConnected) {
                if (!isConnected) {
                    responseStatus.onFailure("网络连接失败");
                }
            }

            @Override
            public void onRequestFailed(String s) {
                responseStatus.onFailure(s);
            }
        });
    }

    /**
     * Overload keyed by course and task under the new root; the two-argument overload below uses
     * the task root and a different parser.
     */
    public void getVideoInfo(String course_id, String task_id, final ResponseStatus<VideoInfoEntity> responseStatus) {
        String url = Configs.getNewRootUrl() + "qz-app/{course_id}/video/info/{task_id}";
        url = url.replace("{course_id}", course_id).replace("{task_id}", task_id);
        OkHttpUtils.get("v1", context, url, new HttpResponseCallback() {
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                String json = httpResponse.getResult();
                VideoInfoEntity videoInfoEntity = getJsonParse().parseVideoInfo(json);
                responseStatus.onSuccess(json, videoInfoEntity);
            }

            @Override
            public void networkConnectedStatus(boolean isConnected) {
                if (!isConnected) {
                    responseStatus.onFailure("网络连接失败");
                }
            }

            @Override
            public void onRequestFailed(String s) {
                responseStatus.onFailure(s);
            }
        });
    }

    /**
     * Task-root variant that checks its own result: a null entity, or one whose getVideo() is
     * null, becomes onFailure with a fixed message instead of onSuccess, so callers of this
     * overload only see success with a video present.
     */
    public void getVideoInfo(String task_id, final ResponseStatus<VideoInfoEntity> responseStatus) {
        // Task 42 gives getTaskRootUrl() + "video/42".
        String url = Configs.getTaskRootUrl() + "video/{task_id}";
        url = url.replace("{task_id}", task_id);
        OkHttpUtils.get("v1", context, url, new HttpResponseCallback() {
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                String json = httpResponse.getResult();
                VideoInfoEntity videoInfoEntity = getJsonParse().parseVideoInfoNew(json);
                if (videoInfoEntity != null && videoInfoEntity.getVideo() != null) {
                    responseStatus.onSuccess(json, videoInfoEntity);
                } else {
                    responseStatus.onFailure("获取视频失败");
                }
            }

            @Override
            public void networkConnectedStatus(boolean isConnected) {
                if (!isConnected) {
                    responseStatus.onFailure("网络连接失败");
                }
            }

            @Override
            public void onRequestFailed(String s) {
                responseStatus.onFailure(s);
            }
        });

    }

    /**
     * Posts the chosen answer for an in-video question. The three ids fill the path template and
     * the integer answer goes as the "answer" parameter. With no entity to parse, the raw response
     * JSON is passed as both arguments of onSuccess.
     */
    public void postVideoQuestionAnswer(String course_id, String task_id, String question_id, int answer, final ResponseStatus<String> responseStatus) {
        String url = Configs.getNewRootUrl() + "center/{course_id}/video/{task_id}/question/{question_id}";
        url = url.replace("{course_id}", course_id).replace("{task_id}", task_id).replace("{question_id}", question_id);
        RequestParams params = new RequestParams();
        params.addParam("answer", answer);

        OkHttpUtils.post("v1", context, url, params, new HttpResponseCallback() {
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                String json = httpResponse.getResult();
                responseStatus.onSuccess(json, json);
            }

            @Override
            public void networkConnectedStatus(boolean isConnected) {

            }

            @Override
            public void onRequestFailed(String s) {
                responseStatus.onFailure(s);
            }
        });
    }

    /**
     * Replay details for a task under the new root; getLiveVideoInfoNEW asks the task root
     * instead, and both parse with parseLiveReolayVideoInfo into the same LiveReplyInfoEntity.
     */
    public void getLiveVideoInfo(String task_id, final ResponseStatus<LiveReplyInfoEntity> responseStatus) {
        String url = Configs.getNewRootUrl() + "qz-app/six/replay/{task_id}";
        url = url.replace("{task_id}", task_id);
        OkHttpUtils.get("v1", context, url, new HttpResponseCallback() {
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                String json = httpResponse.getResult();
                LiveReplyInfoEntity liveReplyInfoEntity = getJsonParse().parseLiveReolayVideoInfo(json);
                responseStatus.onSuccess(json, liveReplyInfoEntity);
            }

            @Override
            public void networkConnectedStatus(boolean isConnected) {
                if (!isConnected) {
                    responseStatus.onFailure("网络连接失败");
                }
            }

            @Override
            public void onRequestFailed(String s) {
                responseStatus.onFailure(s);
            }
        });
    }

    /**
     * Same parsing and failure handling as getLiveVideoInfo; only the root and path differ, e.g.
     * task 42 gives getTaskRootUrl() + "video/42/replay".
     */
    public void getLiveVideoInfoNEW(String task_id, final ResponseStatus<LiveReplyInfoEntity> responseStatus) {
        String url = Configs.getTaskRootUrl() + "video/{task_id}/replay";
        url = url.replace("{task_id}", task_id);
        OkHttpUtils.get("v1", context, url, new HttpResponseCallback() {
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                String json = httpResponse.getResult();
                LiveReplyInfoEntity liveReplyInfoEntity = getJsonParse().parseLiveReolayVideoInfo(json);
                responseStatus.onSuccess(json, liveReplyInfoEntity);
            }

            @Override
            public void networkConnectedStatus(boolean isConnected) {
                if (!isConnected) {
                    responseStatus.onFailure("网络连接失败");
                }
            }

            @Override
            public void onRequestFailed(String s) {
                responseStatus.onFailure(s);
            }
        });
    }

    /**
     * Reply info for a course task, parsed into ReplyInfoEntity; the path uses "live/reply", not
     * the "replay" paths above.
     */
    public void getReplyInfo(String course_id, String task_id, final ResponseStatus<ReplyInfoEntity> responseStatus) {
        String url = Configs.getNewRootUrl() + "qz-app/{course_id}/live/reply/{task_id}";
        url = url.replace("{course_id}", course_id).replace("{task_id}", task_id);
        OkHttpUtils.get("v1", context, url, new HttpResponseCallback() {
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                String json = httpResponse.getResult();
                ReplyInfoEntity replyInfoEntity = getJsonParse().parseReplyInfo(json);
                responseStatus.onSuccess(json, replyInfoEntity);
            }

            @Override
            public void networkConnectedStatus(boolean isConnected) {
                if (!isConnected) {
                    responseStatus.onFailure("网络连接失败");
                }
            }

            @Override
            public void onRequestFailed(String s) {
                responseStatus.onFailure(s);
            }
        });
    }

    /**
     * Sends a playback log as a GET on the shared client, appending lid, passport id, name, type,
     * the product line constant and speed as query parameters in that order. The outcome, whether
     * a failure message or the response body, is only written to the log.
     */
    public void postVideoLog(String lid, String name, int type, double speed, final ResponseStatus<String> responseStatus) {
        final int passportId = getPassportId();
        // Values are concatenated as given, so a speed of 1.5 appears as "speed=1.5" and the
        // passport id as its decimal int.
        String url = Configs.VIDEO_LOG + "?lid=" + lid + "&pid=" + passportId + "&name=" + name + "&type=" + type + "&product_line=" + QZHttpConfig.K_PRODUCT_LINE_VALUE + "&speed=" + speed;
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        L.w(url);
        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                L.w(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it, which releases the connection.
                String s = response.body().string();
                L.w(s);
            }
        });
    }

    /**
     * Downloads finalUrl into finalFilePath on the shared client and reports on the main thread.
     * An empty or null fileName is replaced by FileUtils.getFileName on the URL. Success is
     * reported as ("SUCCESS", 0) both when a local file matches the server's content length and
     * after a full write. A network error, a non-2xx status or an IOException while writing goes
     * to onFailure with its message.
     */
    public void downLoadFile(final String finalUrl, final String finalFilePath, String fileName, final ResponseStatus<Integer> absResponse) {
        final String finalFileName;
        if (TextUtils.isEmpty(fileName)) {
            finalFileName = FileUtils.getFileName(finalUrl);
        } else {
            finalFileName = fileName;
        }

        Request request = new Request.Builder()
                .url(finalUrl)
                .get()
                .build();

        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // OkHttp runs this callback on a background thread, so the failure is posted to
                // the main-thread handler before the caller sees it.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        absResponse.onFailure(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The status message is copied and the response closed before posting, because the
                // Runnable runs later on another thread.
                if (!response.isSuccessful()) {
                    final String message = response.message();
                    response.close();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            absResponse.onFailure(message);
                        }
                    });
                    return;
                }
                // contentLength is -1 when the server sends no length header.
                long fileLength = response.body().contentLength();
                // The size check uses the same new File(dir, name) path as the write below.
                long fileSize = FileUtils.getFileSize(new File(finalFilePath, finalFileName).getPath());
                L.w("fileLength==" + fileLength);
                // a local file of the same size counts as already downloaded
                if (fileSize == fileLength) {
                    L.w("已下载");
                    // The body is closed without being read, which releases the connection before
                    // returning.
                    response.body().close();
                    final Integer finalTime = 0;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            absResponse.onSuccess("SUCCESS", finalTime);
                        }
                    });
                    return;
                }

                InputStream is = response.body().byteStream();
                // 4 KB buffer: each read fills up to 4096 bytes, and only the len bytes actually
                // read are written.
                byte[] buf = new byte[1024 * 4];
                int len = 0;
                File dir = new File(finalFilePath);
                // The return value is ignored. If the directory cannot be created, the
                // FileOutputStream below throws and the failure is posted.
                dir.mkdirs();
                File file = new File(finalFilePath, finalFileName);
                FileOutputStream fos = null;
                try {
                    // Opening the stream truncates any existing file, so a partial earlier
                    // download of a different size is replaced, not appended to.
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    // 下载完成
                    fos.close();
                    // Nulling fos tells the finally block the stream is already closed, so on the
                    // success path it is closed only once.
                    fos = null;
                } catch (final IOException e) {
                    // A write failure is posted and the method returns, skipping the success post
                    // below; the finally block still runs and closes both streams.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            absResponse.onFailure(e.getMessage());
                        }
                    });
                    return;
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException ignored) {
                        }
                    }
                    // Closing the byte stream on every path through the try also closes the
                    // response body.
                    is.close();
                }
                L.w("下载完成");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        absResponse.onSuccess("SUCCESS", 0);
                    }
                });
            }
        });
    }

    /**
     * Callback type taken by each request method: onSuccess gets the raw JSON and the typed
     * result, onFailure a message. For the download and upload calls on the shared client it is
     * invoked on the main thread.
     */
    public interface ResponseStatus<T> {

        void onSuccess(String json, T t);

        void onFailure(String msg);
    }

    /**
     * Uploads with the generic binary type application/octet-stream.
     */
    public void uploadFile(String filPath, final ResponseStatus<String> responseStatus) {
        uploadFile(filPath, "application/octet-stream", responseStatus);
    }

    /**
     * Posts the file as a multipart form to a fixed upload endpoint, with a fixed basePath field
     * and a fixed Origin header. The file part is added with no headers, so it carries only the
     * body and its media type. MediaType.parse gives null for an unparsable MIMEType, and the part
     * is then sent without a content type.
     */
    public void uploadFile(String filPath, String MIMEType, final ResponseStatus<String> responseStatus) {
        File file = new File(filPath);
        // The file is read when the request body is written, so it must still exist when the call
        // runs, not only when uploadFile is called.
        RequestBody fileBody = RequestBody.create(MediaType.parse(MIMEType), file);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        builder.addFormDataPart("basePath", "/static/img.uploads.example/ke/gaofen");
        builder.addPart(fileBody);

        Request request = new Request.Builder()
                .url("https://img.uploads.example/ke/script/upload.php")
                .post(builder.build())
                .header("Origin", "https://www.uploads.example")
                .build();

        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        responseStatus.onFailure(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // On a 2xx status the body is read here on the background thread, and only the
                // resulting string is handed to the main-thread Runnable, as both the raw JSON and
                // the result.
                if (response.isSuccessful()) {
                    final String json = response.body().string();
                    L.j(json);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            responseStatus.onSuccess(json, json);
                        }
                    });
                } else {
                    // As in downLoadFile, the status message is copied and the response closed
                    // before posting.
                    final String message = response.message();
                    L.d(response.message());
                    response.close();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            responseStatus.onFailure(message);
                        }
                    });
                }
            }
        });
    }

    /**
     * Pairs a ResponseStatus with a parsing step: CourseCallback calls onSuccess(json) to turn a
     * non-empty body into the value it passes on as the typed result.
     */
    private abstract class SuccessAction<T> {
        ResponseStatus<T> responseStatus;

        SuccessAction(ResponseStatus<T> responseStatus) {
            this.responseStatus = responseStatus;
        }

        abstract T onSuccess(String json);

    }

    /**
     * HttpResponseCallback that delegates to a SuccessAction held as a raw type. An empty or null
     * body is reported as onFailure("null") before any parsing, and nothing is delivered when the
     * action's responseStatus is null.
     */
    class CourseCallback implements HttpResponseCallback {
        private SuccessAction mAction;

        public CourseCallback(SuccessAction action) {
            this.mAction = action;
        }

        @Override
        public void onRequestSuccess(HttpResponse httpResponse) {
            String json = httpResponse.getResult();
            if (mAction.responseStatus != null) {
                if (TextUtils.isEmpty(json)) {
                    mAction.responseStatus.onFailure("null");
                    return;
                }
                mAction.responseStatus.onSuccess(json, mAction.onSuccess(json));
            }

        }

        @Override
        public void networkConnectedStatus(boolean isConnected) {
            // Disconnection goes through noNetworkPrompt, which reports the failure and also shows
            // a toast.
            noNetworkPrompt(isConnected, mAction.responseStatus);
        }

        @Override
        public void onRequestFailed(final String error) {
            if (mAction.responseStatus != null) {
                mAction.responseStatus.onFailure(error);
            }
        }
    }

    /**
     * Read from BaseAppKeyService on each call, not cached in this class.
     */
    private int getPassportId() {
        return BaseAppKeyService.getPassPortID();
    }

    /**
     * Synchronized so that concurrent callbacks finding the parser null create only one. The
     * constructor already sets it, so normally this just returns the existing parser.
     */
    private synchronized JsonParse getJsonParse() {
        if (parse == null) {
            parse = new JsonParse();
        }
        return parse;
    }

    /**
     * Does nothing while connected. When disconnected it calls onFailure with a short message,
     * logs a longer one and shows that as a toast through ToastUtil, using the stored application
     * Context.
     */
    private void noNetworkPrompt(boolean networkConnectedStatus, ResponseStatus responseStatus) {
        if (!networkConnectedStatus) {
            responseStatus.onFailure("网络不可用");
            L.d("noNetworkPrompt", "网络不可用，请稍后重试");
            ToastUtil.getInstance().showTextToast(context, "网络不可用，请稍后重试");
        }
    }
}
