/*
 * Static helpers over a LitePal-backed SQLite store that keep video download rows, play records,
 * the last video viewed per subject, exam answers, exam timers and collections, new-item flags,
 * study records and live replay positions. Many queries scope rows to the uid of the current
 * login, which is read fresh from the login service on each call. Download rows move through
 * integer statuses, and 4 is read as finished throughout: checkVideoStatus, getManagerList and
 * getVideoPath all test for it. Play records carry an isupload flag that writes reset to 0 and
 * updateVideoPlayStatus sets to 1, so getRecord returns the rows changed since the last marking.
 * Some writes go through LitePal updateAll and saveOrUpdate, others through raw SQL on Connector's
 * database.
 */
package com.tortavex.xue.model.db;

import android.content.ContentValues;
import android.database.SQLException;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tortavex.xue.model.bean.AnswerBean;
import com.tortavex.xue.model.bean.AnswerInfoBean;
import com.tortavex.xue.model.bean.ExamCollectBean;
import com.tortavex.xue.model.bean.ExamTimeBean;
import com.tortavex.xue.model.bean.LiveReplayRecord;
import com.tortavex.xue.model.bean.NewFlagBean;
import com.tortavex.xue.model.bean.PlayRecordBean;
import com.tortavex.xue.model.bean.StudyRecordBean;
import com.tortavex.xue.model.bean.VideoCacheBean;
import com.tortavex.xue.model.bean.VideoCatagoryBean;
import com.tortavex.xue.model.bean.VideoLastSubjectBean;
import com.tortavex.xue.model.bean.VideoManagerBean;
import com.tortavex.xue.presenter.manager.TBusManager;
import com.tortavex.xue.presenter.util.DownloadUtil;
import com.melrinia.kybaseapp.ArouterTurn;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.litepal.crud.DataSupport;
import org.litepal.exceptions.DataSupportException;
import org.litepal.tablemanager.Connector;

public class DBManager {
    /**
     * Lowercase table names, matching the names used in the raw SQL statements below.
     */
    public static final String PLAY_STATUS_LIST = "playrecordbean";
    public static final String VIDEO_CACHE_LIST = "videocachebean";
    public static final String STUDY_RECORD_LIST = "studyrecordbean";
    public static final String VIDEO_LAST_SCAN = "videolastsubjectbean";

    /**
     * 保存缓存视频列表
     */
    public static void addVideo(VideoCacheBean data) {
        if (data != null) {
            // The row is stamped with the current uid, so the saveOrUpdate below keys on this
            // user's row.
            data.setUid(getCurrentUid());
        }
        // Looks for a row with the same ccid owned by another uid that is not "0"; if one exists,
        // this user's row takes over its size, progress, path, location and download id.
        VideoCacheBean videoCacheBean = DataSupport.where(" ccid =? and uid != ? and uid !=? ", data.ccid, data.getUid(), "0").findFirst(VideoCacheBean.class);
        if (videoCacheBean != null) {
            // The status is copied only when the other row is finished (4); otherwise the caller's
            // status stays while the other fields are still copied.
            if (videoCacheBean.getDownloadStatus() == 4) {
                data.setDownloadStatus(videoCacheBean.getDownloadStatus());
            }
            data.setSize(videoCacheBean.getSize());
            data.setState(videoCacheBean.getState());
            data.setProgress(videoCacheBean.getProgress());
            data.setProgresstext(videoCacheBean.getProgresstext());
            data.setSpeed(videoCacheBean.getSpeed());
            data.setSizetext(videoCacheBean.getSizetext());
            data.setPath(videoCacheBean.getPath());
            data.setLocation(videoCacheBean.getLocation());
            data.setDownloadid(videoCacheBean.getDownloadid());
        }
        try {
            // Updates the row matching ccid and uid, or inserts one if none matches; any exception
            // is swallowed, so a failed save leaves no trace.
            data.saveOrUpdate(" ccid =? and uid=? ", data.ccid, data.getUid());
        } catch (Exception e) {
            //Nothing
        }
    }

    private static String getCurrentUid() {
        // Called on every query, so results always follow whoever is logged in at that moment.
        return ArouterTurn.getLoginService().getUID();
    }


    /**
     * 根据ccid找到videocache并删除
     *
     * @param ccid
     */
    public static void deleteVideo(String ccid) {
        List<VideoCacheBean> values = getVideoCacheBean(ccid);
        // Only the first matching row of the current user is passed on to the overload.
        if (values != null && values.size() > 0) {
            deleteVideo(values.get(0));
        }
    }

    /**
     * 根据videocache删除视频
     *
     * @param videoCacheBean
     */
    public static void deleteVideo(VideoCacheBean videoCacheBean) {
        if (videoCacheBean == null) {
            return;
        }
        try {
            // The file and its unzip directory are deleted only when a path is set; the database
            // row is removed either way.
            if (!TextUtils.isEmpty(videoCacheBean.getPath())) {
                File file = new File(videoCacheBean.getPath());
                DownloadUtil.delete(file);
                File parentFile = new File(DownloadUtil.getUnzipDir(file));
                DownloadUtil.delete(parentFile);
            }
            // The filter is on ccid alone, so rows with this ccid are removed for every uid.
            DataSupport.deleteAll(VideoCacheBean.class, "ccid=? ", videoCacheBean.getCcid());
            // After the deletion a Message with what 14 carries the ccid under "id" on the bus; an
            // exception earlier in the try skips this post.
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("id", videoCacheBean.getCcid());
            message.what = 14;
            message.setData(bundle);
            TBusManager.getBus().post(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据ccid找到对应的缓存视频查询是否存在
     *
     * @param ccid
     * @return 0 不存在 ,1 存在但不是下载完毕的 , 2 下载完毕的
     */
    public static int checkVideoStatus(String ccid) {
        // Only the first row is inspected. A row with status 4 gives 2, a row with status 3 gives
        // 1, and no row gives 0.
        List<VideoCacheBean> videoCacheBeans = DataSupport.where("ccid=? and uid=?", ccid, getCurrentUid()).find(VideoCacheBean.class);
        if (videoCacheBeans != null && videoCacheBeans.size() > 0) {
            if (videoCacheBeans.get(0).downloadStatus == 4) {
                return 2;
            } else {
                return 1;
            }
        }
        return 0;
    }

    public static int checkDownLoadStatus(String ccid) {
        // Returns the first row's raw status, or 0 when there is no row, so 0 stands for both
        // cases.
        List<VideoCacheBean> videoCacheBeans = DataSupport.where("ccid=? and uid=?", ccid, getCurrentUid()).find(VideoCacheBean.class);
        if (videoCacheBeans != null && videoCacheBeans.size() > 0) {
            return videoCacheBeans.get(0).downloadStatus;
        }
        return 0;
    }

    public static List<VideoCacheBean> getDownLoadingList() {
        // Every row of this user whose status is below the finished value 4.
        List<VideoCacheBean> videoCacheBeans = DataSupport.where("downloadstatus < ? and uid = ?", "4", getCurrentUid()).find(VideoCacheBean.class);
        return videoCacheBeans;
    }

    public static boolean isHaveDownLoading() {
        // True when any row of this user has status 1 or 3.
        List<VideoCacheBean> videoCacheBeans = DataSupport.where("(downloadstatus = 1 or downloadstatus = 3) and uid = ?", getCurrentUid()).find(VideoCacheBean.class);
        return videoCacheBeans != null && videoCacheBeans.size() > 0;
    }

    public static List<VideoCacheBean> getVideoCacheBean(String ccid) {
        List<VideoCacheBean> videoCacheBeans = DataSupport.where("ccid = ? and uid=?", ccid, getCurrentUid()).find(VideoCacheBean.class);
        return videoCacheBeans;
    }

    public static VideoCacheBean checkVideoDownloadBean(String ccid) {
        // The finished row for this ccid and user, or null when the download is incomplete or
        // missing.
        List<VideoCacheBean> videoCacheBeans = DataSupport.where("ccid = ? and downloadstatus = 4 and uid=?", ccid, getCurrentUid()).find(VideoCacheBean.class);
        if (videoCacheBeans != null && videoCacheBeans.size() > 0) {
            return videoCacheBeans.get(0);
        }
        return null;
    }

    public static List<VideoCacheBean> getCacheListBySubjectId(String subjectid) {
        // Finished rows of one subject for this user, in ascending sectionnum order.
        List<VideoCacheBean> values = DataSupport.where("subjectid = ? and downloadstatus = ? and uid = ?", subjectid, "4", getCurrentUid()).order("sectionnum asc").find(VideoCacheBean.class);
        return values;
    }
    public static List<VideoCacheBean> getCacheListBySubjectIdAndNid(String subjectid,String nid) {
        // Filters on cid equal to nid, for this user's finished rows, in ascending num order.
        List<VideoCacheBean> values = DataSupport.where("cid = ? and downloadstatus = ? and uid = ?", nid, "4", getCurrentUid()).order("num asc").find(VideoCacheBean.class);
        return values;
    }

    public static VideoCacheBean getDownLoading() {
        // First row of this user at status 1, or null.
        List<VideoCacheBean> videoCacheBeans = DataSupport.where("downloadstatus = ? and uid = ?", "1", getCurrentUid()).find(VideoCacheBean.class);
        if (videoCacheBeans != null && videoCacheBeans.size() > 0) {
            return videoCacheBeans.get(0);
        }
        return null;
    }

    public static String getVideoPath(String ccid) {
        // Yields a path only for a finished download; null otherwise.
        VideoCacheBean videoCacheBean = checkVideoDownloadBean(ccid);
        if (videoCacheBean != null) {
            return videoCacheBean.getPath();
        }
        return null;
    }

    public static List<VideoCacheBean> getCacheBeanBySdkType(int sdktype) {
        // The type is passed as a string and no uid filter applies, so rows of all users are
        // returned.
        List<VideoCacheBean> videoCacheBeans = DataSupport.where("sdk_type=?", String.valueOf(sdktype)).find(VideoCacheBean.class);
        return videoCacheBeans;
    }


    /**
     * 缓存视频管理列表
     */
    public static List<VideoManagerBean> getManagerList() {
        // Builds one entry per subject from this user's finished downloads, with that subject's
        // name, progress, video count and total size.
        List<VideoManagerBean> videoManagerBeanList = new ArrayList<>();
        Set<String> setSubjectIds = new HashSet<>();
        List<VideoCacheBean> videoCacheBeans = DataSupport.where("uid = ? and downloadstatus = ?", getCurrentUid(), "4").find(VideoCacheBean.class);
        if (videoCacheBeans != null) {
            for (int i = 0; i < videoCacheBeans.size(); i++) {
                // Rows stored with size 0 but with a path take the file's length; it is written
                // back by ccid so that the sum query further down includes it.
                if (videoCacheBeans.get(i).size == 0 && !TextUtils.isEmpty(videoCacheBeans.get(i).path)) {
                    File file = new File(videoCacheBeans.get(i).path);
                    if (file.exists() && file.isFile()) {
                        videoCacheBeans.get(i).size = file.length();
                        Connector.getDatabase().execSQL("update videocachebean set size = ? where ccid = ?", new Object[]{file.length(), videoCacheBeans.get(i).ccid});
                    }
                }
                // The set keeps each subject id once, so each subject yields a single entry.
                setSubjectIds.add(videoCacheBeans.get(i).subjectid);
            }
        }
        if (setSubjectIds.size() > 0) {
            // Entries follow the HashSet's iteration order, so the list has no defined ordering.
            Iterator iterator = setSubjectIds.iterator();
            while (iterator.hasNext()) {
                VideoManagerBean videoManagerBean = new VideoManagerBean();
                videoManagerBean.subjectid = (String) iterator.next();
                videoManagerBeanList.add(videoManagerBean);
            }
        }
        if (videoManagerBeanList.size() > 0) {
            for (int i = 0; i < videoManagerBeanList.size(); i++) {
                for (int j = 0; j < videoCacheBeans.size(); j++) {
                    // The first cache row of a subject supplies its name and progress. Count and
                    // sum queries over the same filter give videoMount and size; for example, two
                    // finished rows with sizes 100 and 250 give 2 and 350. The break runs these
                    // queries once per subject.
                    if (videoManagerBeanList.get(i).subjectid.equals(videoCacheBeans.get(j).subjectid)) {
                        videoManagerBeanList.get(i).name = videoCacheBeans.get(j).subjectName;
                        videoManagerBeanList.get(i).progress = videoCacheBeans.get(j).progress;
                        videoManagerBeanList.get(i).videoMount = DataSupport.where("subjectid = ? and downloadstatus = ? and uid = ?", videoManagerBeanList.get(i).subjectid, "4", getCurrentUid()).count(VideoCacheBean.class);
                        long sumvideolength = DataSupport.where("subjectid = ? and downloadstatus = ? and uid = ?", videoCacheBeans.get(j).subjectid, "4", getCurrentUid()).sum(VideoCacheBean.class, "size", Long.class).longValue();
                        videoManagerBeanList.get(i).size = sumvideolength;
                        break;
                    }
                }
            }
        }
        return videoManagerBeanList;
    }

    public static void addVideoPath(String ccid, String path) {
        int isFilespath;
        // location is 1 when the path contains the app-specific data directory fragment, otherwise
        // 2.
        if (path.contains("/Android/data/com.garrora.melrinia")) {
            isFilespath = 1;
        } else {
            isFilespath = 2;
        }
        ContentValues values = new ContentValues();
        values.put("path", path);
        values.put("location", isFilespath);
        // Updates every row with this ccid, whatever its uid.
        DataSupport.updateAll(VideoCacheBean.class, values, "ccid=?", ccid);
    }

    public static void addVideoDownloadId(String ccid, String id) {
        ContentValues values = new ContentValues();
        values.put("downloadid", id);
        // Stored by ccid for every uid, like the other single-field updates below.
        DataSupport.updateAll(VideoCacheBean.class, values, "ccid=?", ccid);
    }

    public static void addVideoVodId(String ccid, String id) {
        ContentValues values = new ContentValues();
        values.put("vodid", id);
        // The vodid stored here is the key used later by updateSizeByVodid.
        DataSupport.updateAll(VideoCacheBean.class, values, "ccid=?", ccid);
    }

    public static void updateByCcid(String ccid, int status) {
        ContentValues values = new ContentValues();
        values.put("downloadstatus", status);
        DataSupport.updateAll(VideoCacheBean.class, values, "ccid=?", ccid);
    }

    public static void updateDownLoadProgress(String ccid, int progress) {
        ContentValues values = new ContentValues();
        values.put("progress", progress);
        DataSupport.updateAll(VideoCacheBean.class, values, "ccid=?", ccid);
    }

    public static void updateVideoAll(int status) {
        ContentValues values = new ContentValues();
        values.put("downloadstatus", status);
        // Sets the status of every unfinished row (status below 4) of all users.
        DataSupport.updateAll(VideoCacheBean.class, values, "downloadstatus<?", "4");
    }

    public static void updateVideoAllWioutdownLoad(int status) {
        ContentValues values = new ContentValues();
        values.put("downloadstatus", status);
        // Only rows with a status strictly between 1 and 4 (that is, 2 or 3) change; rows at
        // status 1 are left as they are.
        DataSupport.updateAll(VideoCacheBean.class, values, "downloadstatus<? and downloadstatus>?", "4", "1");
    }

    public static void updateByCcid(String ccid, int status, long size) {
        ContentValues values = new ContentValues();
        values.put("downloadstatus", status);
        values.put("size", size);
        // Status and size are written together for every row with this ccid.
        DataSupport.updateAll(VideoCacheBean.class, values, "ccid=?", ccid);
    }

    public static void updateStatusByCcid(String ccid, int status) {
        ContentValues values = new ContentValues();
        values.put("downloadstatus", status);
        DataSupport.updateAll(VideoCacheBean.class, values, "ccid=?", ccid);
    }

    public static void updateSizeByVodid(String vodid, long size) {
        ContentValues values = new ContentValues();
        values.put("size", size);
        // Matches on vodid rather than ccid, so it depends on addVideoVodId having run first.
        DataSupport.updateAll(VideoCacheBean.class, values, "vodid=?", vodid);
    }

    /**
     * 根据ccid检测视频播放状态是否存在playrecordbean
     *
     * @param ccid
     */
    public static PlayRecordBean checkVideoPlayStatus(String ccid) {
        // Play records are keyed by ccid alone, with no uid filter.
        List<PlayRecordBean> values = DataSupport.where("ccid = ?", ccid).find(PlayRecordBean.class);
        if (values != null && values.size() > 0) {
            return values.get(0);
        }
        return null;
    }

    /**
     * 添加视频播放状态
     *
     * @param ccid
     */
    public static PlayRecordBean addVideoPlayStatus(String ccid) {
        List<PlayRecordBean> values = DataSupport.where("ccid = ?", ccid).find(PlayRecordBean.class);
        // An existing record is only flagged for upload again and null is returned; only a newly
        // created record is returned.
        if (values != null && values.size() > 0) {
            Connector.getDatabase().execSQL("update playrecordbean set isupload = 0 where ccid = ?", new Object[]{ccid});
        } else {
            try {
                VideoCatagoryBean videoCatagoryBean = getCatagoryBean(ccid);
                // A new record needs a catalog entry for this ccid; without one nothing is saved.
                if (videoCatagoryBean == null) {
                    return null;
                }
                String subjectid = videoCatagoryBean.subjectid;
                String nid = videoCatagoryBean.ids;
                // The next section comes from the catalog row whose id is one greater; see
                // getNextNid.
                String nextid = getNextNid(videoCatagoryBean.id);
                PlayRecordBean data = new PlayRecordBean();
                // Start time is stored in seconds since the epoch, as a string.
                long currenttime = System.currentTimeMillis() / 1000;
                data.ccid = ccid;
                data.status = 0;
                data.subjectid = subjectid;
                data.nid = nid;
                data.nextid = nextid;
                data.starttime = currenttime + "";
                data.isUpload = 0;
                data.save();
                return data;
            } catch (DataSupportException e) {
            } catch (Exception e) {
                // DataSupportException is caught silently above; other exceptions are printed, and
                // null is returned in both cases.
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void updataVideoStatus(String ccid, int status, long position) {
        // Updates an existing record only; a ccid without a record is ignored and no row is
        // inserted.
        List<PlayRecordBean> values = DataSupport.where("ccid = ?", ccid).find(PlayRecordBean.class);
        if (values != null && values.size() > 0) {
            Connector.getDatabase().execSQL("update playrecordbean set status = ?, position = ?, isupload = 0 where ccid = ?", new Object[]{status, position, ccid});
        }

    }

    public static void updataLastScanVideo(String ccid, String subjectid, String name, String vid, String url) {
        try {
            List<VideoLastSubjectBean> values = DataSupport.where("subjectid = ?", subjectid).find(VideoLastSubjectBean.class);
            if (values != null && values.size() > 0) {
                // When the subject already has a row, ccid, name, vid and url are all updated.
                Connector.getDatabase().execSQL("update videolastsubjectbean set ccid = ?, name = ?, vid = ?, url = ? where subjectid = ?", new Object[]{ccid, name, vid, url, subjectid});
            } else {
                // The subject has no row yet, so one is inserted with the given values.
                VideoLastSubjectBean data = new VideoLastSubjectBean();
                data.subjectid = subjectid;
                data.ccid = ccid;
                data.name = name;
                data.vid = vid;
                data.url = url;
                data.save();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static VideoLastSubjectBean getLastScanVideo(String subjectid) {
        List<VideoLastSubjectBean> values = DataSupport.where("subjectid = ?", subjectid).find(VideoLastSubjectBean.class);
        if (values != null && values.size() > 0) {
            return values.get(0);
        }
        return null;
    }

    public static void updateProgressByCcid(String ccid, long position) {
        // Positions of zero or below are ignored, so a reset never overwrites a stored position.
        if (position > 0) {
            try {
                Connector.getDatabase().execSQL("update playrecordbean set position = ? where ccid = ?", new Object[]{position, ccid});
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public static int getProgressByCcid(String ccid) {
        // Returns 0 when there is no record, the same as a stored position of 0.
        List<PlayRecordBean> values = DataSupport.where("ccid = ?", ccid).find(PlayRecordBean.class);
        if (values != null && values.size() > 0) {
            return values.get(0).getPosition();
        }
        return 0;
    }

    public static VideoCatagoryBean getCatagoryBean(String ccid) {
        List<VideoCatagoryBean> values = DataSupport.where("ccid = ?", ccid).find(VideoCatagoryBean.class);
        if (values != null && values.size() > 0) {
            return values.get(0);
        }
        return null;
    }

    public static String getNextNid(int id) {
        // Relies on consecutive catalog ids: for id 7 it reads the row with id 8 and returns its
        // ids, or null when there is no such row.
        List<VideoCatagoryBean> values = DataSupport.where("id = ?", (id + 1) + "").find(VideoCatagoryBean.class);
        if (values != null && values.size() > 0) {
            return values.get(0).getIds();
        }
        return null;
    }

    public static void updateVideoPlayStatus() {
        try {
            // Marks every play record as uploaded; rows become pending again only when the methods
            // above reset isupload to 0.
            Connector.getDatabase().execSQL("update playrecordbean set isupload = 1");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static List<PlayRecordBean> getRecord() {
        // Every play record still flagged 0, the set that updateVideoPlayStatus later marks as
        // done.
        return DataSupport.where("isupload = ?", "0").find(PlayRecordBean.class);
    }

    public static void saveAnswerList(ArrayList<AnswerBean> answerBeans) {
        if (answerBeans != null && answerBeans.size() != 0) {
            for (AnswerBean ansBean : answerBeans) {
                ansBean.setUid(getCurrentUid());
                // clearSavedState makes LitePal treat each bean as unsaved, so saveAll inserts new
                // rows and does not update earlier ones.
                ansBean.clearSavedState();
            }
            AnswerBean.saveAll(answerBeans);
        }
    }

    public static void deleteAnswerList(String sheetId) {
        // Clears one sheet's answers for the current user only.
        DataSupport.deleteAll(AnswerBean.class, "sheetid=? and uid=? ", sheetId, getCurrentUid());
    }

    public static ArrayList<AnswerBean> getAnswerList(String sheetId) {
        return (ArrayList<AnswerBean>) DataSupport.where("sheetid=? and uid=? ", sheetId, getCurrentUid()).find(AnswerBean.class);
    }

    public static ArrayList<AnswerInfoBean> getAnswerInfoList(String sheetId) {
        return (ArrayList<AnswerInfoBean>) DataSupport.where("sheetid=? and uid=? ", sheetId, getCurrentUid()).find(AnswerInfoBean.class);

    }

    public static void deleteAnswerInfoList(String sheetId) {
        DataSupport.deleteAll(AnswerInfoBean.class, "sheetid=? and uid=? ", sheetId, getCurrentUid());
    }

    public static void saveAnswerInfoList(ArrayList<AnswerInfoBean> answerInfoBeans) {
        if (answerInfoBeans != null && answerInfoBeans.size() != 0) {
            for (AnswerInfoBean ansInfo : answerInfoBeans) {
                ansInfo.setUid(getCurrentUid());
                // Each item is stamped with the current uid and reset to unsaved, as in
                // saveAnswerList, so saveAll inserts fresh rows.
                ansInfo.clearSavedState();
            }
            AnswerInfoBean.saveAll(answerInfoBeans);
        }
    }

    public static void setExamTime(String sheetId, int time) {
        // Deleting first and then inserting leaves one row per sheet and user after each call.
        DataSupport.deleteAll(ExamTimeBean.class, "sheetid=? and uid=? ", sheetId, getCurrentUid());
        ExamTimeBean examTimeBean = new ExamTimeBean();
        examTimeBean.setSheetid(sheetId);
        examTimeBean.setLeftime(time);
        examTimeBean.setUid(getCurrentUid());
        examTimeBean.save();
    }

    public static int getExamTime(String sheetId) {
        List<ExamTimeBean> examTimeBeans = DataSupport.where("sheetid=? and uid=?", sheetId, getCurrentUid()).find(ExamTimeBean.class);
        if (examTimeBeans != null && examTimeBeans.size() > 0) {
            return examTimeBeans.get(0).getLeftime();
        }
        // -1 marks no stored time, which keeps it apart from a remaining time of 0.
        return -1;
    }

    public static void deleteExamTime(String sheetId) {
        DataSupport.deleteAll(ExamTimeBean.class, "sheetid=? and uid=? ", sheetId, getCurrentUid());
    }

    public static ArrayList<ExamCollectBean> getCollectList(String subject) {
        // The subject argument is matched against the kid column.
        return (ArrayList<ExamCollectBean>) DataSupport.where("kid=? and uid=? ", subject, getCurrentUid()).find(ExamCollectBean.class);
    }

    public static void deleteCollect(String id) {
        // Removes every collected item whose kid matches, for the current user only.
        DataSupport.deleteAll(ExamCollectBean.class, "kid=? and uid=? ", id, getCurrentUid());
    }

    public static void repairOldData(String subjectid, String ccid, int num, int sectionNum) {
        // Writes num and sectionnum straight into the cache row matching both ccid and subjectid.
        Connector.getDatabase().execSQL("update videocachebean set num = ?, sectionnum = ? where ccid = ? and subjectid = ?", new Object[]{num, sectionNum, ccid, subjectid});
    }

    public static void setNewFlag(NewFlagBean nfb) {
        // Insertion is skipped when a row has this nid and type, matching checkFlag.
        List<NewFlagBean> values = DataSupport.where("nid = ? and type = ?", nfb.nid, nfb.type).find(NewFlagBean.class);
        // Only saved when no row has this nid and type.
        if (values == null || values.size() <= 0) {
            nfb.save();
        }
    }

    public static boolean checkFlag(String nid, String type) {
        // True when any row has this nid and type.
        List<NewFlagBean> values = DataSupport.where("nid = ? and type = ?", nid, type).find(NewFlagBean.class);
        if (values != null && values.size() > 0) {
            return true;
        }
        return false;
    }

    public static void setStudyRecord(StudyRecordBean bean) {
        try {
            List<StudyRecordBean> values = DataSupport.where("gid = ? and nid = ? and sid = ?", bean.gid, bean.nid, bean.sid).find(StudyRecordBean.class);
            if (values != null && values.size() > 0) {
                // Deleting the old row before saving gives the bean a fresh, higher id, which the
                // id-descending order in checkStudyRecord uses to find the latest entry.
                Connector.getDatabase().execSQL("delete from studyrecordbean where gid = ? and sid = ? and nid = ?", new Object[]{bean.gid, bean.sid, bean.nid});
                bean.save();
            } else {
                bean.save();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static StudyRecordBean checkStudyRecord(String gid) {
        // The most recent record for gid, judged by highest id.
        List<StudyRecordBean> values = DataSupport.where("gid = ?", gid).order("id desc").find(StudyRecordBean.class);
        if (values != null && values.size() > 0) {
            return values.get(0);
        }
        return null;
    }

    public static StudyRecordBean checkVideoRecord(String gid) {
        // Like checkStudyRecord, but limited to records whose type is "1".
        List<StudyRecordBean> values = DataSupport.where("gid = ? and type = ?", gid, "1").order("id desc").find(StudyRecordBean.class);
        if (values != null && values.size() > 0) {
            return values.get(0);
        }
        return null;
    }


    public static long getLiveReplayPosition(String ccid) {
        // An empty or null ccid returns 0 without a query.
        if (TextUtils.isEmpty(ccid)) {
            return 0;
        }
        LiveReplayRecord liveReplayRecord = DataSupport.where("ccid=?", ccid).findFirst(LiveReplayRecord.class);
        if (liveReplayRecord != null) {
            return liveReplayRecord.getPosition();
        }
        return 0;
    }

    public static void saveLiveReplayPosition(String ccid, long position) {
        if (TextUtils.isEmpty(ccid)) {
            return;
        }
        LiveReplayRecord liveReplayRecord = new LiveReplayRecord();
        liveReplayRecord.setCcid(ccid);
        liveReplayRecord.setPosition(position);
        // Keyed by ccid, so repeated saves overwrite one row per ccid.
        liveReplayRecord.saveOrUpdate("ccid=?", ccid);
    }


}
