/*
 * Profile-editing screen where the user views and changes their avatar, region, exam year,
 * undergraduate school, key major and up to three followed schools, and reaches phone binding and
 * password change. Each picker either opens a local popup or dialog (city, year) or starts a
 * search activity whose result comes back as an EventBus onEvent call; the pending flags record
 * which request the result answers. Every confirmed choice is turned into a small parameter map
 * and passed to the inherited updateUserInfo, and saveLoginInfo redraws the page from
 * UserInfoStore afterwards. Followed schools are edited in a sliding overlay backed by the shared
 * schools list and SchoolAdapter.
 */
package com.garrora.melrinia.ui.activity.ucenter;

import com.garrora.melrinia.utils.AccountPreferences;
import com.garrora.melrinia.utils.AnalyticsUtils;
import com.garrora.statistics.GAHelper;
import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.daldaza.http.HttpManager;
import com.daldaza.http.callback.RequestCallback;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.BindingSuccessEvent;
import com.garrora.melrinia.bean.CityModel;
import com.garrora.melrinia.bean.ClearCacheEvent;
import com.garrora.melrinia.bean.OnLoginChangedEvent;
import com.garrora.melrinia.bean.OnSelectMajorEvent;
import com.garrora.melrinia.bean.OnSelectUniversityEvent;
import com.garrora.melrinia.bean.OnUpdateUniversityEvent;
import com.garrora.melrinia.bean.PhoneEvent;
import com.garrora.melrinia.bean.UniversityModel;
import com.garrora.melrinia.bean.UserBasicInfoModel;
import com.garrora.melrinia.bean.httpinterface.CityResponse;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.bean.httpinterface.LoginResponse;
import com.garrora.melrinia.bean.httpinterface.YearResponse;
import com.garrora.melrinia.util.NewsSqliteHelper;
import com.garrora.melrinia.ui.activity.BaseUpdateUserInfoActivity;
import com.garrora.melrinia.ui.activity.BrowserActivity;
import com.garrora.melrinia.ui.activity.HomeTabActivity;
import com.garrora.melrinia.ui.photo.PhotoCropConfig;
import com.garrora.melrinia.ui.photo.PhotoPicker;
import com.garrora.melrinia.ui.photo.PhotoResultListener;
import com.garrora.melrinia.ui.view.CityPickerPopup;
import com.garrora.melrinia.ui.view.DragSortGridView;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.ImageOptionsFactory;
import com.garrora.melrinia.utils.PicUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * description 个人资料信息页面 包括年份、省市、重点关注的院校，本科院校，重点关注的专业。
 * 
 */
public class MyInfoActivity extends BaseUpdateUserInfoActivity {

	/*
	 * page elements
	 */

	/**
	 * 标题栏
	 */
	private MyAppTitle appTitle;
	/**
	 * 登入注册文本控件（手机号码为用户名）
	 */
	private TextView accountText;
	/**
	 * The account row, text and arrow are enabled together by setAccountEnabled, and only while no
	 * phone number is bound.
	 */
	private RelativeLayout accountLayout;
	private ImageView accountArrow;
	/**
	 * 个人资料信息-头像控件
	 */
	private ImageView headerImage;
	// 地区
	/**
	 * 个人资料信息-所在地区控件
	 */
	private TextView cityText;
	// 关注院校
	/**
	 * 个人资料信息-关注院校控件
	 */
	private TextView schText;
	// 关注专业
	/**
	 * 个人资料信息-重点关注专业控件
	 */
	private TextView majorText;
	// 本科学校
	/**
	 * 个人资料信息-本科院校控件
	 */
	private TextView bschoolText;
	// 学习年份
	/**
	 * 个人资料信息-学习年份控件
	 */
	private TextView yearText;

	/**
	 * 学习年限数组
	 */
	private ArrayList<String> years;

	// 添加关注院校
	/** 添加关注院校浮层(透明遮罩) 控件 */
	private LinearLayout addSchoolBg;
	/** 添加关注院校浮层(灰色区域) 控件 */
	private LinearLayout addSchoolLayout;
	/** 添加关注院校浮层(确定) 控件 */
	private TextView addSchoolCommit;
	/** 添加关注院校浮层(取消) 控件 */
	private TextView addSchoolCancel;
	/** 添加关注院校浮层(主要内容区域) 控件 */
	private DragSortGridView schoolGrid;
	/**
	 * Adapter for schoolGrid; it reads and reorders the schools list below directly, so both
	 * always show the same order.
	 */
	private SchoolAdapter schoolAdapter;
	/**
	 * Followed schools shown in the editor, at most three tiles; while fewer than three real
	 * schools are present the last entry is an "add" tile whose id is "-1".
	 */
	private LinkedList<UniversityModel> schools;

	private CityPickerPopup cityPopup;
	private KYApplication app;
	/** 当前用户的信息model类，用于存储保存的用户信息，并用于绑定用户信息 */
	private UserBasicInfoModel userInfo;

	// 学习年份列表的请求地址
	private String yearUrl = "";

	/**
	 * 相关画图工具
	 */
	private PicUtil picUtil;

	/**
	 * Avatar thumbnail path for the current uid; used both to display the avatar and as the cache
	 * key evicted after a successful upload.
	 */
	String headerUrl;

	/** 待选择的本科院校, true代表待选择，false代表不需要选择 */
	private boolean awaitingSchoolResult = false;
	/**
	 * Set when the "add" tile opens the school search, so onEvent(OnSelectUniversityEvent) appends
	 * the result to the grid; cleared once consumed.
	 */
	private boolean schoolPickPending = false;
	/**
	 * Set before opening the major search, so only a major chosen from that request is saved.
	 */
	private boolean majorPickPending = false;

	private AppCommonUtil networkUtil = new AppCommonUtil();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 避免初始化界面失败
		if (isValid()) {
			// The title bar is set up only when isValid returns true.
			initAppTitle();
			// 所在界面统计
			GAHelper.sendView(GAHelper.ga_view_usercenter
					+ AnalyticsUtils.pathSeparator
					+ getString(R.string.myinfo_activity_title_string));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Nothing in this class sets finishOnResume to true, so this branch only runs if it is set
		// elsewhere.
		if (finishOnResume) {
			finish();
		}
	}

	@Override
	public boolean shouldContinue() {
		// 读取传过来的参数，判断是否从启动流程进入。
		fromStart = getIntent().getBooleanExtra("IS_FROM_START",
				false);
		return true;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_myinfo;
	}

	@Override
	public void initViews() {
		headerImage = (ImageView) findViewById(R.id.activity_myinfo_header_userheader);
		cityText = (TextView) findViewById(R.id.activity_myinfo_citytextview);
		schText = (TextView) findViewById(R.id.activity_myinfo_schtextview);
		majorText = (TextView) findViewById(R.id.activity_myinfo_majortextview);
		bschoolText = (TextView) findViewById(R.id.activity_myinfo_bschooltextview);
		yearText = (TextView) findViewById(R.id.activity_myinfo_yeartextview);
		accountLayout = (RelativeLayout) findViewById(R.id.activity_myinfo_account_relativelayout);
		accountArrow = (ImageView) findViewById(R.id.activity_myinfo_accountarrow);
		accountText = (TextView) findViewById(R.id.activity_myinfo_accounttextview);
		addSchoolBg = (LinearLayout) findViewById(R.id.activity_myinfo_addschool_bglayout);
		addSchoolLayout = (LinearLayout) findViewById(R.id.activity_myinfo_addschoollayout);
		addSchoolCommit = (TextView) findViewById(R.id.activity_myinfo_addschool_commit);
		addSchoolCancel = (TextView) findViewById(R.id.activity_myinfo_addschool_cancle);
		schoolGrid = (DragSortGridView) findViewById(R.id.activity_myinfo_school_draggridview);

		// INVISIBLE rather than GONE keeps the overlay laid out, so showSchoolEditor and
		// hideSchoolEditor can read a real height for their slide animations and can test
		// visibility to tell open from closed.
		addSchoolBg.setVisibility(View.INVISIBLE);
		addSchoolLayout.setVisibility(View.INVISIBLE);

		schoolGrid.setHaveScrollbar(false);
	}

	// 点击返回键，跳入首页
	@Override
	public void onBackPressed() {
		// When entered from the startup flow, the home tab screen is started before this one
		// finishes, so the user lands on it instead of leaving the flow.
		if (fromStart) {
			Intent intent = new Intent();
			intent.setClass(this, HomeTabActivity.class);
			startActivity(intent);
		}
		finish();
	}

	@Override
	public String getPageName() {
		return getString(R.string.myinfo_activity_title_string);
	}

	@Override
	public void initListeners() {
		// 头像
		headerImage.setOnClickListener(this);
		findViewById(R.id.activity_myinfo_header_relativelayout)
				.setOnClickListener(this);
		// 城市
		findViewById(R.id.activity_myinfo_city_relativelayout)
				.setOnClickListener(this);
		findViewById(R.id.activity_myinfo_citytextview).setOnClickListener(
				this);
		findViewById(R.id.activity_myinfo_cityarrow).setOnClickListener(this);
		// 关注院校
		findViewById(R.id.activity_myinfo_sch_relativelayout)
				.setOnClickListener(this);
		findViewById(R.id.activity_myinfo_schtextview).setOnClickListener(this);
		findViewById(R.id.activity_myinfo_scharrow).setOnClickListener(this);
		// 重点关注专业
		findViewById(R.id.activity_myinfo_majorinfo_relativelayout)
				.setOnClickListener(this);
		findViewById(R.id.activity_myinfo_majortextview)
				.setOnClickListener(this);
		findViewById(R.id.activity_myinfo_majorarrow).setOnClickListener(this);

		// 本科院校
		findViewById(R.id.activity_myinfo_bschool_relativelayout)
				.setOnClickListener(this);
		findViewById(R.id.activity_myinfo_bschoolarrow)
				.setOnClickListener(this);
		findViewById(R.id.activity_myinfo_bschooltextview).setOnClickListener(
				this);
		// 学习年份
		findViewById(R.id.activity_myinfo_year_relativelayout)
				.setOnClickListener(this);
		findViewById(R.id.activity_myinfo_yeararrow).setOnClickListener(this);
		findViewById(R.id.activity_myinfo_yeartextview).setOnClickListener(this);
		// 用户名
		accountText.setOnClickListener(this);
		accountLayout.setOnClickListener(this);
		accountArrow.setOnClickListener(this);
		findViewById(R.id.activity_myinfo_repassword_relativelayout)
				.setOnClickListener(this);

		// 添加院校
		addSchoolCancel.setOnClickListener(this);
		addSchoolCommit.setOnClickListener(this);
		addSchoolBg.setOnClickListener(this);
		schoolGrid
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
						// Taps act only while dragging is enabled, and only the "add" tile (id
						// "-1") reacts. The current real school ids are joined with commas, e.g.
						// ids 12 and 34 give "12,34", and passed to the search with flag "0"; the
						// undergraduate branch in onClick passes "1" instead.
						if (schoolGrid.dragEnabled) {
							UniversityModel model = schoolAdapter
									.getSchool(position);
							if (model != null && "-1".equals(model.id)) {
								// 新增一个院校
								String ids = "";
								for (UniversityModel school : schools) {
									if (!"-1".equals(school.id)) {
										ids += school.id + ",";
									}
								}
								if (ids.endsWith(",")) {
									ids = ids.substring(0, ids.length() - 1);
								}
								Intent intent = new Intent();
								intent.setClass(
										MyInfoActivity.this,
										SearchUniversityActivity.class);
								intent.putExtra(
										SearchUniversityActivity.selectUserSchoolsKey,
										ids);
								intent.putExtra(
										SearchUniversityActivity.selectSchoolFlagKey,
										"0");
								// Must be set before startActivity so the selection event, which
								// may arrive while this screen is paused, is routed to the grid.
								schoolPickPending = true;
								startActivity(intent);
							}
						}
					}
				});

		schoolGrid
				.setOnReorderingListener(new DragSortGridView.OnReorderListener() {
					@Override
					public void onReorder(int from, int to) {
						// Mirrors the drag in the data list so the order saved by saveSchools
						// matches what the user sees.
						schoolAdapter.moveSchool(from, to);
					}
				});
	}

	@Override
	public void initData() {
		app = KYApplication.getInstance();
		// 取得用户信息
		userInfo = UserInfoStore.getUserInfo();

		// An empty year or "0" counts as unset and is replaced with a default before the page is
		// filled.
		if (TextUtils.isEmpty(userInfo.year) || "0".equals(userInfo.year)) {
			fillDefaultYear();
		}

		Log.v("text", userInfo.toString());

		fillUserInfo();

		picUtil = new PicUtil(this);
		// headerUrl must be assigned before loadHeader, which displays it.
		headerUrl = picUtil.getThumbPath(userInfo.uid);

		loadHeader();

		getLoadingLayout().setLoadingBackground(android.R.color.transparent);

		years = new ArrayList<String>();
		this.yearUrl = new UrlConfig().yearListUrl;
		// The year list is requested up front so the year dialog can open on the first tap; until
		// it arrives, a tap on the year row only retries the load.
		loadYearList();

		// The list and adapter must exist before setSchools, which clears the list and notifies
		// the adapter.
		schools = new LinkedList<UniversityModel>();
		schoolAdapter = new SchoolAdapter();
		schoolGrid.setAdapter(schoolAdapter);
		schoolGrid.dragEnabled = true;

		setSchools(userInfo.getUniversitys());
	}

	// 设置默认的备考年份
	private void fillDefaultYear() {
		// Calendar.MONTH is zero-based, so month < 2 means January or February. Those months
		// default to the current year, and later months default to the next one, e.g. in March of
		// year Y the default is Y+1.
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// 一月、二月默认为本年，否则为第二年。
		int month = calendar.get(Calendar.MONTH);
		if (month < 2) {
			this.userInfo.year = "" + year;
		} else {
			this.userInfo.year = "" + (year + 1);
		}
	}

	// 显示信息
	private void fillUserInfo() {
		// Re-reads the stored profile each time, so after saveLoginInfo the page reflects what was
		// just saved.
		userInfo = UserInfoStore.getUserInfo();

		cityText.setText(userInfo.subcity);
		schText.setText(userInfo.schnames);
		majorText.setText(userInfo.spename);
		yearText.setText(userInfo.year);
		bschoolText.setText(userInfo.preschname);
		
		
		
		// The account row is re-enabled first, then locked showing the number only when a phone is
		// bound; an empty phone or "0" counts as unbound.
		setAccountEnabled(true);
		if(!TextUtils.isEmpty(userInfo.phone) && !TextUtils.equals("0", userInfo.phone)){
			accountText.setText(userInfo.phone);
			setAccountEnabled(false);
		}
	}

	private void setSchools(LinkedList<UniversityModel> schools) {
		// The incoming list is copied into the field after clearing it, so callers holding
		// this.schools itself must pass a copy (as the delete button and the selection handler
		// do), or the data would be wiped before the copy.
		this.schools.clear();

		if (schools == null) {
			schools = new LinkedList<UniversityModel>();
		}

		this.schools.addAll(schools);

		for (UniversityModel m : this.schools) {
			m.isShowDel = true;
		}

		// 不足三所时在末尾追加 id 为 "-1" 的“添加院校”项
		if (this.schools.size() == 0
				|| (this.schools.size() < 3 && !this.schools.getLast().id
						.equals("-1"))) {
			UniversityModel addButton = new UniversityModel();
			addButton.id = "-1";
			addButton.name = "添加院校";
			addButton.isShowDel = false;
			this.schools.addLast(addButton);
		}

		// With one real school plus the "add" tile, that school's delete button is hidden, so the
		// editor never drops to zero real schools by deletion.
		if (this.schools.size() == 2 && this.schools.getLast().id.equals("-1")) {
			this.schools.getFirst().isShowDel = false;
		}

		schoolAdapter.notifyDataSetChanged();

		// The list is never empty here because an empty input always gets the "add" tile. When the
		// last tile is the "add" tile, the grid is told to keep it fixed at the end.
		if (this.schools.getLast().id.equals("-1")) {
			schoolGrid.setIsFixLast(true);
		} else {
			schoolGrid.setIsFixLast(false);
		}
	}

	private void loadHeader() {
		// Logged-out users get the default picture and a non-clickable avatar. Logged-in users
		// first have any pending display on this view cancelled, so an older load cannot overwrite
		// the new one; the default drawable is passed for all three option slots.
		if (!AppCommonUtil.isLoggedIn()) {
			headerImage.setImageDrawable(getResources().getDrawable(
					R.drawable.melrinia_userinfo_header));
			headerImage.setClickable(false);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(headerImage);
			DisplayImageOptions options = ImageOptionsFactory
					.create(R.drawable.melrinia_userinfo_header,
							R.drawable.melrinia_userinfo_header,
							R.drawable.melrinia_userinfo_header);
			ImageLoader.getInstance().displayImage(headerUrl, headerImage,
					options);
			headerImage.setClickable(true);
		}

	}

	// 修改主标题栏
	private void initAppTitle() {
		// Any failure while setting up the title bar is printed and swallowed, so the page still
		// opens.
		try {
			appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
			appTitle.initViewsVisible(true, false, true, false, true);
			appTitle.setLeftButton(0, "");
			appTitle.setAppTitle(getString(R.string.myinfo_activity_title_string));
			appTitle.setRightButtonTitleOrImage(true, UrlConfig.blankPadding, 0);
			appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
				@Override
				public void onLeftButtonClick(View v) {
					onBackPressed();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 控件的点击选择事件
	@Override
	public void onClick(View v) {
		// Clicks reported as too fast by TimeUtil.isFastClick are dropped. Each row, its text and
		// its arrow share one case so all three behave alike.
		if (!TimeUtil.isFastClick()) {
			switch (v.getId()) {
			case R.id.activity_myinfo_header_relativelayout:
			case R.id.activity_myinfo_header_userheader:
				// 照相 and 从相册选取
				PhotoPicker photoPicker = PhotoPicker.getInstance();
				photoPicker
						.setResultListener(new PhotoResultListener() {
							@Override
							public void onPhotoResult(int requestCode,
									String filePath) {
								try {
									Bitmap bitmap = BitmapFactory
											.decodeFile(filePath);
									if (bitmap == null) {
										ToastUtil
												.showById(
														R.string.info_take_capture_faile_tip_string,
														0);
										return;
									}
									onHeaderPicked(bitmap, filePath);
								} catch (Exception e) {
									ToastUtil
											.showById(
													R.string.info_take_capture_faile_tip_string,
													0);
								}
							}
						});
				PhotoCropConfig cropConfig = new PhotoCropConfig();
				cropConfig.aspectX = 1;
				cropConfig.aspectY = 1;
				cropConfig.outputWidth = 400;
				cropConfig.outputHeight = 400;
				photoPicker.setCropConfig(cropConfig);
				photoPicker.openAlbum(this);
				break;
			case R.id.activity_myinfo_city_relativelayout:
			case R.id.activity_myinfo_citytextview:
			case R.id.activity_myinfo_cityarrow:
				// 所在城市
				if (citiesByProvince == null || citiesByProvince.size() == 0) {
					loadCityList();
				} else {
					showCityPicker();
				}
				break;
			case R.id.activity_myinfo_bschool_relativelayout:
			case R.id.activity_myinfo_bschooltextview:
			case R.id.activity_myinfo_bschoolarrow:
				// 本科院校
				awaitingSchoolResult = true;
				Intent intent = new Intent();
				intent.setClass(this,
						SearchUniversityActivity.class);
				intent.putExtra(
						SearchUniversityActivity.selectUserSchoolsKey,
						userInfo.preschid);
				intent.putExtra(SearchUniversityActivity.selectSchoolFlagKey,
						"1");
				startActivity(intent);
				break;
			case R.id.activity_myinfo_year_relativelayout:
			case R.id.activity_myinfo_yeartextview:
			case R.id.activity_myinfo_yeararrow:
				// 备考年份
				if (years.size() == 0) {
					loadYearList();
				} else {
					showYearDialog();
				}
				break;
			case R.id.activity_myinfo_majorinfo_relativelayout:
			case R.id.activity_myinfo_majortextview:
			case R.id.activity_myinfo_majorarrow:
				// 取得重点关注专业
				majorPickPending = true;
				Intent majorIntent = new Intent();
				majorIntent.setClass(this,
						SearchMajorSubjectActivity.class);

				majorIntent.putExtra(SearchMajorSubjectActivity.EXTRA_NOW_MAJOR_ID,
						userInfo.speid);
				startActivity(majorIntent);
				break;
			case R.id.activity_myinfo_sch_relativelayout:
			case R.id.activity_myinfo_schtextview:
			case R.id.activity_myinfo_scharrow:
				// 修改关注院校
				showSchoolEditor();
				break;
			case R.id.activity_myinfo_account_relativelayout:
			case R.id.activity_myinfo_accounttextview:
			case R.id.activity_myinfo_accountarrow:
				Intent phoneIntent = new Intent(this, BindAndChangePhoneActivity.class);
				startActivity(phoneIntent);
				break;
			case R.id.activity_myinfo_repassword_relativelayout:
				// 修改密码
				Intent passwordIntent = new Intent();
				// Users without a bound phone (empty or "0") go to phone binding instead. Everyone
				// else gets the password page in the browser screen with NO_HISTORY, so that page
				// leaves the back stack once the user navigates away.
				if (TextUtils.isEmpty(userInfo.phone) || TextUtils.equals("0", userInfo.phone)) {
					// 没有绑定手机号的用户，跳到绑定页
					passwordIntent.setClass(this, BindAndChangePhoneActivity.class);
				}else{
					passwordIntent.setClass(this, BrowserActivity.class);
					passwordIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					passwordIntent.putExtra("BROWSER_URL_INFO", new UrlConfig().editPassUrl);
					passwordIntent.putExtra("BROWSER_IS_SHOWBOTTOM", false);
				}
				startActivity(passwordIntent);
				break;

			case R.id.activity_myinfo_addschool_cancle:
				// Cancel rebuilds the grid from the saved profile, discarding unsaved reorders,
				// additions and deletions.
				hideSchoolEditor(false);
				setSchools(userInfo.getUniversitys());
				break;
			case R.id.activity_myinfo_addschool_commit:
				// Commit saves only after the slide-out animation ends, through hideSchoolEditor's
				// listener.
				hideSchoolEditor(true);
				break;
			}
		}
	}

	/**
	 * 当图片选取后显示头像
	 * 
	 * @param bitmap
	 * @param filePath
	 */
	private void onHeaderPicked(Bitmap bitmap, String filePath) {
		// The picked bitmap is shown at once, before the upload result is known.
		headerImage.setImageBitmap(bitmap);
		uploadHeader(filePath);
	}

	private void uploadHeader(final String filePath) {
		// The progress indicator is hidden on every exit: the early return below, the end of the
		// response handler (also reached after a caught exception), and onFailure.
		getLoadingLayout().showProgress();
		final UrlConfig appUrls = new UrlConfig();

		final SimpleArrayMap<String, Object> params = new SimpleArrayMap<String, Object>();
		try {
			// Sent as a File under "fileData"; a failure here shows a toast and returns without
			// any request.
			params.put("fileData", new File(filePath));
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show("头像文件读取失败", 1000);
			getLoadingLayout().hideProgress();
			return;
		}
		HttpManager.postWithParams(toString(), appUrls.avatarAddUrl, params,
				new RequestCallback() {

					@Override
					public void onSuccess(int statusCode, Object response) {
						handleUploadResponse(statusCode,
								(InterfaceResponseBase) response);
					}

					public void handleUploadResponse(int statusCode,
							InterfaceResponseBase response) {
						try {
							// A state of "0" means the upload failed and errmsg carries the
							// reason. Any other state evicts headerUrl from the image loader's
							// disk and memory caches, so the next display fetches the new avatar,
							// and posts ClearCacheEvent.
							if ("0".equals(response.state)) {
								ToastUtil.show(
										"头像上传失败:" + response.errmsg, 1000);
							} else {
								ToastUtil.show("头像上传成功", 1000);
								// 清除原有缓存
								DiskCacheUtils.removeFromCache(headerUrl,
										ImageLoader.getInstance()
												.getDiscCache());
								MemoryCacheUtils
										.removeFromCache(headerUrl, ImageLoader
												.getInstance()
												.getMemoryCache());

								EventBus.getDefault().post(
										new ClearCacheEvent());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						getLoadingLayout().hideProgress();
					};

					@Override
					public void onFailure(String error_no, String message) {
						super.onFailure(error_no, message);
						getLoadingLayout().hideProgress();
					}
				});
	}

	/**
	 * Cities grouped by parent id; provinces themselves sit under key "0", and each province's
	 * cities sit under that province's id.
	 */
	protected ConcurrentHashMap<String, CopyOnWriteArrayList<CityModel>> citiesByProvince = new ConcurrentHashMap<String, CopyOnWriteArrayList<CityModel>>();
	protected CopyOnWriteArrayList<CityModel> provinces, cities;
	protected int selectedProvinceIndex;
	protected int selectedCityIndex;

	private void loadCityList() {
		final UrlConfig appUrls = new UrlConfig();

		final String cityUrl = appUrls.areaCacheUrl;

		getLoadingLayout().showProgress();
		// On success, the typed response is serialized back to JSON so network data and cached
		// data go through the same parseCities path. On failure it falls back to the local copy.
		// onFinish hides the progress indicator in both cases.
		HttpManager.getRequest(toString(), cityUrl, new RequestCallback() {

			@Override
			public void onSuccess(int statusCode, Object response) {
				handleCityResponse(statusCode, (CityResponse) response);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				getLoadingLayout().hideProgress();
			}

			public void handleCityResponse(int statusCode, CityResponse response) {
				if (response != null) {
					parseCities(gson.toJson(response), true);
				}
			}

			@Override
			public void onFailure(String error_no, String message) {
				super.onFailure(error_no, message);
				loadCityFromCache();
			}
		});
	}

	private void loadCityFromCache() {
		// Cached data is parsed with cacheOnFail false, so a bad cache never triggers another
		// cache read.
		String json = NewsSqliteHelper.getLocationInfo();
		parseCities(json, false);
	}

	/**
	 * cacheOnFail is true only for network data. Then empty or unparsable JSON falls back to the
	 * cache once, and valid JSON is written to the cache. Parsing rebuilds the whole grouping,
	 * picks the "0" group as provinces and the first province's cities as the default city list,
	 * then opens the picker.
	 */
	protected void parseCities(String json, boolean cacheOnFail) {
		if (TextUtils.isEmpty(json)) {
			if (cacheOnFail) {
				loadCityFromCache();
			}
			return;
		}

		CityResponse response = null;
		try {
			response = gson.fromJson(json, CityResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show(getString(R.string.info_json_error), 0);
		}

		if (response == null || response.res == null || response.res.list == null) {
			if (cacheOnFail) {
				loadCityFromCache();
			}
			return;
		}

		citiesByProvince.clear();
		for (CityModel temp : response.res.list) {
			if (!citiesByProvince.containsKey(temp.pid)) {
				citiesByProvince.put(temp.pid,
						new CopyOnWriteArrayList<CityModel>());
			}
			citiesByProvince.get(temp.pid).add(temp);
		}

		provinces = citiesByProvince.get("0");
		cities = citiesByProvince.get(provinces.get(0).id);

		if (cacheOnFail) {
			NewsSqliteHelper.insertLocationList(json);
		}

		showCityPicker();
	}

	protected void showCityPicker() {
		// Data can arrive from an async callback after the screen has started finishing, and
		// showing a popup then is skipped.
		if(isFinishing()){
			return;
		}
		boolean isGetPidInfo = false;
		// Preselects the saved province and its city by id. If no match is found, the indices from
		// the previous call (or 0) are kept.
		if (!TextUtils.isEmpty(userInfo.proid)) {
			for (int i = 0; i < provinces.size(); i++) {
				if (provinces.get(i).id.equals(userInfo.proid)) {
					selectedProvinceIndex = i;
					isGetPidInfo = true;
					cities = citiesByProvince.get(userInfo.proid);
					break;
				}
			}
		}
		if (isGetPidInfo) {
			for (int i = 0; i < cities.size(); i++) {
				if (cities.get(i).id.equals(userInfo.cityid)) {
					selectedCityIndex = i;
				}
			}
		}

		cityPopup = new CityPickerPopup(this, provinces, selectedProvinceIndex,
				selectedCityIndex, citiesByProvince, cityPickListener);
		cityPopup.showAtLocation(
				(View) findViewById(R.id.activity_myinfo_scrollview),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * An update is sent only when the chosen city differs from the saved one; province and city
	 * ids are sent together.
	 */
	private CityPickerPopup.OnCitySelectedListener cityPickListener = new CityPickerPopup.OnCitySelectedListener() {
		@Override
		public void onCitySelected(CityModel province, int provinceIndex,
				CityModel city, int cityIndex) {
			if (!city.id.equals(userInfo.cityid)) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("proid", province.id);
				params.put("cityid", city.id);
				updateUserInfo(params);
			}
		}
	};

	private void loadYearList() {
		getLoadingLayout().showProgress();
		// Same flow as the city list: success re-serializes and parses with caching, failure reads
		// the cache, and onFinish hides progress.
		HttpManager.getRequest(toString(), this.yearUrl,
				new RequestCallback() {
					@Override
					public void onSuccess(int statusCode, Object response) {
						handleYearResponse(statusCode, (YearResponse) response);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						getLoadingLayout().hideProgress();
					}

					public void handleYearResponse(int statusCode,
							YearResponse response) {
						if (response != null) {
							parseYears(gson.toJson(response),
									true);
						}
					}

					@Override
					public void onFailure(String error_no, String message) {
						super.onFailure(error_no, message);
						loadYearFromCache();
					}
				});
	}

	private void loadYearFromCache() {
		// The application's HTTP cache is keyed by the year list URL, the same key parseYears
		// writes under.
		String json = app.getHttpCache().get(yearUrl);
		parseYears(json, false);
	}

	private void parseYears(String json, boolean cacheOnFail) {
		YearResponse response = null;

		// Same fallback rule as parseCities: only network data (cacheOnFail true) falls back to
		// the cache on empty or invalid input, and only valid network data is cached. Unlike the
		// city flow, no dialog is opened here.
		if (TextUtils.isEmpty(json)) {
			if (cacheOnFail) {
				loadYearFromCache();
			}
			return;
		}

		try {
			response = gson.fromJson(json, YearResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show(getString(R.string.info_json_error), 0);
		}
		if (response == null || response.res == null
				|| response.res.list == null) {
			if (cacheOnFail) {
				loadYearFromCache();
			}
			return;
		}
		if (cacheOnFail) {
			app.getHttpCache().set(yearUrl, json);
		}
		years.clear();
		years.addAll(response.res.list);
	}

	private void showYearDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.perfectinfo_university_selectyear_string);
		// The dialog rows are the loaded year strings; the chosen index picks the same entry from
		// years for the update.
		builder.setItems(years.toArray(new String[years.size()]),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("year", years.get(which));
						updateUserInfo(params);
						dialog.dismiss();
					}
				});
		builder.show();
	}

	/**
	 * 用于实现显示出来的院校信息
	 * 
	 */
	class SchoolAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// schools is null until initData runs, so the adapter reports zero items before then.
			return schools == null ? 0 : schools.size();
		}

		@Override
		public Object getItem(int position) {
			return getSchool(position);
		}

		public UniversityModel getSchool(int position) {
			return schools == null ? null : schools.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void moveSchool(int from, int to) {
			// Removes first, then inserts at the target index of the shortened list. Example: [A,
			// B, C] from 0 to 2 gives [B, C] and then [B, C, A].
			UniversityModel item = schools.remove(from);
			schools.add(to, item);
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			// Rows are recycled, so the holder is created only for new views, and every visibility
			// is set explicitly below on each bind.
			if (view == null) {
				view = LayoutInflater.from(MyInfoActivity.this).inflate(
						R.layout.view_home_school_edit_layout, null);
				SchoolViewHolder2 vh = new SchoolViewHolder2();
				vh.delButton = (ImageView) view
						.findViewById(R.id.home_add_school_delimg);
				vh.logoView = (ImageView) view
						.findViewById(R.id.home_add_school_logo);
				vh.addButton = (ImageView) view
						.findViewById(R.id.home_add_school_addimg);
				vh.nameText = (TextView) view
						.findViewById(R.id.home_add_school_name);
				view.setTag(vh);
			}
			SchoolViewHolder2 vh = (SchoolViewHolder2) view.getTag();

			UniversityModel school = getSchool(position);
			vh.nameText.setText(school.name);

			if (school.isShowDel) {
				vh.delButton.setVisibility(View.VISIBLE);
			} else {
				vh.delButton.setVisibility(View.GONE);
			}

			// The "add" tile shows only the add icon, and its delete button is hidden even if
			// isShowDel was set.
			if ("-1".equals(school.id)) {
				vh.addButton.setVisibility(View.VISIBLE);
				vh.logoView.setVisibility(View.GONE);
				vh.delButton.setVisibility(View.GONE);
			} else {
				vh.addButton.setVisibility(View.GONE);
				vh.logoView.setVisibility(View.VISIBLE);
				vh.loadLogo(picUtil.getImagePath(school.id));
			}

			// Ends any drag before removing, then rebuilds through setSchools with a copy so the
			// "add" tile and the delete-visibility rules are applied again. The captured position
			// is the one at bind time.
			vh.delButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					schoolGrid.endDrag();
					schools.remove(position);
					setSchools(new LinkedList<UniversityModel>(schools));
				}
			});

			return view;
		}
	}

	/**
	 * Holds one row's views; display options are created once per holder and reused.
	 */
	private class SchoolViewHolder2 {
		public ImageView logoView, delButton, addButton;
		public TextView nameText;
		private DisplayImageOptions displayOptions;

		public void loadLogo(String logoUrl) {

			// A recycled row may still be loading another school's logo, so that task is cancelled
			// before the new one starts.
			ImageLoader.getInstance().cancelDisplayTask(logoView);

			if (displayOptions == null)
				displayOptions = ImageOptionsFactory.create(
						R.drawable.melrinia_editschool_default,
						R.drawable.melrinia_editschool_default,
						R.drawable.melrinia_editschool_default);

			ImageLoader.getInstance().displayImage(logoUrl, logoView,
					displayOptions);
		}
	}

	public void onEvent(OnSelectUniversityEvent evt) {
		if (evt != null && evt.model != null) {
			// The two flags are checked independently. The undergraduate path saves the school id
			// as preschid right away, while the followed path changes only the local grid until
			// the editor is committed.
			if (awaitingSchoolResult) {
				awaitingSchoolResult = false;
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("preschid", evt.model.id);
				updateUserInfo(params);
			}

			if (schoolPickPending) {
				// Drops the last entry, which is the "add" tile when the pick started from it,
				// puts the chosen school there, and rebuilds with a copy so a new "add" tile
				// appears if there is still room.
				schools.removeLast();
				schools.addLast(evt.model);

				setSchools(new LinkedList<UniversityModel>(schools));
				schoolPickPending = false;
			}
		}
	}

	public void onEvent(PhoneEvent evt) {
		if (evt != null) {
			setAccountEnabled(true);
			// Applies the same bound-phone rule as fillUserInfo to the number carried by the
			// event.
			if(!TextUtils.isEmpty(evt.phone) && !TextUtils.equals("0", evt.phone)){
				accountText.setText(evt.phone);
				setAccountEnabled(false);
			}
		}
	}
	
	private void setAccountEnabled(boolean enabled){
		accountLayout.setEnabled(enabled);
		accountText.setEnabled(enabled);
		accountArrow.setEnabled(enabled);
	}

	public void onEvent(OnSelectMajorEvent evt) {
		if (evt != null && evt.model != null) {
			// Majors chosen from a search this screen did not start are ignored.
			if (majorPickPending) {
				majorPickPending = false;

				HashMap<String, String> params = new HashMap<String, String>();
				params.put("speid", evt.model.id);

				updateUserInfo(params);
			}
		}
	}

	public void onEvent(BindingSuccessEvent evt) {
		// After a successful phone binding, the profile is fetched again so the account row shows
		// the new number.
		refreshLoginInfo();
	}

	private boolean fromStart = false;
	private boolean finishOnResume = false;

	@Override
	protected void saveLoginInfo(UserBasicInfoModel userInfo,
			boolean showProgress) {
		// Set before calling the base class, so the next OnLoginChangedEvent this screen receives
		// is skipped rather than closing it. The page and the school grid are then redrawn from
		// the store.
		ignoreLoginChange = true;
		super.saveLoginInfo(userInfo, showProgress);
		fillUserInfo();
		setSchools(this.userInfo.getUniversitys());
	}

	private void showSchoolEditor() {
		// Opens only when closed. The mask fades to 0.6 alpha and stays there because of
		// fillAfter, while the panel slides up from one panel height below its place.
		if (addSchoolLayout.getVisibility() != View.VISIBLE) {
			AlphaAnimation alpha = new AlphaAnimation(0.0f, 0.6f);
			alpha.setDuration(300L);
			alpha.setFillAfter(true);
			alpha.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {
					addSchoolBg.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
				}
			});

			// 移动动画效果
			TranslateAnimation translate = new TranslateAnimation(0, 0,
					addSchoolLayout.getHeight(), 0);
			translate.setFillAfter(false);
			translate.setDuration(300L);
			translate.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
				}
			});

			addSchoolBg.startAnimation(alpha);
			addSchoolLayout.setVisibility(View.VISIBLE);
			addSchoolLayout.startAnimation(translate);
		}
	}

	private void hideSchoolEditor(final boolean save) {
		// Closes only when open. The panel slides down and becomes INVISIBLE when the slide ends,
		// which is also when the save happens. The mask is hidden at once, and its retained fade
		// is cleared, because fillAfter would otherwise keep drawing it.
		if (addSchoolLayout.getVisibility() == View.VISIBLE) {
			// 移动动画效果
			TranslateAnimation translate = new TranslateAnimation(0, 0, 0,
					addSchoolLayout.getHeight());
			translate.setFillAfter(false);
			translate.setDuration(300L);
			translate.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					addSchoolLayout.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					addSchoolLayout.setVisibility(View.INVISIBLE);
					if (save) {
						saveSchools();
					}
				}
			});
			addSchoolLayout.startAnimation(translate);

			addSchoolBg.setVisibility(View.INVISIBLE);
			addSchoolBg.clearAnimation();
		}
	}

	private void saveSchools() {
		// Builds the comma-joined id list of real schools in display order, skipping the "add"
		// tile. Example: [12, 34, add] gives "12,34".
		String ids = "";
		for (UniversityModel school : schools) {
			if (!"-1".equals(school.id)) {
				ids += school.id + ",";
			}
		}

		if (ids.endsWith(",")) {
			ids = ids.substring(0, ids.length() - 1);
		}

		// Only a changed id string, where order counts, posts OnUpdateUniversityEvent and sends
		// the update.
		if (!userInfo.schids.equals(ids)) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("schids", ids);
			EventBus.getDefault().post(new OnUpdateUniversityEvent(schools));
			updateUserInfo(params);
		}
	}

	/**
	 * One-shot skip for the next login-change event; whichever event arrives next clears it.
	 */
	private boolean ignoreLoginChange = false;

	public void onEvent(OnLoginChangedEvent event) {
		if (ignoreLoginChange) {
			ignoreLoginChange = false;
		} else {
			// A login change that was not caused by this screen closes it.
			if (event.isLoginChanged) {
				finish();
			}
		}
	}

	private void refreshLoginInfo() {
		if (AppCommonUtil.isLoggedIn()) {
			// Only runs for logged-in users; the profile URL is formatted with an empty argument.
			String url = String.format(new UrlConfig().userInfoGetUrl, "");

			HttpManager.getRequest(this.toString(), url,
					new RequestCallback() {

						@Override
						public void onSuccess(int statusCode, Object response) {
							handleLoginResponse(statusCode,
									(LoginResponse) response);
						}

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}

						public void handleLoginResponse(int statusCode,
								LoginResponse response) {
							// Stores the fresh profile and posts a login-changed event.
							// ignoreLoginChange is set first, so this screen's own handler skips
							// that event instead of finishing.
							if (response != null && response.res != null) {
								UserInfoStore.saveUserInfo(
										response.res);
								UserInfoStore.saveUserInfo(response.res);

								OnLoginChangedEvent event = new OnLoginChangedEvent();
								event.isLoginChanged = true;
								event.isChangeHeader = false;

								ignoreLoginChange = true;
								EventBus.getDefault().post(event);
								
								// The account row is unlocked and then relocked if the refreshed
								// profile has a bound phone. The user center's last-open time is
								// also recorded.
								setAccountEnabled(true);

								AccountPreferences.getInstance(app).setAppUsercenterLastOpenTime(
										System.currentTimeMillis());
								
								if(!TextUtils.isEmpty(response.res.phone) && !TextUtils.equals("0", response.res.phone)){
									accountText.setText(response.res.phone);
									setAccountEnabled(false);
								}
								
							}
						}
					});

		}
	}
}
