/*
 * Opens the article details screen for an image-text article whose detail URL is a local address,
 * then calls the page's script interface named "android" directly by reflection. It makes the call
 * twice: first while the web view shows another site, then while it shows the article's own URL.
 * The card method must show the connect dialog only in the second case. The main looper is idled
 * after each call so any work the call posts has run before the dialog is checked.
 */
package com.example.qzplatformhome.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.example.qzplatformbase.bean.FlowViewItemBean;
import com.example.qzplatformbase.dialog.PlatFormConnectDialog;
import com.example.qzplatformhome.activity.PlatFormArticleDetailsActivity;
import com.garrora.melrinia.RunningApp;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

/** The image-text article's page reaches the app through its script interface only from the article's own site. */
@RunWith(RobolectricTestRunner.class)
public class PlatFormArticleDetailImageTextFragmentTest {
    /**
     * Built by the test and torn down in tearDown; it stays null if the test fails before building
     * it, which the null check there allows for.
     */
    private ActivityController<PlatFormArticleDetailsActivity> article;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @After
    public void tearDown() throws Exception {
        if (article != null) {
            article.pause().stop().destroy();
        }
        RunningApp.forgetRouter();
    }

    /**
     * Depth-first search of the view tree that returns the first web view met in child order, or
     * null when the tree holds none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void onlyTheArticlesOwnPageShowsItsContactCard() throws Exception {
        FlowViewItemBean bean = new FlowViewItemBean();
        bean.setUuid("a1");
        bean.setTitle("考研经验");
        bean.setDetail_url("http://localhost:1/article/a1.html");
        bean.setTenant(new FlowViewItemBean.Tenant());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlatFormArticleDetailsActivity.class)
                .putExtra("flowViewItemBean", bean);
        article = Robolectric.buildActivity(PlatFormArticleDetailsActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = findWebView(article.get().getWindow().getDecorView());
        // Robolectric's shadow hands back the object the screen registered under the script name
        // "android".
        Object android = shadowOf(web).getJavascriptInterface("android");
        Method contactCard = android.getClass().getMethod("contact_card", String.class);
        // The interface object's class need not be public, so the reflective call is made
        // accessible before it is invoked.
        contactCard.setAccessible(true);
        // a card without a link: the app shows the card's dialog
        String card = "{\"type\":\"public\",\"wechat_no\":\"kaoyan\"}";

        // a link in the article took the user to another site, whose script offers a card
        web.loadUrl("https://elsewhere.example/page.html");
        contactCard.invoke(android, card);
        shadowOf(Looper.getMainLooper()).idle();
        // No dialog at all also passes, since null is not an instance of any class.
        assertFalse(ShadowDialog.getLatestDialog() instanceof PlatFormConnectDialog);

        web.loadUrl(bean.getDetail_url());
        contactCard.invoke(android, card);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PlatFormConnectDialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
