/*
 * Shows a rating as five star images, each empty, half or full. setValue stores the raw value and
 * redraws the stars. With TYPE_POINT_10 the value counts half stars on a 0 to 10 scale; with any
 * other type it counts whole stars on a 0 to 5 scale. Every redraw first resets all five stars to
 * empty, so a value outside the handled cases, such as 0, a negative or one above the top of the
 * scale, shows five empty stars.
 */
package com.melrinia.kycoach.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melrinia.kycoach.R;

/**
 * 积分星级
 */
public class IntegrationView extends LinearLayout {

    /**
     * Star images from the inflated layout, left to right; the layout must contain ids iv1 to iv5.
     */
    private ImageView iv1, iv2, iv3, iv4, iv5;

    /**
     * Raw value as passed to setValue, kept unscaled whatever the type.
     */
    private int value = 0;

    /**
     * Only TYPE_POINT_10 is compared against; any other int, this one included, selects the
     * five-point scale.
     */
    public static final int TYPE_POINT_5 = 0x00000001;
    public static final int TYPE_POINT_10 = 0x00000002;

    /**
     * Set in each constructor before initLayout runs, because initLayout inflates with it.
     */
    public Context mContext;

    public IntegrationView(Context context) {
        super(context);
        mContext = context;
        initLayout();

    }

    public IntegrationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initLayout();

    }

    /**
     * Returns the stored raw value; with TYPE_POINT_10 a 7 means three and a half stars.
     */
    public int getValue() {
        return value;
    }

    /**
     * The value is stored before the redraw because both star methods read the field, not a
     * parameter. For example, setValue(3, TYPE_POINT_5) fills the first three stars.
     */
    public void setValue(int value, int type) {
        this.value = value;
        initStyle(type);
    }

    private void initLayout() {
        // Inflated with this view as parent and attached, so the star ids are found among this
        // view's children.
        LayoutInflater.from(mContext).inflate(R.layout.view_integration, this);
        iv1 = (ImageView) findViewById(R.id.iv1);
        iv2 = (ImageView) findViewById(R.id.iv2);
        iv3 = (ImageView) findViewById(R.id.iv3);
        iv4 = (ImageView) findViewById(R.id.iv4);
        iv5 = (ImageView) findViewById(R.id.iv5);

        // Starts all stars empty so the view shows no rating before setValue is first called.
        resetState();
    }
    private void initStyle(int type) {
       resetState();
        if (type == TYPE_POINT_10) {
            showStarWithTen();
        } else {
            showStarWithFive();
        }
    }

    /**
     * Puts the empty image on every star; both show methods start from here, so stars filled by an
     * earlier, larger value do not linger.
     */
    private void resetState() {
        iv1.setBackgroundResource(R.drawable.melrinia_integration_none);
        iv2.setBackgroundResource(R.drawable.melrinia_integration_none);
        iv3.setBackgroundResource(R.drawable.melrinia_integration_none);
        iv4.setBackgroundResource(R.drawable.melrinia_integration_none);
        iv5.setBackgroundResource(R.drawable.melrinia_integration_none);
    }

    /**
     * A value n from 1 to 5 fills the first n stars; any other value matches no case and leaves
     * all stars empty.
     */
    private void showStarWithFive() {
        resetState();
        switch (value) {
            case 1:
                iv1.setBackgroundResource(R.drawable.melrinia_integration_select);
                break;
            case 2:
                iv1.setBackgroundResource(R.drawable.melrinia_integration_select);
                iv2.setBackgroundResource(R.drawable.melrinia_integration_select);
                break;
            case 3:
                iv1.setBackgroundResource(R.drawable.melrinia_integration_select);
                iv2.setBackgroundResource(R.drawable.melrinia_integration_select);
                iv3.setBackgroundResource(R.drawable.melrinia_integration_select);
                break;
            case 4:
                iv1.setBackgroundResource(R.drawable.melrinia_integration_select);
                iv2.setBackgroundResource(R.drawable.melrinia_integration_select);
                iv3.setBackgroundResource(R.drawable.melrinia_integration_select);
                iv4.setBackgroundResource(R.drawable.melrinia_integration_select);
                break;
            case 5:
                iv1.setBackgroundResource(R.drawable.melrinia_integration_select);
                iv2.setBackgroundResource(R.drawable.melrinia_integration_select);
                iv3.setBackgroundResource(R.drawable.melrinia_integration_select);
                iv4.setBackgroundResource(R.drawable.melrinia_integration_select);
                iv5.setBackgroundResource(R.drawable.melrinia_integration_select);
                break;
        }
    }

    /**
     * A value n from 1 to 10 fills n / 2 stars and, when n is odd, gives the next star the half
     * image. For example, 7 gives three full stars and a half fourth, and 10 fills all five.
     */
    private void showStarWithTen() {
        resetState();
        switch (value) {
            case 1:
                iv1.setBackgroundResource(R.drawable.melrinia_integration_half);
                break;
            case 2:
                iv1.setBackgroundResource(R.drawable.melrinia_integration_select);
                break;
            case 3:
                iv1.setBackgroundResource(R.drawable.melrinia_integration_select);
                iv2.setBackgroundResource(R.drawable.melrinia_integration_half);
                break;
            case 4:
                iv1.setBackgroundResource(R.drawable.melrinia_integration_select);
                iv2.setBackgroundResource(R.drawable.melrinia_integration_select);
                break;
            case 5:
                iv1.setBackgroundResource(R.drawable.melrinia_integration_select);
                iv2.setBackgroundResource(R.drawable.melrinia_integration_select);
                iv3.setBackgroundResource(R.drawable.melrinia_integration_half);
                break;
            case 6:
                iv1.setBackgroundResource(R.drawable.melrinia_integration_select);
                iv2.setBackgroundResource(R.drawable.melrinia_integration_select);
                iv3.setBackgroundResource(R.drawable.melrinia_integration_select);
                break;
            case 7:
                iv1.setBackgroundResource(R.drawable.melrinia_integration_select);
                iv2.setBackgroundResource(R.drawable.melrinia_integration_select);
                iv3.setBackgroundResource(R.drawable.melrinia_integration_select);
                iv4.setBackgroundResource(R.drawable.melrinia_integration_half);
                break;
            case 8:
                iv1.setBackgroundResource(R.drawable.melrinia_integration_select);
                iv2.setBackgroundResource(R.drawable.melrinia_integration_select);
                iv3.setBackgroundResource(R.drawable.melrinia_integration_select);
                iv4.setBackgroundResource(R.drawable.melrinia_integration_select);
                break;
            case 9:
                iv1.setBackgroundResource(R.drawable.melrinia_integration_select);
                iv2.setBackgroundResource(R.drawable.melrinia_integration_select);
                iv3.setBackgroundResource(R.drawable.melrinia_integration_select);
                iv4.setBackgroundResource(R.drawable.melrinia_integration_select);
                iv5.setBackgroundResource(R.drawable.melrinia_integration_half);
                break;
            case 10:
                iv1.setBackgroundResource(R.drawable.melrinia_integration_select);
                iv2.setBackgroundResource(R.drawable.melrinia_integration_select);
                iv3.setBackgroundResource(R.drawable.melrinia_integration_select);
                iv4.setBackgroundResource(R.drawable.melrinia_integration_select);
                iv5.setBackgroundResource(R.drawable.melrinia_integration_select);
                break;
        }
    }
}
