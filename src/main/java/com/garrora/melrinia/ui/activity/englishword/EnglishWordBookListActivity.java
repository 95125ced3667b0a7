/*
 * Lists word books and opens the chosen one, downloading its words into the local database first
 * when needed. On each resume, refreshBooks asks the server for the book list if the device is
 * online and reads local books otherwise. Server books with no local record are saved with version
 * 0. On a click, needsUpdate compares the server version with the stored one. If the server
 * version is newer, DownloadWordBookTask fetches a zip, runs the SQL lines inside it through
 * EnglishWord, saves the server bean and opens CourseEnglishWordActivity. The loading flag keeps a
 * second online request from starting while one is running.
 */
package com.garrora.melrinia.ui.activity.englishword;

import com.garrora.melrinia.TikuUrls;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldaza.base.NewBaseActivity;
import com.daldaza.cache.BaseTask;
import com.daldaza.http.HttpManager;
import com.daldaza.http.callback.RequestCallback;
import com.daldaza.util.DensityUtil;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.EnglishWordBookAdapter;
import com.garrora.melrinia.bean.EnglishWordBookBean;
import com.garrora.melrinia.bean.httpinterface.EnglishWordBookResponse;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.utils.TimeUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class EnglishWordBookListActivity extends NewBaseActivity {

    private ListView listView;
    private View emptyView;
    private ImageView emptyImage;
    private TextView emptyText;

    /**
     * Used here only for its network check.
     */
    private DensityUtil netHelper = new DensityUtil();
    private AppCommonUtil tipHelper = new AppCommonUtil();

    private EnglishWordBookAdapter adapter;
    /**
     * One list shared with the adapter; it is cleared and refilled in place, so the adapter must
     * be notified after each change.
     */
    private ArrayList<EnglishWordBookBean> bookList;

    private EnglishWord englishWord;

    private MyAppTitle appTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isValid()) {
            initTitleBar();
            getLoadingLayout().setLoadingBackground(android.R.color.transparent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the list reloads after returning from a book.
        refreshBooks();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_englishword_booklist;
    }

    @Override
    public void initViews() {
        listView = (ListView) findViewById(R.id.activity_englishword_booklist);
        emptyView = findViewById(R.id.activity_englishword_booklist_emptyview);
        emptyImage = (ImageView) findViewById(R.id.common_load_empty_tipimg);
        emptyText = (TextView) findViewById(R.id.common_load_empty_tiptext);
        // The ListView shows this view itself whenever the adapter has no items.
        listView.setEmptyView(emptyView);
    }

    @Override
    public String getPageName() {
        return getString(R.string.activity_englishword_book_title_string);
    }

    @Override
    public void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores repeated taps that come too quickly.
                if (TimeUtil.isFastClick())
                    return;
                if (listView.getAdapter().getItem(position) instanceof EnglishWordBookBean) {
                    EnglishWordBookBean info = (EnglishWordBookBean) listView.getAdapter().getItem(position);
                    // dbinfo is null when the book has no local record; needsUpdate treats that as
                    // version 0.
                    EnglishWordBookBean dbinfo = englishWord.getBook(info.id);

                    //如果不存在或者更新了，from服务器,就要下载到db了
                    if (needsUpdate(info, dbinfo)) {
                        downloadBook(info, dbinfo);
                    } else {
                        openBookDetail(info);
                    }

                }
            }
        });

        // Tapping the empty-state image or text retries the load.
        emptyImage.setOnClickListener(retryClickListener);
        emptyText.setOnClickListener(retryClickListener);

    }

    private void openBookDetail(EnglishWordBookBean info) {
        Intent intent = new Intent(this, CourseEnglishWordActivity.class);
        // The chosen bean is passed as the extra "ENGLISH_WORD_Book".
        intent.putExtra("ENGLISH_WORD_Book", info);
        startActivity(intent);
    }

    View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (TimeUtil.isFastClick())
                return;

            refreshBooks();
        }
    };

    @Override
    public void initData() {
        bookList = new ArrayList<EnglishWordBookBean>();
        englishWord = new EnglishWord(this);
        adapter = new EnglishWordBookAdapter(this, bookList, englishWord);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Set in requestBookList and cleared in onFinish; the offline path never sets it.
     */
    boolean loading = false;

    private void refreshBooks() {
        if (!loading) {
            Context context = getApplicationContext();
            boolean isOnline = netHelper.isNetworkConnected(context);

            if (isOnline) {
                requestBookList();
            } else {
                loadLocalBooks();
            }
        }
    }

    private void requestBookList() {
        loading = true;
        TikuUrls urlHelper = new TikuUrls();
        String url = urlHelper.englishClassUrl;

        // The activity's toString is used as the request tag.
        HttpManager.getRequest(this.toString(), url, new RequestCallback() {
            @Override
            public void onSuccess(int statusCode, Object response) {
                handleResponse(statusCode, (EnglishWordBookResponse) response);
            }

            @Override
            public void onStart() {
                super.onStart();
                // The empty view is hidden while the spinner is visible.
                emptyView.setVisibility(View.GONE);
                getLoadingLayout().showProgress();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loading = false;
                // After this, notifyDataSetChanged lets the ListView decide again, from the
                // adapter count, whether the empty view should stay visible.
                emptyView.setVisibility(View.VISIBLE);
                getLoadingLayout().hideProgress();
                adapter.notifyDataSetChanged();
            }

            // The typed response is turned back into JSON with gson and parsed again by
            // parseBookList, which also does the local saving.
            public void handleResponse(int statusCode, EnglishWordBookResponse response) {
                tipHelper.showListStateTip(emptyImage, emptyText, false);
                if (response != null) {
                    parseBookList(gson.toJson(response));
                }
            }

            @Override
            public void onFailure(String errorType, String error) {
                super.onFailure(errorType, error);
                // true puts the empty-state tip in its failure state, while a successful response
                // passes false.
                tipHelper.showListStateTip(emptyImage, emptyText, true);
            }
        });
    }

    private void parseBookList(String jsondata) {
        LogUtil.log(jsondata);

        EnglishWordBookResponse jsonInfo = null;
        try {
            jsonInfo = gson.fromJson(jsondata, EnglishWordBookResponse.class);
        } catch (Exception e) {
            ToastUtil.showById(R.string.info_json_error, 1000);
            return;
        }

        // Each level is null-checked, so a response with no res or no list leaves the list as it
        // was.
        if (jsonInfo != null && jsonInfo.res != null && jsonInfo.res.list != null) {
            bookList.clear();
            bookList.addAll(jsonInfo.res.list);
            adapter.notifyDataSetChanged();

            //db中没有这条记录，自动保存单词书籍
            ArrayList<EnglishWordBookBean> localInfos = englishWord.getAllBooks();
            // Ids are compared as strings built from the numeric id.
            HashSet<String> localIds = new HashSet<String>();
            if (localInfos != null) {
                for (EnglishWordBookBean localinfo : localInfos) {
                    localIds.add(localinfo.id + "");
                }
            }
            for (EnglishWordBookBean info : bookList) {
                if (!localIds.contains(info.id + "")) {
                    EnglishWordBookBean cloneInfo = info.getCloneBean();
                    // A local copy saved with version 0 makes the first tap download the book: a
                    // server version of 3 against a local 0 gives 0 < 3.
                    cloneInfo.version = 0;
                    englishWord.saveBook(cloneInfo);
                }
            }

        }
    }

    private void loadLocalBooks() {
        ArrayList<EnglishWordBookBean> localInfos = englishWord.getAllBooks();
        // Offline, the list is replaced only when the DAO returns non-null.
        if (localInfos != null) {
            bookList.clear();
            bookList.addAll(localInfos);
            adapter.notifyDataSetChanged();
        }
    }

    private void initTitleBar() {
        appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        appTitle.initViewsVisible(true, false, true, false, true);
        appTitle.setRightButtonTitleOrImage(true, UrlConfig.blankPadding, 0);
        appTitle.setAppTitle(getString(R.string.activity_englishword_book_title_string));
        appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                if (!TimeUtil.isFastClick()) {
                    onBackPressed();
                }
            }
        });
    }

    //如果没有这本书，或者有更新，就是要更新了
    private boolean needsUpdate(EnglishWordBookBean from, EnglishWordBookBean to) {
        // With no local record and a server version of 0, 0 < 0 is false, so the book opens
        // without a download.
        int toversion = 0;
        if (to != null) {
            toversion = to.version;
        }
        return toversion < from.version;
    }

    private void downloadBook(EnglishWordBookBean from, EnglishWordBookBean to) {
        DownloadWordBookTask task = new DownloadWordBookTask();
        // from and to arrive in doInBackground as params[0] and params[1].
        task.execute(from, to);
    }

    public class DownloadWordBookTask extends BaseTask<EnglishWordBookBean, Void, Boolean> {

        /**
         * Kept so onPostExecute, which only receives the Boolean, can save and open this book.
         */
        private EnglishWordBookBean currentBook = null;

        @Override
        protected Boolean doInBackground(EnglishWordBookBean... params) {

            EnglishWordBookBean wordinfo = params[0];
            EnglishWordBookBean dbinfo = params[1];

            currentBook = wordinfo;

            // The local version, or 0 when there is no local record, is sent with the book id so
            // the server URL is built for that pair.
            int version = 0;
            if (dbinfo != null) {
                version = dbinfo.version;
            }

            TikuUrls urlHelper = new TikuUrls();
            String urlStr = String.format(urlHelper.bookZipUrl, currentBook.id, version);

            try {
                URL url = new URL(urlStr);
                URLConnection conn = url.openConnection();

                // Installs a new default cookie handler for the whole process and copies
                // HttpManager's cookies into it for this URL before connect, so the request
                // carries them.
                java.net.CookieManager manager = new java.net.CookieManager();
                CookieHandler.setDefault(manager);
                List<HttpCookie> Cookies = HttpManager.getCookies();
                if (Cookies != null && Cookies.size() > 0) {
                    for (HttpCookie cookie : Cookies) {
                        manager.getCookieStore().add(new URI(urlStr), cookie);
                    }
                }
                conn.connect();

                InputStream inputStream = new BufferedInputStream(conn.getInputStream());
                String filename = EnglishWordBookListActivity.this.getCacheDir().getPath();
                String tempFileName = "english_wordinfo" + wordinfo.id;
                File bookfile = new File(filename + "/" + tempFileName + ".zip");//zip包

                // A leftover zip from an earlier download is removed before writing.
                if (bookfile.exists()) {
                    bookfile.delete();
                }
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(bookfile);
                    long download = 0;
                    byte buffer[] = new byte[1024];
                    int currentCnt = 0;
                    while ((currentCnt = inputStream.read(buffer)) != -1) {
                        download += currentCnt;
                        out.write(buffer, 0, currentCnt);
                    }
                    out.flush();
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } finally {
                        inputStream.close();
                    }
                }
                if (bookfile.exists()) {
                    // Reads the entry named "<book id>.sql" from the downloaded zip.
                    InputStream instream = ZipEntryStreams.openZipEntry(bookfile.getPath().toString(), wordinfo.id + ".sql");
                    InputStreamReader inputreader = new InputStreamReader(instream);
                    BufferedReader buffreader = new BufferedReader(inputreader);
                    ArrayList<String> sqls = new ArrayList<String>();
                    String line = "";

                    try {
                        line = buffreader.readLine();
                        // Reading stops at end of file (readLine returns null) or at the first
                        // empty line, so any lines after a blank line are not read.
                        while (!TextUtils.isEmpty(line)) {
                            sqls.add(line);
                            line = buffreader.readLine();
                        }
                    } finally {
                        buffreader.close();
                        inputreader.close();
                        instream.close();
                    }

                    // The SQL runs on the background thread before the book bean is saved.
                    englishWord.saveWordList(sqls, wordinfo.id);
                    return true;
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Any exception is printed and reported as false; so is a missing file after the
            // download.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                // The server bean, with its version, is saved only after the words are stored, so
                // on the next tap needsUpdate finds equal versions and skips the download.
                englishWord.saveBook(currentBook);
                openBookDetail(currentBook);
            } else {
                ToastUtil.show("单词加载失败", 1000);
            }
            // Hides the progress shown in onPreExecute, whether the download worked or not.
            getLoadingLayout().hideProgress();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getLoadingLayout().showProgress();
        }
    }
}
