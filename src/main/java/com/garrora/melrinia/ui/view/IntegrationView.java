/*
 * Shows a score as five star images. setValue stores a value and a type: type 2 reads the value on
 * a 0 to 10 scale where each point is half a star, and any other type reads it as 0 to 5 whole
 * stars. Each redraw first resets all five backgrounds to the empty drawable and then fills from
 * the first star, so values with no matching case, such as 0, negatives or anything above the
 * scale, leave every star empty.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garrora.melrinia.R;

public class IntegrationView extends LinearLayout {
    private ImageView star1, star2, star3, star4, star5;
    /**
     * Raw value as last passed to setValue; the type is not kept, so the same number may mean
     * whole or half stars.
     */
    private int value = 0;
    /**
     * Assigned in each constructor before initViews, which inflates with it.
     */
    public Context context;

    public int getValue() {
        return value;
    }

    /**
     * Redraws at once; the stars are drawn as view backgrounds, not image sources.
     */
    public void setValue(int value,int type) {
        this.value = value;
        updateStars(type);
    }

    public IntegrationView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public IntegrationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * The five ImageViews come from view_integration and start empty.
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_integration, this);
        star1 = (ImageView) findViewById(R.id.iv1);
        star2 = (ImageView) findViewById(R.id.iv2);
        star3 = (ImageView) findViewById(R.id.iv3);
        star4 = (ImageView) findViewById(R.id.iv4);
        star5 = (ImageView) findViewById(R.id.iv5);
        resetStars();
    }

    /**
     * 用于更新页面上面星级信息的显示
     */
    private void updateStars(int type) {
        resetStars();
        // Only type 2 selects the half-star scale; every other type falls to whole stars.
        if (type==2){
            showHalfStars();
        }else {
            showSelectedStars();
        }
    }

    /**
     * Runs before every fill because each case sets only the stars it lights, so stars from a
     * higher earlier value would otherwise stay lit.
     */
    private void resetStars() {
        star1.setBackgroundResource(R.drawable.melrinia_integration_none);
        star2.setBackgroundResource(R.drawable.melrinia_integration_none);
        star3.setBackgroundResource(R.drawable.melrinia_integration_none);
        star4.setBackgroundResource(R.drawable.melrinia_integration_none);
        star5.setBackgroundResource(R.drawable.melrinia_integration_none);
    }

    private void showSelectedStars() {
        resetStars();
        // Value n lights the first n stars; e.g. 3 fills star1 to star3 and leaves star4 and star5
        // empty.
        switch (value) {
            case 5:
                star1.setBackgroundResource(R.drawable.melrinia_integration_select);
                star2.setBackgroundResource(R.drawable.melrinia_integration_select);
                star3.setBackgroundResource(R.drawable.melrinia_integration_select);
                star4.setBackgroundResource(R.drawable.melrinia_integration_select);
                star5.setBackgroundResource(R.drawable.melrinia_integration_select);
                break;
            case 4:
                star1.setBackgroundResource(R.drawable.melrinia_integration_select);
                star2.setBackgroundResource(R.drawable.melrinia_integration_select);
                star3.setBackgroundResource(R.drawable.melrinia_integration_select);
                star4.setBackgroundResource(R.drawable.melrinia_integration_select);
                break;
            case 3:
                star1.setBackgroundResource(R.drawable.melrinia_integration_select);
                star2.setBackgroundResource(R.drawable.melrinia_integration_select);
                star3.setBackgroundResource(R.drawable.melrinia_integration_select);
                break;
            case 2:
                star1.setBackgroundResource(R.drawable.melrinia_integration_select);
                star2.setBackgroundResource(R.drawable.melrinia_integration_select);
                break;
            case 1:
                star1.setBackgroundResource(R.drawable.melrinia_integration_select);
                break;
        }
    }
    private void showHalfStars() {
        resetStars();
        // Value v gives v / 2 full stars plus a half star when v is odd; e.g. 7 fills three stars
        // and makes star4 half, while 8 fills four.
        switch (value) {
            case 10:
                star1.setBackgroundResource(R.drawable.melrinia_integration_select);
                star2.setBackgroundResource(R.drawable.melrinia_integration_select);
                star3.setBackgroundResource(R.drawable.melrinia_integration_select);
                star4.setBackgroundResource(R.drawable.melrinia_integration_select);
                star5.setBackgroundResource(R.drawable.melrinia_integration_select);
                break;
            case 9:
                star1.setBackgroundResource(R.drawable.melrinia_integration_select);
                star2.setBackgroundResource(R.drawable.melrinia_integration_select);
                star3.setBackgroundResource(R.drawable.melrinia_integration_select);
                star4.setBackgroundResource(R.drawable.melrinia_integration_select);
                star5.setBackgroundResource(R.drawable.melrinia_integration_half);
                break;
            case 8:
                star1.setBackgroundResource(R.drawable.melrinia_integration_select);
                star2.setBackgroundResource(R.drawable.melrinia_integration_select);
                star3.setBackgroundResource(R.drawable.melrinia_integration_select);
                star4.setBackgroundResource(R.drawable.melrinia_integration_select);
                break;
            case 7:
                star1.setBackgroundResource(R.drawable.melrinia_integration_select);
                star2.setBackgroundResource(R.drawable.melrinia_integration_select);
                star3.setBackgroundResource(R.drawable.melrinia_integration_select);
                star4.setBackgroundResource(R.drawable.melrinia_integration_half);
                break;
            case 6:
                star1.setBackgroundResource(R.drawable.melrinia_integration_select);
                star2.setBackgroundResource(R.drawable.melrinia_integration_select);
                star3.setBackgroundResource(R.drawable.melrinia_integration_select);
                break;
            case 5:
                star1.setBackgroundResource(R.drawable.melrinia_integration_select);
                star2.setBackgroundResource(R.drawable.melrinia_integration_select);
                star3.setBackgroundResource(R.drawable.melrinia_integration_half);
                break;
            case 4:
                star1.setBackgroundResource(R.drawable.melrinia_integration_select);
                star2.setBackgroundResource(R.drawable.melrinia_integration_select);
                break;
            case 3:
                star1.setBackgroundResource(R.drawable.melrinia_integration_select);
                star2.setBackgroundResource(R.drawable.melrinia_integration_half);
                break;
            case 2:
                star1.setBackgroundResource(R.drawable.melrinia_integration_select);
                break;
            case 1:
                star1.setBackgroundResource(R.drawable.melrinia_integration_half);
                break;
        }
    }


}
