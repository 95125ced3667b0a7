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

/** The download queue in Room (AppDatabase_Impl from kapt): rows per user, the next task, the counts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DownloadFileInformationDaoTest {

    private AppDatabase db;
    private DownloadFileInformationDao dao;

    @Before
    public void setUp() {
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
    public void nextTaskIsTheWaitingOneWithTheLowestTaskIdOfThatUser() {
        dao.insertInformation(row("a", 0, 5, 1));
        dao.insertInformation(row("b", 0, 3, 1));
        dao.insertInformation(row("c", 1, 1, 1));
        dao.insertInformation(row("d", 0, 1, 2));
        assertEquals("b", dao.getNextDownloadInformation(1).getVid());
        assertEquals("d", dao.getNextDownloadInformation(2).getVid());
        assertNull(dao.getNextDownloadInformation(3));
    }

    @Test
    public void downloadingListAndCountTreatStatusesDifferently() {
        dao.insertInformation(row("a", 0, 1, 1));
        dao.insertInformation(row("b", 1, 2, 1));
        dao.insertInformation(row("c", 2, 3, 1));
        dao.insertInformation(row("d", 3, 4, 1));
        dao.insertInformation(row("e", 4, 5, 1));
        // The list holds statuses 0, 1 and 4; the count is every status but 2 (complete).
        assertEquals(3, dao.getAllDownloadingList(1).size());
        assertEquals(4, dao.getDownloadingCount(1));
        assertEquals(1, dao.getAllList(1).size());
        // A second insert of a vid keeps the first row.
        dao.insertInformation(row("c", 0, 3, 1));
        assertEquals(2, dao.getDownloadStatus("c", 1));
    }
}
