/*
 * Draws a pull-up footer for a list: a container whose height the caller sets, holding an arrow, a
 * progress view and a hint text. The list drives it through setVisiableHeight while the user drags
 * and through setState with 0 (normal), 1 (ready) or 2 (loading). Each state change swaps arrow
 * and progress visibility, may rotate the arrow by half a turn, and picks a hint string. The arrow
 * bitmap is built once in initView, already turned 180 degrees.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrora.melrinia.R;

public class PullDownFooter extends LinearLayout {

	private Context context;
	private ImageView arrowImage;
	private View progressBar;
	private TextView hintText;
	private Animation reverseAnimation;
	private Animation flipAnimation;
	private LinearLayout container;
	/**
	 * Degrees applied to the arrow bitmap in createArrowBitmap, so the drawn arrow starts upside
	 * down relative to the drawable.
	 */
	private final int maxRotation = 180;
	private Matrix rotateMatrix;
	
	/**
	 * Last state applied; it starts at 0, so a first call with 0 does nothing.
	 */
	private int state = 0;

	public PullDownFooter(Context context) {
		super(context);
		rotateMatrix = new Matrix();
		initView(context);
	}

	public void setState(int state) {
		// Repeated calls with the same state return here, so animations are not restarted on every
		// drag step.
		if (state == this.state) return;
		if(state == 2){
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		}else{
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}
		switch(state){
            case 0:
				// The arrow is turned back from its flipped position only when leaving ready;
				// after loading its animation is just cleared.
				if(this.state == 1){ // comes from state 1
					arrowImage.startAnimation(reverseAnimation);
				}
				if(this.state == 2){ //comes from state 2, not loading
					arrowImage.clearAnimation();
				}
				hintText.setText(R.string.pull_down_footer_hint_normal);
				break;
            case 1:
				if(this.state != 1){
					// Drops any running reverse rotation before starting the flip.
					arrowImage.clearAnimation();
					arrowImage.startAnimation(flipAnimation);
					hintText.setText(R.string.pull_down_footer_hint_ready);
				}
				break;
            case 2:
				hintText.setText(R.string.pull_down_footer_hint_loading);
			// Case 2 falls through to here, which only breaks.
			default:
				break;
		}
		this.state = state;
	}
	
	public void setVisiableHeight(int height) {
		// Negative heights, as from a drag that overshoots, are clamped to 0 so the container
		// collapses fully.
		if (height < 0)
			height = 0;
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
        // Reads the laid-out height, not the height last requested, so a new value shows only
        // after layout.
        return container.getHeight();
	}

	private void initView(Context context) {
		this.context = context;
		// Height 0 starts the footer collapsed; only setVisiableHeight opens it.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.pull_down_footer, null);
		addView(container, lp);
		setGravity(Gravity.TOP);

		arrowImage = (ImageView) container.findViewById(R.id.pull_down_header_arrow);
		progressBar = container.findViewById(R.id.pull_down_header_progressbar);

		hintText = (TextView) container.findViewById(R.id.pull_down_header_hint_textview);
		// Rotates about the arrow's centre from 0 to -180 over 180 ms; fill-after keeps it flipped
		// until reverseAnimation or clearAnimation undoes it.
		flipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
				0.5f);
		flipAnimation.setDuration(180);
		flipAnimation.setFillAfter(true);
		reverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
				0.5f);
		reverseAnimation.setDuration(180);
		reverseAnimation.setFillAfter(true);
		arrowImage.setImageBitmap(createArrowBitmap());
	}

    public Bitmap createArrowBitmap(){
        // The cast requires the resource to be a bitmap drawable; the copy is rotated by
        // rotateMatrix with filtering on.
        Bitmap bitmap =  ((BitmapDrawable)context.getResources().getDrawable(
                R.drawable.default_ptr_flip)).getBitmap();
        rotateMatrix.setRotate(maxRotation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotateMatrix, true);
    }

}
