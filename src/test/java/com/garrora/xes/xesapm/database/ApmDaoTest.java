/*
 * Checks ApmDao's packet store through its singleton after MMKV has been initialized against the
 * Robolectric application. The first test fills one priority past a bucket, reads back whole
 * buckets and deletes one. The second shows that a delete removes only the packets it was handed,
 * not ones stored after the fetch.
 */
package com.garrora.xes.xesapm.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.garrora.xes.xesapm.database.model.MKObject;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** APM packet storage: per-priority tables, buckets of 64 packets, fetch and delete by bucket. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApmDaoTest {

    @Test
    public void packetsFillBucketsOf64AndLeaveByWholeBuckets() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        ApmDao dao = ApmDao.INSTANCE;
        for (int i = 0; i < 70; i++) {
            dao.insertDbMessage("packet" + i, 2, i);
        }
        // This packet counts toward neither the priority 2 total nor the priority 1 total asserted
        // next.
        dao.insertDbMessage("dropped", 7, 0);
        assertEquals(70, dao.getMessageCount(2));
        assertEquals(0, dao.getMessageCount(1));

        List<MKObject> oneBucket = dao.getDbMessage(2, 64);
        assertEquals(1, oneBucket.size());
        assertEquals(64, oneBucket.get(0).getList().size());
        assertEquals(2, oneBucket.get(0).getList().get(0).getPriority());
        // Asking for 65 of the 70 packets reaches into a second bucket, which holds the 70 - 64 =
        // 6 left over.
        List<MKObject> twoBuckets = dao.getDbMessage(2, 65);
        assertEquals(2, twoBuckets.size());
        assertEquals(6, twoBuckets.get(1).getList().size());

        // Deleting the first fetched bucket leaves those 6, which fit in a single bucket.
        dao.deleteDbMessages(oneBucket);
        assertEquals(6, dao.getMessageCount(2));
        assertEquals(1, dao.getDbMessage(2, 64).size());
    }

    @Test
    public void aPacketStoredWhileItsBucketIsSentStays() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        ApmDao dao = ApmDao.INSTANCE;
        dao.insertDbMessage("sent", 1, 0);
        List<MKObject> sending = dao.getDbMessage(1, 64);
        dao.insertDbMessage("late", 1, 0);

        dao.deleteDbMessages(sending);
        assertEquals(1, dao.getMessageCount(1));
        assertEquals("late", dao.getDbMessage(1, 64).get(0).getList().get(0).getValue());
    }
}
