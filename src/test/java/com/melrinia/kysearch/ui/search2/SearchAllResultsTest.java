/*
 * Starts from tab 0's search icon, opens GlobalNewSearchActivity, searches "政治" and checks that
 * the first fragment, a ContentSearchResultFragment, shows the two items the local server returns
 * for the news search path. The handler records every request to that path and answers it with one
 * page of two items; other paths get null from the handler. The test also checks that a recorded
 * request carried the word as search_content, and saves the screen as an image.
 */
package com.melrinia.kysearch.ui.search2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garrora.melrinia.QzLocalServer;
import com.garrora.melrinia.RunningApp;
import com.melrinia.kysearch.R;
import com.melrinia.kysearch.ui.search2.fragment.ContentSearchResultFragment;
import com.melrinia.kysearch.ui.view.ContentFlowShowView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;

/** The search from tab 0's search bar: its "全部" page lists the content results of the local server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class SearchAllResultsTest {
    /**
     * Copy-on-write because the server thread adds URLs while the test thread reads them.
     */
    private final List<HttpUrl> searches = new CopyOnWriteArrayList<>();
    private QzLocalServer local;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @Before
    public void localServer() throws Exception {
        local = new QzLocalServer((request, path) -> {
            if (path.equals("/-api.search-service.example/api-cpp/news/search")) {
                searches.add(request.getRequestUrl());
                // current_page and last_page are both 1, so the list has exactly one page of two
                // items.
                return "{\"status\":200,\"result\":{\"current_page\":1,\"last_page\":1,\"data\":["
                        + "{\"uuid\":\"n1\",\"title\":\"考研政治大纲解读\",\"info_type\":0},"
                        + "{\"uuid\":\"n2\",\"title\":\"政治复习时间表\",\"info_type\":0}]}}";
            }
            return null;
        });
        local.signedIn();
        local.pointQzClientsHere(RuntimeEnvironment.getApplication());
    }

    @After
    public void closeEverything() throws Exception {
        local.close();
    }

    @Test
    public void theAllPageListsTheContentFoundForTheWord() throws Exception {
        local.homePage(0).findViewById(com.example.qzplatformhome.R.id.imageSearch).performClick();
        GlobalNewSearchActivity screen = local.open(GlobalNewSearchActivity.class, RunningApp.nextStarted(GlobalNewSearchActivity.class)).get();
        com.melrinia.kywidgetlib.search.CustomSearchView box = screen.findViewById(R.id.globalsearch_searchview);
        box.setSearchContentAndDoSearch("政治");
        // Index 0 is taken to be the "全部" page's fragment; another first fragment fails the cast.
        ContentSearchResultFragment all = (ContentSearchResultFragment) screen.getSupportFragmentManager().getFragments().get(0);
        ContentFlowShowView found = all.requireView().findViewById(R.id.mainFlowShowView);
        // Waits for at least two items, with a limit of 100, before asserting.
        RunningApp.idleUntil(() -> found.getDataListSize() >= 2, 100);
        // The recorded URLs are the failure message, so a miss shows what was actually asked.
        assertTrue(searches.toString(), searches.stream().anyMatch(url -> "政治".equals(url.queryParameter("search_content"))));
        assertEquals(2, found.getDataListSize());
        RunningApp.saveScreen(screen, "search-all-results");
    }
}
