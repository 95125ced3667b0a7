package com.dorlerio.kmf.servicegrouplibrary.course.torlevo;

import android.graphics.RectF;

/**
 * A mark on the play seek bar at a progress value; MyMarkSeekBar sets its bounds when it draws.
 */
public class Mark extends RectF {
    public int progress;

    public Mark(int progress) {
        this.progress = progress;
    }
}
