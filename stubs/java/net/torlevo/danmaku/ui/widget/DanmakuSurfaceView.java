// Stand-in for the Polyv player's danmaku (bullet comment) widget (not served by any registry): the
// surface the comments are drawn on. No caller adds comments, so it is a plain SurfaceView.
package net.torlevo.danmaku.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class DanmakuSurfaceView extends SurfaceView {

    public DanmakuSurfaceView(Context context) {
        super(context);
    }

    public DanmakuSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
