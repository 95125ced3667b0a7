/*
 * Drives the qz curriculum screens under Robolectric against a local HTTPS MockWebServer. Its
 * dispatcher answers the schedule of course 5, the teacher contact lookup and the live config pull
 * for class c5, and answers 404 to everything else. setUp loads one PKCS12 store both as the JVM
 * trust store and as the server's TLS identity, then points KMF_URL_BASE and GLO_LIVE_BASE_URL at
 * the server; tearDown destroys every opened screen, signs out and puts those globals back. Each
 * test opens the main screen, routes a qz_dxs class link to CurriculumActivity, builds that screen
 * from the started intent and polls until its rows appear. The dispatcher reads the icons and
 * qrcode fields on every request, so a test sets them before opening the screen.
 */
package com.garrora.qz.curriculumlibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.daldaza.http.Http;
import com.dorlerio.kmf.AESCrypt;
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs;
import com.dorlerio.kmf.servicegrouplibrary.activity.GLOClassLiveVideoActivity;
import com.dorlerio.kmf.view.JurisdictionDialogView;
import com.garrora.glo.live.Configs;
import com.garrora.melrinia.RunningApp;
import com.melrinia.kyucenter.SignedInScreens;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.ui.activity.HomeTabActivity;
import com.garrora.qz.curriculumlibrary.R;
import com.garrora.qz.curriculumlibrary.database.AppDatabase;
import com.garrora.qz.curriculumlibrary.database.bean.DownloadFileInformation;
import com.garrora.qz.curriculumlibrary.database.daoFile.DownloadFileInformationDao;
import com.garrora.qz.curriculumlibrary.dialogs.BuilderConnectDialog;
import com.garrora.qz.curriculumlibrary.utils.LoginInformationUtil;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.melrinia.kylogin.model.UserBasicInfoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpCookie;
import java.security.KeyStore;
import java.time.Duration;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The qz curriculum, opened by its qz_dxs link from the main screen: the course name, its count and
 * the time schedule's parent and stage rows draw below the header (not under a header view that
 * takes the screen). Its download button opens the download page of the same schedule, whose
 * "downloading" bar (two lessons of the course still in the download queue) opens the downloading
 * list. The qz client speaks https, so the local server uses the qz client tests'
 * certificate.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class CurriculumScreenTest {
    /**
     * Classpath resource holding the certificate and key, used both as trust store and key store
     * with the password changeit.
     */
    private static final String STORE = "/com/garrora/qz/network/utils/localhost.p12";
    /**
     * Captured when the test instance is built, so tearDown can restore the KMF base after setUp
     * repoints it.
     */
    private final String kmfBase = BaseUrlConstant.KMF_URL_BASE;
    /**
     * Captured for the same reason, for the GLO live base.
     */
    private final String liveBase = Configs.GLO_LIVE_BASE_URL;
    /**
     * JUnit builds a new instance for each test, so each test gets its own server.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Kept in a field so tearDown can destroy the main screen whichever test opened it.
     */
    private ActivityController<HomeTabActivity> home;
    /**
     * Opened screens are kept in fields, each null until a test opens it, so tearDown destroys
     * only what exists.
     */
    private ActivityController<CurriculumActivity> controller;
    private ActivityController<CurriculumDownloadActivity> download;
    private ActivityController<DownloadingFileActivity> downloading;
    private ActivityController<GLOClassLiveVideoActivity> room;
    /**
     * JSON inserted just before "stat" in the schedule answer, so a non-empty value must end with
     * a comma; empty means no icons.
     */
    private String icons = "";
    /**
     * URL of the teacher's QR picture in the seller answer; empty unless the QR test sets it.
     */
    private String qrcode = "";

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @Before
    public void setUp() throws Exception {
        // Forgets any stored service group state before each test.
        SignedInScreens.forgetServiceGroupStore();
        // JVM-wide trust store path, so clients that rely on the default JSSE trust accept this
        // server's certificate.
        System.setProperty("javax.net.ssl.trustStore", new File(getClass().getResource(STORE).toURI()).getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = getClass().getResourceAsStream(STORE)) {
            keyStore.load(in, "changeit".toCharArray());
        }
        // Key managers built from the same store give the server its certificate and private key.
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        // Null trust managers and null randomness make SSLContext use its defaults; only the
        // server side needs the key here.
        ssl.init(kmf.getKeyManagers(), null, null);
        // false means the server does not act as a tunnelling proxy; it serves HTTPS directly.
        server.useHttps(ssl.getSocketFactory(), false);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only course_id 5 gets a schedule, with one parent row and one stage of three
                // lessons: 9, recorded; 10, cacheable with video v2; 11, whose task_time is the
                // current second with a length of 3600 s, so it is on air while the test runs.
                if (request.getPath().startsWith("/course-app/app/center/user/schedule") && "5".equals(request.getRequestUrl().queryParameter("course_id"))) {
                    return new MockResponse().setBody("{\"status\":200,\"result\":{" + icons
                            + "\"stat\":{\"file_num\":2,\"live_num\":3,\"video_num\":9,\"practice_num\":1,\"ky_class_num\":12,\"ky_class_unit\":\"课时\"},\"course\":{\"id\":5,\"name\":\"数学全程班\"},"
                            + "\"time_schedule\":[{\"type\":1,\"type_name\":\"基础阶段\",\"stages\":[{\"stage_id\":1,\"stage_name\":\"第一周\","
                            + "\"nodes\":[{\"task_id\":9,\"task_name\":\"函数与极限\",\"intro\":\"录播 45分钟\",\"task_type\":1},"
                            + "{\"task_id\":10,\"task_name\":\"导数的定义\",\"intro\":\"录播 30分钟\",\"task_type\":0,\"is_cache\":1,\"video_id\":\"v2\"},"
                            + "{\"task_id\":11,\"task_name\":\"极限答疑直播\",\"intro\":\"直播 60分钟\",\"task_type\":0,\"task_time\":" + System.currentTimeMillis() / 1000
                            + ",\"task_length\":3600,\"expand\":{\"app_key\":\"ak5\",\"class_id\":\"c5\",\"role\":2,\"live_type\":1,\"course_type\":1,\"task_group_ids\":\"3\",\"task_group_names\":\"A组\"}}]}]}]}}");
                }
                // The teacher lookup returns a seller with a name and the QR URL from the qrcode
                // field.
                if (request.getPath().startsWith("/hd/qingzhou/activity/seller")) {
                    return new MockResponse().setBody("{\"status\":200,\"result\":{\"activity\":{\"apply_type\":\"3\"},"
                            + "\"seller\":{\"name\":\"王老师\",\"qrcode\":\"" + qrcode + "\"}}}");
                }
                // The live pull answers only class c5, the class_id in lesson 11's expand; its
                // result is encrypted with AESCrypt.encryptContent, so the client must decrypt it
                // to get the room details.
                if (request.getPath().startsWith("/live/conf/pull") && "c5".equals(request.getRequestUrl().queryParameter("classId"))) {
                    try {
                        return new MockResponse().setBody("{\"status\":200,\"message\":\"ok\",\"result\":\"" + AESCrypt.encryptContent(
                                "{\"appInfo\":{\"appId\":\"a1\",\"ak\":\"k1\"},\"rockInfo\":{\"psId\":\"ps1\",\"psPwd\":\"pw1\"},"
                                + "\"liveInfo\":{\"channelName\":\"ch5\",\"nickName\":\"小明\",\"userId\":\"1024\",\"roomList\":[{\"room_id\":\"5\"}]}}") + "\"}");
                    } catch (Exception e) {
                        // dispatch cannot throw a checked exception, so an encryption failure is
                        // wrapped.
                        throw new IllegalStateException(e);
                    }
                }
                // Every other path gets a 404, so a test fails visibly if the app asks for
                // something not modelled here.
                return new MockResponse().setResponseCode(404);
            }
        });
        // Started before its URL is read, since url needs the bound port.
        server.start();
        String root = server.url("/").toString();
        Configs.GLO_LIVE_BASE_URL = root;
        BaseUrlConstant.KMF_URL_BASE = root.substring(0, root.length() - 1);
        ADConfigs.setTestBeatEnvironment("online");
        // Turned off for the test and turned back on in tearDown.
        BaseHttpClient.setIsCheckKey(false);
    }

    @After
    public void tearDown() throws Exception {
        // Closes the screens in the reverse of their opening order: live room, downloading list,
        // download page, curriculum.
        for (ActivityController<?> screen : new ActivityController<?>[] {room, downloading, download, controller}) {
            if (screen != null) {
                screen.pause().stop().destroy();
            }
        }
        // The main screen goes last, after every screen opened on top of it.
        if (home != null) {
            home.pause().stop().destroy();
        }
        SignedInScreens.signOut();
        BaseHttpClient.setIsCheckKey(true);
        // Drops the auth cookie a test added, so it does not carry over to the next test.
        Http.clearCookies();
        // Restores the endpoints setUp pointed at the local server.
        BaseUrlConstant.KMF_URL_BASE = kmfBase;
        Configs.GLO_LIVE_BASE_URL = liveBase;
        ADConfigs.setTestBeatEnvironment("online");
        System.clearProperty("javax.net.ssl.trustStore");
        // Shut down only after the screens that used it are destroyed.
        server.shutdown();
        RunningApp.forgetRouter();
    }

    @Test
    public void theCourseLinkDrawsTheCourseAndItsScheduleRows() throws Exception {
        ILoginService login = ArouterTurn.getLoginService();
        // Both treaty times are set to the same second, so the client sees no gap between local
        // and server time.
        long now = System.currentTimeMillis() / 1000;
        login.setTreatyLocalTime(now);
        login.setTreatyServerTime(now);
        // Adds an auth cookie under the key UrlConfig.fdxAuthKey.
        Http.addCookie(new HttpCookie(UrlConfig.fdxAuthKey, "1"));
        home = Robolectric.buildActivity(HomeTabActivity.class).setup();
        // two lessons still in the download queue (waiting, paused), as an earlier download left them
        AppDatabase.Companion.getInstance(home.get());
        DownloadFileInformationDao queue = Room.databaseBuilder(home.get(), AppDatabase.class, AppDatabase.Companion.getDbName())
                .allowMainThreadQueries().build().getDownloadInformationDao();
        // Rows carry the current passport id, so they belong to the signed-in user.
        int user = LoginInformationUtil.getInstance().getPassportId();
        // Two rows for course 5, for lessons 9 and 10, which the downloading list must show.
        queue.insertInformation(new DownloadFileInformation("v1", 0, 0, "数学全程班", "5", 9, "函数与极限", 1, 5, 0f, false, user));
        queue.insertInformation(new DownloadFileInformation("v2", 2, 40, "数学全程班", "5", 10, "导数的定义", 1, 5, 50f, false, user));
        // Routed the way the main screen opens a class detail link for course 5.
        ArouterTurn.getAppService().analysisUrl(home.get(), "qz_dxs://?action=class/classDetail&courseId=5&courseName=x&companyId=3");
        // Lets the routed start reach the shadow application, so the next started intent is the
        // curriculum screen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CurriculumActivity.class.getName(), next.getComponent().getClassName());

        // storage was granted before (otherwise the page first asks for it)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Built from the routed intent, so the screen gets the course id and name the link
        // carried.
        controller = Robolectric.buildActivity(CurriculumActivity.class, next).setup();
        CurriculumActivity curriculum = controller.get();
        RecyclerView rows = curriculum.findViewById(R.id.rvContent);
        // Polls up to 150 rounds, each sleeping 20 ms for the background request and running 50 ms
        // of main looper time, until the parent row and its stage row are both bound.
        for (int i = 0; i < 150 && rows.getChildCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        RunningApp.saveScreen(curriculum, "qz-curriculum");

        assertEquals("数学全程班", ((TextView) curriculum.findViewById(R.id.tvTitle)).getText().toString());
        // More than 300 px shows the list fills the space below the header and is not pushed off
        // screen.
        assertTrue("rows " + rows.getHeight(), rows.getHeight() > 300);
        View parent = rows.getChildAt(0);
        assertTrue(parent.getHeight() > 0);
        assertEquals("基础阶段", ((TextView) parent.findViewById(R.id.tvTitle)).getText().toString());
        // The second row holds a nested list of the stage's lessons; its first child is lesson 9.
        RecyclerView nodes = rows.getChildAt(1).findViewById(R.id.rvContent);
        assertTrue(((TextView) nodes.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString().contains("函数与极限"));

        RunningApp.forgetClicks();
        curriculum.findViewById(R.id.ivDownload).performClick();
        // Built from the intent the download click started.
        download = Robolectric.buildActivity(CurriculumDownloadActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        RecyclerView lessons = download.get().findViewById(R.id.rvContent);
        // Same bounded poll, waiting for the download page's lesson rows.
        for (int i = 0; i < 150 && lessons.getChildCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        RunningApp.saveScreen(download.get(), "qz-curriculum-download");
        TextView queued = download.get().findViewById(R.id.tvDownloadingCount);
        // The count 2 comes from the two queued rows inserted above.
        assertEquals("正在下载（2）", queued.getText().toString());
        assertTrue(queued.isShown() && queued.getHeight() > 0);
        assertTrue("lessons " + lessons.getHeight(), lessons.getHeight() > 300);
        // only the lesson that can be cached is offered for download
        assertTrue(SignedInScreens.shown(lessons, "导数的定义").getHeight() > 0);
        assertNull(SignedInScreens.shown(lessons, "函数与极限"));

        RunningApp.forgetClicks();
        // The downloading bar opens the queue list.
        download.get().findViewById(R.id.rlDownloadingTip).performClick();
        downloading = Robolectric.buildActivity(DownloadingFileActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        RunningApp.saveScreen(downloading.get(), "qz-downloading");
        RecyclerView queueRows = downloading.get().findViewById(R.id.rvContent);
        // Both queued rows are bound.
        assertEquals(2, queueRows.getChildCount());
        View paused = queueRows.getChildAt(1);
        assertTrue(paused.getHeight() > 0);
        // The second row is the one for lesson 10, inserted with a different state from the first,
        // and it reads as paused.
        assertEquals("导数的定义", ((TextView) paused.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("已暂停", ((TextView) paused.findViewById(R.id.tvInformation)).getText().toString());
    }

    @Test
    public void aLiveLessonOnAirOpensItsGloClassRoom() throws Exception {
        ILoginService login = ArouterTurn.getLoginService();
        long now = System.currentTimeMillis() / 1000;
        login.setTreatyLocalTime(now);
        login.setTreatyServerTime(now);
        Http.addCookie(new HttpCookie(UrlConfig.fdxAuthKey, "1"));
        home = Robolectric.buildActivity(HomeTabActivity.class).setup();
        // Signs in user 1024, the userId the live pull answer also names.
        UserBasicInfoModel user = new UserBasicInfoModel();
        user.dxs_user_id = "1024";
        user.uname = "小明";
        SignedInScreens.signIn(user);
        ArouterTurn.getAppService().analysisUrl(home.get(), "qz_dxs://?action=class/classDetail&courseId=5&courseName=x&companyId=3");
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(CurriculumActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        RecyclerView rows = controller.get().findViewById(R.id.rvContent);
        for (int i = 0; i < 150 && rows.getChildCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        RecyclerView nodes = rows.getChildAt(1).findViewById(R.id.rvContent);
        // The third lesson is 11, whose task_time is the current second, so it is within its hour
        // on air.
        View live = nodes.getChildAt(2);
        assertTrue(((TextView) live.findViewById(R.id.tvTitle)).getText().toString().contains("极限答疑直播"));
        // its on-air label stands at the row's end, beside the title and time
        TextView onAir = live.findViewById(R.id.tvDownloadStatus);
        assertEquals("直播中", onAir.getText().toString());
        // The label's left edge lies at or beyond the right edge of the info text, which puts it
        // at the row's end.
        assertTrue(onAir.isShown() && onAir.getLeft() >= live.findViewById(R.id.tvInformation).getRight());

        // the lesson is on air now: a tap enters its GLO class room
        RunningApp.forgetClicks();
        live.findViewById(R.id.rlParent).performClick();
        // The tap must start the GLO class room screen.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GLOClassLiveVideoActivity.class.getName(), next.getComponent().getClassName());
        room = Robolectric.buildActivity(GLOClassLiveVideoActivity.class, next).setup();
        // Polls until the toast for a successful live info fetch, which comes after the encrypted
        // pull answer has been read.
        for (int i = 0; i < 150 && !ShadowToast.showedToast("获取直播信息成功"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Gives the room another 500 ms of main looper time to lay out before the sizes are
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RunningApp.saveScreen(room.get(), "glo-class-room");
        assertTrue(ShadowToast.showedToast("获取直播信息成功"));
        View video = room.get().findViewById(com.dorlerio.kmf.servicegrouplibrary.R.id.videoView);
        // Height is between 150 and 300 px, so the video takes a band of the screen and not the
        // whole of it.
        assertTrue("video " + video.getHeight(), video.getHeight() > 150 && video.getHeight() < 300);
        TextView title = room.get().findViewById(com.dorlerio.kmf.servicegrouplibrary.R.id.tvTitle);
        assertEquals("极限答疑直播", title.getText().toString());
        assertTrue(title.isShown() && title.getWidth() > 0);
        View chat = room.get().findViewById(com.dorlerio.kmf.servicegrouplibrary.R.id.rvChatRoom);
        // The chat list is shown and taller than 200 px.
        assertTrue("chat " + chat.getHeight(), chat.isShown() && chat.getHeight() > 200);
        View input = room.get().findViewById(com.dorlerio.kmf.servicegrouplibrary.R.id.llBottomMessageTip);
        assertTrue(input.isShown() && input.getHeight() > 0);
    }

    @Test
    public void agreeingToThePromptOnTheTeachersQrAsksTheSystemForPermission() throws Exception {
        // Makes a 40 by 40 bitmap and encodes it as PNG for the picture server.
        Bitmap black = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        black.compress(Bitmap.CompressFormat.PNG, 100, png);
        MockWebServer pictures = new MockWebServer();
        // Two responses with the same PNG are queued; MockWebServer hands queued responses out in
        // order, one per request.
        pictures.enqueue(new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png.toByteArray())));
        pictures.enqueue(new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png.toByteArray())));
        pictures.start();
        // Set before the screen opens, so the seller answer carries this QR URL.
        qrcode = pictures.url("/qr.png").toString();
        // Adds one icon of type 3 named 联系老师 ahead of the stat block, which is why it ends with a
        // comma.
        icons = "\"icon\":[{\"name\":\"联系老师\",\"type\":3}],";
        Http.addCookie(new HttpCookie(UrlConfig.fdxAuthKey, "1"));
        home = Robolectric.buildActivity(HomeTabActivity.class).setup();
        ArouterTurn.getAppService().analysisUrl(home.get(), "qz_dxs://?action=class/classDetail&courseId=5&courseName=x&companyId=3");
        shadowOf(Looper.getMainLooper()).idle();
        // storage was granted before, the camera never
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(CurriculumActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        RecyclerView top = controller.get().findViewById(R.id.rvTopContent);
        // Waits until the top icon row is bound before tapping its first entry.
        RunningApp.idleUntil(() -> top.getChildCount() > 0, 150);
        top.getChildAt(0).findViewById(R.id.llParent).performClick();
        // The tap must open the connect dialog that shows the teacher's QR code.
        RunningApp.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof BuilderConnectDialog, 150);

        // a long press on the QR code saves it; without the camera the app first explains why it asks
        ShadowDialog.getLatestDialog().findViewById(R.id.ivCodeImage).performLongClick();
        // Waits for the dialog that explains why the permission is needed, shown before the system
        // request.
        RunningApp.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof JurisdictionDialogView, 150);
        RunningApp.saveScreen(controller.get(), "qz-curriculum-teacher-permission");
        // Agrees in that dialog, which leads to the system permission request.
        ShadowDialog.getLatestDialog().findViewById(com.cyledex.basecommon.R.id.dialog_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picture server is no longer needed once the QR dialogs have been shown.
        pictures.shutdown();
        // The system request is made with request code 10.
        assertEquals(10, shadowOf(controller.get()).getLastRequestedPermission().requestCode);
    }
}
