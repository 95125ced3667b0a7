/*
 * Paged emoji picker that splits the expression list into pages of itemsPerPage items, each shown
 * as a grid with a set number of columns. The pager adapter builds each page's grid when the page
 * is instantiated, and a circle indicator follows the pager. Clicking a cell passes that page's
 * model to the listener. The listener field is read at click time, so setOnChatExprListener may be
 * called after construction.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import com.daldaza.widget.viewpager.NestedViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.daldaza.widget.viewpager.CirclePageIndicator;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.ChatExprGridAdapter;
import com.garrora.melrinia.bean.ChatExprItemModel;
import com.garrora.melrinia.iInterface.ChatExprSelectListener;

import java.util.ArrayList;

/**
 * 聊天表情框
 * 
 * 
 */
public class ChatExprView extends FrameLayout {

	private Context context;

	// 表情数据源
	private ArrayList<ChatExprItemModel> expressions;

	// 每页表情数
	private int itemsPerPage;
	// 横向数量
	private int columns;

	private NestedViewPager viewPager;
	// 表情指示器
	private CirclePageIndicator indicator;

	// 表情回调
	private ChatExprSelectListener listener;

	public ChatExprView(Context context, ArrayList<ChatExprItemModel> exrps, int gridcount, int gridcolums) {
		super(context);
		this.context = context;
		this.expressions = exrps;
		this.itemsPerPage = gridcount;
		this.columns = gridcolums;
		// The list and paging values are assigned before initViews because setting the adapter
		// lets the pager query getCount straight away.
		initViews();
	}

	/**
	 * 初始化view
	 */
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_chat_exprview, this);
		viewPager = (NestedViewPager) findViewById(R.id.chat_expr_viewpager);
		indicator = (CirclePageIndicator) findViewById(R.id.chat_expr_indicator);
		viewPager.setAdapter(new ChatExprPagerAdapter());
		indicator.setViewPager(viewPager);
	}

	/**
	 * 设置表情选择回调
	 * 
	 * @param listener
	 */
	public void setOnChatExprListener(ChatExprSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * 表情pagerview的adapter
	 * 
	 * 
	 */
	private class ChatExprPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Pages round up: 45 items at 20 per page give ceil(2.25) = 3, and an empty list gives
			// 0 pages.
			return (int) Math.ceil(expressions.size() / (itemsPerPage * 1.0f));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			final ArrayList<ChatExprItemModel> list = new ArrayList<ChatExprItemModel>();

			int start = 0;
			int end = 0;
			start = position * itemsPerPage;
			end = (position + 1) * itemsPerPage;

			// The last page ends at the list size rather than a full page, so page 2 of 45 items
			// at 20 per page covers indexes 40 to 45 and subList stays in range.
			if (position + 1 == getCount()) {
				end = expressions.size();
			}

			// The grid adapter shows this copy of the page's slice and the click handler indexes
			// it, so the inner position maps straight into it.
			list.addAll(expressions.subList(start, end));

			View rootview = LayoutInflater.from(context).inflate(R.layout.view_chat_exprgrid, null);
			CustomGridView gridView = (CustomGridView) rootview.findViewById(R.id.chat_expr_gridview);
			gridView.setHaveScrollbar(false);
			gridView.setNumColumns(columns);
			gridView.setAdapter(new ChatExprGridAdapter(context, list));
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (listener != null) {
						listener.onExprSelected(list.get(position));
					}
				}
			});
			container.addView(rootview);
			// The returned root is both the page added to the container and the key that
			// isViewFromObject compares and destroyItem removes.
			return rootview;
		}
	}
}
