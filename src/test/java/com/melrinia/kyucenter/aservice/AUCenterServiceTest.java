/*
 * Checks how the user-centre service keeps browse history in LitePal. The first test shows that a
 * page is stored only once per kind, with the later title kept, and that some pages are never
 * stored. The second test shows that a saved entry older than ninety days is gone by the time the
 * list is read.
 */
package com.melrinia.kyucenter.aservice;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.daldaza.BaseApplication;
import com.melrinia.kyucenter.db.PushOrBrowseHisOperate;
import com.melrinia.kyucenter.model.BrowseHisModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Browse history kept by the user-centre service: which pages count, once each, for 90 days. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AUCenterServiceTest {

    private final AUCenterService service = new AUCenterService();

    @Before
    public void setUp() {
        // Runs before each test so LitePal works against this test's application.
        LitePal.initialize(RuntimeEnvironment.getApplication());
    }

    @Test
    public void onlyOwnSitePagesOutsidePayAndLoginAreKeptOnce() {
        // The second save of the same URL must not add a row; the assertions below expect its
        // title "again" to win.
        service.saveBrowserUrl("https://www.study-hall.example/news/1", "first");
        service.saveBrowserUrl("https://www.study-hall.example/news/1", "again");
        service.saveBrowserUrl("https://m.exam-portal.example/pay/add?id=3", "pay");
        service.saveBrowserUrl("https://m.exam-portal.example/user/login", "login");
        service.saveBrowserUrl("https://elsewhere.example/news/2", "other site");
        // Same id "1" as nothing URL-based, but a news entry is a different kind, so it is the
        // second of the two rows kept.
        service.saveBrowserNews("1", "a news item with the same id");

        List<BrowseHisModel> list = PushOrBrowseHisOperate.findBrowseHisList();
        assertEquals(2, list.size());
        int urls = 0;
        for (BrowseHisModel item : list) {
            // Only the URL entry is expected to carry histype 3, so counting these isolates it
            // from the news row.
            if (item.getHistype() == 3) {
                urls++;
                assertEquals("https://www.study-hall.example/news/1", item.getTargetid());
                assertEquals("again", item.getTitle());
            }
        }
        assertEquals(1, urls);
    }

    @Test
    public void entriesOlderThanNinetyDaysAreDropped() {
        BrowseHisModel old = new BrowseHisModel();
        // 91L forces long arithmetic: 91 * 24 * 3600 * 1000 is 7,862,400,000, past the int range,
        // so int math would overflow.
        old.setCtime(System.currentTimeMillis() - 91L * 24 * 3600 * 1000);
        old.setHistype(1);
        old.setTargetid("7");
        old.setTitle("old thread");
        // Saved straight through the table helper rather than the service, so its old ctime is
        // kept as set.
        PushOrBrowseHisOperate.saveBrowseHisInfo(old);
        service.saveBrowserThread("8", "new thread");

        List<BrowseHisModel> list = PushOrBrowseHisOperate.findBrowseHisList();
        assertEquals(1, list.size());
        assertEquals("8", list.get(0).getTargetid());
    }
}
