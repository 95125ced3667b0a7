/*
 * Lays out an answer sheet as stacked groups, each a divider line, a title and a grid of items.
 * Items arrive as one flat list in which a type "2" item starts a group and gives its title and
 * the following type "1" items fill it. setGridData rebuilds every child view and gives each
 * grid's adapter and click listener the count of items in earlier groups, so taps report one index
 * across all groups. updateData regroups new data and refills the existing adapters without
 * rebuilding views.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.AnswerGrideAdapter;
import com.garrora.melrinia.bean.MultiTypeBean;
import com.garrora.melrinia.iInterface.OnGridItemClickListener;
import com.daldaza.util.ConnectivityUtil;

import java.util.ArrayList;

/**
 * 这是多个CustomGridView子View的集成，用于答题页面答题卡子View
 * 自定义多个GridView的Layout，以达到在这一个布局里显示多个不同的GridView
 */
public class MultiGridView extends LinearLayout{
	
	private OnGridItemClickListener itemClickListener = null;
	
	/**
	 * One item list per group, in the order the headers appear.
	 */
	private ArrayList<ArrayList<MultiTypeBean>> groups = new ArrayList<ArrayList<MultiTypeBean>>();
	/**
	 * One adapter per built grid, in group order; updateData refills them by position.
	 */
	private ArrayList<AnswerGrideAdapter> adapters = new ArrayList<AnswerGrideAdapter>();

	
	public MultiGridView(Context context) {
		super(context);
		init();
	}

	public MultiGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {

	}
	
	/**
	 * Rebuilds the whole layout. Types other than "1" and "2" are ignored. The list must open with
	 * a type "2" item, since a type "1" item before any header makes groups.get(-1) throw.
	 */
	public void setGridData(ArrayList<MultiTypeBean> data){
		groups.clear();
		removeAllViews();
		adapters.clear();
		int pos = -1;
		// Titles line up with groups by index.
		ArrayList<String> tips = new ArrayList<String>();
		for(MultiTypeBean item : data){

			if(item.getType().equals("1")){
				groups.get(pos).add(item);
			}
			if(item.getType().equals("2")){
				ArrayList<MultiTypeBean> box = new ArrayList<MultiTypeBean>();
				groups.add(box);
				pos++;
				tips.add((String) item.getContent());
			}
		}
		
		// Running count of items in earlier groups, which is the first global index of the current
		// grid.
		int pos2 = 0;
		for(int i = 0;i < groups.size();i++){
			// 标识分割的横线
			View lineView = new View(getContext());
			int height = new ConnectivityUtil().dipToPx(1, getContext());
			lineView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,height));
			lineView.setBackgroundColor(getResources().getColor(R.color.gray_d5d5d5));
			addView(lineView);
			// 该组题型的标题
			TextView tv = new TextView(getContext());
			tv.setText(tips.get(i));
			LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			int left = new ConnectivityUtil().dipToPx(10, getContext());
			int top = new ConnectivityUtil().dipToPx(10,getContext());
			tvParams.setMargins(left, top, 0, 0);
			tv.setLayoutParams(tvParams);
			tv.setTextColor(this.getResources().getColor(R.color.gray_666666));
			addView(tv);
			// 该组题目的网格
			CustomGridView subGridView = new CustomGridView(this.getContext());
			subGridView.setBackgroundColor(getResources().getColor(R.color.white));
			subGridView.setHaveScrollbar(false);
			// AUTO_FIT with a column width and STRETCH_COLUMN_WIDTH fits as many columns as that
			// width allows and widens them to fill the row.
			subGridView.setNumColumns(GridView.AUTO_FIT);
			subGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			int columnWidth = new ConnectivityUtil().dipToPx(60, getContext());
			subGridView.setColumnWidth(columnWidth);
			int padding_size_l_r = new ConnectivityUtil().dipToPx(5,getContext());
			int padding_size_t_b = new ConnectivityUtil().dipToPx(15,getContext());
			int padding_size_b = new ConnectivityUtil().dipToPx(5,getContext());
			int paddingB = new ConnectivityUtil().dipToPx(15,getContext());
			subGridView.setPadding(padding_size_l_r, padding_size_t_b, padding_size_b,paddingB);
			subGridView.setSelector(android.R.color.transparent); // 将选择框颜色设置为透明色
			subGridView.setGravity(Gravity.CENTER);
			int horizontalSpacing = new ConnectivityUtil().dipToPx(10,getContext());
			subGridView.setHorizontalSpacing(horizontalSpacing);
			int verticalSpacing = new ConnectivityUtil().dipToPx(25, getContext());
			subGridView.setVerticalSpacing(verticalSpacing);
			// Copied into a final local so the listener keeps this group's offset: with groups of
			// 3 and 5 items, tapping position 2 in the second grid reports 5.
			final int startIndex = pos2;
			subGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					if(itemClickListener != null){
						itemClickListener.onClick(startIndex + position);
					}
				}
			});
			AnswerGrideAdapter adp = new AnswerGrideAdapter(getContext(),groups.get(i));
			adp.setStartIndex(pos2);
			adapters.add(adp);
			subGridView.setAdapter(adp);
			addView(subGridView);
			pos2 += groups.get(i).size();
		}
	}
	
	/**
	 * Start offsets stay as setGridData set them. The new data should keep the same headers: extra
	 * groups get no grid, fewer groups than adapters makes groups.get throw, and a type "1" item
	 * before any header also throws.
	 */
	public void updateData(ArrayList<MultiTypeBean> data){
		groups.clear();
		int pos = -1;
		for(MultiTypeBean item : data){
			if(item.getType().equals("1")){
				groups.get(pos).add(item);
			}
			if(item.getType().equals("2")){
				ArrayList<MultiTypeBean> box = new ArrayList<MultiTypeBean>();
				groups.add(box);
				pos ++;
			}
		}
		
		int pos2 = 0;
		for(AnswerGrideAdapter adapter : adapters){
			adapter.setData(groups.get(pos2));
			adapter.notifyDataSetChanged();
			pos2++;
		}
	}
	
	public void setOnMultiGridItemClickListener(OnGridItemClickListener listener){
		itemClickListener = listener;
	}

}
