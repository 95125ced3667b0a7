package com.melrinia.kyaudio.ui.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daldaza.BaseApplication;
import com.garrora.melrinia.RunningApp;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrinia.kyaudio.R;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kybaseapp.iservice.IUCenterService;
import com.melrinia.kyorder.PresenterHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** My audio: the albums of the answer are drawn as rows under the title. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BaseApplication.class, qualifiers = "w360dp-h640dp")
public class MyAudioScreenTest {
    private final PresenterHarness h = new PresenterHarness();
    private ActivityController<MyAudioActivity> controller;

    @Before
    public void setUp() throws Exception {
        h.start();
        h.route(IUCenterService.class, ArouterTurn.AROUTER_UCENTER_UCENTER_SERVICE);
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            // Takes the activity through pause, stop and destroy so that it does not outlive the
            // test.
            controller.pause().stop().destroy();
        }
        h.stop();
        // The base domain is static, so it is put back on the default the other test classes also
        // restore.
        BaseUrlConstant.setBaseDomain("https", "mapi.service.example");
    }

    @Test
    public void theAlbumsAreDrawnAsRows() throws Exception {
        h.answer("{\"state\":\"1\",\"res\":{\"psize\":20,\"list\":[{\"id\":\"L1\",\"name\":\"英语阅读精讲\",\"isbuy\":1},"
                + "{\"id\":\"L2\",\"name\":\"政治串讲\",\"isbuy\":0}]}}");
        controller = Robolectric.buildActivity(MyAudioActivity.class).setup();
        MyAudioActivity audio = controller.get();
        // The one request the harness recorded must be for the path of the user's albums.
        assertEquals("/audio/lesson/my", h.request().getRequestUrl().encodedPath());
        // Lets pending work run so that the answer is applied before the rows are read.
        RunningApp.idleSteps(30);
        // The pull-to-refresh widget wraps a ListView; rows are read from that inner list, after
        // its header views.
        ListView rows = ((PullToRefreshListView) audio.findViewById(R.id.myaudio_list)).getRefreshableView();
        View first = rows.getChildAt(rows.getHeaderViewsCount());
        TextView title = first.findViewById(R.id.myaudio_item_title);
        assertEquals("英语阅读精讲", title.getText().toString());
        assertTrue(title.isShown() && title.getHeight() > 0);
    }
}
