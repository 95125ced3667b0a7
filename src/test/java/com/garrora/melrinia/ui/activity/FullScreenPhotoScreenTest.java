/*
 * Checks that the full-screen photo screen saves the picture it shows into the media store. The
 * test makes a 40x30 solid blue PNG and serves it from a MockWebServer for every path. It opens
 * `FullScreenPhotoVActivity` with that URL as the one-element "image" array and waits until page
 * 0's progress bar is gone. It then registers an output stream for the first MediaStore insert,
 * clicks save, and decodes what was written. The test runs on `BaseApplication` rather than the
 * manifest's application.
 */
package com.garrora.melrinia.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.daldaza.BaseApplication;
import com.daldaza.widget.viewpager.CustomViewPager;
import com.garrora.melrinia.R;
import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.adapter.ShowImageAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** The full-screen picture of an answer's or a question's image: its save button puts the shown picture in the album. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BaseApplication.class, qualifiers = "w360dp-h640dp")
public class FullScreenPhotoScreenTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Stays null if the test fails before the activity is built, which is why `tearDown` checks
     * it.
     */
    private ActivityController<FullScreenPhotoVActivity> controller;

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.shutdown();
    }

    @Test
    public void theSaveButtonPutsTheShownPictureInTheAlbum() throws Exception {
        // PNG is lossless, so the blue reaches the album unchanged except for whatever the
        // screen's own save does to it; the 40-pixel width is checked at the end.
        Bitmap blue = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        blue.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Whatever the path, each request gets the same PNG bytes with an image/png
                // content type.
                return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png.toByteArray()));
            }
        });
        server.start();
        // External storage is reported as mounted before the activity is built, so anything the
        // screen reads about storage sees it mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        // the extra that the answer and question lists put on the intent when their picture is tapped
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenPhotoVActivity.class)
                .putExtra("image", new String[]{server.url("/pic/answer.png").toString()});
        controller = Robolectric.buildActivity(FullScreenPhotoVActivity.class, intent).setup();
        FullScreenPhotoVActivity photo = controller.get();
        CustomViewPager pager = photo.findViewById(R.id.showimageactivity_viewer);
        ShowImageAdapter adapter = (ShowImageAdapter) pager.getAdapter();
        // The screen counts as loaded once page 0 has a view and that view's progress bar is GONE.
        RunningApp.idleUntil(() -> adapter.getItemView(0) != null
                && adapter.getItemView(0).findViewById(R.id.showimageview_progressbar).getVisibility() == View.GONE, 150);
        RunningApp.saveScreen(photo, "photo-full-screen");

        ShadowContentResolver album = shadowOf(photo.getContentResolver());
        // Robolectric's shadow resolver numbers inserts from this value, so the next insert's URI
        // ends in 1, which is the URI registered on the next line.
        album.setNextDatabaseIdForInserts(0);
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // Bytes written through an output stream opened on that URI land in `saved` instead of on
        // disk.
        album.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), saved);
        RunningApp.idleSteps(30);
        photo.findViewById(R.id.show_image_activity_save_button).performClick();
        // Waits until the save has written at least one byte.
        RunningApp.idleUntil(() -> saved.size() > 0, 150);

        // `decodeByteArray` returns null when the bytes are not an image, which the assertion
        // message reports.
        Bitmap inAlbum = BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size());
        assertNotNull("nothing was written to the album", inAlbum);
        assertEquals(40, inAlbum.getWidth());
        // (20, 15) is the centre of the 40x30 picture; the thresholds (blue above 200, red and
        // green below 50) allow small colour shifts, and the hex value is shown if they fail.
        int pixel = inAlbum.getPixel(20, 15);
        assertTrue(Integer.toHexString(pixel), Color.blue(pixel) > 200 && Color.red(pixel) < 50 && Color.green(pixel) < 50);
    }
}
