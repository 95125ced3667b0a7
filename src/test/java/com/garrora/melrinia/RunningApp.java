package com.garrora.melrinia;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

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
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
