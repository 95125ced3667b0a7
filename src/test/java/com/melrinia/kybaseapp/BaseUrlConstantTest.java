/*
 * Checks that BaseUrlConstant's setters rebuild its static base URLs from a scheme and a domain.
 * The main base takes the given scheme, uses https when the scheme is empty, and keeps its last
 * value for the short or null domains tried here. The chat and portal bases are built with their
 * own schemes. Because the bases are static and shared, each test ends by restoring the default
 * domains.
 */
package com.melrinia.kybaseapp;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Domain switching (the domain config applied at start): each setter rebuilds its base. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseUrlConstantTest {

    @After
    public void restoreDefaults() {
        BaseUrlConstant.setBaseDomain("https", "mapi.service.example");
        BaseUrlConstant.setChatDomain("sms.service.example");
        BaseUrlConstant.setBangDomain("portal.service.example");
    }

    @Test
    public void mainApiBaseTakesSchemeAndDomainAndIgnoresShortDomains() {
        BaseUrlConstant.setBaseDomain("http", "127.0.0.1:8080");
        assertEquals("http://127.0.0.1:8080", BaseUrlConstant.INTERFACE_URL_BASE);
        // An empty scheme falls back to https.
        BaseUrlConstant.setBaseDomain("", "mapi.other.example");
        assertEquals("https://mapi.other.example", BaseUrlConstant.INTERFACE_URL_BASE);
        // Neither the four-character domain a.cn nor null changes the base, which stays on
        // mapi.other.example.
        BaseUrlConstant.setBaseDomain("http", "a.cn");
        BaseUrlConstant.setBaseDomain("http", null);
        assertEquals("https://mapi.other.example", BaseUrlConstant.INTERFACE_URL_BASE);
    }

    @Test
    public void socketAndPortalBasesKeepTheirOwnSchemes() {
        BaseUrlConstant.setChatDomain("sms.other.example");
        BaseUrlConstant.setBangDomain("portal.other.example");
        // The chat base is built with ws and the portal base with https, independently of the main
        // base's scheme.
        assertEquals("ws://sms.other.example", BaseUrlConstant.INTERFACE_URL_BASE_CHAT);
        assertEquals("https://portal.other.example", BaseUrlConstant.INTERFACE_URL_BASE_BANG);
    }
}
