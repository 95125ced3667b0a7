/*
 * Acts as the model layer behind the exam screens. It builds request parameter maps, sends them
 * through BaseHttpClient, and forwards each parsed response or failure to whichever callback
 * setDataCallBack registered for that kind of screen. Loading or creating a sheet stores the
 * returned SheetBean and moves the selection back to the first question. The remaining getters and
 * setters keep shared exam state (timer, selected indices, answer results, answer-card numbers,
 * explanation flag) in this one object for the screens to read and change. The exam-pager callback
 * has to be registered before the sheet, collect, delete and error-report requests, because their
 * handlers call it without a null check.
 */
package com.tortavex.xue.model.datasupport;

import android.content.Context;

import androidx.collection.SimpleArrayMap;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.AnswerCardNumBean;
import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.SheetBean;
import com.tortavex.xue.model.bean.SheetResponseBean;
import com.tortavex.xue.model.bean.VideoCommunityBean;
import com.tortavex.xue.model.dataaction.AnswerCardDataAction;
import com.tortavex.xue.model.dataaction.DivideExamDataAction;
import com.tortavex.xue.model.dataaction.ExamPagerDataAction;
import com.tortavex.xue.model.dataaction.NormalExamDataAction;
import com.tortavex.xue.model.datacallback.AnswerCardDataCallBack;
import com.tortavex.xue.model.datacallback.BaseDataCallBack;
import com.tortavex.xue.model.datacallback.ExamPagerDataCallBack;
import com.tortavex.xue.model.datacallback.ExamPagerUploadDataCallBack;
import com.tortavex.xue.model.datacallback.NormalExamDataCallBack;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One instance serves four action interfaces, so the pager, per-question pages and answer card can
 * share the same sheet state and callbacks.
 */
public class ExamPagerDataSupport extends BaseDataSupport implements ExamPagerDataAction, NormalExamDataAction, AnswerCardDataAction, DivideExamDataAction {

    /**
     * Used as the request tag for every call except file uploads, so cancleRequest cancels all of
     * them together.
     */
    public static final String TAG = ExamPagerDataSupport.class.getSimpleName();

    private ExamPagerDataCallBack mExamPagerDataCallBack;

    /**
     * Per-question page callbacks, keyed by the question id as a string, as requestComment,
     * writeComment and their failure handlers look them up. They are held weakly, so a handler
     * finds nothing once that page has been collected, and every lookup checks both the map entry
     * and the referent.
     */
    private HashMap<String, WeakReference<NormalExamDataCallBack>> mNormalExamDataCallBackArrayList = new HashMap<>();

    private AnswerCardDataCallBack mAnswerCardDataCallBack;

    private SheetBean mSheetBean;

    private int mCurrentSelectIndex;// 当前选中的大题位置下标
    private int mCurrentSelectSubIndex;// 当前选中的小题位置下标

    private long mTimerCount;// 计时器的时间

    /**
     * Returned directly by getResultMap, so callers read and change this same map instance.
     */
    private Map<Integer, ArrayList<Integer>> mResultMap = new HashMap<>();

    ArrayList<AnswerCardNumBean> mAnswerCardNumBeans = new ArrayList<>();

    private boolean isShowExplain = false;// 是否显示解析

    /**
     * Upload callbacks keyed by file path and held strongly; an entry stays until removeFileUpload
     * removes it.
     */
    private HashMap<String, ExamPagerUploadDataCallBack> mExamPagerUploadDataCallBackArrayList = new HashMap<>();

    @Override
    public void init() {

    }

    /**
     * Dispatches on runtime type and takes only the first matching branch, in the order pager,
     * per-question page, answer card, upload. A callback that implements several of these
     * interfaces is registered only as the first. The tag matters only for the two keyed maps,
     * where registering again under the same tag replaces the earlier entry. An object matching
     * none of the types is ignored.
     */
    public void setDataCallBack(BaseDataCallBack dataCallBack, String tag) {
        if (dataCallBack instanceof ExamPagerDataCallBack) {
            mExamPagerDataCallBack = (ExamPagerDataCallBack) dataCallBack;
        } else if (dataCallBack instanceof NormalExamDataCallBack) {
            mNormalExamDataCallBackArrayList.put(tag, new WeakReference<>((NormalExamDataCallBack) dataCallBack));
        } else if (dataCallBack instanceof AnswerCardDataCallBack) {
            mAnswerCardDataCallBack = (AnswerCardDataCallBack) dataCallBack;
        } else if (dataCallBack instanceof ExamPagerUploadDataCallBack) {
            mExamPagerUploadDataCallBackArrayList.put(tag, (ExamPagerUploadDataCallBack) dataCallBack);
        }
    }

    @Override
    public void requestData(int sheetid, int type, int bid, int cid, int nid, int sid, boolean redo) {
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<>();
        map.put("id", String.valueOf(sheetid));
        if (type == 2 || type == 3) {
            map.put("type", String.valueOf(type));
            if (bid > 0) {
                map.put("bid", String.valueOf(bid));
            }
            if (cid > 0) {
                map.put("cid", String.valueOf(cid));
            }
            if (nid > 0) {
                map.put("nid", String.valueOf(nid));
            }
            map.put("sid", String.valueOf(sid));
        }
        if (redo) {
            map.put("doagain", "1");
        }
        BaseHttpClient.get(TAG, new UrlConstant().SHEET_QUESTION_LIST, map, new HttpLoadListener<SheetResponseBean>() {
            @Override
            public void onSuccess(int code, SheetResponseBean response) {
                // A null response keeps the previous sheet and indices, yet setResponse is still
                // called with null. A non-null one replaces the sheet even if its res field is
                // null.
                if (null != response) {
                    resetSheetBean(response.res);
                }
                mExamPagerDataCallBack.setResponse(response);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                mExamPagerDataCallBack.netError();
            }
        });
    }

    @Override
    public void requestCreateSheetData(int stype, int qtype, int sid, int bid, int cid, int nid) {
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<>();
        map.put("stype", String.valueOf(stype));
        map.put("qtype", String.valueOf(qtype));
        map.put("sid", String.valueOf(sid));
        map.put("bid", String.valueOf(bid));
        map.put("cid", String.valueOf(cid));
        map.put("nid", String.valueOf(nid));

        BaseHttpClient.get(TAG, new UrlConstant().CREATE_SHEET, map, new HttpLoadListener<SheetResponseBean>() {
            @Override
            public void onSuccess(int code, SheetResponseBean response) {
                if (null != response) {
                    resetSheetBean(response.res);
                }
                mExamPagerDataCallBack.setResponse(response);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                mExamPagerDataCallBack.netError();
            }
        });
    }

    @Override
    public void collectSheet(final int id, int sid, int sheetid) {
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<>();
        map.put("fid", String.valueOf(id));
        map.put("type", "1");
        map.put("sid", String.valueOf(sid));
        map.put("sheetid", String.valueOf(sheetid));

        BaseHttpClient.post(TAG, new UrlConstant().COLLECT_SHEET, map, new HttpLoadListener<BaseResponseBean>() {
            @Override
            public void onSuccess(int code, BaseResponseBean response) {
                mExamPagerDataCallBack.setCollectResponse(response, id);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                mExamPagerDataCallBack.netError();
            }
        });
    }

    @Override
    public void decollectSheet(final int id, int sid) {
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<>();
        map.put("fid", String.valueOf(id));
        map.put("type", "1");
        map.put("sid", String.valueOf(sid));

        BaseHttpClient.post(TAG, new UrlConstant().DECOLLECT_SHEET, map, new HttpLoadListener<BaseResponseBean>() {
            @Override
            public void onSuccess(int code, BaseResponseBean response) {
                mExamPagerDataCallBack.setDeCollectResponse(response, id);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                mExamPagerDataCallBack.netError();
            }
        });
    }

    @Override
    public void deleteWrongSheet(int id, int sid) {
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<>();
        map.put("fid", String.valueOf(id));
        map.put("sid", String.valueOf(sid));

        BaseHttpClient.post(TAG, new UrlConstant().DELETE_WRONG_SHEET, map, new HttpLoadListener<BaseResponseBean>() {
            @Override
            public void onSuccess(int code, BaseResponseBean response) {
                mExamPagerDataCallBack.setDeleteWrongResponse(response);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                mExamPagerDataCallBack.netError();
            }
        });
    }

    @Override
    public void requestComment(final int qid) {
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<>();
        map.put("fid", String.valueOf(qid));
        map.put("ftype", String.valueOf(6));
        map.put("psize", "4");

        BaseHttpClient.get(TAG, new UrlConstant().COURSE_COMMENT_LIST, map, new HttpLoadListener<VideoCommunityBean>() {
            @Override
            public void onSuccess(int code, VideoCommunityBean response) {
                if (null != mNormalExamDataCallBackArrayList.get(String.valueOf(qid)) && null != mNormalExamDataCallBackArrayList.get(String.valueOf(qid)).get())
                    mNormalExamDataCallBackArrayList.get(String.valueOf(qid)).get().setCommentResponse(response);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                if (null != mNormalExamDataCallBackArrayList.get(String.valueOf(qid)) && null != mNormalExamDataCallBackArrayList.get(String.valueOf(qid)).get())
                    mNormalExamDataCallBackArrayList.get(String.valueOf(qid)).get().netError();
            }
        });
    }

    @Override
    public void writeComment(final int qid, String content) {
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<>();
        map.put("fid", String.valueOf(qid));
        map.put("ftype", String.valueOf(6));
        map.put("content", content);

        BaseHttpClient.post(TAG, new UrlConstant().COURSE_COMMENT_ADD, map, new HttpLoadListener<BaseResponseBean>() {
            @Override
            public void onSuccess(int code, BaseResponseBean response) {
                if (null != mNormalExamDataCallBackArrayList.get(String.valueOf(qid)) && null != mNormalExamDataCallBackArrayList.get(String.valueOf(qid)).get())
                    mNormalExamDataCallBackArrayList.get(String.valueOf(qid)).get().setWriteCommentResponse(response);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                if (null != mNormalExamDataCallBackArrayList.get(String.valueOf(qid)) && null != mNormalExamDataCallBackArrayList.get(String.valueOf(qid)).get())
                    mNormalExamDataCallBackArrayList.get(String.valueOf(qid)).get().netError();
            }
        });
    }

    @Override
    public void commitWrongInfo(final int qid, String content) {
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<>();
        map.put("fid", String.valueOf(qid));
        map.put("ftype", String.valueOf(6));
        map.put("content", content);

        BaseHttpClient.post(TAG, new UrlConstant().COURSE_DEBUG_ADD, map, new HttpLoadListener<BaseResponseBean>() {
            @Override
            public void onSuccess(int code, BaseResponseBean response) {
                mExamPagerDataCallBack.setCommitWrongResponse(response);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                mExamPagerDataCallBack.netError();
            }
        });
    }

    @Override
    public void pauseAndResume(final int id, final int type) {
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<>();
        map.put("id", String.valueOf(id));

        String url = "";
        if (type == 1) {
            url = new UrlConstant().SHEET_PAUSE;
        } else if (type == 2) {
            url = new UrlConstant().SHEET_RESUME;
        }
        BaseHttpClient.post(TAG, url, map, new HttpLoadListener<BaseResponseBean>() {
            @Override
            public void onSuccess(int code, BaseResponseBean response) {
                if (type == 1)
                    mExamPagerDataCallBack.setPauseResponse(response, id);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
            }
        });
    }

    @Override
    public void cancleRequest(Context context) {
        BaseHttpClient.cancelRequest(context, TAG);
    }

    @Override
    public void uploadImageFile(final String filePath, String qid, String sheetid) {
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<>();
        map.put("qid", qid);
        map.put("sheetid", sheetid);
        File file = null;
        // A null path makes the File constructor throw, which leaves file null. The callback then
        // gets a read-failure message and no request is sent.
        try {
            file = new File(filePath);
        } catch (Exception e) {
        }
        if (null == file) {
            if (mExamPagerUploadDataCallBackArrayList.get(filePath) != null)
                mExamPagerUploadDataCallBackArrayList.get(filePath).onUploadError("读取文件失败");
            return;
        }
        map.put("filedata", file);


        BaseHttpClient.post(filePath, new UrlConstant().EXAM_UPLOAD_IMGFILE, map, new HttpLoadListener<BaseResponseBean>() {
            @Override
            public void onSuccess(int code, BaseResponseBean data) {
                // Progress is pushed to 1 before the result so the indicator completes either way.
                // A state of 0 counts as an error carrying errmsg; any other state is reported as
                // success with the state as a string. A null body reports nothing.
                if (null != mExamPagerUploadDataCallBackArrayList.get(filePath) && null != data) {
                    mExamPagerUploadDataCallBackArrayList.get(filePath).onUploadProgress(1);
                    if (data.state == 0)
                        mExamPagerUploadDataCallBackArrayList.get(filePath).onUploadError(data.errmsg);
                    else
                        mExamPagerUploadDataCallBackArrayList.get(filePath).onUploadSuccess(data.state + "");
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // A transport failure also completes the progress first, then passes the
                // listener's message as the error.
                if (null != mExamPagerUploadDataCallBackArrayList.get(filePath)) {
                    mExamPagerUploadDataCallBackArrayList.get(filePath).onUploadProgress(1);
                    mExamPagerUploadDataCallBackArrayList.get(filePath).onUploadError(msg);
                }
            }

            @Override
            public void inProgress(float progress) {
                if (null != mExamPagerUploadDataCallBackArrayList.get(filePath))
                    mExamPagerUploadDataCallBackArrayList.get(filePath).onUploadProgress(progress);
            }

            @Override
            public void onStart() {
                if (null != mExamPagerUploadDataCallBackArrayList.get(filePath))
                    mExamPagerUploadDataCallBackArrayList.get(filePath).onUploadStart();
            }
        });
    }

    @Override
    public void uploadAudioFile(final String filePath, int duration, String qid, String sheetid) {
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<>();
        map.put("qid", qid);
        map.put("sheetid", sheetid);
        map.put("duration", duration);
        File file = null;
        try {
            file = new File(filePath);
        } catch (Exception e) {
        }
        if (null == file) {
            if (mExamPagerUploadDataCallBackArrayList.get(filePath) != null)
                mExamPagerUploadDataCallBackArrayList.get(filePath).onUploadError("读取文件失败");
            return;
        }
        map.put("filedata", file);


        // Tagged by file path, so cancleRequest leaves it running and removeFileUpload can cancel
        // it.
        BaseHttpClient.post(filePath, new UrlConstant().EXAM_UPLOAD_AUDIOFILE, map, new HttpLoadListener<BaseResponseBean>() {
            @Override
            public void onSuccess(int code, BaseResponseBean data) {
                if (null != mExamPagerUploadDataCallBackArrayList.get(filePath) && null != data) {
                    mExamPagerUploadDataCallBackArrayList.get(filePath).onUploadProgress(1);
                    if (data.state == 0)
                        mExamPagerUploadDataCallBackArrayList.get(filePath).onUploadError(data.errmsg);
                    else
                        mExamPagerUploadDataCallBackArrayList.get(filePath).onUploadSuccess(data.state + "");
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (null != mExamPagerUploadDataCallBackArrayList.get(filePath)) {
                    mExamPagerUploadDataCallBackArrayList.get(filePath).onUploadProgress(1);
                    mExamPagerUploadDataCallBackArrayList.get(filePath).onUploadError(msg);
                }
            }

            @Override
            public void inProgress(float progress) {
                if (null != mExamPagerUploadDataCallBackArrayList.get(filePath))
                    mExamPagerUploadDataCallBackArrayList.get(filePath).onUploadProgress(progress);
            }

            @Override
            public void onStart() {
                if (null != mExamPagerUploadDataCallBackArrayList.get(filePath))
                    mExamPagerUploadDataCallBackArrayList.get(filePath).onUploadStart();
            }
        });
    }

    @Override
    public void removeFileUpload(String filePath) {
        mExamPagerUploadDataCallBackArrayList.remove(filePath);
        BaseHttpClient.cancelRequest(null, filePath);
    }

    public SheetBean getSheetBean() {
        return mSheetBean;
    }

    /**
     * Both sheet-loading paths call this, so a newly loaded sheet always opens at the first
     * question and its first sub-question.
     */
    private void resetSheetBean(SheetBean sheetBean) {
        mCurrentSelectIndex = 0;
        mCurrentSelectSubIndex = 0;

        mSheetBean = sheetBean;
    }

    /**
     * Only stored here, for the screens to read back through getTimerCount.
     */
    public void setTimerCount(long timerCount) {
        mTimerCount = timerCount;
    }

    public long getTimerCount() {
        return mTimerCount;
    }

    public Map<Integer, ArrayList<Integer>> getResultMap() {
        return mResultMap;
    }

    public ArrayList<AnswerCardNumBean> getAnswerCardNumBeans() {
        return mAnswerCardNumBeans;
    }

    public boolean isShowExplain() {
        return isShowExplain;
    }

    public void setIsShowExplain(boolean isShowExplain) {
        this.isShowExplain = isShowExplain;
    }

    @Override
    public void commitResult(int sheetid, int sid, long ptime, String result, String options, final int type) {
        SimpleArrayMap map = new SimpleArrayMap<>();
        map.put("id", String.valueOf(sheetid));
        map.put("sid", String.valueOf(sid));
        map.put("answers", result);
        map.put("ptime", ptime + "");
        map.put("options", options);

        BaseHttpClient.post(TAG, new UrlConstant().COMMIT_SHEET, map, new HttpLoadListener<BaseResponseBean>() {
            @Override
            public void onSuccess(int code, BaseResponseBean response) {

                if (type == 0) {
                    if (null != mExamPagerDataCallBack)
                        mExamPagerDataCallBack.setCommitResponse(response);
                } else {
                    if (null != mAnswerCardDataCallBack)
                        mAnswerCardDataCallBack.setCommitResponse(response);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                if (type == 0) {
                    if (null != mExamPagerDataCallBack)
                        mExamPagerDataCallBack.netError();
                } else {
                    if (null != mAnswerCardDataCallBack)
                        mAnswerCardDataCallBack.netError();
                }

            }
        });
    }


    public int getCurrentSelectIndex() {
        return mCurrentSelectIndex;
    }

    /**
     * Stored as given, with no check against the loaded sheet. resetSheetBean sets it back to 0
     * whenever a new sheet arrives.
     */
    public void setCurrentSelectIndex(int currentSelectIndex) {
        mCurrentSelectIndex = currentSelectIndex;
    }

    public int getCurrentSelectSubIndex() {
        return mCurrentSelectSubIndex;
    }

    /**
     * Stored as given; resetSheetBean also sets it back to 0 with each new sheet.
     */
    public void setCurrentSelectSubIndex(int currentSelectSubIndex) {
        mCurrentSelectSubIndex = currentSelectSubIndex;
    }
}
