/*
 * Opens the audio player through its router path in a signed-in app whose local server answers by
 * request path, and checks the screen as drawn. SignedInScreens maps each path to a JSON answer,
 * goToAudioPlay starts the screen, and openStarted returns it once it has started. One test gives
 * the album two episodes and checks that the first row's title is laid out. The other gives no
 * answer and checks that the retry tip is visible, and both tests save a screenshot.
 */
package com.melrinia.kyaudio.ui.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.garrora.melrinia.RunningApp;
import com.melrinia.kyaudio.R;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyucenter.SignedInScreens;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

/** The audio player (link audio_play): the album's episodes are drawn as rows under the player; a failed album shows the retry tip. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AudioPlayScreenTest {
    private SignedInScreens app;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        // Called once, before the first SignedInScreens of this class is built.
        RunningApp.forgetRouter();
    }

    @After
    public void close() throws Exception {
        // Each test builds its own SignedInScreens, so each one is closed after its test.
        app.close();
    }

    @Test
    public void theAlbumsEpisodesAreRows() throws Exception {
        app = new SignedInScreens(Collections.singletonMap("/audio/lesson/info",
                "{\"state\":\"1\",\"res\":{\"info\":{\"id\":\"L1\",\"name\":\"英语阅读精讲\",\"isbuy\":1},\"channel\":["
                        + "{\"cid\":\"c1\",\"name\":\"第一讲 长难句\",\"playurl\":\"http://localhost/a.mp3\",\"timers\":600},"
                        + "{\"cid\":\"c2\",\"name\":\"第二讲 主旨题\",\"playurl\":\"http://localhost/b.mp3\",\"timers\":700}]}}"));
        ArouterTurn.goToAudioPlay("L1");
        Activity play = app.openStarted();
        ListView rows = play.findViewById(R.id.audio_play_itemslist);
        // Skips the header views so that the child taken is the first episode row, c1.
        TextView name = rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.audio_item_title);
        assertEquals("第一讲 长难句", name.getText().toString());
        // Being shown with a height above zero proves the row was laid out, not only bound.
        assertTrue(name.isShown() && name.getHeight() > 0);
        RunningApp.saveScreen(play, "audio_play");
    }

    @Test
    public void aFailedAlbumShowsTheRetryTip() throws Exception {
        // the local server has no answer for the album (404)
        app = new SignedInScreens(Collections.<String, String>emptyMap());
        ArouterTurn.goToAudioPlay("L1");
        Activity play = app.openStarted();
        RunningApp.saveScreen(play, "audio_play_error");
        TextView tip = SignedInScreens.shown(play.getWindow().getDecorView(), "加载失败，点击重试");
        assertTrue(tip != null && tip.getHeight() > 0);
    }
}
