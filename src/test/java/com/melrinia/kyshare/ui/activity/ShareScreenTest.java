/*
 * Opens a news article through the router, with SignedInScreens answering the article and its
 * empty comment list, taps its share control to start ShareActivity, and reads the private
 * menuWindow PopupWindow by reflection to check the sheet is showing with sized wechat and cancel
 * entries. It then installs a package record, taps the wechat target and expects the
 * operate-failed toast and the activity finishing. save draws the sheet's content view into a PNG
 * under target/screens.
 */
package com.melrinia.kyshare.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garrora.melrinia.RunningApp;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyshare.R;
import com.melrinia.kyucenter.SignedInScreens;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/** A news article's share: the platform sheet shows its targets, and a target reports the share SDK's answer (an error here). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ShareScreenTest {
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
    public void theSheetShowsItsTargetsAndATargetReportsTheError() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // The article answer for id n1, with a title, intro and url for the share.
        answers.put("/news/article/get", "{\"state\":\"1\",\"res\":{\"id\":\"n1\",\"cid\":\"3\",\"title\":\"考研报名时间公布\","
                + "\"intro\":\"报名时间为十月\",\"url\":\"https://news.example/n1\",\"tops\":1,\"persons\":1}}");
        answers.put("/news/comment/list", "{\"state\":\"1\",\"res\":{\"psize\":\"20\",\"list\":[]}}");
        app = new SignedInScreens(answers);
        ArouterTurn.goToNewsDetailActivity("n1", false);
        // The first started activity is the article; the second, after the tap, is the share
        // screen.
        Activity news = app.openStarted();
        news.findViewById(com.melrinia.kynews.R.id.activity_inquiry_share_layout).performClick();
        Activity share = app.openStarted();
        // the sheet opens when the window first gains focus, which Robolectric does not report by itself
        share.onWindowFocusChanged(true);
        SignedInScreens.idle(100);

        // The field is private, so reflection reads it.
        Field menu = ShareActivity.class.getDeclaredField("menuWindow");
        menu.setAccessible(true);
        PopupWindow sheet = (PopupWindow) menu.get(share);
        assertTrue(sheet.isShowing());
        View sheetView = sheet.getContentView();
        save(sheetView, "share-sheet");
        View wechat = sheetView.findViewById(R.id.share_select_wechat);
        assertTrue(wechat.getHeight() > 0 && wechat.getWidth() > 0);
        TextView word = SignedInScreens.shown(sheetView, share.getString(R.string.share_platform_wechat_string));
        assertTrue(word != null && word.getHeight() > 0);
        TextView cancel = sheetView.findViewById(R.id.share_select_cancle);
        assertTrue(cancel.getHeight() > 0 && cancel.getText().length() > 0);

        // with WeChat on the device, the tap hands the article to the share SDK, whose stand-in answers an error
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // A PackageInfo carrying only a package name is enough for the shadow package manager to
        // list that package as installed.
        shadowOf(share.getPackageManager()).installPackage(weChat);
        Thread.sleep(600);
        wechat.performClick();
        SignedInScreens.idle(200);
        // The toast text is compared with the app's own string resource, not a literal.
        assertEquals(share.getString(R.string.info_operate_faile_tip_string), ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());
    }

    /** The sheet is a window of its own: drawn on its own. */
    private static void save(View view, String name) throws Exception {
        // createBitmap throws on a zero width or height, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        // The directory is relative to the working directory and created if absent.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
