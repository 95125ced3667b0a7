package com.garrora.melrinia;

import android.content.Context;

import com.cyledex.basecommon.utils.BaseQZSharedPreUtil;
import com.cyledex.basecommon.utils.UrlRootUtils;
import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService;
import com.garrora.melrinia.utils.AppStartInit;
import com.garrora.qz.network.utils.QZAssemblySharedPreUtil;

import java.io.File;
import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockWebServer;

/**
 * A local HTTPS server for the qz clients (KotlinOkHttpUtils, the qz OkHttpUtils), which send every
 * request over https: it presents the test certificate localhost.p12, which the test JVM trusts
 * (app/pom.xml; set again here, as another test may have cleared it). pointQzClientsHere sets the app's environment prefix to this server the way the
 * app switches environments (BaseAppKeyService.setTest), after the app's start has chosen its store.
 */
public final class QzLocalServer {
    public final MockWebServer server = new MockWebServer();
    private static final String STORE = "/com/garrora/qz/network/utils/localhost.p12";
    private final String payJumpUrl = UrlRootUtils.SyncPayJumpListionUrl;
    private final String qzStore = QZAssemblySharedPreUtil.getSharedPreName();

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
        server.setDispatcher(dispatcher);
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

    public void close() throws Exception {
        QZAssemblySharedPreUtil.setSharedPreName(qzStore);
        UrlRootUtils.SyncPayJumpListionUrl = payJumpUrl;
        server.shutdown();
    }
}
