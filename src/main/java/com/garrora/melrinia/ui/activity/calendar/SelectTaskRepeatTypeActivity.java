/*
 * Shows task repeat types from a string-array resource and returns the chosen one to the caller.
 * The incoming extra SELECT_REPEATTYPE_SELECT_POSITION marks the checked row. A tap sends the
 * choice back under the same key with RESULT_OK. The list has one row fewer than the array, and
 * its fourth row shows array entry 4, so row 3 and value 4 are converted in both directions.
 */
package com.garrora.melrinia.ui.activity.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldaza.BaseActivity;
import com.garrora.melrinia.R;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 重复类型选择
 */

public class SelectTaskRepeatTypeActivity extends BaseActivity {

	/** 列表 */
	private ListView repeatListView;
	/** 列表适配器 */
	private RepeatTypeAdapter adapter;
	/** 列表项实体项 */
	private List<String> repeatTypes = null;
	/** Title */
	private MyAppTitle appTitle;
	/** 所选择的重复类型 */
	private int selectedPosition = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_date_addtask_repeat_list);

		initListView();
		initData();
		initListeners();
		initTitle();
		sendView(getString(R.string.activity_taskrepate_title_string));
	}

	private void initListView() {
		repeatListView = (ListView) findViewById(R.id.lvRepeatList);
		// 上空一行间距
		View headerView = LayoutInflater.from(this).inflate(R.layout.view_addtask_type_top_emptyview, null);
		// The spacer header is not selectable, but it shifts click positions by the header count.
		repeatListView.addHeaderView(headerView, null, false);
	}

	private void initData() {
		// 初始化适配器
		repeatTypes = new ArrayList<String>();
		String[] items = getResources().getStringArray(R.array.melrinia_calendar_task_repeat_type);
		Collections.addAll(repeatTypes, items);
		// The caller must pass an extras bundle, since getExtras() is dereferenced; a missing key
		// defaults to 0.
		selectedPosition = getIntent().getExtras().getInt("SELECT_REPEATTYPE_SELECT_POSITION", 0);
		adapter = new RepeatTypeAdapter();
		repeatListView.setAdapter(adapter);
	}

	private void initListeners() {
		// 列表事件
		repeatListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// 选择重复类型
				selectedPosition = position - repeatListView.getHeaderViewsCount();
				if(selectedPosition==3){
					selectedPosition = 4;
				}
				Intent i = new Intent();
				i.putExtra("SELECT_REPEATTYPE_SELECT_POSITION", selectedPosition);
				setResult(RESULT_OK, i);
				finish();
			}
		});
	}

	/** 初始化标题 */
	private void initTitle() {
		appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		appTitle.initViewsVisible(true, false, true, false, true);
		appTitle.setAppTitle(getString(R.string.activity_taskrepate_title_string));
		appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

			@Override
			public void onLeftButtonClick(View view) {
				// The left title button behaves like the back key.
				onBackPressed();
			}
		});
	}

	/** 列表适配器 */
	private class RepeatTypeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One row fewer than the array.
			return repeatTypes.size()-1;
		}

		@Override
		public Object getItem(int position) {
			// Rows read repeatTypes directly, so no item object is needed.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_addtask_data_list_item, null);
				holder = new ViewHolder();
				holder.checkIcon = (ImageView) convertView.findViewById(R.id.ivCheck);
				holder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.checkIcon.setVisibility(View.INVISIBLE);
			// A stored value of 4 is turned back into row 3 so the check mark lands on the fourth
			// row. This rewrites the field itself.
			if(selectedPosition ==4){
				selectedPosition=3;
			}
			if (position == selectedPosition) {
				holder.checkIcon.setVisibility(View.VISIBLE);
			}
			int cposition = position;
			// Row 3 shows array entry 4, matching the value returned on click.
			if(position==3){
				cposition = 4;
			}
			holder.titleView.setText(repeatTypes.get(cposition));
			return convertView;
		}

		public class ViewHolder {
			/** 对应选项 */
			TextView titleView;
			/** 对应选择当前项对勾 */
			ImageView checkIcon;
		}

	}
}
