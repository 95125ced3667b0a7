/*
 * Reorders grid cells by dragging. A touch-down while dragEnabled is set fades the touched cell,
 * snapshots it into a bitmap and floats that bitmap in a separate window that follows the finger.
 * As the finger crosses cells, the cells in between slide with short translate animations, and a
 * PositionMap records which adapter position each slot now shows. On release or endDrag the
 * OnReorderListener receives the start and final slot; the adapter is changed only by that
 * listener, and this view just clears animations and requests a layout.
 */
package com.garrora.melrinia.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.garrora.melrinia.R;

public class DragSortGridView extends CustomGridView {
	/**
	 * When true, a touch-down never starts a drag.
	 */
	private boolean touchLocked = false;
	private boolean fixFirst = false;
	private boolean fixLast = false;
	private WindowManager windowManager = null;
	private WindowManager.LayoutParams dragLayoutParams = null;
	private ImageView dragImageView;
	private Bitmap dragBitmap;
	private int dragOffsetX;
	private int dragOffsetY;
	private Animation fadeOutAnimation;

	/**
	 * Set while a slide animation runs; move events skip reordering until ReorderAnimationListener
	 * clears it.
	 */
	protected boolean animating = false;
	protected boolean swapEnabled = false;
	private boolean dragging = false;

	/**
	 * Slot where the current drag began, reported as the "from" value of onReorder.
	 */
	private int dragStartPosition;
	/**
	 * Slot the dragged item occupies now; it changes on each accepted move.
	 */
	protected int hoverPosition;
	/**
	 * Rebuilt as an identity map at each drag start.
	 */
	protected PositionMap positionMap;
	protected OnReorderListener reorderListener;
	protected OnItemDragListener dragListener;
	private Context context;
	public boolean dragEnabled = false;

	/**
	 * The constructors chain, so context is assigned more than once to the same value.
	 */
	public DragSortGridView(Context context) {
		this(context, null);
		this.context = context;
	}

	public DragSortGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	}

	public DragSortGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public void setOnReorderingListener(OnReorderListener listener) {
		reorderListener = listener;
	}

	/**
	 * 设置item拖动监听器
	 * 
	 * @param dragListener
	 */
	public void setOnItemDragingListener(OnItemDragListener dragListener) {
		this.dragListener = dragListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// While dragEnabled is on, any ACTION_DOWN on an item starts a drag at once. The event still
		// goes to super, so the usual intercept result is returned.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (touchLocked || !dragEnabled) {
				return super.onInterceptTouchEvent(ev);
			}

			int x = (int) ev.getX();
			int y = (int) ev.getY();

			int pos = pointToPosition(x, y);
			if (pos >= 0) {
				startDrag(pos);
			}
		}

		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * 开始拖动
	 * 
	 * @param position
	 */
	private void startDrag(int position) {
		// A fixed first or last cell cannot be picked up, and no drag state changes in that case.
		if (fixFirst && position == 0)
			return;
		if (fixLast && position == getCount() - 1)
			return;

		dragging = true;
		// 震动效果
		Vibrator vibrator = (Vibrator) this.getContext().getSystemService(
				Context.VIBRATOR_SERVICE);
		vibrator.vibrate(100);
		dragStartPosition = position;
		// Keeps an enclosing container from taking over the following move events.
		getParent().requestDisallowInterceptTouchEvent(true);
		// getViewAtPosition reads this map, so it must exist before the view lookup below.
		positionMap = new PositionMap(getAdapter().getCount());
		hoverPosition = position;
		ViewGroup item = (ViewGroup) getViewAtPosition(hoverPosition);
		// The margins of the cell's first child are cut off the snapshot.
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) item
				.getChildAt(0).getLayoutParams();
		// Dropping the old cache makes the snapshot show the cell as it is now.
		item.destroyDrawingCache();
		item.setDrawingCacheEnabled(true);
		item.setDrawingCacheBackgroundColor(getResources().getColor(
				android.R.color.transparent));
		Bitmap dragFullBitmap = Bitmap.createBitmap(item.getDrawingCache(true));
		// Crop example: a 200x200 cell whose child has 10px margins on every side gives a 180x180
		// bitmap taken from (10, 10).
		dragBitmap = Bitmap.createBitmap(dragFullBitmap, mlp.leftMargin,
				mlp.topMargin, dragFullBitmap.getWidth() - mlp.leftMargin
						- mlp.rightMargin, dragFullBitmap.getHeight()
						- mlp.topMargin - mlp.bottomMargin);

		int loc[] = new int[2];
		// Screen coordinates, because the overlay is placed in its own window and not inside this
		// grid.
		item.getLocationOnScreen(loc);
		final int screenX = loc[0];
		final int screenY = loc[1];

		// The animation and its listener are built once and reused by later drags.
		if (fadeOutAnimation == null) {
			fadeOutAnimation = AnimationUtils.loadAnimation(getContext(),
					R.anim.animation_drag_fade_out);
			fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// If the drag ended before the fade finished, no overlay is added.
					if (dragging)
						showDragImage(dragBitmap, screenX, screenY);

				}
			});
		}
		this.getViewAtPosition(hoverPosition).startAnimation(fadeOutAnimation);
		if (dragListener != null) {
			dragListener.onDraggingChanged(true);
		}
	}

	/**
	 * 显示拖动的item
	 * 
	 * @param b
	 * @param screenX
	 * @param screenY
	 */
	private void showDragImage(Bitmap b, int screenX, int screenY) {

		// Half the bitmap size; updateDragImage uses it to place the overlay relative to the
		// finger.
		dragOffsetX = b.getWidth() / 2;
		dragOffsetY = b.getHeight() / 2;
		dragLayoutParams = new WindowManager.LayoutParams();
		dragLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		dragLayoutParams.x = screenX;
		dragLayoutParams.y = screenY;
		dragLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dragLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		dragLayoutParams.alpha = 0.8f;
		dragLayoutParams.format = PixelFormat.RGBA_8888;
		// The overlay is neither focusable nor touchable, so touch events keep reaching the grid
		// underneath.
		dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

		ImageView iv = new ImageView(getContext());
		iv.setBackgroundColor(getResources().getColor(
				android.R.color.transparent));
		iv.setImageBitmap(b);

		windowManager = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		// Removes any overlay still attached before the new one is added.
		if (dragImageView != null) {
			windowManager.removeView(dragImageView);
		}
		dragImageView = iv;
		windowManager.addView(dragImageView, dragLayoutParams);
		// Stays hidden until the first move event makes it visible at the finger.
		dragImageView.setVisibility(View.INVISIBLE);
	}

	// Cached after the first lookup.
	private int contentViewTop = 0;

	/**
	 * 设置首item拖动占位
	 * 
	 * @param b
	 */
	public void setIsFixFirst(boolean b) {
		fixFirst = b;
	}

	/**
	 * 设置末item拖动占位
	 * 
	 * @param b
	 */
	public void setIsFixLast(boolean b) {
		fixLast = b;
	}

	/**
	 * 获取状态栏+标题栏的高度
	 * 
	 * @return
	 */
	private int getContentVieTop() {
		// Zero means not looked up yet; if both lookups yield zero, the lookup repeats on every
		// call.
		if (contentViewTop == 0) {
			// The context passed to the constructor must be an Activity, or this cast throws.
			Window window = ((Activity) this.context).getWindow();
			View view = window.findViewById(android.R.id.content);
			contentViewTop = view.getTop();
			// The content view's top is measured within its parent and can be zero, so the top of
			// the visible display frame is used instead.
			if (contentViewTop == 0) {
				Rect outRect1 = new Rect();
				window.getDecorView().getWindowVisibleDisplayFrame(outRect1);
				contentViewTop = outRect1.top;
			}

		}
		return contentViewTop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Multi-touch events are refused without passing them to super.
		if (ev.getPointerCount() > 1) {
			return false;
		}
		int action = ev.getAction();
		int x = (int) ev.getX();
		int y = (int) ev.getY();

		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				int position = pointToPosition(x, y);
				// pointToPosition gives the adapter position of the view under the finger, and
				// indexOfItem turns it into a slot: with order [0,3,1,2], a finger over adapter
				// item 1 is in slot 2.
				int itemNum = position == -1 ? -1 : positionMap
						.indexOfItem(position);
				if (this.reorderListener != null) {
					int fromPosition = dragStartPosition;
					// Dropping on a fixed first or last slot counts as dropping on the current
					// hover slot.
					if (fixFirst && itemNum == 0)
						itemNum = hoverPosition;
					if (fixLast && itemNum == getCount() - 1)
						itemNum = hoverPosition;
					// No callback is made when the drop falls outside every cell or back on the
					// start slot.
					if (itemNum != -1 && itemNum != fromPosition) {
						this.reorderListener.onReorder(fromPosition, itemNum);
					}
				}

				dragging = false;
				if (dragImageView != null) {
					windowManager.removeView(dragImageView);
					dragImageView = null;
				}
				if (this.getViewAtPosition(hoverPosition) != null) {
					this.getViewAtPosition(hoverPosition).clearAnimation();
				}
				// Clearing every child's animation removes the fill-after offsets, so the
				// following layout draws each cell from the adapter again.
				for (int index = 0; index < this.getChildCount(); index++) {
					this.getChildAt(index).clearAnimation();
				}
				getParent().requestDisallowInterceptTouchEvent(false);
				requestLayout();
				if (dragListener != null) {
					dragListener.onDraggingChanged(false);
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Moves during the fade, before the overlay exists, are ignored.
			if (dragImageView != null) {
				if (!dragging) {
					break;
				}
				// Raw coordinates, because the overlay's window is positioned in screen
				// coordinates.
				updateDragImage((int) ev.getRawX(), (int) ev.getRawY());
				if (animating) {
					break;
				}
				else {
					int position = pointToPosition(x, y);
					int itemNum = position == -1 ? -1 : positionMap
							.indexOfItem(position);
					// Fixed slots, gaps between cells and the current slot cause no shift.
					if ((fixFirst && itemNum == 0)
							|| (fixLast && itemNum == getCount() - 1)
							|| -1 == itemNum || hoverPosition == itemNum) {
						break;
					}
					// Views are moved before the map is shifted, because moveItem finds views
					// through the old map.
					moveItem(hoverPosition, itemNum);
					positionMap.shiftItem(hoverPosition, itemNum);
					hoverPosition = itemNum;
					// Further shifts wait until a slide animation ends.
					animating = true;
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 停止拖动
	 */
	public void endDrag() {
		// Reports the hover slot directly, without a hit test, then runs the same teardown as
		// ACTION_UP.
		if (this.reorderListener != null) {

			int fromPosition = dragStartPosition;
			int itemNum = hoverPosition;

			if (itemNum != -1 && itemNum != fromPosition) {
				this.reorderListener.onReorder(fromPosition, itemNum);
			}
		}

		dragging = false;
		if (dragImageView != null) {
			windowManager.removeView(dragImageView);
			dragImageView = null;
		}
		if (this.getViewAtPosition(hoverPosition) != null) {
			this.getViewAtPosition(hoverPosition).clearAnimation();
		}
		for (int index = 0; index < this.getChildCount(); index++) {
			this.getChildAt(index).clearAnimation();
		}
		getParent().requestDisallowInterceptTouchEvent(false);
		requestLayout();
		if (dragListener != null) {
			dragListener.onDraggingChanged(false);
		}
	}

	private void updateDragImage(int x, int y) {
		if (dragImageView != null) {
			dragImageView.setVisibility(View.VISIBLE);
			dragLayoutParams.alpha = 0.8f;
			dragLayoutParams.x = x - dragOffsetX;
			// The overlay is centered horizontally and sits just above the finger: a 180x180
			// bitmap with the finger at (500, 800) is placed at (410, 620).
			dragLayoutParams.y = y - dragOffsetY * 2;
			windowManager.updateViewLayout(dragImageView, dragLayoutParams);
		}
	}

	/**
	 * Slides every cell between end and start one slot toward start, then puts the dragged view
	 * straight into the frame end had. For start 4 and end 1, cells 1, 2 and 3 each move up one
	 * slot and the dragged view takes slot 1's frame.
	 */
	protected void moveItem(int start, int end) {
		if (start != end) {
			View moveView = this.getViewAtPosition(start);
			View destinationView = this.getViewAtPosition(end);

			Rect frame = new Rect();
			if (end < start) {
				getViewRect(destinationView, frame);

				for (int i = end; i < start; i++) {
					animateSwap(i, i + 1);
				}
				moveView.layout(frame.left, frame.top, frame.right, frame.bottom);
			} else {
				getViewRect(destinationView, frame);

				// When dragging forward, the cells in between move one slot back.
				for (int i = end; i > start; i--) {
					animateSwap(i, i - 1);
				}
				moveView.layout(frame.left, frame.top, frame.right, frame.bottom);
			}
		}
	}

	/**
	 * Animates the view in slot position0 to the place of slot position1; its listener then lays
	 * the view out there for good.
	 */
	private void animateSwap(int position0, int position1) {
		View view0 = this.getViewAtPosition(position0);
		View view1 = this.getViewAtPosition(position1);
		Rect frame0 = new Rect();
		getViewRect(view0, frame0);
		Rect frame1 = new Rect();
		getViewRect(view1, frame1);
		TranslateAnimation anim = new TranslateAnimation(0, frame1.left
				- frame0.left, 0, frame1.top - frame0.top);

		anim.setDuration(150);
		// Fill before and after keep the view at its translated place until the listener applies
		// the real layout.
		anim.setFillEnabled(true);
		anim.setFillBefore(true);
		anim.setFillAfter(true);
		anim.setAnimationListener(new ReorderAnimationListener(view0, view1
				.getLeft(), view1.getTop()));

		view0.startAnimation(anim);
	}

	private void getViewRect(View view, Rect rect) {
		rect.set(view.getLeft(), view.getTop(), view.getRight(), view
				.getBottom());
	}

	/**
	 * 位置映射对象
	 * 
	 */
	private class PositionMap {
		/**
		 * order[slot] is the adapter position shown in that slot.
		 */
		private int[] order;

		public PositionMap(int size) {
			int[] order = new int[size];
			for (int i = 0; i < order.length; ++i) {
				order[i] = i;
			}
			this.order = order;
		}

		public int getItemAt(int index) {
			return order[index];
		}

		/**
		 * Moves the entry at from to to and shifts the entries in between by one: [0,1,2,3] with
		 * from 3 and to 1 becomes [0,3,1,2].
		 */
		public void shiftItem(int from, int to) {
			if (from != to) {
				int temp[] = order;
				if (from < to) {
					int temp0 = temp[from];
					for (int i = from; i < to; i++) {
						temp[i] = temp[i + 1];
					}
					temp[to] = temp0;
				} else {
					int temp0 = temp[from];
					for (int i = from; i > to; i--) {
						temp[i] = temp[i - 1];
					}
					temp[to] = temp0;
				}
			}
		}

		/**
		 * Linear search; returns -1 when the value is absent.
		 */
		public int indexOfItem(int value) {
			int[] tmp = order;
			for (int i = 0, length = tmp.length; i < length; ++i) {
				if (value == tmp[i]) {
					return i;
				}
			}
			return -1;
		}

		@Override
		public String toString() {
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("[");
			for (int i : order) {
				stringBuilder.append(Integer.toString(i)).append(",");
			}
			stringBuilder.append("]");
			return stringBuilder.toString();
		}
	}

	/**
	 * Maps a slot to its adapter position, then to a child index by subtracting the first visible
	 * position; getChildAt gives null outside the visible children.
	 */
	private View getViewAtPosition(int position) {
		return this.getChildAt(positionMap.getItemAt(position)
				- getFirstVisiblePosition());
	}

	/**
	 * 排序监听器
	 * 
	 */
	public interface OnReorderListener {

		public void onReorder(int starting, int ending);
	}

	/**
	 * 拖动监听器
	 * 
	 */
	public interface OnItemDragListener {

		public void onDraggingChanged(boolean isDrag);
	}

	/**
	 * 排序动画监听器
	 * 
	 */
	private class ReorderAnimationListener implements Animation.AnimationListener {

		private View view;
		private int targetLeft;
		private int targetTop;

		public ReorderAnimationListener(View view, int targetLeft, int targetTop) {
			this.view = view;
			this.targetLeft = targetLeft;
			this.targetTop = targetTop;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Commits the end position to the layout, so clearing the animation does not make the
			// view jump back.
			view.layout(targetLeft, targetTop, targetLeft + view.getWidth(),
					targetTop + view.getHeight());
			view.clearAnimation();
			// The first slide to end releases the lock, even when several slides were started
			// together.
			animating = false;
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	}
}
