package com.garrora.melrinia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * For tests that start from the manifest's KYApplication: ARouter keeps its tables and the
 * application it was first started with in statics, so each test clears them and the next
 * application's own start hands its tables over again; and screens are written as PNG files.
 */
public final class RunningApp {

    private RunningApp() {
    }

    /** Forgets ARouter's tables and its start, so that the next application starts it afresh. */
    public static void forgetRouter() throws Exception {
        Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
        clear.setAccessible(true);
        clear.invoke(null);
        for (Class<?> type : new Class<?>[]{ARouter.class, Class.forName("com.alibaba.android.arouter.launcher._ARouter")}) {
            Field hasInit = type.getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            hasInit.setBoolean(null, false);
        }
        forgetClicks();
    }

    /**
     * Forgets the last click that the double-click guards keep in statics (on the real clock): a
     * test taps faster than a user, so its tap could come within 500 ms of the one before it, even
     * one of the previous test, and be dropped as a "fast" one.
     */
    public static void forgetClicks() throws Exception {
        for (String type : new String[]{"com.melrinia.kywidgetlib.util.TimeUtil", "com.garrora.melrinia.util.TimeUtil",
                "com.tortavex.xue.presenter.util.TimeUtils"}) {
            Field last = Class.forName(type).getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        }
    }

    /**
     * Lets the network answer and the main looper run, 20 ms of real time and then 50 ms of the looper's
     * clock a step, until done holds, for at most this many steps.
     */
    public static void idleUntil(Callable<Boolean> done, int steps) throws Exception {
        for (int i = 0; i < steps && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Lets the network answer and the main looper run as idleUntil does, for this many steps. */
    public static void idleSteps(int steps) throws Exception {
        idleUntil(() -> false, steps);
    }

    /** The next activity that this one starts, waited for as idleUntil waits (150 steps at most). */
    public static Intent startedBy(Activity from) throws Exception {
        Intent[] next = {null};
        idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, 150);
        return next[0];
    }

    /** The next activity started (routes run ARouter's interceptors on its own threads before the start reaches the main thread). */
    public static Intent nextStarted() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(50);
        }
        assertNotNull("no screen was started", null);
        return null;
    }

    /** The next activity started, which must be this screen. */
    public static Intent nextStarted(Class<? extends Activity> screen) throws InterruptedException {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Draws the activity's window, with the dialog shown over it, into target/screens/NAME.png. */
    public static File saveScreen(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            if (window.getWidth() == 0) {
                window.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth() * 9 / 10, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.AT_MOST));
                window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
            }
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        return write(bitmap, name);
    }

    /** Draws a view (such as a popup window's content) into target/screens/NAME.png. */
    public static File saveView(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return write(bitmap, name);
    }

    private static File write(Bitmap bitmap, String name) throws Exception {
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
