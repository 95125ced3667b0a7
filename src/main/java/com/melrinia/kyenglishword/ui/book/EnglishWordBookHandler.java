/*
 * Opens a word book when it is clicked. Books marked as jump links are routed by URL; other books
 * open the word learning screen, after first downloading and importing their words when the local
 * copy is missing or older than the newest known version. The download path runs from downLoadWord
 * to saveEnglishWordToSql, which executes the zip's SQL on a worker thread and posts SUCCESS or
 * ERROR to a main-thread handler. That handler either opens the screen or just hides the progress
 * indicator. Each click stores the context, book and auto-close flag in fields that the later
 * callbacks read, so a new click replaces what a pending download will use.
 */
package com.melrinia.kyenglishword.ui.book;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyenglishword.Constant;
import com.melrinia.kyenglishword.model.EnglishWordBookBean;
import com.melrinia.kyenglishword.ui.EnglishWord;
import com.melrinia.kyenglishword.ui.learn.CourseEnglishWordActivity;
import com.melrinia.kyenglishword.util.EnglishWordSettings;
import com.melrinia.kywidgetlib.CustomToast;
import com.daldaza.base.KyBaseActivity;
import com.garrora.melrinia.ui.activity.englishword.ZipEntryStreams;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * 单词书点击事件处理器
 */
public class EnglishWordBookHandler {

    private static final int SUCCESS = 1;
    private static final int ERROR = 2;
    private Context mContext;
    private EnglishWordBookBean mBookBean;
    private boolean mIsAutoCloseOnOver;
    /**
     * Bound to the main looper so the worker thread's result can start an activity and change the
     * progress view on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case SUCCESS:
                    goWordActivity();
                    break;
                case ERROR:
                    setIsShowProgress(false);
                    break;
            }
            // Runs after either case, so the progress indicator is hidden on success too.
            setIsShowProgress(false);
        }
    };

    /**
     * The fields are assigned before the null checks, so they are set even when the call returns
     * early.
     */
    public void handleWordBookClick(Context context, EnglishWordBookBean bookBean, boolean isAutoCloseOnOver) {
        mContext = context;
        mBookBean = bookBean;
        mIsAutoCloseOnOver = isAutoCloseOnOver;
        if (context == null) {
            return;
        }
        if (bookBean == null) {
            return;
        }

        // isjump 1 marks the book as a link: it is handed to the app's URL router and nothing is
        // downloaded.
        if (bookBean.isjump == 1) {
            ArouterTurn.getAppService().analysisUrl(context, bookBean.url);
        } else {
            // Negative ids are rejected before any database access.
            if (bookBean.id < 0) {
                return;
            }
            EnglishWord dbWrapper = new EnglishWord(context);
            if (dbWrapper.isDBError()) {
                return;
            }
            EnglishWordBookBean cacheBook = dbWrapper.getCacheBook(bookBean.id);
            if (checkIsBookItemNeedDownload(cacheBook)) {
                downLoadWord(cacheBook);
            } else  {
                // Opens with mBookBean, the clicked bean, not the cached one.
                goWordActivity();
            }
        }
    }

    private void goWordActivity() {
        CourseEnglishWordActivity.startEnglishWordActivity(mContext, mBookBean);
        // When set, the calling activity is closed right after the learning screen starts, unless
        // it is already finishing.
        if (mIsAutoCloseOnOver) {
            if (mContext != null && (mContext instanceof KyBaseActivity)) {
                KyBaseActivity activity = (KyBaseActivity) mContext;
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * True when nothing is cached or the cached version is below the newest one from settings;
     * e.g. cached 3 and newest 4 gives true, while cached 4 and newest 4 gives false.
     */
    private boolean checkIsBookItemNeedDownload(EnglishWordBookBean cacheBean) {
        if (cacheBean == null) {
            return true;
        }

        int version = (cacheBean != null ? cacheBean.version : 0);
        int newVersion = EnglishWordSettings.getInstance().getEnglishBookNewVersion(cacheBean.id);
        return version < newVersion;
    }

    /**
     * 下载单词信息
     */
    private void downLoadWord(EnglishWordBookBean cacheBean) {
        // The cached version goes into the request, or 0 when nothing is cached; e.g. book 12 with
        // no cache fills the URL format with 12 and 0.
        int version = (cacheBean != null ? cacheBean.version : 0);
        String wordInfo = new Constant().INTERFACE_URL_ENGLISHWORD_DOWNLOAD;
        String urlDown = String.format(wordInfo, mBookBean.id, version);

        // Prefers the external cache directory and falls back to the internal one; with neither,
        // the download is abandoned with an error toast.
        String filePath = null;
        if (mContext.getExternalCacheDir() != null) {
            filePath = mContext.getExternalCacheDir().getPath();
        } else if (mContext.getCacheDir() != null) {
            filePath = mContext.getCacheDir().getPath();
        }
        if (TextUtils.isEmpty(filePath)) {

            CustomToast.makeText("单词加载失败", 1000);
            return;
        }
        // One zip name per book id, so a repeat download of the same book writes to the same file
        // name.
        String fileName = "english_wordinfo" + mBookBean.id + ".zip";
        BaseHttpClient.getFile("GET_ENGLISH_BOOKZIP", urlDown, new HttpLoadListener<File>() {

            @Override
            public void onSuccess(int statueCode, File data) {
                // A null file ends the flow with the progress hidden and no screen opened.
                if (data == null) {
                    setIsShowProgress(false);
                } else {
                    saveEnglishWordToSql(data);
                }
            }

            @Override
            public void onStart() {
                setIsShowProgress(true);
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                // Shows the server's message when there is one, otherwise a generic load-failure
                // text.
                if (TextUtils.isEmpty(strMsg)) {
                    CustomToast.makeText("单词加载失败", 1000);
                } else {
                    CustomToast.makeText(strMsg, 1000);
                }
                setIsShowProgress(false);
            }
        }.setmFileDir(filePath).setmFileName(fileName));
    }

    /**
     * Does nothing unless the context is a KyBaseActivity that is not finishing.
     */
    private void setIsShowProgress(boolean isShow) {
        if (mContext != null && (mContext instanceof KyBaseActivity)) {
            KyBaseActivity activity = (KyBaseActivity) mContext;
            if (!activity.isFinishing()) {
                if (isShow) {
                    activity.getStatusTip().showProgress();
                } else {
                    activity.getStatusTip().hideProgress();
                }
            }
        }
    }

    private void saveEnglishWordToSql(final File data) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                EnglishWord wrapper = new EnglishWord(mContext);
                try {
                    // The statements come from a zip entry named after the book id with a .sql
                    // suffix; failure to open it reaches the outer catch and sends ERROR.
                    InputStream inputStream = ZipEntryStreams.openZipEntry(data.getPath().toString(), mBookBean.id + ".sql");
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bf = new BufferedReader(inputStreamReader);
                    String tempString;
                    ArrayList<String> sqlList = new ArrayList<String>();
                    try {
                        tempString = bf.readLine();
                        // Reading stops at end of file or at the first empty line; e.g. the lines
                        // "A", "B", "", "C" run only A and B.
                        while (!TextUtils.isEmpty(tempString)) {
                            sqlList.add(tempString);
                            tempString = bf.readLine();
                        }
                    } finally {
                        // Closing in finally releases the streams even if reading fails, and the
                        // failure still reaches the outer catch.
                        bf.close();
                        inputStreamReader.close();
                        inputStream.close();
                    }

                    wrapper.execEnglisWordsSQL(sqlList, mBookBean.id);
                    // The stored version becomes the newest one, so the next click finds the cache
                    // current and skips the download.
                    mBookBean.version = EnglishWordSettings.getInstance().getEnglishBookNewVersion(mBookBean.id);
                    wrapper.setCacheBook(mBookBean);
                    mHandler.sendEmptyMessage(SUCCESS);
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(ERROR);
                }
            }
        };
        // Progress stays visible until the handler receives the worker's result message.
        setIsShowProgress(true);
        new Thread(runnable).start();
    }


}
