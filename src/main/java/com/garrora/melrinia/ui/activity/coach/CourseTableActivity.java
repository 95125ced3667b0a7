/*
 * Shows one month of coaching courses as a horizontally paged grid. Each page is a day column of
 * 18 hourly slots, five columns fit on a screen, and a header pager and a fixed time axis run
 * alongside it. initData builds the day list and 31 reusable columns, then fetches the month's
 * courses, and refreshViews spreads the fetched list over the columns and positions the pager.
 * When a drag stops on the first column or on the last full screen, switchMonthIfNeeded moves the
 * shared calendar by a month, rebuilds the days and fetches again; a failed fetch moves it back.
 * Tapping a filled slot opens the course detail screen with the course id.
 */
package com.garrora.melrinia.ui.activity.coach;

import com.garrora.melrinia.utils.AppUtils;
import com.garrora.melrinia.utils.AnalyticsUtils;
import com.garrora.statistics.GAHelper;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldaza.base.NewBaseActivity;
import com.daldaza.http.HttpClient;
import com.daldaza.http.callback.HttpResponseCallback;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.CourseTableInfo;
import com.garrora.melrinia.bean.CourseTableModel;
import com.garrora.melrinia.bean.httpinterface.CourseTableResponse;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kycoach.ui.view.CoutseTabViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class CourseTableActivity extends NewBaseActivity {

	/**
	 * Pager of day columns. Its adapter starts empty and gets one column per day of the month from
	 * refreshViews.
	 */
	private CoutseTabViewPager dayPager;

	MyAppTitle appTitle;

	/**
	 * X position of the latest down touch in any day column, written by
	 * DayColumnListView.onTouchEvent. It is static, so all instances share it.
	 */
	public static float lastTouchX;

	/**
	 * Parent of the time axis. Its measured height sets the height of the time-label rows.
	 */
	private LinearLayout timeListContainer;

	private TextView monthText;

	// 时间栏
	private ListView timeList;

	// 课程表格
	private ArrayList<DayColumnListView> dayColumns;

	/**
	 * The 31 header views built by buildGrid together with dayColumns; index i labels column i.
	 */
	private ArrayList<TextView> titleViews;

	/**
	 * Watches the day pager. It keeps the header pager on the same position and checks for a month
	 * switch when a drag comes to rest.
	 */
	public class PageChangeListener implements CoutseTabViewPager.OnPageChangeListener {
		private int position;

		private int scrollState;

		int lastScrollState = 0;

		int previousScrollState = -1;

		public boolean scrolling = false;

		@Override
		public void onPageScrollStateChanged(int state) {
			Log.i("scrolldirection", "" + state);
			scrollState = state;

			// 滑动停止
			if (scrollState == 0 && previousScrollState == 1) {
				Log.i("scrolldirection", "goend");
				// Only a direct change from state 1 to state 0 gets here, so the check runs once
				// per drag that stops and not for page changes that never enter state 1.
				switchMonthIfNeeded();
			}
			// Saved so the next call can tell which state came before it.
			previousScrollState = state;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// The header pager follows with a smooth scroll because users cannot scroll it
			// themselves; initData calls setScrollble(false) on it.
			titlePager.setCurrentItem(position, true);
			this.position = position;
			Log.i("##", "" + position);
		}
	}

	public PageChangeListener pageListener = null;

	/**
	 * Labels for the 18 time-axis rows. Row i lines up with grid slot i, which holds courses whose
	 * hour minus 6 equals i, so "7" sits beside the slot for hour 7.
	 */
	String[] timeLabels = new String[] { "", "7", "8", "9", "10", "11", "", "13", "14", "15", "16",
			"17", "", "19", "20", "21", "22", "23" };

	private String[] weekNames = new String[0];

	private Calendar calendar = Calendar.getInstance();

	private CourseSelectListener courseListener;

	/**
	 * Courses of the loaded month as the server returned them; refreshViews filters them by day
	 * and hour.
	 */
	private ArrayList<CourseTableModel> courses = new ArrayList<CourseTableModel>();

	private CoutseTabViewPager titlePager;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels requests tagged with this class name, the same tag loadCourses passes to
		// HttpClient.request.
		HttpClient.cancelRequests(this, getClass().getSimpleName());
	}

	/**
	 * One CourseTableInfo per day of the month held in calendar, replaced by rebuildDays.
	 */
	private ArrayList<CourseTableInfo> days;
	private int loadMode = 2;

	/**
	 * 加载指定月份的课程表
	 * 
	 * @param todayMode
	 *            0 跳到月末，1 跳到月初，2 跳到今天
	 * @param month
	 *            请求的月份
	 */
	private void loadCourses(final int todayMode, String month) {
		getLoadingLayout().showProgress();
		UrlConfig con = new UrlConfig();
		String loadCoursesUrl = String.format(con.fudaoScheduleListUrl, month);
		HttpClient.request(getClass().getSimpleName(), loadCoursesUrl, new HttpResponseCallback<CourseTableResponse>() {

			public void handleResponse(int suc, CourseTableResponse response) {
				if (response != null) {
					if (response.res != null) {
						// The server list replaces the previous month's list. A missing list
						// clears it, so the last month's courses are not shown again.
						courses = response.res;
					} else {
						courses.clear();
					}
					// The first load (mode 2) runs its refresh 10 ms later through loadHandler,
					// which shows and hides progress around refreshViews itself. Month switches
					// refresh at once.
					if (todayMode == 2) {
						Message m = Message.obtain();
						m.arg1 = todayMode;
						loadHandler.sendMessageDelayed(m, 10);
					} else {
						refreshViews(todayMode);
						getLoadingLayout().hideProgress();
					}
				} else {
					ToastUtil.show("", Toast.LENGTH_SHORT);
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Hides progress on completion as well as on the paths above.
				getLoadingLayout().hideProgress();
			}

			@Override
			public void onFailure(String errCode, String errMsg) {
				super.onFailure(errCode, errMsg);
				getLoadingLayout().hideProgress();
				// 切换月份失败时退回仍在显示的月份
				if (todayMode != 2) {
					// Undoes the step taken by switchMonthIfNeeded. Mode 0 came from moving back a
					// month, so one is added; mode 1 came from moving forward, so one is taken
					// away. Example: a failed swipe to the previous month puts calendar back on
					// the month still on screen.
					calendar.add(Calendar.MONTH, todayMode == 0 ? 1 : -1);
					// Days are rebuilt to match the restored month; the column views keep what
					// they already showed.
					rebuildDays();
				}
			}

			@Override
			public void onSuccess(int httpStatusCode, CourseTableResponse res) {
				handleResponse(httpStatusCode, res);
			}

		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isValid()) {
			// 设置fixLoading背景色
			getLoadingLayout().setLoadingBackground(android.R.color.transparent);

			initTitleBar();
			GAHelper.sendView(GAHelper.ga_view_learn + AnalyticsUtils.pathSeparator + ""
					+ AnalyticsUtils.pathSeparator + "");

		}

	}

	@Override
	protected String getPageName() {
		return null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_coursetable;
	}

	/**
	 * 删除旧的days，按当前月份重新生成每一天的数据并填充到days中
	 */
	private void rebuildDays() {
		// Week names are indexed by Calendar.DAY_OF_WEEK minus 1, so the array must start with
		// Sunday and hold seven names.
		weekNames = getResources().getStringArray(R.array.melrinia_calendar_coursetable_weekname);
		if (days != null) {
			days.clear();
			days = null;
		}
		days = new ArrayList<CourseTableInfo>();
		Calendar tempCal = Calendar.getInstance();

		tempCal.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
		// Day 1 makes the loop start on the first of the month. The time of day stays the current
		// one.
		tempCal.set(Calendar.DATE, 1);
		tempCal.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
		// Example: for a 30-day month maxDay is 30, and days gets 30 entries, the 1st through the
		// 30th.
		int maxDay = tempCal.getActualMaximum(Calendar.DAY_OF_MONTH);

		for (int i = 0; i < maxDay; i++) {
			CourseTableInfo ci = new CourseTableInfo();
			ci.date = tempCal.getTime();
			// Each day starts with an empty course map, and buildGrid hands these maps to the
			// column adapters.
			ci.course = new HashMap<>();
			days.add(ci);
			tempCal.add(Calendar.DATE, 1);
		}
	}

	/**
	 * Receives the message sent by the runnable in switchMonthIfNeeded. arg1 carries the jump
	 * mode, and calendar already points at the new month.
	 */
	Handler dayChangeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String month = calendar.get(Calendar.YEAR) + String.format("", calendar.get(Calendar.MONTH) + 1);
			loadCourses(msg.arg1, month);
		}
	};

	/**
	 * Runs the delayed first refresh; arg1 is the jump mode.
	 */
	Handler loadHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			getLoadingLayout().showProgress();
			refreshViews(msg.arg1);
			getLoadingLayout().hideProgress();
		};
	};

	/**
	 * Fills the first days.size() headers and columns from courses and gives just those to both
	 * pagers, so a 30-day month shows 30 of the 31 built columns. It then picks the visible
	 * position from todayMode.
	 */
	private void refreshViews(int todayMode) {
		// 对应整个月
		ArrayList<DayColumnListView> views = new ArrayList<DayColumnListView>();
		ArrayList<TextView> titles = new ArrayList<TextView>();
		for (int i = 0; i < days.size(); i++) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(days.get(i).date);
			String topText = cal.get(Calendar.DAY_OF_MONTH) + "";
			// Calendar.DAY_OF_WEEK runs from 1 to 7 starting on Sunday, so subtracting 1 gives the
			// index into weekNames.
			String fullText = topText + "\n" + weekNames[cal.get(Calendar.DAY_OF_WEEK) - 1];
			SpannableString ss1 = new SpannableString(fullText);

			// The flag 33 equals Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. The text is split at the
			// newline into day number and week name.
			ss1.setSpan(new TextAppearanceSpan(this, R.style.course_table_top_day), 0,
					fullText.indexOf("\n"), 33); // 设置日期与星期的字体样式
			ss1.setSpan(new TextAppearanceSpan(this, R.style.course_table_top_week),
					fullText.indexOf("\n") + 1, fullText.length(), 33);
			titleViews.get(i).setText(ss1, TextView.BufferType.SPANNABLE);

			HashMap<String, CourseTableModel> coursesByTime = new HashMap<String, CourseTableModel>();
			for (int k = 0; k < this.courses.size(); k++) {
				// A course's day is its day of the month, so column i takes day i + 1.
				if (this.courses.get(k).day == i + 1) {
					// The key is the slot index as a string, so hour 9 gives "3". A second course
					// on the same day and hour replaces the first, and hours outside 6 to 23 give
					// keys the grid adapter never reads.
					coursesByTime.put(this.courses.get(k).hour - 6 + "", this.courses.get(k));
				}
			}
			// 更新该天的课程面板
			((CourseGridAdapter) dayColumns.get(i).getAdapter()).updateCourses(coursesByTime,
					days.get(i).date);
			views.add(dayColumns.get(i));
			titles.add(titleViews.get(i));
		}
		((TitleAdapter) titlePager.getAdapter()).setTitleViews(titles);
		// TitleAdapter.notifyDataSetChanged makes each current page answer POSITION_NONE once, so
		// the pager drops the headers and adds them again.
		titlePager.getAdapter().notifyDataSetChanged();

		// 显示当前
		Calendar cal = Calendar.getInstance();
		((DayPagerAdapter) dayPager.getAdapter()).setDayColumns(views);
		((DayPagerAdapter) dayPager.getAdapter()).notifyDataSetChanged();

		pageListener = new PageChangeListener();

		// Calendar.MONTH is 0-based, so 1 is added for display.
		monthText.setText((calendar.get(Calendar.MONTH) + 1) + "");
		if (todayMode == 0) {
			// Jumps to the last full screen of five columns. A 31-day month lands on index 26,
			// which shows days 27 to 31.
			dayPager.setCurrentItem(calendar.getActualMaximum(Calendar.DAY_OF_MONTH) - 5, false);
		} else if (todayMode == 1) {
			dayPager.setCurrentItem( 0, false);
		} else if (todayMode == 2) {
			int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
			int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			// Today becomes the first visible column unless that would leave fewer than five
			// columns. Example: in a 30-day month, day 28 is clamped to index 25, while day 10
			// gives index 9.
			if (nowDay > maxDay - 5) {
				dayPager.setCurrentItem(maxDay - 5);
			} else {
				dayPager.setCurrentItem(nowDay - 1);
			}
		}
	}

	@Override
	protected void initViews() {
		dayPager = (CoutseTabViewPager) findView(R.id.activity_course_viewpager);
		titlePager = (CoutseTabViewPager) findView(R.id.activity_course_viewpager_title);
		monthText = (TextView) findView(R.id.activity_coursetable_monthtext);
		timeListContainer = (LinearLayout) findView(R.id.activity_coursetable_timelistcontainer);
	}

	@Override
	protected void initData() {
		rebuildDays();
		Calendar cal = Calendar.getInstance();
		dayColumns = new ArrayList<DayColumnListView>();
		titleViews = new ArrayList<TextView>();
		buildGrid(dayColumns, titleViews);

		monthText.setText((cal.get(Calendar.MONTH) + 1) + "");

		ArrayList<DayColumnListView> cols = new ArrayList<DayColumnListView>();
		// Starts empty, so the pager has no columns until refreshViews runs after the first load.
		dayPager.setAdapter(new DayPagerAdapter(cols, cal));
		titlePager.setAdapter(new TitleAdapter(titleViews));

		// The header pager moves only when onPageSelected drives it.
		titlePager.setScrollble(false);
		// Asks both pagers to keep up to 20 pages attached on each side of the current one.
		dayPager.setOffscreenPageLimit(20);
		titlePager.setOffscreenPageLimit(20);
		pageListener = new PageChangeListener();
		dayPager.setOnPageChangeListener(pageListener);
		dayPager.setCurrentItem(cal.get(Calendar.DAY_OF_MONTH) - 1);
		String month = calendar.get(Calendar.YEAR) + String.format("", calendar.get(Calendar.MONTH) + 1);
		// Mode 2 moves the pager to today once the courses arrive.
		loadCourses(2, month);
	}

	@Override
	protected void initListeners() {
		timeListContainer.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					// The flag makes the body run only once, even though the listener stays
					// registered.
					boolean firstLayout = true;

					@Override
					public void onGlobalLayout() {
						// 首次布局完成后再填充时间栏，以便按容器高度计算行高
						if (firstLayout) {
							firstLayout = false;
							timeList = (ListView) findViewById(R.id.activity_coursetable_timelist);
							timeList.setAdapter(new TimeLineAdapter(new ArrayList<String>(Arrays
									.asList(timeLabels))));
						}
					}
				});
		// The column click handlers read courseListener only when a slot is tapped, so setting it
		// after buildGrid is enough.
		setCourseListener(new CourseSelectListener() {
			@Override
			public void onCourseSelected(CourseTableModel m) {
				Intent intent = new Intent();
				intent.putExtra(CourseTableDetailActivity.EXTRA_COURSE_CLASS_ID, m.id);
				intent.setClass(CourseTableActivity.this, CourseTableDetailActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Adapter for the header pager. A page width of 0.2 shows five headers, matching the five day
	 * columns on a screen.
	 */
	private class TitleAdapter extends PagerAdapter {

		ArrayList<TextView> titleViews;

		/**
		 * Number of getItemPosition calls that must still answer POSITION_NONE after the last
		 * notify.
		 */
		private int pendingCount = 0;

		public TitleAdapter(ArrayList<TextView> views) {
			this.titleViews = views;
		}

		@Override
		public void notifyDataSetChanged() {
			// Each page present at the notify is answered POSITION_NONE once, so ViewPager
			// discards it and calls instantiateItem on the new list.
			pendingCount = getCount();
			super.notifyDataSetChanged();
		}

		@Override
		public int getItemPosition(Object object) {
			if (pendingCount > 0) {
				pendingCount--;
				return POSITION_NONE;
			} else {
				return super.getItemPosition(object);
			}
		}

		@Override
		public int getCount() {
			return this.titleViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		public void setTitleViews(ArrayList<TextView> views) {
			this.titleViews = views;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(titleViews.get(position));
			return titleViews.get(position);
		}

		@Override
		public float getPageWidth(int position) {
			return 0.2f;
		}
	}

	/**
	 * Uses the same forced-rebuild scheme as TitleAdapter, over the day columns.
	 */
	private class DayPagerAdapter extends PagerAdapter {

		ArrayList<DayColumnListView> dayColumns;

		private int pendingCount = 0;

		private int maxDayOfMonth = 0;

		public DayPagerAdapter(ArrayList<DayColumnListView> cols, Calendar cal) {
			this.dayColumns = cols;
			maxDayOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		}

		@Override
		public void notifyDataSetChanged() {
			pendingCount = getCount();
			super.notifyDataSetChanged();
		}

		@Override
		public int getItemPosition(Object object) {
			if (pendingCount > 0) {
				pendingCount--;
				return POSITION_NONE;
			} else {
				return super.getItemPosition(object);
			}
		}

		@Override
		public int getCount() {
			return dayColumns.size();
		}

		public void setDayColumns(ArrayList<DayColumnListView> columns) {
			this.dayColumns = columns;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public float getPageWidth(int position) {
			// Five columns fit on a screen, which is why month ends are measured as count - 5.
			return 0.2f;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(dayColumns.get(position));
			return dayColumns.get(position);
		}

	}

	/**
	 * Feeds the time axis: one row per label, with heights taken from the container height.
	 */
	private class TimeLineAdapter extends BaseAdapter {

		private ArrayList<String> times;

		public TimeLineAdapter(ArrayList<String> times2) {
			this.times = times2;
		}

		public int getCount() {
			return times.size();
		}

		public Object getItem(int pos) {
			return times.get(pos);
		}

		public long getItemId(int pos) {
			return pos;
		}

		public View getView(int pos, View v, ViewGroup parent) {
			v = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.activity_coursetable_timeline_listitem, null);
			((TextView) v.findViewById(R.id.activity_coursetable_timeline_itemtext))
					.setText((String) getItem(pos));

			int height = timeListContainer.getHeight();
			// The 18 rows share the container height, and row 0 gets half a row: a 900 px
			// container gives 50 px rows and a 25 px first row.
			int capableHeight = height / 18;
			v.setLayoutParams(pos == 0 ? new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, capableHeight / 2)
					: new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
							capableHeight));
			return v;
		}

	}

	/**
	 * 课程格子的ViewHolder
	 */
	static class ViewHolder {
		TextView textView;
	}

	private class CourseGridAdapter extends BaseAdapter {

		/**
		 * One slot per time row. Index i holds the course whose hour is i + 6, or null when the
		 * slot is empty.
		 */
		private CourseTableModel[] slots = new CourseTableModel[18];

		private HashMap<String, CourseTableModel> coursesByTime;

		private Date date;

		public CourseGridAdapter(HashMap<String, CourseTableModel> coursesByTime, Date date) {
			this.coursesByTime = coursesByTime;
			for (int i = 0; i < slots.length; i++) {
				// A null map leaves every slot empty.
				if (this.coursesByTime != null && this.coursesByTime.containsKey(i + "")) {
					slots[i] = this.coursesByTime.get(i + "");
					// Courses in state 4 are removed from the grid, so they show as empty and
					// cannot be tapped.
					if (slots[i].state == 4) {
						slots[i] = null;
					}
				} else {
					slots[i] = null;
				}
			}
			this.date = date;
		}

		/**
		 * Fills the slots the same way as the constructor, from a new day's map, then redraws the
		 * column.
		 */
		public void updateCourses(HashMap<String, CourseTableModel> coursesByTime, Date date) {
			this.coursesByTime = coursesByTime;
			this.date = date;
			for (int i = 0; i < slots.length; i++) {
				if (this.coursesByTime != null && this.coursesByTime.containsKey(i + "")) {
					slots[i] = this.coursesByTime.get(i + "");
					if (slots[i].state == 4) {
						slots[i] = null;
					}
				} else {
					slots[i] = null;
				}
			}
			notifyDataSetChanged();
		}

		public int getCount() {
			return slots.length;
		}

		public Object getItem(int pos) {
			return slots[pos];
		}

		public long getItemId(int pos) {
			return pos;
		}

		public View getView(int pos, View v, ViewGroup parent) {
			ViewHolder viewHolder = null;

			if (v == null) {

				viewHolder = new ViewHolder();
				v = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.activity_coursetable_listitem, null);

				viewHolder.textView = (TextView) v.findViewById(R.id.activity_coursetable_itemtext);

				v.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) v.getTag();
			}

			int height = dayPager.getHeight();
			// Uses the same 18-row split of the pager height. The 1 dp taken off leaves room for
			// the 1 dp divider that buildGrid sets.
			int capableHeight = height / 18;

			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, capableHeight
							- AppUtils.dpToPx(1.0f, CourseTableActivity.this));

			if ((CourseTableModel) getItem(pos) != null) {
				CourseTableModel model = (CourseTableModel) getItem(pos);
				Log.e("model", model.toString());
				// 从当前时间对应的课程
				if (model.state == 3) {
					viewHolder.textView.setText(model.tname);
					viewHolder.textView.setBackgroundColor(Color.parseColor(""));
					viewHolder.textView.setTextColor(Color.WHITE);
				} else if (model.state == 0
						|| model.state == 1
						|| model.state == 2) {
					viewHolder.textView.setText(model.tname);
					viewHolder.textView.setBackgroundColor(Color.parseColor(""));
					viewHolder.textView.setTextColor(Color.WHITE);
				}
			} else {
				// Empty slots get a white background.
				viewHolder.textView.setBackgroundColor(Color.WHITE);
			}
			v.setLayoutParams(params);

			return v;
		}
	}

	/**
	 * Sets up the title bar; its left button acts as back.
	 */
	private void initTitleBar() {
		appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		appTitle.initViewsVisible( true, false, true, false, true);
		appTitle.setRightButtonTitleOrImage(true, UrlConfig.blankPadding, 0);
		appTitle.setAppTitle(getString(R.string.activity_coursetable_title));
		appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
			@Override
			public void onLeftButtonClick(View view) {
				CourseTableActivity.this.onBackPressed();
			}
		});

	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 设置课程点击监听
	 */
	public void setCourseListener(CourseSelectListener courseSelectLis) {
		this.courseListener = courseSelectLis;
	}

	/**
	 * Callback for a tapped slot that holds a course.
	 */
	interface CourseSelectListener {
		public void onCourseSelected(CourseTableModel m);
	}

	/**
	 * 构造列表 点击的时候自带监听器
	 * 
	 * @param cols
	 *            需要构建的列表
	 * @param titles
	 *            需要构建的表头
	 */
	private void buildGrid(ArrayList<DayColumnListView> cols, ArrayList<TextView> titles) {
		// Both lists are cleared and refilled with 31 entries, enough for the longest month.
		cols.clear();
		titles.clear();
		Calendar today = Calendar.getInstance();

		Calendar todayClone = (Calendar) today.clone();
		long todaySecond = todayClone.getTimeInMillis() / 1000;
		// 换算成天数
		long todayDay = todaySecond / 60 / 60 / 24;
		// Dates are turned into whole days since the epoch by integer division of milliseconds, so
		// only whole-day differences count.
		long firstDay = (days.get(0).date.getTime() / 1000);
		long firstDaySecond = firstDay / 60 / 60 / 24;
		long lastDaySecond = days.get((days.size() - 1)).date.getTime() / 1000;
		long lastDay = (lastDaySecond) / 60 / 60 / 24;
		int realDays = (int) (lastDay - firstDaySecond) + 1;

		// 和今天之前的时间差
		int delay = (int) (firstDaySecond - todayDay);
		// Moves today back to the first day of the month: if today is the 15th of the shown month,
		// delay is -14.
		today.add(Calendar.DATE, delay);
		for (int i = 0; i < 31; i++) {
			DayColumnListView lv = new DayColumnListView(this);

			lv.setLayoutParams(new ViewGroup.LayoutParams(50, ViewGroup.LayoutParams.MATCH_PARENT));
			lv.setDivider(new ColorDrawable(Color.parseColor("")));
			lv.setDividerHeight(AppUtils.dpToPx(1.0f, this));
			/**
			 * 表头
			 */
			TextView title = new TextView(this);
			title.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			title.setGravity(Gravity.CENTER);

			String topText = today.get(Calendar.DAY_OF_MONTH) + "";
			String fullText = topText + "\n" + weekNames[today.get(Calendar.DAY_OF_WEEK) - 1];
			SpannableString ss1 = new SpannableString(fullText);

			ss1.setSpan(new TextAppearanceSpan(this, R.style.course_table_top_day), 0,
					fullText.indexOf("\n"), 33); // 设置日期与星期的字体样式
			ss1.setSpan(new TextAppearanceSpan(this, R.style.course_table_top_week),
					fullText.indexOf("\n") + 1, fullText.length(), 33);
			title.setText(ss1, TextView.BufferType.SPANNABLE);

			// 查询当前日找到对应的面板
			HashMap<String, CourseTableModel> coursesByTime = null;
			// Looks for the days entry with the same epoch day. For columns past the end of the
			// month nothing matches, and the adapter gets null.
			long nowTime = today.getTimeInMillis() / 1000 / 60 / 60 / 24;
			for (int k = 0; k < days.size(); k++) {
				if (nowTime == days.get(k).date.getTime() / 1000 / 60 / 60 / 24) {
					coursesByTime = days.get(k).course;
				}
			}

			// Columns start with the day's empty course map; refreshViews fills them later through
			// updateCourses.
			lv.setAdapter(new CourseGridAdapter(coursesByTime, today.getTime()));

			// 点击
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					CourseTableModel m = (CourseTableModel) ((CourseGridAdapter) parent.getAdapter())
							.getItem(position);
					if (m != null) {
						// Only filled slots call the listener set in initListeners.
						courseListener.onCourseSelected(m);
					}
				}
			});
			lv.setClickable(false);
			cols.add(lv);
			titles.add(title);
			// Moves to the next day for the next column.
			today.add(Calendar.DATE, 1);
		}
	}

	/**
	 * ListView for one day column. It stores where a touch went down in lastTouchX before normal
	 * handling.
	 */
	public class DayColumnListView extends ListView {

		private GestureDetector gestureDetector;

		public DayColumnListView(Context context) {
			super(context);
		}

		public void setGes(GestureDetector gesture) {
			this.gestureDetector = gesture;
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastTouchX = ev.getX();
				break;

			default:
				break;
			}
			Log.d("", "");
			return super.onTouchEvent(ev);
		}
	}

	/**
	 * Called when a drag comes to rest. At index 0 it loads the previous month and lands on its
	 * end (mode 0). At index count - 5, the last full screen, it loads the next month and lands on
	 * its start (mode 1). Example: in a 31-day month, stopping at index 26 loads the next month.
	 */
	public void switchMonthIfNeeded() {

		final DayPagerAdapter dayPagerAdapter = ((DayPagerAdapter) dayPager.getAdapter());

		int count = dayPagerAdapter.getCount();

		if (dayPager.getCurrentItem() == 0) {
			// 当前月份-1
			dayChangeHandler.post(new Runnable() {

				@Override
				public void run() {
					// calendar changes before the load, and loadCourses.onFailure undoes it with
					// the opposite step.
					calendar.add(Calendar.MONTH, -1);
					rebuildDays();
					Message mg = Message.obtain();
					mg.arg1 = 0;
					// The message makes dayChangeHandler fetch the new month with mode 0.
					dayChangeHandler.sendMessage(mg);
				}

			});
		}

		if (dayPager.getCurrentItem() == count - 5) {
			// 当前月份+1
			dayChangeHandler.post(new Runnable() {

				@Override
				public void run() {
					calendar.add(Calendar.MONTH, 1);
					rebuildDays();
					Message mg = Message.obtain();
					mg.arg1 = 1;
					dayChangeHandler.sendMessage(mg);
				}

			});
		}
	}
}
