/*
 * Gives callers one fling and scroll interface whichever Android scroller backs it. create picks a
 * plain Scroller below API 9 and an OverScroller from API 9 on. A caller starts an animation with
 * fling, then calls computeScrollOffset repeatedly and reads getCurrX and getCurrY while it
 * returns true. forceFinished ends the animation early.
 */
package com.garrora.melrinia.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;
import android.widget.Scroller;

public abstract class ScrollerProxy {

    public static ScrollerProxy create(Context ctx) {
        // GINGERBREAD is API 9, the same level as the TargetApi on GingerScroller, so an
        // OverScroller is created only on releases that provide it.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD ? new PreGingerScroller(ctx) : new GingerScroller(ctx);
    }

    public abstract boolean computeScrollOffset();

    public abstract void fling(int x, int y, int vx, int vy, int minx, int maxx, int miny, int maxy, int overx, int overy);

    public abstract int getCurrX();

    public abstract int getCurrY();

    public abstract void forceFinished(boolean finished);

    private static class PreGingerScroller extends ScrollerProxy {

        private Scroller mScroller;

        public PreGingerScroller(Context ctx) {
            mScroller = new Scroller(ctx);
        }

        @Override
        public boolean computeScrollOffset() {
            return mScroller.computeScrollOffset();
        }

        @Override
        public void fling(int x, int y, int vx, int vy, int minx, int maxx, int miny, int maxy, int overx, int overy) {
            // Scroller's fling takes no overscroll range, so overx and overy are dropped and the
            // fling stops at the min and max bounds.
            mScroller.fling(x, y, vx, vy, minx, maxx, miny, maxy);
        }

        @Override
        public void forceFinished(boolean finished) {
            mScroller.forceFinished(finished);
        }

        @Override
        public int getCurrX() {
            return mScroller.getCurrX();
        }

        @Override
        public int getCurrY() {
            return mScroller.getCurrY();
        }
    }

    @TargetApi(9)
    private static class GingerScroller extends ScrollerProxy {

        private OverScroller mScroller;

        public GingerScroller(Context ctx) {
            mScroller = new OverScroller(ctx);
        }

        @Override
        public boolean computeScrollOffset() {
            return mScroller.computeScrollOffset();
        }

        @Override
        public void fling(int x, int y, int vx, int vy, int minx, int maxx, int miny, int maxy, int overx, int overy) {
            // overx and overy let the fling run past the bounds by up to that many pixels before
            // it settles back inside them.
            mScroller.fling(x, y, vx, vy, minx, maxx, miny, maxy, overx, overy);
        }

        @Override
        public void forceFinished(boolean finished) {
            mScroller.forceFinished(finished);
        }

        @Override
        public int getCurrX() {
            return mScroller.getCurrX();
        }

        @Override
        public int getCurrY() {
            return mScroller.getCurrY();
        }
    }
}
