/*
 * A bottom popup with one wheel listing subject names, used to pick a single subject. The wheel
 * starts at the caller's index, and each wheel change records the new position in selectedIndex.
 * Tapping commit or letting a scroll come to rest passes the subject at that position to the
 * listener and closes the popup. Cancel, or a tap above the content area, closes it without a
 * selection.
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
import com.daldaza.widget.wheel.OnWheelScrollListener;
import com.daldaza.widget.wheel.WheelView;
import com.daldaza.widget.wheel.adapters.ArrayWheelAdapter;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.PublicOrEntranceSubjectBean;
import com.garrora.melrinia.utils.TimeUtil;

import java.util.List;

public class MajorPickerPopup extends PopupWindow implements View.OnClickListener, OnWheelChangedListener, OnWheelScrollListener
{
	private Context context;
	private WheelView subjectWheel;
	private View contentView;
	/**
	 * Position in subjects; onChanged updates it on every wheel step.
	 */
	private int selectedIndex;
	private OnSubjectSelectedListener listener;
	private List<PublicOrEntranceSubjectBean> subjects;

	public MajorPickerPopup(Context context, int selectedIndex, List<PublicOrEntranceSubjectBean> subjects, OnSubjectSelectedListener listener)
	{
		super(context);
		this.context = context;
		this.listener = listener;
		this.subjects = subjects;
		contentView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popupwindow_select_majororsub, null);
		subjectWheel = (WheelView) contentView
				.findViewById(R.id.popupwindow_selectmajororsub_province);
		// An alpha of 153 out of 255 makes the backdrop about 60 percent opaque.
		contentView.findViewById(R.id.popupwindow_selectmajororsub_bglayout)
				.getBackground().setAlpha(153);
		setupWheel(subjectWheel, subjects);
		// Applied after setupWheel, which centres the wheel, so the caller's index replaces the
		// middle item.
		this.selectedIndex = selectedIndex;
		subjectWheel.setCurrentItem(selectedIndex);
		subjectWheel.setDrawShadows(false);
		// Because of this listener, stopping a scroll commits the choice at once without the
		// commit button.
		subjectWheel.addScrollingListener(this);
		subjectWheel.addChangingListener(this);
		contentView.findViewById(R.id.popupwindow_selectmajororsub_cancle)
				.setOnClickListener(this);
		contentView.findViewById(R.id.popupwindow_selectmajororsub_commit)
				.setOnClickListener(this);
		setContentView(contentView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.select_pic_dialog_style);
		setBackgroundDrawable(new ColorDrawable(context.getResources()
				.getColor(android.R.color.transparent)));
		// A finger lifted above the top of the content layout dismisses the popup; returning true
		// consumes every touch on this view.
		contentView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				int height = contentView.findViewById(
						R.id.popupwindow_selectmajororsub_contentlayout)
						.getTop();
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

	public interface OnSubjectSelectedListener
	{
		void onSubjectSelected(
				PublicOrEntranceSubjectBean subject);
	}
	/**
	 * Builds the adapter from subject names and starts at the middle item, for example index 2 of
	 * 5 subjects.
	 */
	private void setupWheel(WheelView wheelView, List<PublicOrEntranceSubjectBean> subjects)
	{
		String[] items = new String[subjects.size()];
		for (int i = 0; i < subjects.size(); i++)
		{
			items[i] = subjects.get(i).name;
		}
		ArrayWheelAdapter<String> areaWheelAdapter = new ArrayWheelAdapter<String>(
				context, items);
		areaWheelAdapter
				.setItemResource(R.layout.deliveryregiondialogitemlayout);
		areaWheelAdapter
				.setItemTextResource(R.id.deliveryregiondialogitemlayout_textview);
		wheelView.setViewAdapter(areaWheelAdapter);
		wheelView.setCurrentItem(items.length / 2);
	}
	/**
	 * selectedIndex must be valid in subjects; the popup closes even when no listener is set.
	 */
	private void confirmSelection()
	{
		PublicOrEntranceSubjectBean subject = subjects.get(selectedIndex);
		if (listener != null)
		{
			listener.onSubjectSelected(subject);
		}
		dismiss();
	}
	@Override
	public void onClick(View v)
	{
		// A click that TimeUtil reports as too fast is ignored.
		if (TimeUtil.isFastClick()) {
			return;
		}
		switch (v.getId())
		{
		case R.id.popupwindow_selectmajororsub_commit:
			confirmSelection();
			break;
		case R.id.popupwindow_selectmajororsub_cancle:
			dismiss();
			break;
		default:
			break;
		}
	}
	@Override
	public void onScrollingStarted(WheelView wheel)
	{
	}

	@Override
	public void onScrollingFinished(WheelView wheel)
	{
		int value = wheel.getCurrentItem();
		selectedIndex = value;
		confirmSelection();
	}
	/**
	 * Records each step, so a commit tap uses the latest position even before a scroll has
	 * finished.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue)
	{
		selectedIndex = newValue;
	}
}
