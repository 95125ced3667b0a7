/*
 * Shows one month of courses as a horizontally paged grid: each page is a day column of 18 hour
 * slots, with a synced pager of day headers above and a fixed hour list beside it. On create, the
 * current month's days are built and 31 reusable columns are made from them, then courses for that
 * month are fetched over HTTP and bound into the columns. Paging to the month's first column or
 * its last visible column moves the shared calendar one month back or forward, rebuilds the day
 * list, reloads courses and rebinds. Tapping a filled slot opens the course detail screen with the
 * course id.
 */
package com.garrora.melrinia.ui.activity.school;

import com.garrora.melrinia.utils.AppUtils;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import android.text.Spannable;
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

import com.daldaza.BaseActivity;
import com.daldaza.HttpHelper;
import com.daldaza.cache.ResponseCallback;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.CourseTableInfo;
import com.garrora.melrinia.bean.CourseTableModel;
import com.garrora.melrinia.bean.httpinterface.CourseTableResponse;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kycoach.ui.view.CoutseTabViewPager;
import com.daldaza.widget.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Holds the pager views, the list of day views and the calendar as fields, so loading, binding and
 * paging all work on the same shared state.
 */
public class CourseTableActivity extends BaseActivity {

	MyAppTitle appTitle;
	private LinearLayout timeListContainer;
	private CoutseTabViewPager dayPager;
	private CoutseTabViewPager titlePager;
	private TextView monthText;
	private ListView timeListView;

	/**
	 * The 31 columns made once by buildDayViews; later months reuse the first monthLen of them
	 * through bindCourseData.
	 */
	private ArrayList<DayListView> dayListViews;

	/**
	 * Header views kept parallel to dayListViews, so index n is the header for column n.
	 */
	private ArrayList<TextView> weekTitleViews;

	public PageChangeListener pageListener = null;

	/**
	 * One entry per day of the displayed month, starting at day 1, each with an empty course map;
	 * its size sets how many columns bindCourseData puts in the pagers.
	 */
	private ArrayList<CourseTableInfo> dateInfos;

	private int refreshMode = 2;

	/**
	 * Eighteen labels, one per grid slot: slot i of CourseGridAdapter lines up with index i here,
	 * and index 0 is the blank half-height top row.
	 */
	String[] hourLabels = new String[] { "", "7", "8", "9", "10", "11", "中午",
			"13", "14", "15", "16", "17", "晚上", "19", "20", "21", "22", "23" };

	private String[] weekNames = new String[] {};

	/**
	 * Static, so the x of the latest touch-down on any day column overwrites it.
	 */
	public static float lastTouchX = 0;

	/**
	 * Month cursor shared by loading, binding and paging; loadAdjacentMonth moves it, and the
	 * handlers and bindCourseData read its year and month.
	 */
	private Calendar calendar = Calendar.getInstance();

	private ArrayList<CourseTableModel> courses = new ArrayList<CourseTableModel>();

	private OnCourseClickListener courseClickListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coursetable);
		getStatusTip().setBackgroundColorRes(android.R.color.transparent);

		// Must run before initViews, because buildDayViews reads dateInfos.get(0) and weekNames,
		// which this fills.
		loadDaysOfMonth(calendar.get(Calendar.MONTH));
		initViews();
		initTitle();
		// Mode 2 means the first load. The month key is year plus zero-padded month, e.g. MONTH 2
		// becomes "03".
		loadCourses(2, calendar.get(Calendar.YEAR)
				+ String.format("%02d", calendar.get(Calendar.MONTH) + 1));

		timeListContainer = (LinearLayout) findViewById(R.id.activity_coursetable_timelistcontainer);

		// 监听timeListContainer，在Layout完毕时，timeListContainer.getHeight()方法才能返回有效值。
		ViewTreeObserver vto = timeListContainer.getViewTreeObserver();
		// TimeLineAdapter sizes its rows from timeListContainer.getHeight(), which is 0 before
		// layout, so the adapter is set only once layout has run.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			boolean firstLayout = true;

			@Override
			public void onGlobalLayout() {

				// onGlobalLayout fires on every layout pass; the flag keeps the adapter from being
				// replaced on each one.
				if (firstLayout) {
					firstLayout = false;
					timeListView = (ListView) findViewById(R.id.activity_coursetable_timelist);
					timeListView.setAdapter(new TimeLineAdapter(
							new ArrayList<String>(Arrays.asList(hourLabels))));
				}

			}
		});

		this.setCourseClickListener(new OnCourseClickListener() {

			@Override
			public void onCourseClick(CourseTableModel model) {
				Intent intent = new Intent();
				// Only the course id is passed; the detail screen gets nothing else.
				intent.putExtra(
						CourseTableDetailActivity.EXTRA_COURSE_CLASS_ID,
						model.id);
				intent.setClass(CourseTableActivity.this,
						CourseTableDetailActivity.class);
				startActivity(intent);
			}
		});

	}

	/**
	 * Created on the main thread during construction, so loadCourses and the binding it triggers
	 * run there when posted from loadAdjacentMonth.
	 */
	Handler monthLoadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Reads the calendar after the posted runnable has already moved it, so the key names
			// the new month.
			String month = "" + calendar.get(Calendar.YEAR)
					+ String.format("%02d", calendar.get(Calendar.MONTH) + 1);
			loadCourses(msg.arg1, month);
		}
	};

	/**
	 * Runs the mode-2 bind one message later. It hides the progress that loadCourses showed.
	 */
	Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			getStatusTip().showProgress();
			bindCourseData(msg.arg1);
			getStatusTip().hideProgress();

		}
	};

	public void setCourseClickListener(OnCourseClickListener courseClickListener) {
		this.courseClickListener = courseClickListener;
	}

	interface OnCourseClickListener {
		void onCourseClick(CourseTableModel courseTableModel);
	}

	/**
	 * mode picks the scroll position after binding: 0 shows the month's last five days, 1 shows
	 * its first day, 2 shows today.
	 */
	private void loadCourses(final int mode, String month) {
		getStatusTip().showProgress();
		HttpHelper.getRequest(String.format(new UrlConfig().fudaoScheduleListUrl, month),
				new ResponseCallback<CourseTableResponse>() {

					@Override
					public void onSuccess(CourseTableResponse res) {
						super.onSuccess(res);
						// A response with a null res list clears the old courses, so the columns
						// show as empty rather than keeping the previous month.
						if (res != null) {
							if (res.res != null) {
								courses = res.res;
							} else {
								courses.clear();
							}
							// For mode 2 the bind is posted 10 ms later through refreshHandler,
							// which also hides the progress; other modes bind at once here.
							if (mode == 2) {
								Message msg = Message.obtain();
								msg.arg1 = mode;
								refreshHandler.sendMessageDelayed(msg, 10);
							} else {
								bindCourseData(mode);
								getStatusTip().hideProgress();
							}
						} else {
							getStatusTip().hideProgress();
							Toast.makeText(CourseTableActivity.this,
									getString(R.string.inf_connect_server_fail),
									Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						getStatusTip().hideProgress();
						super.onFailure(error, content);
						ToastUtil.showToast(getApplicationContext(),
								getString(R.string.inf_connect_server_fail),
								1000);
					}
				});
	}

	/**
	 * month is a Calendar.MONTH index (0 to 11) taken with the shared calendar's year. The old
	 * list is dropped and a new one holds one dated entry per day.
	 */
	private void loadDaysOfMonth(int month) {
		weekNames = getResources().getStringArray(
				R.array.melrinia_calendar_coursetable_weekname);
		if (dateInfos != null) {
			dateInfos.clear();
			dateInfos = null;
		}
		dateInfos = new ArrayList<CourseTableInfo>();
		Calendar lastMonthCalendar = Calendar.getInstance();
		lastMonthCalendar.set(calendar.get(Calendar.YEAR), month, 1);
		int monthLen = lastMonthCalendar
				.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < monthLen; ++i) {
			CourseTableInfo dateInfo = new CourseTableInfo();
			dateInfo.date = lastMonthCalendar.getTime();
			dateInfo.course = new HashMap<String, CourseTableModel>();
			dateInfos.add(dateInfo);

			// Date steps from day 1 through the last day, e.g. 30 entries for a 30-day month.
			lastMonthCalendar.add(Calendar.DATE, 1);
		}

	}

	/**
	 * Fills the first dateInfos.size() prebuilt columns and headers with the current courses, then
	 * hands only those to the pagers, so the page count equals the month length.
	 */
	private void bindCourseData(int mode) {
		// 每一个ListView的数据绑定和
		ArrayList<DayListView> dayViews_data = new ArrayList<CourseTableActivity.DayListView>();
		ArrayList<TextView> weekViews_data = new ArrayList<TextView>();

		for (int count = 0; count < dateInfos.size(); ++count) {
			Calendar spCal = Calendar.getInstance();
			spCal.setTime(dateInfos.get(count).date);
			// A header reads like "5\nMon": day of month, then weekNames indexed by DAY_OF_WEEK -
			// 1 (1 to 7 gives 0 to 6). The spans style the part before and after the newline
			// differently.
			String titleText = spCal.get(Calendar.DAY_OF_MONTH) + "" + "\n"
					+ weekNames[spCal.get(spCal.DAY_OF_WEEK) - 1];

			SpannableString sstr = new SpannableString(titleText);
			sstr.setSpan(new TextAppearanceSpan(this,
					R.style.course_table_top_day), 0, titleText.indexOf("\n"),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sstr.setSpan(new TextAppearanceSpan(this,
					R.style.course_table_top_week),
					titleText.indexOf("\n") + 1, titleText.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			weekTitleViews.get(count).setText(sstr,
					TextView.BufferType.SPANNABLE);

			HashMap<String, CourseTableModel> courseDataMap = new HashMap<String, CourseTableModel>();

			// Matches courses by day number, so column count (0-based) takes courses whose day is
			// count + 1.
			for (int i = 0; i < courses.size(); i++) {
				if (courses.get(i).day == count + 1) {
					// The slot key is hour - 6, e.g. hour 7 gives "1" and hour 23 gives "17". Two
					// courses with the same day and hour share a key, and the later one replaces
					// the earlier.
					courseDataMap.put((courses.get(i).hour - 6) + "",
							courses.get(i));
				}
			}

			CourseGridAdapter adapter = (CourseGridAdapter) dayListViews.get(
					count).getAdapter();
			adapter.updateCourses(courseDataMap, dateInfos.get(count).date);
			dayViews_data.add(dayListViews.get(count));
			weekViews_data.add(weekTitleViews.get(count));
		}
		((TitlePagerAdapter) titlePager.getAdapter())
				.setTitleViews(weekViews_data);
		// The adapter's notifyDataSetChanged sets up POSITION_NONE for every page, so the pager
		// rebuilds all header pages from the new list.
		titlePager.getAdapter().notifyDataSetChanged();

		Calendar cal = Calendar.getInstance();
		((DayPagerAdapter) dayPager.getAdapter()).setDayViews(dayViews_data);
		((DayPagerAdapter) dayPager.getAdapter()).notifyDataSetChanged();
		pageListener = new PageChangeListener();

		monthText.setText((calendar.get(Calendar.MONTH) + 1) + "月");

		// With five columns per screen, mode 0 picks max - 5, e.g. 31 - 5 = 26, so days 27 to 31
		// fill the view.
		if (mode == 0) {
			dayPager.setCurrentItem(calendar.getActualMaximum(Calendar.DATE) - 5, false);
		} else if (mode == 1) {
			dayPager.setCurrentItem(0, false);
		} else if (mode == 2) {
			// Today is clamped so five columns stay filled, e.g. in a 31-day month today 29 gives
			// item 26 (days 27 to 31), while today 10 gives item 9.
			int today = calendar.get(Calendar.DAY_OF_MONTH);
			int last = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			if (today > last - 5) {
				dayPager.setCurrentItem(last - 5);
			} else {
				dayPager.setCurrentItem(today - 1);
			}
		}
	}

	/**
	 * Builds the columns, wires both pagers and the page listener, and sets the month label from
	 * the current date.
	 */
	private void initViews() {
		Calendar cal = Calendar.getInstance();

		dayListViews = new ArrayList<DayListView>();
		weekTitleViews = new ArrayList<TextView>();

		buildDayViews(dayListViews, weekTitleViews);

		dayPager = (CoutseTabViewPager) findViewById(R.id.activity_course_viewpager);
		titlePager = (CoutseTabViewPager) findViewById(R.id.activity_course_viewpager_title);
		monthText = (TextView) findViewById(R.id.activity_coursetable_monthtext);
		monthText.setText((cal.get(Calendar.MONTH) + 1) + "月");

		ArrayList<DayListView> dayViews_data = new ArrayList<CourseTableActivity.DayListView>();
		// The day pager starts with an empty list; it gets its columns only when bindCourseData
		// runs.
		dayPager.setAdapter(new DayPagerAdapter(dayViews_data, cal));
		titlePager.setAdapter(new TitlePagerAdapter(weekTitleViews));
		titlePager.setScrollble(false);
		// A limit of 20 keeps most of a month's columns attached, so swiping does not often
		// destroy and re-add them.
		dayPager.setOffscreenPageLimit(20);
		titlePager.setOffscreenPageLimit(20);

		pageListener = new PageChangeListener();
		dayPager.setOnPageChangeListener(pageListener);

		dayPager.setCurrentItem(cal.get(Calendar.DATE) - 1);

	}

	public void loadAdjacentMonth() {
		final int dayPagerCount = dayPager.getAdapter().getCount();
		// At the first page the previous month is loaded. At count - 5, where the month's last day
		// is the rightmost visible column, the next month is loaded. The shared calendar is moved
		// on the main thread before the handler reads it.
		if (dayPager.getCurrentItem() == 0) {
			monthLoadHandler.post(new Runnable() {
				@Override
				public void run() {
					calendar.add(Calendar.MONTH, -1);
					loadDaysOfMonth(calendar.get(Calendar.MONTH));
					Message msg = Message.obtain();
					msg.arg1 = 0;
					monthLoadHandler.sendMessage(msg);
				}
			});
		}
		// E.g. in a 30-day month the count is 30, so item 25 (days 26 to 30 visible) loads the
		// next month.
		if (dayPager.getCurrentItem() == dayPagerCount - 5) {

			monthLoadHandler.post(new Runnable() {
				@Override
				public void run() {
					calendar.add(Calendar.MONTH, 1);
					loadDaysOfMonth(calendar.get(Calendar.MONTH));
					Message msg = Message.obtain();
					// arg1 1 makes the bind start the new month at its first day.
					msg.arg1 = 1;
					monthLoadHandler.sendMessage(msg);
				}
			});
		}
	}

	/**
	 * Left button acts as back; the title text comes from resources.
	 */
	private void initTitle() {
		appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		appTitle.initViewsVisible(true, false, true, false, true);
		appTitle.setRightButtonTitleOrImage(true, UrlConfig.blankPadding, 0);
		appTitle.setAppTitle(getString(R.string.activity_coursetable_title));
		appTitle
				.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

					@Override
					public void onLeftButtonClick(View view) {
						onBackPressed();
					}
				});

	}

	/**
	 * Caches the slot's text view in the row's tag, so recycled rows skip findViewById.
	 */
	static class CourseViewHolder {
		TextView itemText;
	}

	/**
	 * Turns one day's course map into 18 fixed slots, so slot index equals hour - 6 and empty
	 * slots hold null.
	 */
	private class CourseGridAdapter extends BaseAdapter {

		private CourseTableModel[] slots;
		private HashMap<String, CourseTableModel> courseMap;
		private Date date;

		public CourseGridAdapter(HashMap<String, CourseTableModel> courseMap,
				Date date) {
			// Slot count matches the 18 hourLabels and the 18 divisions used for row height.
			slots = new CourseTableModel[18];
			this.courseMap = courseMap;
			for (int i = 0; i < slots.length; ++i) {
				if (this.courseMap != null
						&& this.courseMap.containsKey("" + i)) {
					slots[i] = this.courseMap.get("" + i);
					// Courses with state 4 are dropped from the slot, so they draw and click as
					// empty.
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
		 * Refills the same slot array in place for a new day, so a column can be reused across
		 * months.
		 */
		public void updateCourses(HashMap<String, CourseTableModel> courseMap,
				Date date) {
			this.courseMap = courseMap;
			this.date = date;
			for (int i = 0; i < slots.length; ++i) {
				if (this.courseMap != null
						&& this.courseMap.containsKey("" + i)) {
					slots[i] = this.courseMap.get("" + i);
					if (slots[i].state == 4) {
						slots[i] = null;
					}
				} else {
					slots[i] = null;
				}
			}

			// Without this the list would keep drawing the previous day's rows.
			this.notifyDataSetChanged();

		}

		@Override
		public int getCount() {
			return slots.length;
		}

		@Override
		public Object getItem(int i) {
			return slots[i];
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			CourseViewHolder holder;
			if (view == null) {
				holder = new CourseViewHolder();
				view = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.activity_coursetable_listitem, null);
				holder.itemText = (TextView) view
						.findViewById(R.id.activity_coursetable_itemtext);
				view.setTag(holder);
			} else {
				holder = (CourseViewHolder) view.getTag();
			}
			int div_count = 18;
			// Each row is one eighteenth of the pager height minus 1 dp, which leaves room for the
			// 1 dp divider set in buildDayViews, e.g. 900 px gives 50 px rows.
			int h = dayPager.getHeight() / div_count;
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, h
							- AppUtils.dpToPx(1, CourseTableActivity.this));

			// State 3 shows the name on grey; states 0, 1 and 2 show it on blue; any other state
			// leaves the view's look unchanged.
			if (getItem(i) != null) {
				CourseTableModel model = (CourseTableModel) getItem(i);
				Log.e("model", model.toString());
				if (model.state == 3) {
					holder.itemText.setText(model.tname);
					holder.itemText.setBackgroundColor(android.graphics.Color
							.parseColor("#BCBCBC"));
					holder.itemText.setTextColor(Color.WHITE);
				} else if (model.state == 0
						|| model.state == 1
						|| model.state == 2) {
					holder.itemText.setText(model.tname);
					holder.itemText.setBackgroundColor(android.graphics.Color
							.parseColor("#2470DB"));
					holder.itemText.setTextColor(Color.WHITE);
				}
			} else {
				// Empty slots get a white background.
				holder.itemText.setBackgroundColor(android.graphics.Color.WHITE);
			}

			view.setLayoutParams(params);
			return view;
		}
	}

	/**
	 * Draws the hour labels beside the grid; row heights follow timeListContainer's height, so it
	 * must be attached only after layout.
	 */
	private class TimeLineAdapter extends BaseAdapter {

		private ArrayList<String> labels;

		public TimeLineAdapter(ArrayList<String> labels) {
			this.labels = labels;
		}

		@Override
		public int getCount() {
			return labels.size();
		}

		@Override
		public Object getItem(int i) {
			return labels.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			view = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.activity_coursetable_timeline_listitem, null);
			TextView itemText = (TextView) view
					.findViewById(R.id.activity_coursetable_timeline_itemtext);
			itemText.setText((String) getItem(i));
			// 计算每个格子的高度

			int div_count = 18;
			int h = timeListContainer.getHeight() / div_count;
			AbsListView.LayoutParams params;
			// 设置高度
			if (i == 0) {
				params = new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, h / 2);
			} else {
				params = new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, h);
			}

			view.setLayoutParams(params);
			return view;
		}
	}

	/**
	 * Keeps the header pager on the same page as the day pager and starts a month change when a
	 * swipe settles.
	 */
	public class PageChangeListener implements CoutseTabViewPager.OnPageChangeListener {

		private int scrollState;

		private int previousScrollState;

		private int lastPage;

		int pendingPage = 0;

		public PageChangeListener() {
			previousScrollState = -1;
		}

		public boolean atEdge = false;

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			Log.i("scrolldirection", "" + state);
			scrollState = state;
			// Only a direct change from state 1 to state 0 calls loadAdjacentMonth; a path such as
			// 1, 2, 0 leaves previousScrollState at 2 and does not.
			if (scrollState == 0 && previousScrollState == 1) {
				Log.i("scrolldirection", "goend");
				loadAdjacentMonth();
			}
			previousScrollState = state;
		}

		@Override
		public void onPageSelected(int position) {
			// Both pagers use 0.2 page width, so selecting the same index keeps each header over
			// its column.
			titlePager.setCurrentItem(position, true);
			lastPage = position;
			Log.i("##", "" + position);
		}

	}

	/**
	 * A day column that records the x of each touch-down in the static lastTouchX before normal
	 * list handling.
	 */
	public class DayListView extends ListView {

		private GestureDetector gestureDetector;

		public DayListView(Context context) {
			super(context);

		}

		public void setGes(GestureDetector gestureDetector) {
			this.gestureDetector = gestureDetector;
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
			Log.d("abc", "abc");
			return super.onTouchEvent(ev);
		}
	}

	/**
	 * Pages are the prebuilt DayListView objects themselves, each one fifth of the pager width.
	 */
	private class DayPagerAdapter extends PagerAdapter {
		ArrayList<DayListView> dayViews;
		private int pendingNotifyCount = 0;

		private int maxDay = 0;

		public DayPagerAdapter(ArrayList<DayListView> dayViews, Calendar cal) {
			this.dayViews = dayViews;
			this.maxDay = cal.getActualMaximum(Calendar.DATE);
		}

		/**
		 * Sets how many of the following getItemPosition calls return POSITION_NONE, so that after
		 * a swap every page is removed and instantiated again from the new list.
		 */
		public void notifyDataSetChanged() {
			this.pendingNotifyCount = this.getCount();
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return dayViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public void setDayViews(ArrayList<DayListView> dayViews) {
			this.dayViews = dayViews;
		}

		@Override
		public float getPageWidth(int position) {
			return 0.20f;
		}

		@Override
		public int getItemPosition(Object object) {

			// Without this the default result would keep the pages already attached and show the
			// old month's views.
			if (pendingNotifyCount > 0) {
				pendingNotifyCount--;
				return POSITION_NONE;
			}

			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/**
		 * Adds the prebuilt view itself and returns it as the page key, which isViewFromObject
		 * compares by identity.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int count) {
			container.addView(dayViews.get(count));
			return dayViews.get(count);
		}

	}

	/**
	 * Same scheme as DayPagerAdapter, with header text views as pages.
	 */
	private class TitlePagerAdapter extends PagerAdapter {

		ArrayList<TextView> titleViews;
		private int pendingNotifyCount = 0;

		public TitlePagerAdapter(ArrayList<TextView> titleViews) {
			this.titleViews = titleViews;
		}

		@Override
		public int getCount() {
			return titleViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public void setTitleViews(ArrayList<TextView> titleViews) {
			this.titleViews = titleViews;
		}

		public void notifyDataSetChanged() {
			this.pendingNotifyCount = this.getCount();
			super.notifyDataSetChanged();
		}

		@Override
		public float getPageWidth(int position) {
			return 0.2f;

		}

		@Override
		public int getItemPosition(Object object) {
			if (pendingNotifyCount > 0) {
				pendingNotifyCount--;
				return POSITION_NONE;
			}

			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int count) {
			container.addView(titleViews.get(count));
			return titleViews.get(count);
		}

	}

	/**
	 * 创建ListView列表
	 */
	private void buildDayViews(ArrayList<DayListView> dayViews,
			ArrayList<TextView> dayTimeViews) {
		// Both lists are cleared, then refilled in step, so index n holds the column and header
		// for the same date.
		dayViews.clear();
		dayTimeViews.clear();

		Calendar cal = Calendar.getInstance();
		// Whole days since the epoch in UTC, by integer division of milliseconds.
		long sp1 = dateInfos.get(0).date.getTime() / 1000 / 60 / 60 / 24;
		long sp2 = cal.getTimeInMillis() / 1000 / 60 / 60 / 24;
		int spacing = (int) (dateInfos.get(dateInfos.size() - 1).date
				.getTime()
				/ 1000
				/ 60
				/ 60
				/ 24
				- dateInfos.get(0).date.getTime()
				/ 1000
				/ 60
				/ 60 / 24) + 1;

		// Always 31 columns, the most any month has, so bindCourseData can fill any later month
		// from these views.
		spacing = 31;

		// Moves cal from now to the month's first day (keeping the time of day), so the loop below
		// walks the dates from day 1.
		cal.add(cal.DATE, (int) (sp1 - sp2));

		for (int i = 0; i < spacing; ++i) {
			DayListView lv_coursetable_list = new DayListView(this);

			lv_coursetable_list.setLayoutParams(new ViewGroup.LayoutParams(50,
					ViewGroup.LayoutParams.MATCH_PARENT));

			lv_coursetable_list.setDivider(new ColorDrawable(Color
					.parseColor("#EBEBEB")));
			lv_coursetable_list.setDividerHeight(AppUtils.dpToPx(1, this));

			TextView tv_column_title = new TextView(this);
			tv_column_title.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			tv_column_title.setGravity(Gravity.CENTER);

			String titleText = cal.get(Calendar.DAY_OF_MONTH) + "" + "\n"
					+ weekNames[cal.get(cal.DAY_OF_WEEK) - 1];

			SpannableString sstr = new SpannableString(titleText);
			sstr.setSpan(new TextAppearanceSpan(this,
					R.style.course_table_top_day), 0, titleText.indexOf("\n"),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sstr.setSpan(new TextAppearanceSpan(this,
					R.style.course_table_top_week),
					titleText.indexOf("\n") + 1, titleText.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			tv_column_title.setText(sstr, TextView.BufferType.SPANNABLE);

			// 每一个ListView的数据绑定和
			long spCal = cal.getTimeInMillis() / 1000 / 60 / 60 / 24;
			HashMap<String, CourseTableModel> courseDataMap = null;
			// Keeps the course map of the dateInfos entry on the same epoch day, or null past the
			// month's end (e.g. columns 29 to 31 of a 30-day month). These maps start empty.
			for (int count = 0; count < dateInfos.size(); ++count) {
				courseDataMap = spCal == dateInfos.get(count).date.getTime()
						/ 1000 / 60 / 60 / 24 ? dateInfos.get(count).course
						: courseDataMap;
			}

			lv_coursetable_list.setAdapter(new CourseGridAdapter(courseDataMap,
					cal.getTime()));

			lv_coursetable_list
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(
								android.widget.AdapterView<?> parent, View view,
								int position, long id) {

							// Reads the slot from the adapter, so a click on an empty or state-4
							// slot gets null and does nothing.
							CourseTableModel model = (CourseTableModel) ((CourseGridAdapter) parent
									.getAdapter()).getItem(position);

							if (model != null) {
								courseClickListener.onCourseClick(model);
							}

						}

					});
			lv_coursetable_list.setClickable(false);

			dayViews.add(lv_coursetable_list);

			dayTimeViews.add(tv_column_title);

			// Moves on one day for the next column's header and adapter date.
			cal.add(Calendar.DATE, 1);
		}
	}
}
