/*
 * Tracks the image and voice files attached to each answer of one exam sheet. It starts and
 * cancels their uploads through the exam pager data support, and adds up the time spent on each
 * answer. There is one manager per sheet ID, held in a static map until release() drops it. Each
 * QuestionUploadBean is registered as the data callback for its file path, so upload events update
 * its state and server ID and are passed on to a weakly held listener. getCommitOptions builds the
 * answer JSON with the finished resource IDs, and saveAllResourcesForLocal writes out the upload
 * lists that resumeFromLocal restores.
 */
package com.tortavex.xue.presenter.manager;

import android.support.annotation.IntDef;
import android.text.TextUtils;

import com.tortavex.xue.model.bean.AnswerCommitBean;
import com.tortavex.xue.model.bean.AnswerDataBean;
import com.tortavex.xue.model.bean.QuestionBean;
import com.tortavex.xue.model.datacallback.ExamPagerUploadDataCallBack;
import com.tortavex.xue.model.datasupport.DataSupportFactory;
import com.tortavex.xue.model.datasupport.ExamPagerDataSupport;
import com.tortavex.xue.presenter.XAppContext;
import com.tortavex.xue.presenter.controller.ExamPagerController;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SubjectiveAnserUploadManager {
    /**
     * Resource type codes stored in QuestionUploadBean.mResType; doUpload compares against them to
     * choose the image or the audio upload call.
     */
    public final static int EXAM_ANSWER_UPLOAD_TYPE_IMG = 1;
    public final static int EXAM_ANSWER_UPLOAD_TYPE_VOICE = 2;
    @IntDef({
            EXAM_ANSWER_UPLOAD_TYPE_IMG,EXAM_ANSWER_UPLOAD_TYPE_VOICE
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ExamAnswerUploadType {}

    /**
     * The states are ordered NONE < UPLOADING < ERROR < FINISH, and cancelUpload and the
     * getUpload*Question lookups test ranges of these numbers, so any new value must keep that
     * order.
     */
    public final static int EXAM_UPLOAD_NONE = 0;//未上传
    public final static int EXAM_UPLOAD_UPLOADING = 1;//正在上传
    public final static int EXAM_UPLOAD_ERROR = 2;//上传错误
    public final static int EXAM_UPLOAD_FINISH = 3;//上传完成

    @IntDef({
            EXAM_UPLOAD_NONE,EXAM_UPLOAD_UPLOADING,EXAM_UPLOAD_ERROR,EXAM_UPLOAD_FINISH
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface ExamUploadStatus{}

    /**
     * 上传过程中状态回调
     */
    public interface OnUploadStateChange{
        /**
         * Called from QuestionUploadBean's callbacks; onProgress receives the same float that
         * onUploadProgress got, unscaled.
         */
        void onUploadSuccess();
        void onProgress(float progress);
        void onUploadStart();
        void onUploadError();
    }

    /**
     * One attachment of an answer: its local file, type, optional duration and upload status. Gson
     * writes it into the answer's resource string and resumeFromLocal reads it back. The listener
     * field is transient, so Gson skips it, and a restored bean has no listener until
     * setOnUploadStateChange is called.
     */
    public static class QuestionUploadBean implements ExamPagerUploadDataCallBack{
        public String mFilePath;
        /**
         * Resource ID from the server, set on success together with the FINISH state;
         * getQuestionUploadIds joins these.
         */
        public String mServerID;
        public String mQid;
        public String mImgShowPath;
        @ExamAnswerUploadType
        public int mResType;
        /**
         * Passed to uploadAudioFile only; the image upload does not take a duration.
         */
        public int mDuration;
        public float mUploadRate;
        @ExamUploadStatus
        public int uploadState = EXAM_UPLOAD_NONE;
        /**
         * Held weakly so a bean kept in the manager's map does not keep the listener alive; each
         * callback checks both the reference and its referent before forwarding.
         */
        public transient WeakReference<OnUploadStateChange> mOnUploadStateChange;

        public QuestionUploadBean(String qid,String filePath, @ExamAnswerUploadType int resType, String
                imgShowPath,int duration) {
            mQid = qid;
            mFilePath = filePath;
            mResType = resType;
            mImgShowPath = imgShowPath;
            mDuration = duration;
        }
        public void setOnUploadStateChange(OnUploadStateChange onUploadStateChange){
            mOnUploadStateChange = new WeakReference<>(onUploadStateChange);
        }
        @Override
        public void netError(int... status) {
        }
        @Override
        public void onUploadStart() {
            // The state is not changed here; it only becomes UPLOADING at the first progress
            // event.
            if(mOnUploadStateChange != null && mOnUploadStateChange.get() != null)
                mOnUploadStateChange.get().onUploadStart();
        }

        @Override
        public void onUploadProgress(float progress) {
            // Every progress event sets UPLOADING, which makes the bean subject to cancelUpload
            // and stops doUpload from starting it again until it fails.
            uploadState = EXAM_UPLOAD_UPLOADING;
            mUploadRate = progress;
            if(mOnUploadStateChange != null && mOnUploadStateChange.get() != null)
                mOnUploadStateChange.get().onProgress(progress);
        }

        @Override
        public void onUploadError(String error) {
            // ERROR lets reUpload or setQuestionUploadInfo start it again through doUpload.
            uploadState = EXAM_UPLOAD_ERROR;
            if(mOnUploadStateChange != null && mOnUploadStateChange.get() != null)
                mOnUploadStateChange.get().onUploadError();
        }

        @Override
        public void onUploadSuccess(String resourceID) {
            // FINISH keeps the bean through deleteAllUnFinishUploads and puts its mServerID into
            // the commit attachments.
            uploadState = EXAM_UPLOAD_FINISH;
            mServerID = resourceID;
            if(mOnUploadStateChange != null && mOnUploadStateChange.get() != null)
                mOnUploadStateChange.get().onUploadSuccess();
        }
    }


    /**
     * Instances are made only through getSubjectiveAnserUploadManager. The data support is looked
     * up once by the exam pager controller's tag and cast, so it must be registered before the
     * first manager is created.
     */
    private SubjectiveAnserUploadManager(String sheetID) {
        mSheetID = sheetID;
        mExamPagerDataSupport = (ExamPagerDataSupport) DataSupportFactory.getInstance().getDataSupportByTag
                (ExamPagerController.TAG);
    }
    /**
     * Managers keyed by sheet ID and shared by all callers; an entry lives until release() removes
     * it.
     */
    private static HashMap<String, SubjectiveAnserUploadManager> mSheetManagers = new HashMap<>();
    /**
     * Returns the same instance for repeated calls with one sheet ID and creates it on first use;
     * after release() the next call builds a new, empty manager.
     */
    public static SubjectiveAnserUploadManager getSubjectiveAnserUploadManager(String sheetID){
        if(!mSheetManagers.containsKey(sheetID)){
            mSheetManagers.put(sheetID,new SubjectiveAnserUploadManager(sheetID));
        }
        return mSheetManagers.get(sheetID);
    }
    /**
     * Static overload used by the instance release() to drop the registry entry.
     */
    private static void release(String sheetID){
        mSheetManagers.remove(sheetID);
    }

    /**
     * 计时的开始时间
     */
    private long mStartTime;
    /**
     * 暂停后重启页面的时候的计时器调整
     */
    private boolean mIsCountPause = true;
    /**
     * Also parsed with Integer.parseInt when answer info is built, so a non-numeric ID throws
     * NumberFormatException there.
     */
    private String mSheetID;
    private ExamPagerDataSupport mExamPagerDataSupport;
    /**
     * 回答题目的上传信息
     */
    private HashMap<AnswerDataBean,ArrayList<QuestionUploadBean>> mQuestionUploadMap = new HashMap<>();
    /**
     * 用户当前操作的题目
     */
    private AnswerDataBean mExamBean;
    /**
     * Set the first time doUpload starts an upload and never cleared in this class.
     */
    private boolean mIsHaveUploadAction;
    public boolean isHaveUploadOperate(){
        return mIsHaveUploadAction;
    }
    /**
     * Cancels transfers before clearing the map, because cancelUpload reads each bean's state and
     * path. It then removes this sheet from the registry.
     */
    public void release(){
        cancelAllUploadTask();
        mQuestionUploadMap.clear();
        release(mSheetID);
    }

    /**
     * Cancels and drops every attachment that is not FINISH, leaving possibly empty lists in
     * place; the iterator's remove lets the list shrink while it is walked.
     */
    public void deleteAllUnFinishUploads() {
        if(mQuestionUploadMap.size()==0){
            return;
        }
        Set<Map.Entry<AnswerDataBean, ArrayList<QuestionUploadBean>>> entrySet = mQuestionUploadMap.entrySet();
        for(Map.Entry<AnswerDataBean, ArrayList<QuestionUploadBean>> item : entrySet){
            if(item.getValue() == null|| item.getValue().size() ==0){
                continue;
            }
            Iterator<QuestionUploadBean> iterator = item.getValue().iterator();
            while(iterator.hasNext()){
                QuestionUploadBean bean = iterator.next();
                if(bean.uploadState != EXAM_UPLOAD_FINISH){
                    cancelUpload(bean);
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Restores one answer's attachments from the JSON that saveAllResourcesForLocal wrote. Answer
     * info is built first, even when the JSON is empty, so the timing and commit code find it
     * later. A parse failure is only printed and leaves the map unchanged; a successful parse
     * replaces any list stored for that answer. Restored beans keep their saved state, so a bean
     * saved as UPLOADING is not restarted by doUpload.
     */
    public void resumeFromLocal(AnswerDataBean questionBean, String uploadInfoStrJSON) {
        if(questionBean == null){
            return;
        }
        if(questionBean.answerinfo == null){
            questionBean.buildAnserInfo(Integer.parseInt(mSheetID));
        }
        if(TextUtils.isEmpty(uploadInfoStrJSON)){
            return;
        }
        ArrayList<QuestionUploadBean> questionUploadBeen = null;
        try {
            // The anonymous TypeToken subclass carries the generic list type, so Gson builds
            // QuestionUploadBean elements.
            questionUploadBeen = XAppContext.getInstance().getGson().fromJson(uploadInfoStrJSON, new
                            TypeToken<List<QuestionUploadBean>>() {
                    }.getType());
        }catch (Exception e){
            e.printStackTrace();
        }
        if(questionUploadBeen == null){
            return;
        }
        mQuestionUploadMap.put(questionBean,questionUploadBeen);
    }

    /**
     * Called when the visible question changes. It adds the seconds since mStartTime to the answer
     * being left, then points mExamBean at the newly selected answer and restarts the clock. It
     * does nothing while paused. Example: 95400 ms elapsed adds (int)(95400/1000) = 95 seconds,
     * and the remaining 400 ms is dropped.
     */
    public void changePosition() {
        if(mIsCountPause){
            return;
        }
        if(mExamBean != null){
            if(mExamBean.answerinfo == null){
                mExamBean.buildAnserInfo(Integer.parseInt(mSheetID));
            }
            mExamBean.answerinfo.setUsetime(mExamBean.answerinfo.getUsetime() + (int)((System
                    .currentTimeMillis() - mStartTime)/1000));
        }
        mExamBean = getNowPositionExamBean();
        mStartTime = System.currentTimeMillis();
    }
    /**
     * Resolves the current selection to an answer: the first answer for split 0, or the answer at
     * the sub-index for split 1. It returns null for an index past the list, a missing list or any
     * other split value. Example: index 2, subIndex 1, split 1 with three answers returns the
     * second answer.
     */
    public AnswerDataBean getNowPositionExamBean(){
        int index = mExamPagerDataSupport.getCurrentSelectIndex();
        int subIndex = mExamPagerDataSupport.getCurrentSelectSubIndex();
        if(mExamPagerDataSupport.getSheetBean() != null && mExamPagerDataSupport.getSheetBean().qlist != null
                &&index < mExamPagerDataSupport.getSheetBean().qlist.size() && mExamPagerDataSupport.getSheetBean()
                .qlist.get(index).answerdata != null){

            ArrayList<AnswerDataBean> dataList = mExamPagerDataSupport.getSheetBean().qlist.get(index).answerdata;
            if (mExamPagerDataSupport.getSheetBean().qlist.get(index).split == 0 && dataList.size() >0) {
                return dataList.get(0);
            } else if (mExamPagerDataSupport.getSheetBean().qlist.get(index).split == 1 && subIndex<dataList.size() ) {
                return dataList.get(subIndex);
            }
        }
        return null;
    }

    /**
     * Unpauses timing and starts the clock on the current answer; mIsCountPause starts true, so
     * changePosition and pauseLearn count nothing until this runs.
     */
    public void startLearn(){
        mIsCountPause = false;
        mExamBean = getNowPositionExamBean();
        mStartTime = System.currentTimeMillis();
    }

    /**
     * Adds the elapsed whole seconds to the current answer and pauses; repeated calls while paused
     * add nothing.
     */
    public void pauseLearn(){
        if(mIsCountPause)
            return;
        mIsCountPause = true;
        if(mExamBean != null){
            if(mExamBean.answerinfo == null){
                mExamBean.buildAnserInfo(Integer.parseInt(mSheetID));
            }
            mExamBean.answerinfo.setUsetime(mExamBean.answerinfo.getUsetime() + (int)((System
                    .currentTimeMillis() - mStartTime)/1000));
        }
    }
    /**
     * 获取题目已上传完成的资源id，以逗号分隔
     */
    public String getQuestionUploadIds(AnswerDataBean questionBean){
        StringBuilder build = new StringBuilder("");
        // A null or untracked answer gives an empty string, not null.
        if(questionBean == null || !mQuestionUploadMap.containsKey(questionBean)){
            return build.toString();
        }
        ArrayList<QuestionUploadBean> uploads = mQuestionUploadMap.get(questionBean);
        int size = uploads.size();
        // Skips beans that are not finished and trims the trailing comma. Example: FINISH(id a),
        // ERROR, FINISH(id b) gives "a,b", and no finished beans give "".
        for(int i = 0;i<size;i++){
            if(uploads.get(i).uploadState != EXAM_UPLOAD_FINISH){
                continue;
            }
            build.append(uploads.get(i).mServerID);
            build.append(",");
        }
        if(build.length()>0){
            build.delete(build.length()-1,build.length());
        }
        return build.toString();
    }

    /**
     * Returns the list held in the map, or null when the answer has none, so changes to it change
     * the manager's state.
     */
    public ArrayList<QuestionUploadBean> getQuestionUploadInfo(AnswerDataBean questionBean){
        return mQuestionUploadMap.get(questionBean);
    }
    /**
     * Merges the given beans into the answer's list, then passes each one to doUpload. contains
     * uses identity because QuestionUploadBean does not override equals, so the same instance is
     * never added twice. doUpload skips beans that are UPLOADING or FINISH, so a running bean is
     * not restarted. A null or empty input returns before anything is stored.
     */
    public void setQuestionUploadInfo(AnswerDataBean questionBean,ArrayList<QuestionUploadBean>
            questionUploadInfo){
        if(questionUploadInfo == null || questionUploadInfo.size() == 0){
            return;
        }
        if(mQuestionUploadMap.get(questionBean) == null){
            mQuestionUploadMap.put(questionBean,new ArrayList<QuestionUploadBean>());
        }
        ArrayList<QuestionUploadBean> list = mQuestionUploadMap.get(questionBean);
        if(list.size() == 0 ){
            list.addAll(questionUploadInfo);
        }else{
            int size = questionUploadInfo.size();
            for(int i = 0;i < size;i++){
                if(!list.contains(questionUploadInfo.get(i))){
                    list.add(questionUploadInfo.get(i));
                }
            }
        }
        for(QuestionUploadBean bean : questionUploadInfo){
            doUpload(bean);
        }
    }

    /**
     * Cancels the given beans' transfers and removes them from the answer's list by identity; does
     * nothing if the answer has no list.
     */
    public void removeQutionUploadInfo(AnswerDataBean questionBean,ArrayList<QuestionUploadBean>
            questionUploadInfo){
        if(mQuestionUploadMap.get(questionBean) == null || questionUploadInfo == null){
            return;
        }
        for(QuestionUploadBean bean : questionUploadInfo){
            cancelUpload(bean);
        }
        mQuestionUploadMap.get(questionBean).removeAll(questionUploadInfo);
    }
    /**
     * Retries one bean; only NONE or ERROR start a new upload, and any other state is ignored.
     */
    public void reUpload(QuestionUploadBean questionUploadBean){
        doUpload(questionUploadBean);
    }
    /**
     * Registers the bean as the callback under its file path before starting the transfer, so
     * events for that path reach this bean. mIsHaveUploadAction is set before the type check, so a
     * bean of any other type starts nothing but still sets it.
     */
    private void doUpload(QuestionUploadBean questionUploadBean){
        if(questionUploadBean == null){
            return;
        }
        if(questionUploadBean.uploadState == EXAM_UPLOAD_NONE
                || questionUploadBean.uploadState == EXAM_UPLOAD_ERROR) {
            mIsHaveUploadAction = true;
            if (questionUploadBean.mResType == EXAM_ANSWER_UPLOAD_TYPE_IMG) {
                mExamPagerDataSupport.setDataCallBack(questionUploadBean,questionUploadBean.mFilePath);
                mExamPagerDataSupport.uploadImageFile(questionUploadBean.mFilePath, questionUploadBean.mQid,
                        mSheetID);
            }
            if (questionUploadBean.mResType == EXAM_ANSWER_UPLOAD_TYPE_VOICE) {
                mExamPagerDataSupport.setDataCallBack(questionUploadBean,questionUploadBean.mFilePath);
                mExamPagerDataSupport.uploadAudioFile(questionUploadBean.mFilePath,questionUploadBean
                        .mDuration, questionUploadBean
                        .mQid, mSheetID);
            }
        }
    }
    /**
     * Cancels the transfer of every bean in every list but keeps the beans and their states in the
     * map.
     */
    public void cancelAllUploadTask(){
        if(mQuestionUploadMap == null || mQuestionUploadMap.size() == 0){
            return;
        }
        Set<Map.Entry<AnswerDataBean,ArrayList<QuestionUploadBean>>> setEntry = mQuestionUploadMap.entrySet();
        Iterator<Map.Entry<AnswerDataBean, ArrayList<QuestionUploadBean>>> iterator = setEntry.iterator();
        while(iterator.hasNext()){
            Map.Entry<AnswerDataBean,ArrayList<QuestionUploadBean>> item = iterator.next();
            ArrayList<QuestionUploadBean> list = item.getValue();
            if(list == null || list.size() == 0){
                continue;
            }
            for(QuestionUploadBean bean : list){
                cancelUpload(bean);
            }
        }
    }

    /**
     * Only UPLOADING or ERROR beans (states 1 to 2) have a transfer to remove, keyed by file path;
     * the bean's own state is left unchanged.
     */
    private void cancelUpload(QuestionUploadBean questionUploadBean){
        if(questionUploadBean == null){
            return;
        }
        if(questionUploadBean.uploadState >= EXAM_UPLOAD_UPLOADING && questionUploadBean
                .uploadState <= EXAM_UPLOAD_ERROR){
            mExamPagerDataSupport.removeFileUpload(questionUploadBean.mFilePath);
        }
    }
    /**
     * 获取客户端上传答案的JSON
     */
    public String getCommitOptions() {
        // Builds one AnswerCommitBean for each non-null answer of every question, keyed by the
        // answer ID as a string, and serialises the map with Gson. getSheetBean() must be
        // non-null, and each answer must already have answerinfo, because its use time and content
        // are read unchecked. attachs is set only for tracked answers, holding the joined IDs of
        // finished uploads.
        if(mExamPagerDataSupport.getSheetBean().qlist== null || mExamPagerDataSupport.getSheetBean().qlist.size() ==
                0){
            return "";
        }
        HashMap<String, AnswerCommitBean> commitHashMap = new HashMap<>();
        for(QuestionBean bean : mExamPagerDataSupport.getSheetBean().qlist){
            if(bean == null|| bean.answerdata == null || bean.answerdata.size() == 0){
                continue;
            }
            for(AnswerDataBean data : bean.answerdata){
                if(data == null ){
                    continue;
                }
                AnswerCommitBean commitBean = new AnswerCommitBean();
                commitBean.qid = data.id;
                commitBean.aptime = data.answerinfo.getUsetime();
                commitBean.desc = data.answerinfo.getAnswercontent();
                if(mQuestionUploadMap.containsKey(data)){
                    commitBean.attachs = getQuestionUploadIds(data);
                }
                // Answers that share an ID overwrite each other, and the later one in list order
                // is kept.
                commitHashMap.put(String.valueOf(data.id), commitBean);
            }
        }
        return XAppContext.getInstance().getGson().toJson(commitHashMap);
    }

    /**
     * Returns the answer of the first ERROR bean found in HashMap iteration order, which does not
     * follow insertion order, or null if there is none.
     */
    public AnswerDataBean getUploadErrorQuestion() {
        if(mQuestionUploadMap.size() ==0){
            return null;
        }
        Set<Map.Entry<AnswerDataBean,ArrayList<QuestionUploadBean>>> setEntry = mQuestionUploadMap.entrySet();
        Iterator<Map.Entry<AnswerDataBean, ArrayList<QuestionUploadBean>>> iterator = setEntry.iterator();
        while(iterator.hasNext()){
            Map.Entry<AnswerDataBean,ArrayList<QuestionUploadBean>> item = iterator.next();
            ArrayList<QuestionUploadBean> list = item.getValue();
            if(list == null || list.size() == 0){
                continue;
            }
            for(QuestionUploadBean questionUploadBean : list){
                if(questionUploadBean.uploadState == EXAM_UPLOAD_ERROR){
                    return item.getKey();
                }
            }
        }
        return null;
    }

    public AnswerDataBean getUploadingQuestion() {
        if(mQuestionUploadMap.size() ==0){
            return null;
        }
        Set<Map.Entry<AnswerDataBean,ArrayList<QuestionUploadBean>>> setEntry = mQuestionUploadMap.entrySet();
        Iterator<Map.Entry<AnswerDataBean, ArrayList<QuestionUploadBean>>> iterator = setEntry.iterator();
        while(iterator.hasNext()){
            Map.Entry<AnswerDataBean,ArrayList<QuestionUploadBean>> item = iterator.next();
            ArrayList<QuestionUploadBean> list = item.getValue();
            if(list == null || list.size() == 0){
                continue;
            }
            for(QuestionUploadBean questionUploadBean : list){
                // Below ERROR covers both NONE and UPLOADING, so an answer with a bean not yet
                // started also counts.
                if(questionUploadBean.uploadState < EXAM_UPLOAD_ERROR){
                    return item.getKey();
                }
            }
        }
        return null;
    }

    public AnswerDataBean getUploadUnFinishQuestion() {
        if(mQuestionUploadMap.size() ==0){
            return null;
        }
        Set<Map.Entry<AnswerDataBean,ArrayList<QuestionUploadBean>>> setEntry = mQuestionUploadMap.entrySet();
        Iterator<Map.Entry<AnswerDataBean, ArrayList<QuestionUploadBean>>> iterator = setEntry.iterator();
        while(iterator.hasNext()){
            Map.Entry<AnswerDataBean,ArrayList<QuestionUploadBean>> item = iterator.next();
            ArrayList<QuestionUploadBean> list = item.getValue();
            if(list == null || list.size() == 0){
                continue;
            }
            for(QuestionUploadBean questionUploadBean : list){
                // Any state below FINISH counts, so this finds an answer whose bean is waiting,
                // uploading or failed.
                if(questionUploadBean.uploadState < EXAM_UPLOAD_FINISH){
                    return item.getKey();
                }
            }
        }
        return null;
    }

    /**
     * Writes each tracked answer's list into its answer info as a Gson string, the format
     * resumeFromLocal reads back, and sets haveupload to whether the list is non-empty. States and
     * server IDs are written; listeners are skipped as transient.
     */
    public void saveAllResourcesForLocal() {
        if(mQuestionUploadMap.size() == 0){
            return;
        }
        Set<Map.Entry<AnswerDataBean,ArrayList<QuestionUploadBean>>> setEntry = mQuestionUploadMap.entrySet();
        Iterator<Map.Entry<AnswerDataBean, ArrayList<QuestionUploadBean>>> iterator = setEntry.iterator();
        while(iterator.hasNext()){
            Map.Entry<AnswerDataBean,ArrayList<QuestionUploadBean>> item = iterator.next();
            if(item.getKey().answerinfo == null){
                item.getKey().buildAnserInfo(Integer.parseInt(mSheetID));
            }
            if(item.getValue() == null || item.getValue().size() == 0 ){
                item.getKey().answerinfo.haveupload = false;
                item.getKey().answerinfo.setResourcestr("");
            }else{
                item.getKey().answerinfo.haveupload = true;
                item.getKey().answerinfo.setResourcestr(XAppContext.getInstance().getGson().toJson(item.getValue()));
            }
        }
    }
}
