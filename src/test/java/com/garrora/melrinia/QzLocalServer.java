package com.garrora.melrinia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.cyledex.basecommon.utils.BaseQZSharedPreUtil;
import com.cyledex.basecommon.utils.UrlRootUtils;
import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService;
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs;
import com.garrora.melrinia.adapter.HomeTabPagerAdapter;
import com.garrora.melrinia.ui.activity.HomeTabActivity;
import com.garrora.melrinia.utils.AppStartInit;
import com.garrora.qz.network.utils.QZAssemblySharedPreUtil;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kylogin.model.UserBasicInfoModel;
import com.melrinia.kyucenter.SignedInScreens;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A local HTTPS server for the qz clients (KotlinOkHttpUtils, the qz OkHttpUtils), which send every
 * request over https: it presents the test certificate localhost.p12, which the test JVM trusts
 * (app/pom.xml; set again here, as another test may have cleared it). pointQzClientsHere sets the app's environment prefix to this server the way the
 * app switches environments (BaseAppKeyService.setTest), after the app's start has chosen its store;
 * pointKmfHere and pointHere point the kmf group and the app's API hosts at it too. close() ends the screens
 * opened through open(), signs out the user signed in through signIn() and puts the settings back.
 */
public final class QzLocalServer {
    public final MockWebServer server = new MockWebServer();
    private static final String STORE = "/com/garrora/qz/network/utils/localhost.p12";
    private final String payJumpUrl = UrlRootUtils.SyncPayJumpListionUrl;
    private final String qzStore = QZAssemblySharedPreUtil.getSharedPreName();
    /** The path of each request, in the order they came. */
    public final List<String> paths = new CopyOnWriteArrayList<>();
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private boolean kmf;
    private boolean base;
    private boolean xuetang;
    private boolean signedIn;
    private boolean userSignedIn;

    /** Answers each request with the body that answers gives for it and its path, or 404 where it gives null. */
    public QzLocalServer(BiFunction<RecordedRequest, String, String> answers) throws Exception {
        this(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = answers.apply(request, request.getRequestUrl().encodedPath());
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
    }

    public QzLocalServer(Dispatcher dispatcher) throws Exception {
        System.setProperty("javax.net.ssl.trustStore", new File(QzLocalServer.class.getResource(STORE).toURI()).getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = QzLocalServer.class.getResourceAsStream(STORE)) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server.useHttps(ssl.getSocketFactory(), false);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                paths.add(request.getRequestUrl().encodedPath());
                return dispatcher.dispatch(request);
            }
        });
        server.start();
    }

    /** "https://api.host.example/path" is then sent as "https://localhost:PORT/-api.host.example/path". */
    public void pointQzClientsHere(Context app) {
        AppStartInit.startServiceMainProcess(app);
        // the qz clients' store is the app's (a test that switched before any start may have kept
        // the clients on the store of that time)
        QZAssemblySharedPreUtil.setSharedPreName(BaseQZSharedPreUtil.getSharedPreName());
        BaseAppKeyService.setTest("localhost:" + server.getPort() + "/");
    }

    /** Signed in behind the integrity check (SignedInScreens.behindTheCheck); close() then puts it back and forgets the router. */
    public QzLocalServer signedIn() {
        SignedInScreens.behindTheCheck();
        signedIn = true;
        return this;
    }

    /** Signs this user in as the login does (SignedInScreens.signIn); close() signs out. */
    public void signIn(UserBasicInfoModel user) {
        SignedInScreens.signIn(user);
        userSignedIn = true;
    }

    /** The kmf service group's addresses (ADConfigs, rebuilt for its online environment) on this server. */
    public void pointKmfHere() {
        kmf = true;
        BaseUrlConstant.setKmfDomain("https", "localhost:" + server.getPort());
        ADConfigs.setTestBeatEnvironment("online");
    }

    /** The app's main API (base) or the xuetang API on this server. */
    public void pointHere(boolean mainApi, boolean xuetangApi) {
        base = mainApi;
        xuetang = xuetangApi;
        if (mainApi) {
            BaseUrlConstant.setBaseDomain("https", "localhost:" + server.getPort());
        }
        if (xuetangApi) {
            BaseUrlConstant.setXuetangApiDomain("https", "localhost:" + server.getPort());
        }
    }

    /** Builds and resumes the screen; close() ends it, if the test has not. */
    public <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller;
    }

    /** Opens the main tab screen on this page (0 to 4) and hands back the page's view. */
    public View homePage(int page) {
        ViewPager2 pager = open(HomeTabActivity.class, null).get().findViewById(R.id.home_tab_viewpager);
        pager.setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
        return ((HomeTabPagerAdapter) pager.getAdapter()).getFragmentInPosition(page).requireView();
    }

    public void close() throws Exception {
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (!((Activity) opened.get(i).get()).isDestroyed()) {
                opened.get(i).pause().stop().destroy();
            }
        }
        if (userSignedIn) {
            SignedInScreens.signOut();
        }
        if (kmf) {
            BaseUrlConstant.setKmfDomain("https", "api.service.example");
            ADConfigs.setTestBeatEnvironment("online");
        }
        if (base) {
            BaseUrlConstant.setBaseDomain("https", "mapi.service.example");
        }
        if (xuetang) {
            BaseUrlConstant.setXuetangApiDomain("https", "xapi.cloud.example");
        }
        QZAssemblySharedPreUtil.setSharedPreName(qzStore);
        UrlRootUtils.SyncPayJumpListionUrl = payJumpUrl;
        server.shutdown();
        if (signedIn) {
            SignedInScreens.leaveTheCheck();
            RunningApp.forgetRouter();
        }
    }
}
