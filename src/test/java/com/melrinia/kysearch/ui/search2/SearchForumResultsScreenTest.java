package com.melrinia.kysearch.ui.search2;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garrora.melrinia.QzLocalServer;
import com.garrora.melrinia.RunningApp;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kysearch.R;
import com.melrinia.kyucenter.SignedInScreens;
import com.melrinia.kywidgetlib.search.CustomSearchView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/** The search's forum page lists the threads that the server found for the word, with their forum. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class SearchForumResultsScreenTest {
    private SignedInScreens app;
    private QzLocalServer qz;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @After
    public void close() throws Exception {
        app.close();
        qz.close();
    }

    @Test
    public void theForumPageListsTheThreadsFound() throws Exception {
        app = new SignedInScreens(Collections.singletonMap("/misc/search/index?wd=%E6%94%BF%E6%B2%BB&type=3",
                "{\"state\":\"1\",\"res\":{\"psize\":\"20\",\"tokenizer\":[\"政治\"],\"postlist\":[{\"id\":\"7\",\"subject\":\"政治怎么复习\","
                        + "\"message\":\"政治选择题的复习方法\",\"fname\":\"考研政治\",\"author\":\"小李\",\"ctime\":1700000000,"
                        + "\"url\":\"melrinia://?act=club_thread&id=7\"}]}}"));
        // the qz clients: the word's analysis (no school or major in it) turns the screen to its results
        qz = new QzLocalServer(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().contains("/api-cpp/search/analyze?")
                        ? new MockResponse().setBody("{\"status\":200,\"result\":{}}") : new MockResponse().setResponseCode(404);
            }
        });
        qz.pointQzClientsHere(RuntimeEnvironment.getApplication());
        ArouterTurn.goToGlobalNewSearchActivity();
        Activity search = app.openStarted();
        ((CustomSearchView) search.findViewById(R.id.globalsearch_searchview)).setSearchContentAndDoSearch("政治");
        ((ViewPager) search.findViewById(R.id.globalsearch_viewpager)).setCurrentItem(2, false);
        SignedInScreens.idle(1500);
        RunningApp.saveScreen(search, "search-forum-results");
        TextView thread = SignedInScreens.shown(search.findViewById(R.id.globalsearch_viewpager), "政治选择题的复习方法");
        assertNotNull(thread);
        assertTrue(thread.isShown() && thread.getHeight() > 0 && thread.getWidth() > 0);
        TextView forum = SignedInScreens.shown(search.findViewById(R.id.globalsearch_viewpager), "考研政治");
        assertTrue(forum != null && forum.getHeight() > 0);
    }
}
