package com.melrinia.kyaudio.ui.play;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ServiceConnection;
import android.os.Looper;

import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.melrinia.kyaudio.aservice.AudioService;
import com.melrinia.kyaudio.db.AudioOperate;
import com.melrinia.kyaudio.model.AudioItemModel;
import com.melrinia.kyaudio.model.AudioPlayRecord;
import com.melrinia.kyaudio.service.AudioPlayService;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kybaseapp.ServiceRoutes;
import com.melrinia.kybaseapp.iservice.IAppService;
import com.melrinia.kybaseapp.iservice.ILoginService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** An audio album: which episodes make the playlist, where playback resumes, taps on episodes, and the play record. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AudioPlayPresenterTest {
    /**
     * Texts passed to the view's showToastTip, in order; the tap on the paid episode must add
     * exactly one.
     */
    private final List<String> toasts = new ArrayList<>();
    /**
     * The list the presenter passes to onCreateAdapter, which holds every episode of the album,
     * including those that are never played.
     */
    private ArrayList<AudioItemModel> shown;

    @Test
    public void onlyFreeEpisodesWithAUrlArePlayedAndPlaybackResumesAtTheLastRecord() throws Exception {
        Map<String, Object> login = new HashMap<>();
        login.put("getUID", "u1");
        login.put("isUserLogin", true);
        login.put("getTalAccToken", "tok");
        ServiceRoutes.route(ArouterTurn.AROUTER_LOGIN_LOGINSERVICE, "login", ILoginService.class, login);
        Map<String, Object> app = new HashMap<>();
        app.put("getKYBAuthCookieName", "KYB_AUTH");
        app.put("getQZBAuthCookieName", "QZB_AUTH");
        ServiceRoutes.route(ArouterTurn.AROUTER_APP_APPSERVICE, "app", IAppService.class, app);
        // Gives every MediaPlayer data source a duration of 300000 ms and no preparation delay, so
        // nothing waits on real media.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(300000, 0);
            }
        });
        // LitePal has to be initialized before AudioOperate writes the records below.
        LitePal.initialize(RuntimeEnvironment.getApplication());
        AudioOperate.insertAudioPlayRecord(record("c1", 5000, 1));
        // c3 has the higher ctime, so it is the latest record; playback must resume on c3 at 42000
        // ms, not on c1 at 5000 ms.
        AudioOperate.insertAudioPlayRecord(record("c3", 42000, 2));

        ServiceController<AudioPlayService> service = Robolectric.buildService(AudioPlayService.class).create();
        // onBind(null) returns the service's binder; the proxy view hands this same object to the
        // presenter's ServiceConnection, so the test and the presenter share one player.
        final AudioPlayService.AudioPlayServiceOperate binder = (AudioPlayService.AudioPlayServiceOperate) service.get().onBind(null);
        MockWebServer server = new MockWebServer();
        // Four episodes: c1 and c3 are free with a URL, c2 is paid in an album the answer marks
        // isbuy 2, and c4 is free but has an empty playurl.
        server.enqueue(new MockResponse().setBody("{state:'1',res:{info:{id:'L1',name:'Album',isbuy:2},channel:["
                + "{cid:'c1',name:'one',playurl:'http://cdn/1.mp3',feetype:1,timers:100},"
                + "{cid:'c2',name:'two',playurl:'http://cdn/2.mp3',feetype:2,timers:100},"
                + "{cid:'c3',name:'three',playurl:'http://cdn/3.mp3',feetype:1,timers:100},"
                + "{cid:'c4',name:'four',playurl:'',feetype:1,timers:100}]}}"));
        server.start();
        // Points the main API base at the mock server so that the album request lands there.
        BaseUrlConstant.setBaseDomain("http", server.getHostName() + ":" + server.getPort());
        // This is static state other tests see, so it is set back to true in the finally block.
        BaseHttpClient.setIsCheckKey(false);
        try {
            AudioPlayPresenter presenter = new AudioPlayPresenter(view(binder));
            assertTrue(presenter.onInitParams("L1"));
            presenter.onStart();
            SimpleExoPlayer player = binder.getPlayer();
            idleUntil(player, Player.STATE_READY);

            // The adapter gets all four episodes, but the playlist keeps only c1 and c3 (c2 is
            // paid, c4 has no URL); window 1 is therefore c3, at its recorded 42000 ms.
            assertEquals(4, shown.size());
            assertEquals("c1 c3", cids(binder.getPlayList()));
            assertEquals(1, player.getCurrentWindowIndex());
            assertEquals(42000, player.getCurrentPosition());

            // a paid episode of an album not bought only says so; a free one is played from its start
            presenter.onPlayListViewItemClick(1);
            // Index 1 of the adapter list is c2, so the tap only adds a toast and the player stays
            // on window 1.
            assertEquals(1, toasts.size());
            assertEquals(1, player.getCurrentWindowIndex());
            // Index 0 of the adapter list is c1, which is window 0 of the playlist.
            presenter.onPlayListViewItemClick(0);
            idleUntil(player, Player.STATE_READY);
            assertEquals(0, player.getCurrentWindowIndex());

            // pause on a stopped player leaves it paused; play then loads the album again
            player.stop();
            presenter.onDoPauseClick();
            assertFalse(player.getPlayWhenReady());
            // After stop the player is idle, so reaching READY again shows that play reloaded the
            // album.
            presenter.onDoPlayClick();
            idleUntil(player, Player.STATE_READY);

            // leaving the service saves where the album stands; the album's card shows the episode's length and name
            service.destroy();
            // c1 was the episode in the player when the service was destroyed, so it is now the
            // latest record for u1 and L1.
            AudioPlayRecord last = AudioOperate.getLastPlayRecord("u1", "L1");
            assertEquals("c1", last.getAudioid());
            // AudioService reads that same record and answers c1's timers and name from the album,
            // 100 and one.
            assertArrayEquals(new String[]{"100", "one"}, new AudioService().getLastPlayRecord("L1"));
        } finally {
            // Runs even when an assertion fails, together with the server shutdown.
            BaseHttpClient.setIsCheckKey(true);
            server.shutdown();
        }
    }

    /**
     * Builds a play record for user u1 and lesson L1; the test relies on the record with the
     * higher ctime counting as the latest.
     */
    private static AudioPlayRecord record(String audioid, long position, long ctime) {
        AudioPlayRecord r = new AudioPlayRecord();
        r.setUid("u1");
        r.setLessonid("L1");
        r.setAudioid(audioid);
        r.setPosition(position);
        r.setCtime(ctime);
        return r;
    }

    /**
     * Proxy view: bindAudioService connects synchronously with the test's binder, onCreateAdapter
     * and showToastTip are captured, and isViewValid answers true. Any other method returns false
     * when its return type is boolean and null otherwise.
     */
    private AudioPlayConstract.View view(final AudioPlayService.AudioPlayServiceOperate binder) {
        return (AudioPlayConstract.View) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AudioPlayConstract.View.class}, new InvocationHandler() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        switch (method.getName()) {
                            case "bindAudioService": ((ServiceConnection) args[0]).onServiceConnected(null, binder); return null;
                            case "onCreateAdapter": shown = (ArrayList<AudioItemModel>) args[0]; return null;
                            case "showToastTip": toasts.add((String) args[0]); return null;
                            case "isViewValid": return true;
                            default: return method.getReturnType() == boolean.class ? false : null;
                        }
                    }
                });
    }

    /**
     * Idles the main looper and sleeps 50 ms between checks, for at most 100 rounds (about five
     * seconds). It then asserts the state, so a timeout fails showing the state actually reached.
     */
    private static void idleUntil(SimpleExoPlayer player, int state) throws Exception {
        for (int i = 0; i < 100 && player.getPlaybackState() != state; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(state, player.getPlaybackState());
    }

    /**
     * Joins the cids with single spaces, so c1 and c3 give "c1 c3" and the playlist can be
     * compared as one string.
     */
    private static String cids(List<AudioItemModel> list) {
        StringBuilder sb = new StringBuilder();
        for (AudioItemModel m : list) {
            sb.append(sb.length() == 0 ? "" : " ").append(m.cid);
        }
        return sb.toString();
    }
}
