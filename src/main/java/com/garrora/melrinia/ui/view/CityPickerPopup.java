/*
 * A bottom popup with two linked wheels for choosing a province and then one of its cities. The
 * constructor fills the province wheel from the given list. It fills the city wheel from the map
 * entry under the chosen province's id, and places both wheels at the caller's indexes. Wheel
 * changes update provinceIndex and cityIndex, and a province change swaps in that province's
 * cities. Tapping the commit button or stopping a city-wheel scroll passes the current pair to the
 * listener and closes the popup. Cancel, or a tap above the content, only closes it.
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
import com.garrora.melrinia.bean.CityModel;
import com.garrora.melrinia.utils.TimeUtil;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CityPickerPopup extends PopupWindow implements View.OnClickListener, OnWheelChangedListener, OnWheelScrollListener
{
	private Context context;
	private WheelView provinceWheel;
	private WheelView cityWheel;
	private View contentView;
	/**
	 * Current wheel positions: provinceIndex indexes provinces, and cityIndex indexes the current
	 * cities list.
	 */
	protected int provinceIndex;
	protected int cityIndex;
	protected CopyOnWriteArrayList<CityModel> provinces;
	/**
	 * Cities of the currently chosen province, fetched from cityMap again whenever the province
	 * wheel changes.
	 */
	protected CopyOnWriteArrayList<CityModel> cities;
	/**
	 * Maps a province id to its cities; the constructor replaces this empty default with the
	 * caller's map.
	 */
	protected ConcurrentHashMap<String, CopyOnWriteArrayList<CityModel>> cityMap = new ConcurrentHashMap<String, CopyOnWriteArrayList<CityModel>>();
	private OnCitySelectedListener listener;

	/**
	 * pindex must be a valid index into provinces, cityMap must hold a list for that province's
	 * id, and cindex must be valid in that list.
	 */
	public CityPickerPopup(Context context, CopyOnWriteArrayList<CityModel> provinces, int pindex, int cindex, ConcurrentHashMap<String, CopyOnWriteArrayList<CityModel>> cityMap, OnCitySelectedListener listener)
	{
		super(context);
		this.context = context;
		this.cityMap = cityMap;
		this.provinces = provinces;
		this.provinceIndex = pindex;
		this.cityIndex = cindex;
		this.listener = listener;
		contentView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popupwindow_select_city, null);
		provinceWheel = (WheelView) contentView
				.findViewById(R.id.popupwindow_selectcity_province);
		cityWheel = (WheelView) contentView
				.findViewById(R.id.popupwindow_selectcity_city);
		// An alpha of 153 out of 255 makes the backdrop about 60 percent opaque.
		contentView.findViewById(R.id.popupwindow_selectcity_bglayout)
				.getBackground().setAlpha(153);
		setupWheel(provinceWheel, provinces);
		// Set after setupWheel, which centres the wheel, so the caller's index replaces the middle
		// item.
		provinceWheel.setCurrentItem(pindex);
		cities = cityMap.get(provinces.get(pindex).id);
		setupWheel(cityWheel, cities);
		cityWheel.setCurrentItem(cindex);
		provinceWheel.setDrawShadows(false);
		cityWheel.setDrawShadows(false);
		provinceWheel.addChangingListener(this);
		cityWheel.addChangingListener(this);
		// Only the city wheel reports the end of a scroll, so stopping it confirms the selection
		// and closes the popup.
		cityWheel.addScrollingListener(this);
		contentView.findViewById(R.id.popupwindow_selectcity_cancle)
				.setOnClickListener(this);
		contentView.findViewById(R.id.popupwindow_selectcity_commit)
				.setOnClickListener(this);
		setContentView(contentView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.select_pic_dialog_style);
		setBackgroundDrawable(new ColorDrawable(context.getResources()
				.getColor(android.R.color.transparent)));
		// A finger lifted above the top of the content layout, meaning on the dimmed area,
		// dismisses the popup; returning true consumes every touch on this view.
		contentView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				int height = contentView.findViewById(
						R.id.popupwindow_selectcity_contentlayout).getTop();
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

	public interface OnCitySelectedListener
	{
		void onCitySelected(CityModel province, int pindex, CityModel city, int cindex);
	}
	/**
	 * A province change loads that province's cities and rebuilds the city wheel, which setupWheel
	 * centres; cityIndex is not reset here.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue)
	{
		if (wheel == cityWheel)
		{
			cityIndex = newValue;
		}
		if (wheel == provinceWheel)
		{
			provinceIndex = newValue;
			cities = cityMap.get(provinces.get(provinceIndex).id);
			setupWheel(cityWheel, cities);
		}
	}

	/**
	 * Copies each model's name into an array for the adapter and starts at the middle item, for
	 * example index 3 of 7 items or index 0 of none.
	 */
	private void setupWheel(WheelView wheelView,
			CopyOnWriteArrayList<CityModel> cityArr)
	{
		String[] items = new String[cityArr.size()];
		for (int i = 0; i < cityArr.size(); i++)
		{
			items[i] = cityArr.get(i).name;
		}
		ArrayWheelAdapter<String> areaWheelAdapter = new ArrayWheelAdapter<String>(
				context, items);
		areaWheelAdapter.setItemResource(R.layout.deliveryregiondialogitemlayout);
		areaWheelAdapter
				.setItemTextResource(R.id.deliveryregiondialogitemlayout_textview);
		wheelView.setViewAdapter(areaWheelAdapter);
		wheelView.setCurrentItem(items.length / 2);
	}

	@Override
	public void onScrollingStarted(WheelView wheel)
	{
	}

	@Override
	public void onScrollingFinished(WheelView wheel)
	{
		int value = wheel.getCurrentItem();
		cityIndex = value;
		confirmSelection();
	}

	/**
	 * Reads both lists at the current indexes, notifies the listener if one is set, and dismisses
	 * whether or not a listener exists.
	 */
	private void confirmSelection()
	{
		CityModel cModel = cities.get(cityIndex);
		CityModel pModel = provinces.get(provinceIndex);
		if (listener != null)
		{
			listener.onCitySelected(pModel, provinceIndex, cModel, cityIndex);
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
		case R.id.popupwindow_selectcity_commit:
			confirmSelection();
			break;
		case R.id.popupwindow_selectcity_cancle:
			dismiss();
			break;
		default:
			break;
		}
	}
}
