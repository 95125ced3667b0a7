/*
 * A ViewFlow that, when its context is MainActivity, stops that activity's list view from
 * intercepting touches while a gesture is down or moving. It lets the list intercept again on up
 * or cancel. In any other context it behaves as a plain ViewFlow. After the toggle it always
 * defers to ViewFlow's own interception decision.
 */
package com.garrora.melrinia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.garrora.melrinia.app.MainActivity;

public class MyViewFlow extends ViewFlow {

	public MyViewFlow(Context context) {
		super(context);
	}

	public MyViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Down and move claim the gesture so the list does not start scrolling vertically in
			// the middle of a horizontal swipe.
			if (getContext() instanceof MainActivity) {
				MainActivity m = (MainActivity) getContext();
				m.getListView().requestDisallowInterceptTouchEvent(true);
			}
			break;
		// Up and cancel both release the claim; without the cancel branch, an aborted gesture
		// would leave the list unable to intercept.
		case MotionEvent.ACTION_UP:
			if (getContext() instanceof MainActivity) {
				MainActivity m = (MainActivity) getContext();
				m.getListView().requestDisallowInterceptTouchEvent(false);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (getContext() instanceof MainActivity) {
				MainActivity m = (MainActivity) getContext();
				m.getListView().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (getContext() instanceof MainActivity) {
				MainActivity m = (MainActivity) getContext();
				m.getListView().requestDisallowInterceptTouchEvent(false);
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
