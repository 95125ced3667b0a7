// Stand-in for the player's bullet-comment (danmaku) library (not served by any registry): the
// surface the comments fly over. Nothing in the app sends comments to it, so it stays an empty,
// transparent surface.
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
