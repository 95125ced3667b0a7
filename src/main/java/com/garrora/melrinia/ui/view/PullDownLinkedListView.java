/*
 * Subclasses PullDownListView without changing its behaviour: the constructors pass straight
 * through and onScroll only forwards to the parent, which records the item count and relays to the
 * registered listener.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

public class PullDownLinkedListView extends PullDownListView {
	
   
	public PullDownLinkedListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PullDownLinkedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullDownLinkedListView(Context context) {
		super(context);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}
	
}
