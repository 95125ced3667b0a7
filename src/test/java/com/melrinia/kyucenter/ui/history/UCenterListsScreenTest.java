package com.melrinia.kyucenter.ui.history;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garrora.melrinia.RunningApp;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyucenter.R;
import com.melrinia.kyucenter.SignedInScreens;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

/**
 * Tab 4's lists: push and browse history (the pushes come from the app's server, a news read is
 * recorded) and the FAQ; each first row shows its text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class UCenterListsScreenTest {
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
    public void theHistoryTabsShowThePushesAndTheNewsRead() throws Exception {
        app = new SignedInScreens(Collections.singletonMap("/misc/push/mylist",
                "{\"errcode\":\"0\",\"state\":\"0\",\"res\":{\"currtime\":1797400000,\"list\":["
                        + "{\"pushtype\":\"13\",\"pushid\":\"88\",\"pushmsg\":\"复试分数线公布了\",\"starttime\":1797400000}]}}"));
        // as the news detail records a read article
        ArouterTurn.getUCenterService().saveBrowserNews("7", "考研英语阅读技巧");
        ArouterTurn.goToPushAndBrowserHisActivity();
        Activity history = app.openStarted();

        ViewPager pager = history.findViewById(R.id.pushbrowsehis_pager);
        TextView push = SignedInScreens.shown(pager, "复试分数线公布了");
        assertNotNull(push);
        assertTrue(push.getHeight() > 0);
        RunningApp.saveScreen(history, "push-history");
        pager.setCurrentItem(1, false);
        SignedInScreens.idle(500);
        TextView read = SignedInScreens.shown(pager, "考研英语阅读技巧");
        assertNotNull(read);
        assertTrue(read.getHeight() > 0);
        RunningApp.saveScreen(history, "browse-history");
    }

    @Test
    public void theFaqListsTheServersQuestions() throws Exception {
        app = new SignedInScreens(Collections.singletonMap("/news/article/list",
                "{\"errcode\":\"0\",\"state\":\"0\",\"res\":{\"list\":[{\"id\":\"3\",\"cid\":\"99\",\"title\":\"怎样修改绑定的手机号？\"}]}}"));
        ArouterTurn.goToAskQuestionActivity();
        Activity faq = app.openStarted();

        View list = faq.findViewById(R.id.lvList);
        assertTrue(list.getHeight() > faq.getWindow().getDecorView().getHeight() / 2);
        TextView question = SignedInScreens.shown(list, "怎样修改绑定的手机号？");
        assertNotNull(question);
        assertTrue(question.getHeight() > 0);
        RunningApp.saveScreen(faq, "faq");
    }
}
