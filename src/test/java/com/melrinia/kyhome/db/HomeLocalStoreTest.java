/*
 * Exercises the calendar home's LitePal store directly, with no screen. The login service's getUID
 * reads the test's uid field on every call, so a test can switch users partway through. The day
 * cache keeps one record per user and day, and a later add replaces its content. A system task's
 * finished state and today's close are restored only for the user who saved them. A day keeps only
 * its last like, and only tips of the home-fix type are found by findHomeFixModelByID.
 */
package com.melrinia.kyhome.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.daldaza.BaseApplication;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.ServiceRoutes;
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.melrinia.kyhome.aservice.AHomeService;
import com.melrinia.kyhome.model.DateCache;
import com.melrinia.kyhome.model.DateMyTasksModel;
import com.melrinia.kyhome.model.HomeTipModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/** The calendar home's local store: the day cache, system-task state per user, likes per day and the entry badges. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HomeLocalStoreTest {
    /**
     * Not final and read on every getUID call; the system-task test switches it to "8" partway
     * through.
     */
    private String uid = "7";

    @Before
    public void setUp() throws Exception {
        LitePal.initialize(RuntimeEnvironment.getApplication());
        Map<String, Object> login = new HashMap<>();
        // A function of the call's arguments, not a fixed value, so getUID always answers the uid
        // field's current value.
        login.put("getUID", (Function<Object[], Object>) args -> uid);
        ServiceRoutes.route(ArouterTurn.AROUTER_LOGIN_LOGINSERVICE, "login", ILoginService.class, login);
    }

    @Test
    public void theDayCacheKeepsTheLatestContentPerUserAndDay() {
        CacheDateInfoOperate.addDateCache(cache(7, "2026-12-16", "old"));
        // Same user and day as the line above, so its content replaces "old" instead of adding a
        // second record.
        CacheDateInfoOperate.addDateCache(cache(7, "2026-12-16", "new"));
        CacheDateInfoOperate.addDateCache(cache(8, "2026-12-16", "other user"));

        assertEquals("new", CacheDateInfoOperate.getDateCache(cache(7, "2026-12-16", null)));
        assertEquals("other user", CacheDateInfoOperate.getDateCache(cache(8, "2026-12-16", null)));
        // A user and day with nothing stored gives an empty string, not null.
        assertEquals("", CacheDateInfoOperate.getDateCache(cache(7, "2026-12-17", null)));
        // 3 adds leave 2 records: (7, "2026-12-16") and (8, "2026-12-16").
        assertEquals(2, DateCache.findAll(DateCache.class).size());
    }

    @Test
    public void aSystemTaskKeepsItsStateAndTodaysCloseForEachUser() {
        DateMyTasksModel task = new DateMyTasksModel();
        task.id = "t1";
        task.state = "1";
        // Saves state "1" under user "7".
        task.saveSysTaskStateToLocal();
        task.closeToday();

        DateMyTasksModel fromServer = new DateMyTasksModel();
        fromServer.id = "t1";
        fromServer.state = "0";
        // The server's state "0" is read back against the local store, which holds "1" for this
        // task and user. That is why isStateFinish is true afterwards.
        fromServer.initFromLocalSysTaskState();
        assertTrue(fromServer.isStateFinish());
        assertTrue(fromServer.isTaskClosedToday());

        // another user sees the server's state and the task open
        uid = "8";
        // Set back to the server's "0" before the second read. Under user "8", nothing is stored,
        // so the task stays unfinished and open.
        fromServer.state = "0";
        fromServer.initFromLocalSysTaskState();
        assertFalse(fromServer.isStateFinish());
        assertFalse(fromServer.isTaskClosedToday());
    }

    @Test
    public void oneLikePerDayAndBadgesOnlyForHomeEntries() {
        AHomeService service = new AHomeService();
        service.doDayBroadcastLike("20261216", "1");
        // A second like for the same day: only its flag "0" is kept.
        service.doDayBroadcastLike("20261216", "0");
        assertEquals("0", DayBroadcastLikeOperate.getDayBroadcastLikeBean("20261216").getLikeflag());
        // A day never liked gives null, not a bean with a default flag.
        assertNull(DayBroadcastLikeOperate.getDayBroadcastLikeBean("20261215"));

        HomeTipModelOperate.saveHomeFixTipModel(tip("e1", HomeTipModel.TIP_TYPE_HOMEFIX, "3"));
        // Same mid "e1", so newid "4" replaces "3".
        HomeTipModelOperate.saveHomeFixTipModel(tip("e1", HomeTipModel.TIP_TYPE_HOMEFIX, "4"));
        HomeTipModelOperate.saveHomeFixTipModel(tip("e2", 2, "1"));
        assertEquals("4", HomeTipModelOperate.findHomeFixModelByID("e1").getNewid());
        // A tip of type 2 is not a home-fix tip, so looking up "e2" finds nothing.
        assertNull(HomeTipModelOperate.findHomeFixModelByID("e2"));
    }

    /**
     * Builds either a record to add or a lookup key. As a key only user and day matter, so content
     * is null.
     */
    private static DateCache cache(int user, String day, String content) {
        DateCache c = new DateCache();
        c.setUserID(user);
        c.setSelectDate(day);
        c.setContent(content);
        return c;
    }

    private static HomeTipModel tip(String mid, int type, String newid) {
        HomeTipModel t = new HomeTipModel();
        t.setMid(mid);
        t.setMtype(type);
        t.setNewid(newid);
        return t;
    }
}
