package com.melrinia.kymcenter.ui.membercenter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.garrora.melrinia.RunningApp;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kymcenter.R;
import com.melrinia.kyucenter.SignedInScreens;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * The member centre: the title takes its own height, the entries show their words and the rights list its rows;
 * its periodicals entry opens the subjects' periodicals.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class MCenterScreenTest {
    private SignedInScreens app;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @After
    public void close() throws Exception {
        app.close();
    }

    @Test
    public void theMemberCentreShowsItsEntriesAndRights() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("/user/vip/get", "{\"state\":\"1\",\"res\":{\"uname\":\"小明\",\"vp\":0,\"vpeday\":\"\",\"vpnumber\":\"\","
                + "\"rights\":[{\"name\":\"免费课程\",\"intro\":\"会员课程免费学\"}],\"privileges\":[{\"type\":1}]}}");
        answers.put("/user/periodical/sublist", "{\"state\":\"1\",\"res\":[{\"id\":\"1\",\"name\":\"时事政治\"}]}");
        answers.put("/user/periodical/list", "{\"state\":\"1\",\"res\":[{\"id\":\"1195\",\"title\":\"两会热点第一期\","
                + "\"subid\":\"1\",\"style\":1,\"isfee\":1,\"hits\":996,\"pubtime\":1797400000}]}");
        app = new SignedInScreens(answers);
        ArouterTurn.goToMemberCenter();
        Activity center = app.openStarted();

        View title = center.findViewById(R.id.kymc_membercenter_titleLayout);
        assertTrue(title.getHeight() > 0 && title.getHeight() < center.getWindow().getDecorView().getHeight() / 2);
        for (int id : new int[]{R.id.kymc_membercenter_right_pendant, R.id.kymc_membercenter_right_card,
                R.id.kymc_membercenter_right_englishword, R.id.kymc_membercenter_right_framework,
                R.id.kymc_membercenter_right_periodical}) {
            TextView entry = center.findViewById(id);
            assertTrue(entry.getText().length() > 0 && entry.getWidth() > 0 && entry.getHeight() > 0);
        }
        TextView right = SignedInScreens.shown(center.findViewById(R.id.kymc_membercenter_learn_right_list), "免费课程");
        assertNotNull(right);
        assertTrue(right.getHeight() > 0);

        // the periodicals entry opens the subjects' tabs, each a list of the subject's periodicals
        center.findViewById(R.id.kymc_membercenter_right_periodical).performClick();
        Activity periodicals = app.openStarted();
        SignedInScreens.idle(500);
        TextView periodical = SignedInScreens.shown(periodicals.findViewById(R.id.activity_periodcallist_viewpager), "两会热点第一期");
        assertNotNull(periodical);
        assertTrue(periodical.getHeight() > 0);
        assertNotNull(SignedInScreens.shown(periodicals.findViewById(R.id.activity_periodcallist_pagerstrip), "时事政治"));
        RunningApp.saveScreen(periodicals, "periodicals");
    }
}
