/*
 * A popup that lets the user pick one thread type from a scrolling wheel. The wheel lists the
 * names of the given types, starts at the caller's index, and tracks the current index through
 * onChanged. Tapping a wheel item or the commit button reports that type and its index to
 * OnTypeSelectedListener and closes the popup. A tap above the popup's panel closes it without
 * reporting.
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
import com.daldaza.widget.wheel.OnWheelClickedListener;
import com.daldaza.widget.wheel.WheelView;
import com.daldaza.widget.wheel.adapters.ArrayWheelAdapter;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.CommonListType;
import com.garrora.melrinia.utils.TimeUtil;

import java.util.ArrayList;

/**
 * 发布帖子选择类型对话框
 */
public class SelectThreadTypePopup extends PopupWindow implements View.OnClickListener, OnWheelChangedListener, OnWheelClickedListener{

	private Context context;

	private WheelView wheelView;
	
	private View contentView;
	
	private OnTypeSelectedListener listener;
	
	protected int selectedIndex;
	
	protected ArrayList<CommonListType> types;
	
	public SelectThreadTypePopup(final Context context,
			ArrayList<CommonListType> types, int selectedIndex, OnTypeSelectedListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		this.selectedIndex = selectedIndex;
		this.types = types;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popupwindow_select_threadtype,
				null);

		wheelView = (WheelView) contentView.findViewById(R.id.popupwindow_selectthreadtype_typewheel);
		setupWheel(wheelView, types);
		// Must come after setupWheel, which parks the wheel on the middle item; this call
		// overrides that with the caller's index. The listeners are added afterwards, so this
		// first position is not reported to onChanged.
		wheelView.setCurrentItem(selectedIndex);
		wheelView.setDrawShadows(false);
		
		wheelView.addChangingListener((OnWheelChangedListener) this);
		wheelView.addClickingListener((OnWheelClickedListener) this);
		contentView.findViewById(R.id.popupwindow_selectthreadtype_commit).setOnClickListener(this);

		setContentView(contentView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.select_pic_dialog_style);
		setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
		
		// 点击弹窗内容以外的区域时关闭
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Closes the popup on a release above the top of pop_layout; returning true
				// consumes every touch on the root view.
				int height = contentView.findViewById(R.id.pop_layout).getTop();
				int y=(int) event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(y < height){
						dismiss();
			        }
	            }
	            return true;
	        }
	    });
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		selectedIndex = newValue;
	}

	/**
	 * Copies each type's name in list order, so wheel index i always matches types.get(i).
	 */
	private void setupWheel(WheelView wheel, ArrayList<CommonListType> types) {
		// 设置滚轮值范围
		String[] temp = new String[types.size()];
		for(int i = 0; i < types.size(); i++){
			temp[i] = types.get(i).name;
		}
		ArrayWheelAdapter<String> numericWheelAdapter = new ArrayWheelAdapter<String>( context, temp);
		numericWheelAdapter.setItemResource(R.layout.deliveryregiondialogitemlayout);
		numericWheelAdapter.setItemTextResource(R.id.deliveryregiondialogitemlayout_textview);
		wheel.setViewAdapter(numericWheelAdapter);
		// The middle item, for example index 2 for five types; the constructor replaces it right
		// after.
		wheel.setCurrentItem(temp.length/2);
	}

	@Override
	public void onItemClicked(WheelView wheel, int itemIndex) {
		selectedIndex = itemIndex;
		confirmSelection();
	}
	
	/**
	 * Reads selectedIndex, which the wheel keeps current, so the types list must not be empty and
	 * the index must be in range.
	 */
	private void confirmSelection(){
		CommonListType type = types.get(selectedIndex);
		if(listener != null){
			listener.onTypeSelected(type, selectedIndex);
		}
		dismiss();
	}
	
	/**
	 * 对话框选择回调
	 */
	public interface OnTypeSelectedListener{
		public void onTypeSelected(CommonListType type, int typeIndex);
	}

	@Override
	public void onClick(View v) {
		// Ignores the commit tap when isFastClick reports a rapid repeat, so the listener is not
		// called twice.
		if(TimeUtil.isFastClick()){
			return;
		}
		switch(v.getId()){
		case R.id.popupwindow_selectthreadtype_commit:
			confirmSelection();
			break;
		}
	}

}
