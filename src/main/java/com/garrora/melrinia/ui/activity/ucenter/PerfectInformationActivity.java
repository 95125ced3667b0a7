/*
 * Edits the user's target universities, major and year, then passes them to updateUserInfo when
 * logged in or stores them through saveLoginInfo otherwise. Universities live in a LinkedList that
 * refreshUniversityViews rebuilds into item views, padding it with a '-1' placeholder add slot.
 * Taps on an item or on the major row launch a search activity and set a waiting flag, and the
 * matching onEvent handler applies a selection only while that flag is set. Years come from the
 * network, with the HTTP cache as fallback, and are picked from a dialog. updateGoButton re-checks
 * all three inputs after each change.
 */
package com.garrora.melrinia.ui.activity.ucenter;

import com.garrora.melrinia.utils.OverScrollUtils;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.utils.AnalyticsUtils;
import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.daldaza.HttpHelper;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.OnLoginChangedEvent;
import com.garrora.melrinia.bean.OnSelectMajorEvent;
import com.garrora.melrinia.bean.OnSelectUniversityEvent;
import com.garrora.melrinia.bean.OnUpdateUniversityEvent;
import com.garrora.melrinia.bean.UniversityModel;
import com.garrora.melrinia.bean.UserBasicInfoModel;
import com.garrora.melrinia.bean.httpinterface.YearResponse;
import com.garrora.melrinia.ui.activity.BaseUpdateUserInfoActivity;
import com.garrora.melrinia.ui.activity.MainActivity;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.ui.view.UniversitySelectItemView;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.AppUtil;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.AppUtils;
import com.garrora.statistics.GAHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * 完善个人信息（用户信息修改页面）
 * 
 */
public class PerfectInformationActivity extends BaseUpdateUserInfoActivity implements
		View.OnClickListener {

	private TextView majorText;
	private TextView timeText;
	private LinearLayout universityLayout;
	private Button goButton;
	// 是否从登录点进来，如果是 那么完善信息后则点击‘go’按钮直接进主页
	private boolean fromStart = false;

	// Application
	private KYApplication kyApplication;

	// Data
	private UserBasicInfoModel userInfo;
	// 已选择的院校list

	private LinkedList<UniversityModel> universities;

	// 等待选择的院校item的View
	private UniversitySelectItemView currentUniversityView;
	// 目前是否正在等待查询院校结果
	private boolean waitingForUniversity = false;
	private MyAppTitle appTitle;

	/**
	 * Set when the major search is launched and cleared once an OnSelectMajorEvent is applied;
	 * major events that arrive while it is false are ignored.
	 */
	private boolean waitingForMajor = false;
	private String majorId;
	private String majorName;
	/**
	 * Year sent when Go is tapped. It is filled from the stored profile, or the computed default,
	 * and replaced by a dialog choice.
	 */
	private String year;
	/**
	 * Year choices for the dialog. The list stays empty until a network or cached response parses,
	 * and while it is empty a tap on the year row reloads instead of opening the dialog.
	 */
	private ArrayList<String> years;
	private String yearsUrl = "";
	private AppUtil loginStateHelper = new AppUtil();
	private AppUtils densityHelper = new AppUtils();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitle();
		// 统计
		GAHelper.sendView(GAHelper.ga_view_usercenter + AnalyticsUtils.pathSeparator
				+ getString(R.string.perfectinfo_university_title_string));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_perfectinformation;
	}

	@Override
	protected String getPageName() {
		return getString(R.string.perfectinfo_university_title_string);
	}

	@Override
	protected void initListeners() {
	}

	/**
	 * got search university
	 */
	public void onEvent(OnSelectUniversityEvent model) {
		// Only a selection that follows startSearchUniversity is applied, and it replaces the item
		// the user tapped, which currentUniversityView remembers.
		if (currentUniversityView != null && waitingForUniversity) {
			if (model != null) {
				if (model.model != null) {
					UniversityModel old = (UniversityModel) currentUniversityView.dataProvider;
					waitingForUniversity = false;
					// 替换院校
					for (int i = 0; i < universities.size(); i++) {
						// Every entry that shares the tapped item's id is replaced. Tapping the
						// '-1' add slot swaps the placeholder for the chosen school, and
						// refreshUniversityViews then appends a new placeholder while fewer than
						// three remain.
						if (universities.get(i).id.equals(old.id)) {
							universities.set(i, model.model);
						}
					}
					refreshUniversityViews();
				}
			}
		}
	}

	/**
	 * got search major
	 */
	public void onEvent(OnSelectMajorEvent model) {
		if (model != null) {
			if (model.model != null) {
				if (waitingForMajor) {
					majorId = model.model.id;
					majorName = model.model.name;
					// The Go button is re-evaluated because its state reads majorText, not
					// majorId.
					majorText.setText(majorName);
					updateGoButton();
					waitingForMajor = false;
				}
			}
		}
	}

	@Override
	protected void initViews() {
		majorText = (TextView) findViewById(R.id.activity_perfectinfomation_major);
		timeText = (TextView) findViewById(R.id.activity_perfectinfomation_time);
		universityLayout = (LinearLayout) findViewById(R.id.activity_perfectinfomation_universitylayout);
		goButton = (Button) findViewById(R.id.activity_perfectinfomation_goBtn);
		timeText.setOnClickListener(this);
		majorText.setOnClickListener(this);
		findViewById(R.id.activity_perfectinfomation_majorlayout).setOnClickListener(this);
		findViewById(R.id.activity_perfectinfomation_timelayout).setOnClickListener(this);
		goButton.setOnClickListener(this);

		ScrollView scrollView = (ScrollView) findViewById(R.id.activity_perfectinformation_scrollview);
		OverScrollUtils.setOverScrollMode(scrollView, 2);
	}

	@Override
	protected void initData() {
		// The 'isfromstart' extra decides the Go button caption here, and in saveLoginInfo it
		// decides whether saving opens MainActivity or just finishes.
		fromStart = getIntent().getBooleanExtra("isfromstart", false);
		if (fromStart) {
			goButton.setText(getString(R.string.perfectinfo_university_gobtn_string));
		} else {
			goButton.setText(getString(R.string.perfectinfo_university_gobtnnotfromstart_string));
		}
		kyApplication = KYApplication.getInstance();
		years = new ArrayList<String>();
		yearsUrl = new UrlConfig().yearListUrl;
		// Stored values are shown first; loadYears then fetches the list of choices
		// asynchronously.
		initUserInfo();
		loadYears();

	}

	/**
	 * 初始化用户信息 院校，年
	 */
	private void initUserInfo() {
		userInfo = null;
		userInfo = UserInfoStore.getUserInfo();
		universities = userInfo.getUniversitys();
		// A null list from the profile becomes an empty one, so the placeholder logic in
		// refreshUniversityViews can add to it.
		if (universities == null) {
			universities = new LinkedList<UniversityModel>();
		}
		// An empty or '0' year counts as unset and is replaced with a computed default before
		// being copied into timeText and year.
		if (TextUtils.isEmpty(userInfo.year) || "0".equals(userInfo.year)) {
			setDefaultYear();
		}
		refreshUniversityViews();
		majorText.setText(userInfo.spename);
		timeText.setText(userInfo.year);
		majorId = userInfo.speid;
		majorName = userInfo.spename;
		year = userInfo.year;
		updateGoButton();
	}

	/**
	 * 当用户信息里的年为空时，生成默认日期，如果当前月份小于3月就为该年，否则就为明年
	 */
	private void setDefaultYear() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		// Calendar.MONTH is zero-based, so only January (0) and February (1) keep the current
		// year. With YEAR y, month 1 gives y and month 2 (March) gives y + 1.
		if (month < 2) {
			userInfo.year = year + "";
		} else {
			userInfo.year = (year + 1) + "";
		}

	}

	private void refreshUniversityViews() {
		// 去掉已存在的‘-1’院校
		for (UniversityModel u : universities) {
			// Old placeholders are dropped first so at most one '-1' slot exists after the
			// rebuild.
			if ("-1".equals(u.id)) {
				universities.remove(u);
			}
		}
		// 如果小雨3所院校，加入一个‘-1’院校
		if (universities.size() < 3) {
			// The '-1' item is the add slot, so a slot is shown only while fewer than three real
			// schools are chosen.
			UniversityModel u = new UniversityModel();
			u.id = "-1";
			universities.addLast(u);
		}
		// Views are rebuilt from scratch on every change, and each item gets a new listener bound
		// to its own view.
		universityLayout.removeAllViews();
		for (int i = 0; i < universities.size(); i++) {
			UniversityModel u = universities.get(i);
			UniversitySelectItemView universityItemView = new UniversitySelectItemView(PerfectInformationActivity.this,
					u);
			universityLayout.addView(universityItemView);
			if (universities.get(i).id.equals("-1")) {
				// A placeholder at index 0 means no school is chosen yet and gets the first-choice
				// tip style; a later placeholder gets the other style.
				if (i == 0) {
					universityItemView.setShowTipType(true);
				} else {
					universityItemView.setShowTipType(false);
				}
			}
			universityItemView.setOnPerfectinfomationOperateListener(
					new UniversitySelectItemView.PerfectInfoOperateListener() {

				@Override
				public void onSchoolClick(UniversityModel model, UniversitySelectItemView view) {
					currentUniversityView = view;
					startSearchUniversity();
				}

				@Override
				public void onAddSchool(UniversitySelectItemView item) {
					currentUniversityView = item;
					startSearchUniversity();
				}

				@Override
				public void onDeleteSchool(UniversityModel model, UniversitySelectItemView view) {
					// 删除院校
					currentUniversityView = view;
					// Removing and then rebuilding re-adds the '-1' slot if the count drops below
					// three.
					universities.remove(model);
					refreshUniversityViews();
				}
			});

			// 院校item之间的横线
			if (i == universities.size() - 1) {

			} else {
				View view = new View(this);
				// Dividers go only between items, 0.5dp tall converted to pixels, so the last item
				// has none.
				int height = densityHelper.dpToPx(0.5f, this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, height);
				view.setBackgroundResource(R.color.app_line_common_color);
				universityLayout.addView(view, params);
			}
		}

		// Called here because every add, replace or delete ends in this rebuild.
		updateGoButton();
	}

	/**
	 * 开始搜索院校
	 */
	private void startSearchUniversity() {
		waitingForUniversity = true;
		Intent intent = new Intent();
		intent.setClass(this, SearchUniversityActivity.class);
		// 传进来已存在的院校id，逗号分隔
		intent.putExtra(SearchUniversityActivity.selectUserSchoolsKey, getUniversityIds());
		// The chosen school comes back through OnSelectUniversityEvent rather than through
		// onActivityResult.
		startActivityForResult(intent, 0);
	}

	/**
	 * 返回院校schids
	 */
	private String getUniversityIds() {
		String schids = null;
		// Returns null for an empty list. Otherwise it joins the real ids with commas, skips '-1'
		// and trims the trailing comma: ids 'a' and 'b' plus the slot give 'a,b', and a list
		// holding only the slot gives an empty string.
		if (universities == null || universities.size() < 1) {
			// 没有院校schids为null
		} else {
			schids = "";
			for (UniversityModel u : universities) {
				if ("-1".equals(u.id)) {

				} else {
					schids = schids + u.id + ",";
				}
			}
			if (schids.endsWith(",")) {
				schids = schids.substring(0, schids.length() - 1);
			}
		}
		return schids;
	}

	/**
	 * 返回院校names
	 */
	private String getUniversityNames() {
		// Same joining as getUniversityIds, but over names; used only when a logged-out profile is
		// saved.
		String schids = null;
		if (universities == null || universities.size() < 1) {
			// 没有院校schids为null
		} else {
			schids = "";
			for (UniversityModel u : universities) {
				if ("-1".equals(u.id)) {

				} else {
					schids = schids + u.name + ",";
				}
			}
			if (schids.endsWith(",")) {
				schids = schids.substring(0, schids.length() - 1);
			}
		}
		return schids;
	}

	/**
	 * 更新“GO”按钮
	 */
	private void updateGoButton() {
		boolean enabled = true;
		String major = majorText.getText().toString();
		String time = timeText.getText().toString();
		// Go is enabled only when at least one real school id exists and both majorText and
		// timeText show text. A list with only the placeholder counts as empty here.
		if (TextUtils.isEmpty(getUniversityIds()) || TextUtils.isEmpty(major)
				|| TextUtils.isEmpty(time)) {
			enabled = false;
		}
		if (enabled) {
			goButton.setBackgroundResource(R.drawable.melrinia_login_button_bg);
			goButton.setTextAppearance(this, R.style.perfectinfo_gobtn_ok_style);
			// Besides changing the look, setClickable(false) keeps taps on the disabled button
			// from reaching onClick.
			goButton.setClickable(true);
		} else {
			goButton.setBackgroundResource(R.drawable.melrinia_in_grad);
			goButton.setTextAppearance(this, R.style.perfectinfo_gobtn_style);
			goButton.setClickable(false);
		}
	}

	/** 初始化标题 */
	private void initTitle() {

		try {
			appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
			appTitle.initViewsVisible(true, false, true, false, true);
			appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
				@Override
				public void onLeftButtonClick(View v) {
					onBackPressed();
				}
			});

			appTitle.setRightButtonTitleOrImage(true, UrlConfig.blankPadding, 0);

			String title = getString(R.string.perfectinfo_university_title_string);
			appTitle.setAppTitle(title);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		if (!TimeUtil.isFastClick())
			switch (v.getId()) {
			case R.id.activity_perfectinfomation_timelayout:
			case R.id.activity_perfectinfomation_time:
				// With no years loaded yet, the tap starts a new fetch, and the dialog appears
				// only on a later tap once years is filled.
				if (years.size() == 0) {
					loadYears();
				} else {
					showYearDialog();
				}
				break;

			case R.id.activity_perfectinfomation_majorlayout:
			case R.id.activity_perfectinfomation_major:
				// The chosen major arrives through onEvent(OnSelectMajorEvent), which needs this
				// flag; the current speid is passed along.
				waitingForMajor = true;
				Intent majorIntent = new Intent();
				majorIntent.setClass(this, SearchMajorSubjectActivity.class);
				majorIntent.putExtra(SearchMajorSubjectActivity.EXTRA_NOW_MAJOR_ID, userInfo.speid);
				startActivityForResult(majorIntent, 1);
				break;
			case R.id.activity_perfectinfomation_goBtn:
				// The university list is broadcast before saving, whether or not the user is
				// logged in.
				EventBus.getDefault().post(new OnUpdateUniversityEvent(universities));
				// Logged-in users send schids, speid and year through updateUserInfo. Otherwise
				// the same values, plus the names and ismob '1', are written into the local
				// profile and passed to saveLoginInfo.
				if (AppCommonUtil.isLoggedIn()) {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("schids", getUniversityIds());
					params.put("speid", majorId);
					params.put("year", year);
					updateUserInfo(params);
				} else {
					userInfo.schids = getUniversityIds();
					userInfo.schnames = getUniversityNames();
					userInfo.speid = majorId;
					userInfo.spename = majorName;
					userInfo.year = year;
					userInfo.ismob = "1";
					saveLoginInfo(userInfo, false);
				}

				break;
			default:
				break;
			}
	}

	@Override
	protected void saveLoginInfo(UserBasicInfoModel userInfo, boolean needRefresh) {
		super.saveLoginInfo(userInfo, needRefresh);
		UserInfoStore.getUserInfo();
		// When not started from login, saving just closes the page. From login, it posts a login
		// change that is not a header change, opens MainActivity, then closes.
		if (!fromStart) {
			finish();
		} else {
			OnLoginChangedEvent changedEvent = new OnLoginChangedEvent();
			changedEvent.isLoginChanged = true;
			changedEvent.isChangeHeader = false;
			EventBus.getDefault().post(changedEvent);
			Intent it = new Intent();
			it.setClass(this, MainActivity.class);
			startActivity(it);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 10 is acted on. On RESULT_OK, a stored profile whose isMob() is true
		// goes on to MainActivity; any other profile reloads the form from the store.
		switch (requestCode) {
		case 10:
			if (resultCode == RESULT_OK) {
				if (UserInfoStore.getUserInfo().isMob()) {
					Intent intent = new Intent();
					intent.setClass(this, MainActivity.class);
					startActivity(intent);
					finish();
				} else {
					initUserInfo();
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	private void loadYears() {
		// The progress view shown here is hidden in onFinish, which runs after both success and
		// failure.
		getLoadingLayout().showProgress();
		HttpHelper.get(yearsUrl, new AsyncHttpResponseHandler() {

			@Override
			public void onFinish() {
				super.onFinish();
				getLoadingLayout().hideProgress();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				handleYearResponse(content, true);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ToastUtil.showToast(getApplicationContext(),
						getString(R.string.inf_connect_server_fail), 1000);
				// A failure shows a toast and falls back to the cached copy of the same URL.
				loadYearsFromCache();
			}

		});

	}

	private void loadYearsFromCache() {
		String content = KYApplication.getInstance().getHttpCache().get(yearsUrl);
		handleYearResponse(content, false);
	}

	private void handleYearResponse(String content, boolean fromNet) {
		if (TextUtils.isEmpty(content)) {
			// Only network responses fall back to the cache, and a cache read never calls
			// loadYearsFromCache again, so the fallback cannot loop.
			if (fromNet) {
				loadYearsFromCache();// 网络数据为空时读取缓存
			}
		} else {
			YearResponse response = null;
			try {
				loginStateHelper.checkUpdate(content, this);
				// When KYApplication.imReady is set after checkUpdate, the response is not parsed
				// and years stays as it was.
				if (KYApplication.imReady) {
					return;
				}
				response = gson.fromJson(content, YearResponse.class);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.showToast(this, getString(R.string.info_json_error), Toast.LENGTH_SHORT);
			}

			// A parse failure leaves response null, so bad JSON takes the same cache fallback as a
			// missing list.
			if (response == null || response.res == null || response.res.list == null) {
				if (fromNet) {
					loadYearsFromCache();// 网络数据无效时读取缓存
				}
			} else {
				// Only valid network content is cached, so the cache never holds a response that
				// failed to parse.
				if (fromNet) {
					// 保存年份列表
					KYApplication.getInstance().getHttpCache().set(yearsUrl, content);
				}
				// The list is replaced rather than appended to, so reloading does not duplicate
				// years.
				years.clear();
				years.addAll(response.res.list);
			}
		}
	}

	private void showYearDialog() {
		AlertDialog.Builder yearDialogBuilder = new AlertDialog.Builder(this);
		yearDialogBuilder.setTitle(R.string.perfectinfo_university_selectyear_string);
		yearDialogBuilder.setItems(years.toArray(new String[years.size()]),
				new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the tapped row's index. It matches years because the dialog items were
				// built from that list in order.
				year = years.get(which);
				timeText.setText(year);
				updateGoButton();
				dialog.dismiss();
			}
		});

		yearDialogBuilder.show();
	}
}
