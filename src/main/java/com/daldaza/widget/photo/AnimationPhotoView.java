package com.daldaza.widget.photo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.OnViewTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.melrinia.kywidgetlib.Logger;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.daldaza.R;

public class AnimationPhotoView extends PhotoView {
    // Hold a reference to the current animator,
    // so that it can be canceled mid-way.
    private Animator mCurrentAnimator;

    // Animation duration, in milliseconds.
    private int mAnimationDuration = 200;

    private Rect mStartBounds = new Rect();
    private float mStartScale;
    private float mStartScaleFinal;

    public AnimationPhotoView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public AnimationPhotoView(Context context) {
        super(context);
    }

    /**
     * getContext() must be an Activity because of the cast below. The thumbnail is kept in the
     * R.id.image tag so that the no-argument zoomPhotoToThumb can find it.
     */
    public void zoomPhotoFromThumb(final ImageView thumbView, String url) {
        setTag(R.id.image, thumbView);
        if (mCurrentAnimator != null) {
            mCurrentAnimator.cancel();
        }
        setImageDrawable(thumbView.getDrawable());
        setScaleType(ScaleType.FIT_CENTER);
        getAttacher().update();
        // Below API 11 there is no animation. Views are swapped at once and the background is
        // dimmed immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (mCurrentAnimator != null) {
                mCurrentAnimator.cancel();
            }

            // Calculate the starting and ending bounds for the zoomed-in image.
            // This step involves lots of math. Yay, math.
            final Rect finalBounds = new Rect();
            final Point globalOffset = new Point();

            // The start bounds are the global visible rectangle of the thumbnail,
            // and the final bounds are the global visible rectangle of the container
            // view. Also set the container view's offset as the origin for the
            // bounds, since that's the origin for the positioning animation
            // properties (X, Y).
            thumbView.getGlobalVisibleRect(mStartBounds);
            ((Activity) getContext()).getWindow()
                    .getDecorView()
                    .getGlobalVisibleRect(finalBounds, globalOffset);
            // Both rectangles are shifted by the decor view's global offset, so they share the
            // coordinate origin that the "x" and "y" properties animated below use.
            mStartBounds.offset(-globalOffset.x, -globalOffset.y);
            finalBounds.offset(-globalOffset.x, -globalOffset.y);

            float startWidth = mStartBounds.width();
            float startHeight = mStartBounds.height();
            float finalWidth = finalBounds.width();
            float finalHeight = finalBounds.height();

            // Adjust the start bounds to be the same aspect ratio as the final
            // bounds using the "center crop" technique. This prevents undesirable
            // stretching during the animation. Also calculate the start scaling
            // factor (the end scaling factor is always 1.0).
            if ((finalWidth / finalHeight) > (startWidth / startHeight)) {
                // Extend start bounds horizontally
                mStartScale = startHeight / finalHeight;
                float startWidth2 = mStartScale * finalWidth;
                float deltaWidth = (startWidth2 - startWidth) / 2;
                mStartBounds.left = (int)(mStartBounds.left -deltaWidth);
                mStartBounds.right =(int)(mStartBounds.right +deltaWidth);
            } else {
                // Extend start bounds vertically
                mStartScale = startWidth / finalWidth;
                // Worked example: a 100x100 thumbnail zooming to a 1080x1920 window takes this
                // branch. The scale is 100/1080, about 0.0926, so the height becomes about 177.8
                // and top and bottom each move out by about 38.9. The int casts truncate, so the
                // bounds can be off by a pixel.
                float startHeight2 = mStartScale * finalHeight;
                float deltaHeight = (startHeight2 - startHeight) / 2;
                mStartBounds.top = (int)(mStartBounds.top - deltaHeight);
                mStartBounds.bottom = (int)(mStartBounds.bottom + deltaHeight);
            }

            // Hide the thumbnail and show the zoomed-in view. When the animation
            // begins, it will position the zoomed-in view in the place of the
            // thumbnail.
            thumbView.setVisibility(View.INVISIBLE);
            setVisibility(View.VISIBLE);

            // Construct and run the parallel animation of the four translation and
            // scale properties (X, Y, SCALE_X, and SCALE_Y), with the pivot set to
            // the top-left corner of the zoomed-in view.
            AnimatorSet set = new AnimatorSet();
            // The pivot is forced to the top-left corner so that scaling grows from the point
            // placed at left/top. With a centred pivot the scaled view would drift off the
            // thumbnail.
            set.play(ObjectAnimator.ofFloat(this, "x", mStartBounds.left, finalBounds.left))
                    .with(ObjectAnimator.ofFloat(this, "y", mStartBounds.top, finalBounds.top))
                    .with(ObjectAnimator.ofFloat(this, "scaleX", mStartScale, 1f))
                    .with(ObjectAnimator.ofFloat(this, "scaleY", mStartScale, 1f))
                    .with(ObjectAnimator.ofFloat(this, "pivotX", 0f))
                    .with(ObjectAnimator.ofFloat(this, "pivotY", 0f));

            set.setDuration(mAnimationDuration);
            set.setInterpolator(new DecelerateInterpolator());
            set.addListener(new AnimatorListenerAdapter() {
                private boolean mCanceled;

                @Override
                public void onAnimationEnd(Animator animation) {
                    mCurrentAnimator = null;
                    // The dim background is applied only after a complete zoom-in. A cancelled
                    // zoom-in leaves it unset.
                    if (!mCanceled) {
                        setBackgroundColor(0xBB000000);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mCanceled = true;
                    mCurrentAnimator = null;
                }
            });
            set.start();
            mCurrentAnimator = set;
            // The reverse animation reads this snapshot, so it targets the scale from the last
            // zoom-in.
            mStartScaleFinal = mStartScale;
        } else {
            thumbView.setVisibility(View.INVISIBLE);
            setVisibility(View.VISIBLE);
            setBackgroundColor(0xBB000000);
        }
        // Each call replaces the tap listener, so a tap always zooms back to the most recent
        // thumbnail.
        setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                zoomPhotoToThumb(thumbView);
            }
        });
    }

    /**
     * This does nothing if no zoom-in is recorded or the tag was already cleared by an earlier
     * zoom-out.
     */
    public void zoomPhotoToThumb() {
        ImageView thumbImageView = (ImageView) getTag(R.id.image);
        if (thumbImageView != null) {
            zoomPhotoToThumb(thumbImageView);
        }
    }

    /**
     * 从top level退出zoom模式，到最底层的页面显出原样
     */
    public void zoomPhotoToThumb(final ImageView thumbView) {
        // The dim background is cleared first so the thumbnail's page shows through while the view
        // shrinks.
        this.setBackgroundColor(0);
        getAttacher().update();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Animate the four positioning/sizing properties in parallel,
            // back to their original values.
            if (mCurrentAnimator != null) {
                // Cancelling fires the old set's onAnimationCancel, which nulls mCurrentAnimator
                // before it is reassigned below.
                mCurrentAnimator.cancel();
            }
            AnimatorSet set = new AnimatorSet();
            // No start values are given, so each property animates from its current value. A
            // zoom-in cancelled halfway reverses from where it stopped. The pivot stays at 0 from
            // the zoom-in.
            set.play(ObjectAnimator.ofFloat(this, "x", (float) mStartBounds.left))
                    .with(ObjectAnimator.ofFloat(this, "y", (float) mStartBounds.top))
                    .with(ObjectAnimator.ofFloat(this, "scaleX", mStartScaleFinal))
                    .with(ObjectAnimator.ofFloat(this, "scaleY", mStartScaleFinal));
            set.setDuration(mAnimationDuration);
            set.setInterpolator(new DecelerateInterpolator());
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    thumbView.setVisibility(View.VISIBLE);
                    setImageDrawable(null);
                    setVisibility(View.GONE);
                    mCurrentAnimator = null;
                    Logger.i("onAnimationEnd=" + getVisibility());
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Cancel restores the same state as end, so an interrupted zoom-out never
                    // leaves the thumbnail invisible.
                    thumbView.setVisibility(View.VISIBLE);
                    setVisibility(View.GONE);
                    setImageDrawable(null);
                    mCurrentAnimator = null;
                    Logger.i("onAnimationCancel");

                }
            });
            mCurrentAnimator = set;
            set.start();
        } else {
            thumbView.setVisibility(View.VISIBLE);
            this.setImageDrawable(null);
            this.setVisibility(View.GONE);
            mCurrentAnimator = null;
        }
        // The tag is cleared immediately, not when the animation ends, so a repeated call during
        // the zoom-out is ignored.
        setTag(R.id.image, null);
    }
}
