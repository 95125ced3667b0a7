/*
 * Checks the offline video records that DBManager keeps per video and per user. The login service
 * is routed so the current user id can be switched between u1 and u2. Rows come from video() with
 * a given download status. The assertions show that status 3 reads as 1 from checkVideoStatus,
 * status 4 reads as 2, and an unknown ccid reads as 0. The subject list sums sizes per subject,
 * reading a missing size from the row's file.
 */
package com.tortavex.xue.model.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melrinia.kybaseapp.KyBaseApp;
import com.tortavex.xue.BangxueTestSupport;
import com.tortavex.xue.model.bean.VideoCacheBean;
import com.tortavex.xue.model.bean.VideoManagerBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** The offline video cache records that DBManager keeps in LitePal, per video and user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KyBaseApp.class)
public class VideoCacheRecordsTest {

    @Before
    public void setUp() throws Exception {
        // LitePal is set up on the Robolectric application before DBManager touches the database,
        // and the user is u1 at the start of every test.
        LitePal.initialize(RuntimeEnvironment.getApplication());
        BangxueTestSupport.routeServices("u1");
    }

    /**
     * Size and path stay unset unless a test sets them; the subject and lesson names are built
     * from the ids.
     */
    private static VideoCacheBean video(String ccid, String subjectid, int status) {
        VideoCacheBean bean = new VideoCacheBean();
        bean.ccid = ccid;
        bean.subjectid = subjectid;
        bean.subjectName = "subject " + subjectid;
        bean.name = "lesson " + ccid;
        bean.downloadStatus = status;
        return bean;
    }

    @Test
    public void queuedVideoMovesFromWaitingToFinishedWithItsPath() {
        DBManager.addVideo(video("c1", "s1", 3));
        // A waiting row (status 3) reads as 1, counts as a download in progress and has no path
        // yet.
        assertEquals(1, DBManager.checkVideoStatus("c1"));
        assertTrue(DBManager.isHaveDownLoading());
        assertEquals(1, DBManager.getDownLoadingList().size());
        assertNull(DBManager.getVideoPath("c1"));

        // A pause of everything leaves the finished and the running rows as they are.
        DBManager.addVideo(video("c2", "s1", 1));
        // c1 was waiting (3) and now reads 2, while c2, added with status 1, keeps 1.
        DBManager.updateVideoAllWioutdownLoad(2);
        assertEquals(2, DBManager.checkDownLoadStatus("c1"));
        assertEquals(1, DBManager.checkDownLoadStatus("c2"));

        String path = "/sdcard/Android/data/com.garrora.melrinia/files/lesson_c1.mp4";
        DBManager.addVideoPath("c1", path);
        // Once the path is stored, status 4 with 2048 bytes turns c1 into a finished row, so
        // checkVideoStatus gives 2 and its location reads 1.
        DBManager.updateByCcid("c1", 4, 2048L);
        assertEquals(2, DBManager.checkVideoStatus("c1"));
        assertEquals(path, DBManager.getVideoPath("c1"));
        assertEquals(1, DBManager.checkVideoDownloadBean("c1").getLocation());
        // A ccid with no row gives 0 rather than failing.
        assertEquals(0, DBManager.checkVideoStatus("unknown"));
    }

    @Test
    public void finishedDownloadOfAnotherAccountIsSharedAndDeletedForAll() throws Exception {
        // A 300-byte file lets the size of a finished row with no stored size be read from disk.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lesson_c3.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[300]);
        }
        VideoCacheBean first = video("c3", "s2", 4);
        first.path = file.getAbsolutePath();
        DBManager.addVideo(first);

        // As u2, queueing the same ccid gives the finished status and u1's file path, so the
        // finished download is reused and not queued again.
        BangxueTestSupport.routeServices("u2");
        DBManager.addVideo(video("c3", "s2", 3));
        assertEquals(2, DBManager.checkVideoStatus("c3"));
        assertEquals(file.getAbsolutePath(), DBManager.getVideoPath("c3"));

        // The size of a finished row that has none is read from its file.
        List<VideoManagerBean> managed = DBManager.getManagerList();
        assertEquals(1, managed.size());
        assertEquals("s2", managed.get(0).subjectid);
        assertEquals(1, managed.get(0).videoMount);
        assertEquals(300, managed.get(0).size);

        // Deleting removes the file and the record, so neither u2 nor u1 sees c3 afterwards.
        DBManager.deleteVideo("c3");
        assertFalse(file.exists());
        assertEquals(0, DBManager.checkVideoStatus("c3"));
        BangxueTestSupport.routeServices("u1");
        assertEquals(0, DBManager.checkVideoStatus("c3"));
    }

    @Test
    public void subjectOverTwoGigabytesShowsItsWholeSize() {
        VideoCacheBean first = video("c5", "s3", 4);
        // Two rows of 1,500,000,000 bytes add up to 3,000,000,000. That is above Integer.MAX_VALUE
        // (2,147,483,647), so the subject total only comes out right when it is summed as a long.
        first.size = 1500000000L;
        DBManager.addVideo(first);
        VideoCacheBean second = video("c6", "s3", 4);
        second.size = 1500000000L;
        DBManager.addVideo(second);

        List<VideoManagerBean> managed = DBManager.getManagerList();
        assertEquals(1, managed.size());
        assertEquals(2, managed.get(0).videoMount);
        assertEquals(3000000000L, managed.get(0).size);
    }
}
