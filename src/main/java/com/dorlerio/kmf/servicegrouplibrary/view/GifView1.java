/*
 * Decodes a GIF resource into a Movie and draws it frame by frame. Frames are timed from the first
 * draw, and the view redraws on each animation frame while visible. The image is scaled uniformly
 * so that all of it fits inside the view.
 */
package com.dorlerio.kmf.servicegrouplibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a GIF resource in a loop, scaled to fit the view.
 */
public class GifView1 extends View {

    private Movie movie;
    /**
     * Uptime at the first draw of the current movie; 0 means not yet started.
     */
    private long movieStart;

    public GifView1(Context context) {
        super(context);
    }

    public GifView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMovieResource(int resId) {
        InputStream is = getResources().openRawResource(resId);
        try {
            // The finally block closes the stream even when decoding fails.
            movie = Movie.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
        // Reset so that a newly set movie plays from its first frame.
        movieStart = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero-sized movie is skipped, since the scale divides by its size.
        if (movie == null || movie.width() == 0 || movie.height() == 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        // A movie with no duration falls back to 1000 ms, so the modulo never divides by zero;
        // with an 800 ms duration and 2000 ms elapsed, the frame time is 400.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        movie.setTime((int) ((now - movieStart) % duration));
        // Takes the smaller of the two ratios: a 100x100 movie in a 300x200 view scales by 2.
        float scale = Math.min(getWidth() / (float) movie.width(), getHeight() / (float) movie.height());
        canvas.save();
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        // Redraws stop once the view is not visible; movieStart is kept, so a later draw continues
        // the loop's timeline.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
