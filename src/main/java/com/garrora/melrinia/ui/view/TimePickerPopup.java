/*
 * A bottom popup with an hour wheel and a minute wheel. The constructor builds zero-padded labels,
 * hours 06 to 23 and minutes 00 to 59. It starts each wheel at the part of selectedTime that
 * matches a label exactly. Wheel changes only record the positions. The commit button joins the
 * two labels as "HH:mm" for the listener and closes the popup, and cancel or a tap above the
 * content closes it without a result.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.daldaza.widget.wheel.OnWheelChangedListener;
import com.daldaza.widget.wheel.WheelView;
import com.daldaza.widget.wheel.adapters.ArrayWheelAdapter;
import com.garrora.melrinia.R;

public class TimePickerPopup extends PopupWindow implements OnWheelChangedListener
{
	private Context context;
	private WheelView hourWheel;
	private WheelView minuteWheel;
	private View contentView;
	/**
	 * Indexes into hourItems and minuteItems, not clock values; index 0 of hourItems means hour
	 * 06.
	 */
	private int selectedHour = 0;
	private int selectedMinute = 0;
	private OnTimeSelectedListener listener;
	/**
	 * Static, so all instances share these arrays; each constructor rebuilds them with the same
	 * contents.
	 */
	private static String[] hourItems;
	private static String[] minuteItems;

	public TimePickerPopup(Context context, OnTimeSelectedListener listener, String selectedTime)
	{
		super(context);
		this.context = context;
		// selectedTime must not be null; a value without ":" yields a single part, so only the
		// hour can match.
		String[] times = selectedTime.split(":");
		// 18 entries cover hours 6 to 23, stored at index hour minus 6.
		hourItems = new String[18];
		for (int i = 6; i <= 23; i++)
		{
			if (i < 10)
			{
				hourItems[i - 6] = "0" + i;
			} else
			{
				hourItems[i - 6] = "" + i;
			}
			// Matching is on the padded text: "08:30" selects index 2 for hour 08, while "8:30"
			// matches nothing and leaves index 0, hour 06.
			if (times.length > 0 && times[0].equals(hourItems[i - 6]))
			{
				selectedHour = i - 6;
			}
		}
		
		minuteItems = new String[60];
		for (int i = 0; i <= 59; i++)
		{
			if (i < 10)
			{
				minuteItems[i] = "0" + i;
			} else
			{
				minuteItems[i] = "" + i;
			}
			// An unmatched minute leaves index 0, minute 00.
			if (times.length > 1 && times[1].equals(minuteItems[i]))
			{
				selectedMinute = i;
			}
		}
		this.listener = listener;
		contentView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.view_pop_select_english_tiptime_layout, null);
		hourWheel = (WheelView) contentView
				.findViewById(R.id.popupwindow_selecttime_hour);
		minuteWheel = (WheelView) contentView
				.findViewById(R.id.popupwindow_selecttime_min);
		contentView.findViewById(R.id.popupwindow_selecttime_bglayout)
				.getBackground().setAlpha(153);
		setupWheel(hourWheel, hourItems);
		// Set after setupWheel, which centres the wheel, so the parsed time replaces the middle
		// item.
		hourWheel.setCurrentItem(selectedHour);
		setupWheel(minuteWheel, minuteItems);
		minuteWheel.setCurrentItem(selectedMinute);
		hourWheel.setDrawShadows(false);
		minuteWheel.setDrawShadows(false);
		hourWheel.addChangingListener(this);
		minuteWheel.addChangingListener(this);
		// Cancel and commit here have no fast-click check, unlike the other pickers.
		contentView.findViewById(R.id.popupwindow_selecttime_cancle)
				.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						dismiss();
					}
				});
		contentView.findViewById(R.id.popupwindow_selecttime_commit)
				.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						confirmSelection();
					}
				});
		setContentView(contentView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.select_pic_dialog_style);
		setBackgroundDrawable(new ColorDrawable(context.getResources()
				.getColor(android.R.color.transparent)));
		contentView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// A finger lifted above the top of the content layout dismisses the popup;
				// returning true consumes every touch on this view.
				int height = contentView.findViewById(
						R.id.popupwindow_selecttime_contentlayout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					if (y < height)
					{
						dismiss();
					}
				}
				return true;
			}
		});
	}

	public interface OnTimeSelectedListener
	{
		void onTimeSelected(String time);
	}
	/**
	 * Only records positions; nothing is reported until commit, even when a scroll finishes.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue)
	{
		if (wheel == hourWheel)
		{
			selectedHour = newValue;
		}
		if (wheel == minuteWheel)
		{
			selectedMinute = newValue;
		}
	}

	private void setupWheel(WheelView wheelView,
			String[] items)
	{
		ArrayWheelAdapter<String> areaWheelAdapter = new ArrayWheelAdapter<String>(
				context, items);
		areaWheelAdapter.setItemResource(R.layout.view_english_setting_selecttime_value_layout);
		areaWheelAdapter
				.setItemTextResource(R.id.english_setting_selecttime_text);
		wheelView.setViewAdapter(areaWheelAdapter);
		wheelView.setCurrentItem(items.length / 2);
	}

	private void confirmSelection()
	{
		// For example, hour index 2 and minute index 30 give "08:30".
		String time = hourItems[selectedHour] + ":" + minuteItems[selectedMinute];
		if (listener != null)
		{
			listener.onTimeSelected(time);
		}
		dismiss();
	}
}
