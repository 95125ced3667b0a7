/*
 * Checks the download-queue DAO against a fresh in-memory Room database that is built before each
 * test and closed after it. Rows come from one helper that fixes the course to "c1" and varies
 * only the vid, status, task id and passportId, so every assertion hinges on those four values.
 * One test picks the next task for each passportId, and the other counts rows by status and shows
 * that inserting a vid again overwrites its row.
 */
package com.garrora.qz.curriculumlibrary.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.room.Room;

import com.daldaza.BaseApplication;
import com.garrora.qz.curriculumlibrary.database.bean.DownloadFileInformation;
import com.garrora.qz.curriculumlibrary.database.daoFile.DownloadFileInformationDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The download queue in Room (AppDatabase_Impl from kapt, the tree's DAO): rows per user, the next task, status 3 = complete. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DownloadFileInformationDaoTest {

    private AppDatabase db;
    private DownloadFileInformationDao dao;

    @Before
    public void setUp() {
        // Main-thread queries are allowed so each DAO call runs synchronously on the test thread
        // and its result can be asserted at once.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
                .allowMainThreadQueries().build();
        dao = db.getDownloadInformationDao();
    }

    @After
    public void tearDown() {
        db.close();
    }

    private static DownloadFileInformation row(String vid, int status, int taskId, int passportId) {
        return new DownloadFileInformation(vid, status, 0, "class", "c1", taskId, "task", 1, 1, 0f, false, passportId);
    }

    @Test
    public void nextTaskIsAWaitingOrRunningRowOfThatUser() {
        dao.insertInformation(row("a", 3, 1, 1));
        dao.insertInformation(row("b", 1, 2, 1));
        dao.insertInformation(row("c", 0, 1, 2));
        // User 1 has the complete row "a" and the status 1 row "b", so only "b" qualifies; user 3
        // has no rows at all, which gives null.
        assertEquals("b", dao.getNextDownloadInformation(1).getVid());
        assertEquals("c", dao.getNextDownloadInformation(2).getVid());
        assertNull(dao.getNextDownloadInformation(3));
    }

    @Test
    public void statusThreeIsCompleteAndEverythingBelowIsStillDownloading() {
        for (int status = 0; status <= 4; status++) {
            dao.insertInformation(row("v" + status, status, status, 1));
        }
        // Statuses 0, 1 and 2 count as downloading (3 rows), status 3 is the single complete row,
        // and status 4 appears only in the full list of 5.
        assertEquals(3, dao.getAllDownloadingList(1).size());
        assertEquals(3, dao.getDownloadingCount(1));
        assertEquals(1, dao.getAllCompleteListByCourseId("c1", 1).size());
        assertEquals(5, dao.getAllList(1).size());
        // A second insert of a vid replaces the row.
        dao.insertInformation(row("v3", 0, 3, 1));
        assertEquals(0, dao.getDownloadStatus("v3", 1));
        assertEquals(0, dao.getAllCompleteListByCourseId("c1", 1).size());
    }
}
