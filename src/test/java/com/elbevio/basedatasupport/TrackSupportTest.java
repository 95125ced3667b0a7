/*
 * Drives TrackSupport end to end against its SQLite store. Wi-Fi is faked as connected, four
 * messages are inserted and polling is started. The listener collects the first batch it is handed
 * and acknowledges it through IUpdate, and the test then re-reads the xes_tracker table until the
 * acknowledged rows are gone. The acknowledgement inside success() is what the deletion waits on,
 * so the final assertions hold only after it has run.
 */
package com.elbevio.basedatasupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elbevio.basedatasupport.database.looper.em.PluginEnum;
import com.elbevio.basedatasupport.database.model.DbMessage;
import com.elbevio.basedatasupport.database.sqllite.XesSQLite;
import com.elbevio.basedatasupport.inter.IBaseData;
import com.elbevio.basedatasupport.inter.IUpdate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Tracking rows: empty values are not stored, only full batches go to the app, and a batch the
 * app reports as uploaded is deleted before the next poll.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackSupportTest {

    @Test
    public void fullBatchesAreHandedOnAndDeletedOnceUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow ConnectivityManager reports an active, connected Wi-Fi network before
        // trackInit runs, so any connectivity check the tracker makes from then on sees a
        // connection.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        TrackSupport track = TrackSupport.getInstance().trackInit(app, false);
        // The empty-valued message is the one not stored, which leaves three rows: a, b and c.
        track.insertTrackerMessageToDb(new DbMessage("a"), new DbMessage(""), new DbMessage("b"), new DbMessage("c"));
        final List<String> uploaded = new ArrayList<>();
        final CountDownLatch firstBatch = new CountDownLatch(1);
        // The latch lets the test thread wait up to five seconds for the first success call,
        // whichever thread delivers it. With three stored rows, the first batch is [a, b], and c
        // is left as an incomplete batch.
        track.startTrackerData(60, 2, new IBaseData() {
            @Override
            public void success(List<DbMessage> messages, IUpdate update) {
                for (DbMessage m : messages) {
                    uploaded.add(m.getValue());
                }
                // Acknowledging the batch is what allows its rows to be deleted. Without
                // update.success(), a and b would stay in the table and the loop below would keep
                // seeing three rows.
                update.success();
                firstBatch.countDown();
            }

            @Override
            public void defaultDeal(PluginEnum state, List<DbMessage> messages, IUpdate update) {
            }
        });

        assertTrue(firstBatch.await(5, TimeUnit.SECONDS));
        List<DbMessage> left = new ArrayList<>();
        // Re-queries up to 100 times, 20 ms apart (about 2 s), and stops once exactly one row
        // remains. An empty result also keeps the loop going, so a first read that finds nothing
        // is not taken as the end.
        for (int i = 0; i < 100 && (left.isEmpty() || left.size() > 1); i++) {
            Thread.sleep(20);
            left = XesSQLite.getInstance().querySync("xes_tracker", "select * from xes_tracker", null);
        }
        // Only a and b were handed over: the empty message was never stored, and c alone did not
        // fill a second batch.
        assertEquals("[a, b]", uploaded.toString());
        assertEquals(1, left.size());
        assertEquals("c", left.get(0).getValue());
    }
}
