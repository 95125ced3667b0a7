/*
 * Extends the platform media player so a video can be played in one of three ways: from a plain
 * local path, from a local encrypted file through a loopback DRM proxy, or by first fetching play
 * information for a video and user from a remote service. prepare and prepareAsync pick the path.
 * If a proxy path is set, the proxy is used; if there is no video id, local playback is used;
 * otherwise a background thread requests play info, fills the quality table and video info, then
 * picks a quality and sets the data source. The setters must be called before preparing. The
 * stopped flag and sourceLock make the background thread skip setting a source once stop has run,
 * until a later prepare clears the flag.
 */
package com.bokecc.sdk.mobile.play;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.WindowManager;

import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.bokecc.sdk.mobile.exception.ErrorCode;
import com.bokecc.sdk.mobile.util.HttpUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DWMediaPlayer extends MediaPlayer {

    public static final Integer NORMAL_DEFINITION = 10;
    public static final Integer HIGH_DEFINITION = 20;
    /**
     * Loopback port of the DRM proxy; startProxyPlayback does nothing when it is -1.
     */
    private int drmServerPort;
    /**
     * Records which prepare variant the caller used, so setSourceAndPrepare, which may run later
     * on the play-info thread, prepares the same way.
     */
    private boolean asyncPrepare = false;
    private String videoId;
    private String userId;
    private String playInfoKey;
    private Context context;
    private String proxySourcePath;
    private Integer defaultDefinition;
    private VideoInfo videoInfo;
    /**
     * Sorted ascending by quality value, so firstKey is the lowest quality, which serves as the
     * fallback.
     */
    private TreeMap<Integer, PlayUrlConfig> qualities;
    private Thread playInfoThread;
    private OnErrorListener errorListener;
    /**
     * Volatile because stop writes it on the caller's thread while the play-info thread reads it.
     */
    private volatile boolean stopped;
    private final Object sourceLock = new Object();

    /**
     * Screen size comes from the default display, and hlssupport is 1 from API level 10
     * (GINGERBREAD_MR1) upward, else 0.
     */
    private Map<String, String> buildPlayInfoParams(String videoId, String userId, Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("version", "20140214");
        params.put("videoid", videoId);
        params.put("userid", userId);
        params.put("dt", Build.MODEL);
        params.put("osversion", Build.VERSION.SDK_INT + "");
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        params.put("sw", width + "");
        params.put("sh", height + "");
        params.put("sn", getSerialNumber());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
            params.put("hlssupport", "1");
        } else {
            params.put("hlssupport", "0");
        }
        return params;
    }

    /**
     * A requested quality that is in the table uses its first play-URL entry; an absent one falls
     * back to the lowest quality. For example, with qualities {10, 20} a request for 30 plays 10.
     * The chosen quality and definition code are stored in videoInfo before the source is set, so
     * getDefinitionCode reports the choice.
     */
    private void playSelectedQuality(final Context context, int defaultQuality) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        Map.Entry<Integer, String> playUrlConfig = null;
        if (qualities.containsKey(defaultQuality)) {
            playUrlConfig = qualities.get(defaultQuality).getPlayUrls().firstEntry();
            if (playUrlConfig == null) {
                Log.e("DWMediaPlayer", "视频无播放节点，请检查视频状态。");
                return;
            }
        } else {
            defaultQuality = qualities.firstKey();
            PlayUrlConfig config = qualities.firstEntry().getValue();
            if (config == null || config.getPlayUrls().isEmpty()) {
                Log.e("DWMediaPlayer", "视频无播放节点，请检查视频状态。");
                return;
            }
            playUrlConfig = config.getPlayUrls().firstEntry();
        }
        videoInfo.setQuality(defaultQuality);
        videoInfo.setDefinitionCode(playUrlConfig.getKey());
        // The SDK version is appended to the play URL as an extra query parameter.
        final String playUrl = playUrlConfig.getValue() + "&version=" + HttpUtil.urlEncode(HttpUtil.SDK_VERSION);
        if (HttpUtil.HttpLogLevel.DETAIL == HttpUtil.LOG_LEVEL) {
            Log.i("play url", playUrl);
        }
        // URLs containing .pcm are routed through the local DRM proxy; all others are set directly
        // as the data source.
        if (playUrl.indexOf(".pcm") < 0) {
            setSourceAndPrepare(playUrl);
        } else {
            this.proxySourcePath = playUrl;
            startProxyPlayback();
        }
    }

    /**
     * Results are built in locals and copied to the fields only after the whole response parses,
     * so a failure leaves the earlier videoInfo and qualities as they were. A null response maps
     * to NETWORK_ERROR, a missing response object to PROCESS_FAIL, and a result of 0 or a JSON
     * error to INVALID_REQUEST.
     */
    private void requestPlayInfo(final Map<String, String> params, final String playInfoKey) throws DreamwinException {
        VideoInfo videoInfo = new VideoInfo();
        TreeMap<Integer, PlayUrlConfig> qualities = new TreeMap<Integer, PlayUrlConfig>();
        try {
            String playInfoResponse = HttpUtil.getResult("https://playinfo.example/servlet/app/playinfo", params, playInfoKey);
            if (playInfoResponse == null) {
                throw new DreamwinException(ErrorCode.NETWORK_ERROR, "Http Connection Fail.");
            }
            JSONObject jsonObject = new JSONObject(playInfoResponse);
            if (jsonObject.isNull("response")) {
                throw new DreamwinException(ErrorCode.PROCESS_FAIL, "Http Response Error. " + playInfoResponse);
            }
            JSONObject response = jsonObject.getJSONObject("response");
            if (0 == response.getInt("result")) {
                throw new DreamwinException(ErrorCode.INVALID_REQUEST, "Invalid Request. " + playInfoResponse);
            }
            videoInfo = new VideoInfo(jsonObject);
            JSONArray qualitiesJson = response.getJSONArray("qualities");
            for (int i = 0; i < qualitiesJson.length(); i++) {
                JSONObject quality = qualitiesJson.getJSONObject(i);
                PlayUrlConfig config = new PlayUrlConfig(quality);
                // If the server repeats a quality value, the later entry overwrites the earlier
                // one.
                qualities.put(quality.getInt("quality"), config);
            }
        } catch (JSONException e) {
            Log.e("PlayInfo", e.getMessage());
            throw new DreamwinException(ErrorCode.INVALID_REQUEST, "Play Info Parse Error. " + e.getMessage());
        }
        // A default definition set by the caller overrides the default quality sent by the server.
        if (defaultDefinition != null) {
            videoInfo.setDefaultQuality(defaultDefinition);
        }
        this.videoInfo = videoInfo;
        this.qualities = qualities;
    }

    /**
     * Returns the listener's result, or false when no listener is set; -1 is passed as the extra
     * code.
     */
    private boolean reportError(final ErrorCode errorCode) {
        if (this.errorListener == null) {
            return false;
        } else {
            return this.errorListener.onError(this, errorCode.Value(), -1);
        }
    }

    private void setSourceAndPrepare(final String sourcePath) throws IllegalStateException, IOException {
        // Holds the same lock as stop, so a source is never set after stop has finished, until
        // prepare resets the flag.
        synchronized (sourceLock) {
            if (!stopped) {
                super.setDataSource(context, Uri.parse(sourcePath));
                if (asyncPrepare) {
                    super.prepareAsync();
                } else {
                    super.prepare();
                }
            }
        }
    }

    /**
     * Above FROYO the serial comes from Build.SERIAL. On older releases a reflective call to
     * Build's hidden getString reads the ro.serialno property, and any reflection failure is
     * logged and leaves the result empty.
     */
    private String getSerialNumber() {
        String serialNumber = "";
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            serialNumber = Build.SERIAL;
        } else {
            try {
                Class<?> classBuild = Class.forName("android.os.Build");
                Method method = classBuild.getDeclaredMethod("getString", Class.forName("java.lang.String"));
                if (!method.isAccessible())
                    method.setAccessible(true);
                serialNumber = (String) method.invoke(new Build(), "ro.serialno");
            } catch (IllegalAccessException e) {
                Log.e("SerialNumber Error", e.getMessage());
            } catch (InvocationTargetException e) {
                Log.e("SerialNumber Error", e.getMessage());
            } catch (NoSuchMethodException e) {
                Log.e("SerialNumber Error", e.getMessage());
            } catch (ClassNotFoundException e) {
                Log.e("SerialNumber Error", e.getMessage());
            }
        }
        return serialNumber;
    }

    private void startPlayInfoThread() {
        // A new fetch thread starts only when none is alive and the player isn't stopped, so
        // repeated prepare calls during a fetch are ignored.
        if (!stopped && (playInfoThread == null || !playInfoThread.isAlive())) {
            playInfoThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Map<String, String> params = buildPlayInfoParams(videoId, userId, context);
                        requestPlayInfo(params, playInfoKey);
                        // A response without qualities is reported as INVALID_REQUEST.
                        if (qualities.isEmpty()) {
                            throw new DreamwinException(ErrorCode.INVALID_REQUEST, "视频无播放节点");
                        }
                        if (!videoInfo.isPlayable()) {
                            throw new DreamwinException(ErrorCode.INVALID_REQUEST, "视频无法播放，请检查视频状态");
                        }
                        playSelectedQuality(context, videoInfo.getQuality());
                    } catch (Exception e) {
                        if (e != null) {
                            Log.e("play info error", e + "");
                            if (e instanceof DreamwinException) {
                                reportError(((DreamwinException) e).getErrorCode());
                            } else {
                                reportError(ErrorCode.NETWORK_ERROR);
                            }
                        }
                    }
                }
            });
            playInfoThread.start();
        }
    }

    /**
     * 通过本地DRM服务端口代理播放加密视频
     */
    private void startProxyPlayback() throws IllegalArgumentException, SecurityException, IllegalStateException, IOException {
        if (drmServerPort != -1) {
            String proxyUrl = "http://127.0.0.1:"
                    .concat(drmServerPort + "/?")
                    .concat("url=").concat(HttpUtil.urlEncode(proxySourcePath));
            setSourceAndPrepare(proxyUrl);
        }
    }

    /**
     * 获取视频的清晰度值
     */
    public int getDefinitionCode() {
        if (videoInfo == null) {
            // Before play info loads, PROCESS_FAIL's value is returned as a sentinel instead of a
            // definition code.
            return ErrorCode.PROCESS_FAIL.Value();
        }
        return videoInfo.getDefinitionCode();
    }

    /**
     * 获取视频的清晰度列表。
     * 注意：返回的 Map 中，包含的 key 是清晰度描述，value 是清晰度值。
     */
    public Map<String, Integer> getDefinitions() {
        // Null until play info loads. Descriptions become keys, so if two qualities share one
        // description, the higher quality value wins because iteration runs in ascending order.
        if (qualities == null) {
            return null;
        }
        Map<String, Integer> definitions = new HashMap<String, Integer>();
        for (Map.Entry<Integer, PlayUrlConfig> entry : qualities.entrySet()) {
            definitions.put(entry.getValue().getDescription(), entry.getKey());
        }
        return definitions;
    }

    public String getVideoStatusInfo() {
        if (videoInfo == null) {
            return null;
        }
        return videoInfo.getStatusInfo();
    }

    /**
     * 获取视频的标题
     */
    public String getVideoTitle() {
        if (videoInfo == null) {
            return null;
        }
        return videoInfo.getTitle();
    }

    /**
     * Only local playback prepares here synchronously. In the play-info branch this returns at
     * once, and prepare runs later on the background thread.
     */
    @Override
    public void prepare() throws IllegalStateException, IOException {
        asyncPrepare = false;
        stopped = false;
        if (proxySourcePath != null) {
            startProxyPlayback();
        } else if (videoId == null) {
            Log.i("DWMediaPlayer", "local play.");
            super.prepare();
        } else {
            startPlayInfoThread();
        }
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        asyncPrepare = true;
        stopped = false;
        if (proxySourcePath != null) {
            // prepareAsync cannot throw IOException, so a proxy setup failure is only logged.
            try {
                startProxyPlayback();
            } catch (IOException e) {
                Log.e("DWMediaPlayer error", e.getMessage());
            }
        } else if (videoId == null) {
            Log.i("DWMediaPlayer", "local play.");
            super.prepareAsync();
        } else {
            startPlayInfoThread();
        }
    }

    /**
     * 设置DRM的服务端口
     *
     * @param port
     */
    public void setDRMServerPort(final int port) {
        drmServerPort = port;
    }

    /**
     * 设置播放的地址。
     * 仅支持扩展名为 .pcm 的本地视频文件。
     *
     * @param sourcePath
     * @param context
     */
    public void setDRMVideoPath(final String sourcePath, final Context context) throws IllegalArgumentException, SecurityException, IllegalStateException, IOException {
        this.context = context;
        // Only names ending in .pcm are accepted. If the first three bytes read "PCM", the path is
        // kept for proxy playback started by prepare; otherwise, including an empty file, it is
        // set as a plain data source. Other extensions are only logged.
        if (sourcePath.endsWith(".pcm")) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(sourcePath);
                if (fis.available() > 0) {
                    byte[] bs = new byte[3];
                    fis.read(bs);
                    if ("PCM".equals(new String(bs))) {
                        this.proxySourcePath = sourcePath;
                    } else {
                        super.setDataSource(sourcePath);
                    }
                    return;
                } else {
                    super.setDataSource(sourcePath);
                }
            } catch (Exception e) {
                Log.e("DWMedia Player", e + "");
                // Open, read and data-source errors reach the caller only through the error
                // listener, as PROCESS_FAIL.
                reportError(ErrorCode.PROCESS_FAIL);
            } finally {
                if (fis != null) {
                    fis.close();
                }
            }
        } else {
            Log.e("DWMediaPlayer", "无法识别文件，请检查文件扩展名");
        }
    }

    /**
     * 设置默认的清晰度
     *
     * @param definition 可选值：
     *                   标清：DWMediaPlayer.NORMAL_DEFINITION = 10
     *                   高清：DWMediaPlayer.HIGH_DEFINITION = 20
     */
    public void setDefaultDefinition(final Integer definition) {
        defaultDefinition = definition;
    }

    /**
     * Reuses the quality table already loaded by the play-info fetch, so this needs play info
     * first, and it always prepares asynchronously.
     */
    public void setDefinition(final Context context, final int quality) throws IOException {
        asyncPrepare = true;
        stopped = false;
        playSelectedQuality(context, quality);
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        // Also kept here so reportError can notify the listener of play-info failures that the
        // platform player never sees.
        this.errorListener = listener;
        super.setOnErrorListener(listener);
    }

    /**
     * 设置播放的参数。
     *
     * @param videoId     视频ID。
     * @param userId      用户ID。
     * @param playInfoKey 请求播放信息使用的key。
     */
    public void setVideoPlayInfo(final String videoId, final String userId, final String playInfoKey, final Context context) {
        this.videoId = videoId;
        this.userId = userId;
        this.playInfoKey = playInfoKey;
        this.context = context;
    }

    @Override
    public void stop() {
        // Shares the lock with setSourceAndPrepare, so stop waits for a source setup already in
        // progress to finish, and the flag blocks any later one.
        synchronized (sourceLock) {
            super.stop();
            this.stopped = true;
        }
    }
}
