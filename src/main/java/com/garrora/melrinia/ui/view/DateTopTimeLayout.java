/*
 * Shows either a stage label with a tip or a day countdown drawn as up to four digit images,
 * filled by setData from a HomeDayBroadcastModel. A days value of "0" picks the stage form. Any
 * other value, empty included, shows the countdown and year, and updateDigits reads the stored
 * model to choose one image per digit from the end of the string. A tap anywhere on the view goes
 * to an OnTodayViewClickListener.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.HomeDayBroadcastModel;
import com.garrora.melrinia.utils.CountdownDigitRes;

/**
 * 顶部倒计时时间
 */
public class DateTopTimeLayout extends RelativeLayout {

    private TextView tipText;
    //考研届数
    private TextView yearsText;
    // 倒计时阶段文字
    private TextView stageText;

    private RelativeLayout daysLayout;
    private ImageView thousandImage;
    private ImageView hundredsImage;
    private ImageView decadeImage;
    private ImageView unitImage;

    private HomeDayBroadcastModel dayBroadcast;

    public DateTopTimeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public DateTopTimeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DateTopTimeLayout(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Attached to this view, so root is this and the digit lookups through this view's
        // findViewById find the same children.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_date_toptime_layout, this, true);
        tipText = (TextView) root.findViewById(R.id.activity_date_countdown_tiptext);
        yearsText = (TextView) root.findViewById(R.id.tvYears);
        stageText = (TextView) root.findViewById(R.id.tvStage);


        daysLayout = (RelativeLayout) root.findViewById(R.id.llDays);
        thousandImage = (ImageView) findViewById(R.id.activity_date_countdown_thousand);
        hundredsImage = (ImageView) findViewById(R.id.activity_date_countdown_hundreds);
        decadeImage = (ImageView) findViewById(R.id.activity_date_countdown_decade);
        unitImage = (ImageView) findViewById(R.id.activity_date_countdown_unit);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * A tap anywhere on the countdown goes to the listener (the screen scrolls back to today).
     */
    public void setOnTodayViewClickListener(final OnTodayViewClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTodayClick(v);
                }
            }
        });
    }

    public interface OnTodayViewClickListener {
        void onTodayClick(View v);
    }

    /**
     * A null model is ignored and the previous content stays on screen.
     */
    public void setData(HomeDayBroadcastModel dayBroadcast) {

        if (dayBroadcast != null) {

            this.dayBroadcast = dayBroadcast;

            //提示信息
            tipText.setText(dayBroadcast.date_title);
            // Compared as a string, so only exactly "0" picks the stage form; "00" or an empty
            // value take the countdown branch.
            if ("0".equals(dayBroadcast.days)) {//非倒计时阶段
                stageText.setVisibility(VISIBLE);
                stageText.setText(dayBroadcast.stage);
                tipText.setVisibility(VISIBLE);
                daysLayout.setVisibility(GONE);

            } else {
                stageText.setVisibility(GONE);
                tipText.setVisibility(GONE);
                daysLayout.setVisibility(VISIBLE);

                //考研届数
                yearsText.setText(dayBroadcast.current_year + "届");

                // Reads days from the stored field, so the assignment above must happen first.
                updateDigits();
            }

        }
    }

    private void updateDigits() {
        // Empty or null days shows three zero images with the thousands place hidden.
        if (TextUtils.isEmpty(dayBroadcast.days)) {
            unitImage.setImageResource(CountdownDigitRes.getCalendarCountIcon(0));
            unitImage.setVisibility(View.VISIBLE);
            decadeImage.setImageResource(CountdownDigitRes.getCalendarCountIcon(0));
            decadeImage.setVisibility(View.VISIBLE);
            hundredsImage.setImageResource(CountdownDigitRes.getCalendarCountIcon(0));
            hundredsImage.setVisibility(View.VISIBLE);
            thousandImage.setVisibility(View.GONE);
            return;
        }
        // 个位，十位，百位，千位
        if (dayBroadcast.days.length() >= 1) {
            String s = dayBroadcast.days.substring(dayBroadcast.days.length() - 1, dayBroadcast.days.length());
            // Always reached after the empty check, so the unit image is always set.
            unitImage.setImageResource(CountdownDigitRes.getCalendarCountIcon(s));
            unitImage.setVisibility(View.VISIBLE);
        }
        if (dayBroadcast.days.length() >= 2) {
            String s = dayBroadcast.days.substring(dayBroadcast.days.length() - 2, dayBroadcast.days.length() - 1);
            decadeImage.setImageResource(CountdownDigitRes.getCalendarCountIcon(s));
            decadeImage.setVisibility(View.VISIBLE);
        } else {
            // Shorter values hide the higher places, so a smaller count replacing a larger one
            // leaves no stale digits.
            decadeImage.setVisibility(View.GONE);
        }
        if (dayBroadcast.days.length() >= 3) {
            String s = dayBroadcast.days.substring(dayBroadcast.days.length() - 3, dayBroadcast.days.length() - 2);
            hundredsImage.setImageResource(CountdownDigitRes.getCalendarCountIcon(s));
            hundredsImage.setVisibility(View.VISIBLE);
        } else {
            hundredsImage.setVisibility(View.GONE);
        }
        if (dayBroadcast.days.length() >= 4) {
            String s = dayBroadcast.days.substring(dayBroadcast.days.length() - 4, dayBroadcast.days.length() - 3);
            thousandImage.setImageResource(CountdownDigitRes.getCalendarCountIcon(s));
            thousandImage.setVisibility(View.VISIBLE);
        } else {
            thousandImage.setVisibility(View.GONE);
        }

    }

}
