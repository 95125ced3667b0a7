/*
 * Shows one teacher's profile, fetched by the id passed in the launching intent. onCreate reads
 * that id, binds views, starts the detail request and sets up the title. A successful response is
 * parsed twice: first the state envelope, then the full model, which showTeacherDetail spreads
 * over the profile, services, comments and ratings views. The basic-info block can be animated
 * between a fixed 175dp height and its measured full height. detailResponse, the loading flag and
 * the measured height are shared between the network callbacks and the click handlers, including a
 * booking dialog that posts contact details.
 */
package com.garrora.melrinia.ui.activity.coach;

import com.garrora.melrinia.utils.AppUtils;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.animation.property.PropertyAnimator;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.daldaza.BaseActivity;
import com.daldaza.HttpHelper;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.bean.httpinterface.TeacherDetailInfoModelResponse;
import com.garrora.melrinia.ui.activity.huanxin.ChatActivity;
import com.garrora.melrinia.ui.view.IntegrationView;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.AppUtil;
import com.garrora.melrinia.utils.TimeUtil;

/**
 * 辅导教程详情
 *
 */
public class TeacherDetailInfoActivity extends BaseActivity implements OnClickListener {
	/**
	 * 教师Id
	 */
	public static String teacherIdKey = "TeacherDetailInfoID";

	/**
	 * Assigned in initTitle, which onCreate calls after requestData; the response callback that
	 * writes the teacher's name into it is posted later, on the main thread.
	 */
	private MyAppTitle appTitle;

	// basic info
	private int basicInfoHeight;
	private View pointLayout;
	private View pointLineView;
	private View emptyView;
	private ImageView teacherIcon;
	private TextView nameView;
	private TextView stateView;
	private TextView schoolView;
	private TextView speNameView;
	private TextView enterYearView;
	private TextView firstScoreView;
	private TextView secondScoreView;
	private TextView afterYearView;
	private TextView totalScoreView;
	private LinearLayout basicInfoLayout;
	private LinearLayout ratesLayout;
	private LinearLayout appraisalLayout;
	private TextView commentsNumberView;
	private LinearLayout serversInfoLayout;

	private TextView vIntroView;
	private TextView preSchoolView;
	private TextView preSpeView;
	private TextView introView;
	private LinearLayout servicesLayout;
	private TextView hoursView;
	private TextView studentsView;
	private TextView percentageView;
	private IntegrationView integrationView;
	private TextView moreButton;
	/**
	 * Set to true once the intro text is filled; the pre-draw listener consumes it a single time
	 * to re-read the laid-out height of the basic-info block.
	 */
	private boolean refreshHeight;

	private LinearLayout serviceImgLayout;
	private ImageView serviceImgView;

	private LinearLayout commentLayout;
	/**
	 * Wraps basicInfoLayout so the animator's "height" property has a setHeight method to drive.
	 */
	private LayoutHolder infoWrapper;

	/**
	 * Kept so the more button can ignore clicks while an animation is still running.
	 */
	private PropertyAnimator heightAnimator;
	/**
	 * Starts true because the block first appears at its full measured height.
	 */
	private boolean expanded = true;
	private LinearLayout introLayout;
	/**
	 * 预约对话框输入框
	 */
	private EditText nameInput, phoneInput, qqInput;

	private AlertDialog aDialog;

	private String teacherId = "";

	/**
	 * Guards against starting a second detail request; set in onStart and cleared in onFinish or
	 * cancelRequest.
	 */
	private boolean loading = false;
	
	/**
	 * Stays null until a detail response parses; the click handlers check it before reading
	 * teacher fields.
	 */
	TeacherDetailInfoModelResponse detailResponse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_teacher_detailinfo);

		// Reads the id first because requestTeacherDetail builds its URL from teacherId; the views
		// are bound before the request because its callbacks write to them.
		readIntent();
		bindViews();
		bindClickListeners();

		getStatusTip().hideTipInfo();
		
		// 请求数据
		requestData();
		// 初始化标题
		initTitle();
		sendView(getString(R.string.activity_teacher_info_string));
	}

	private void readIntent() {
		teacherId = getIntent().getStringExtra(teacherIdKey);
	}

	private void bindViews() {
		basicInfoLayout = (LinearLayout) findViewById(R.id.basic_info_layout);
		moreButton = (TextView) findViewById(R.id.activity_teacherdetailinfo_tv_more);
		// Measuring with 0 specs (unspecified) gives the block's natural height, which becomes the
		// expanded target of the animation.
		basicInfoLayout.measure(0, 0);
		basicInfoHeight = basicInfoLayout.getMeasuredHeight();
		infoWrapper = new LayoutHolder(basicInfoLayout);
		moreButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A click during a running animation is dropped, so two animators never fight over
				// the height.
				if (heightAnimator == null || !heightAnimator.isRunning()) {
					// The collapsed height is 175dp converted to pixels, e.g. 350px at a display
					// density of 2.0.
					int basicInfoIniHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
							175, getResources().getDisplayMetrics());
					// Collapsed, so grow from the fixed height to the measured full height and
					// flip the label and flag.
					if (!expanded) {
						heightAnimator = PropertyAnimator.ofInt(infoWrapper, "height",
								new int[] { basicInfoIniHeight, basicInfoHeight });
						heightAnimator.setInterpolator(new DecelerateInterpolator());
						heightAnimator.setDuration(300);
						heightAnimator.start();
						moreButton.setText("收起信息");
						expanded = true;
					} else {
						// Expanded, so shrink from the full height back to the 175dp height.
						heightAnimator = PropertyAnimator.ofInt(infoWrapper, "height",
								new int[] { basicInfoHeight, basicInfoIniHeight });
						heightAnimator.setInterpolator(new DecelerateInterpolator());
						heightAnimator.setDuration(300);
						heightAnimator.start();
						moreButton.setText("展开信息");
						expanded = false;
					}
				}
			}
		});
		pointLayout = findViewById(R.id.linear_coursetwo_ponit);
		pointLineView = findViewById(R.id.linear_coursetwo_ponit_line);
		emptyView = findViewById(R.id.empty_layout);
		teacherIcon = (ImageView) findViewById(R.id.ivTeacherIcon);
		nameView = (TextView) findViewById(R.id.tvName);
		stateView = (TextView) findViewById(R.id.tvState);
		vIntroView = (TextView) findViewById(R.id.tvV_intro);
		schoolView = (TextView) findViewById(R.id.tv_yan_school);
		speNameView = (TextView) findViewById(R.id.tv_yan_spename);
		enterYearView = (TextView) findViewById(R.id.tv_enter_yan);
		firstScoreView = (TextView) findViewById(R.id.tv_firstclass_score);
		secondScoreView = (TextView) findViewById(R.id.tv_secondclass_score);
		afterYearView = (TextView) findViewById(R.id.tv_aftereducation_year);
		totalScoreView = (TextView) findViewById(R.id.tv_ky_totalscore);
		preSchoolView = (TextView) findViewById(R.id.tvPreschname);
		preSpeView = (TextView) findViewById(R.id.tvSpename);
		introView = (TextView) findViewById(R.id.tvIntro);
		servicesLayout = (LinearLayout) findViewById(R.id.llServices);
		ratesLayout = (LinearLayout) findViewById(R.id.llRates);
		commentsNumberView = (TextView) findViewById(R.id.tvRateTotal);
		appraisalLayout = (LinearLayout) findViewById(R.id.llAppraisal);
		studentsView = (TextView) findViewById(R.id.tvStudents);
		hoursView = (TextView) findViewById(R.id.tvHours);
		percentageView = (TextView) findViewById(R.id.tvPercentage);
		serviceImgLayout = (LinearLayout) findViewById(R.id.teacher_service_img_layout);
		serviceImgView = (ImageView) findViewById(R.id.teacher_service_img);
		commentLayout = (LinearLayout) findViewById(R.id.teacher_comment_layout);
		serversInfoLayout = (LinearLayout) findViewById(R.id.llServersInfo);
		integrationView = (IntegrationView) findViewById(R.id.ivIntegration);
		introLayout = (LinearLayout) findViewById(R.id.tvIntro_layout);
	}

	private void bindClickListeners() {
		findViewById(R.id.llReleaseDemand).setOnClickListener(this);
		findViewById(R.id.ivChat).setOnClickListener(this);
		findViewById(R.id.ivPhone).setOnClickListener(this);
		findViewById(R.id.ivYuYue).setOnClickListener(this);
		// The empty view works as a retry button; a click requests the detail again.
		emptyView.setOnClickListener(this);

	}

	private void requestData() {
		requestTeacherDetail();

	}

	private void requestTeacherDetail() {
		// Only one detail request runs at a time; while one is in flight, further calls (such as
		// empty-view taps) do nothing.
		if (!loading) {
			// teacherGetUrl is a format string that gets the teacher id substituted in.
			HttpHelper.get(String.format(new UrlConfig().teacherGetUrl, teacherId), new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					getStatusTip().show();
					loading = true;
					super.onStart();
				}

				@Override
				public void onFinish() {
					getStatusTip().hide();
					loading = false;
					super.onFinish();
				}

				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					LogUtil.debug(content);
					// An empty body changes nothing on screen; the empty view keeps its current
					// visibility.
					if (!TextUtils.isEmpty(content)) {
						InterfaceResponseBase baseResponse = null;
						// Only the shared envelope is parsed here, to read state and errmsg before
						// the full model is parsed.
						try {
							baseResponse = gson.fromJson(content, InterfaceResponseBase.class);
						} catch (Exception e) {
							emptyView.setVisibility(View.VISIBLE);
							ToastUtil.show(getApplicationContext(), R.string.info_json_error, 1000);
							return;
						}

						// Returns without any toast or empty view when Gson yields no object.
						if (baseResponse == null) {

							return;
						}
						// A state of 0 means success and the same content is handed on for full
						// parsing; any other value shows the empty view and the server's message.
						int state = Integer.parseInt(baseResponse.state);
						if (state == 0) {
							showTeacherDetail(content);
						} else {
							emptyView.setVisibility(View.VISIBLE);
							ToastUtil.showToast(getApplicationContext(), baseResponse.errmsg, 1000);
						}
					}

				}

				@Override
				public void onFailure(Throwable error, String content) {
					// Transport failures show the connection toast and expose the empty view so
					// the user can tap to retry.
					ToastUtil.show(getApplicationContext(), R.string.inf_connect_server_fail, 1000);
					emptyView.setVisibility(View.VISIBLE);
					super.onFailure(error, content);
				};
			});
		}
	}
	
	
	
	/**
	 * Parses the full model and fills every section. Any exception inside, whether from parsing, a
	 * missing field or a number parse, jumps to the catch, which only shows a toast. Views already
	 * filled keep their new values, and the empty view keeps whatever visibility it had.
	 */
	private void showTeacherDetail(String content){
		
		try {
			detailResponse = gson.fromJson(content, TeacherDetailInfoModelResponse.class);
			AppUtils.loadTeacherImage(teacherIcon, detailResponse.res.tuid, 60);
			nameView.setText(detailResponse.res.name);
			appTitle.setAppTitle(detailResponse.res.name);
			// Only the string "1" shows the state badge; any other value, including null, hides
			// it.
			if ("1".equals(detailResponse.res.state))
				stateView.setVisibility(View.VISIBLE);
			else
				stateView.setVisibility(View.GONE);
			schoolView.setText(detailResponse.res.masschname);
			speNameView.setText(detailResponse.res.masspename);
			enterYearView.setText(detailResponse.res.yan_year);
			afterYearView.setText(detailResponse.res.bsyear);
			totalScoreView.setText(detailResponse.res.maexams);
			// 初试总分
			firstScoreView.setText(detailResponse.res.maexam1);
			// 复试总分
			// 复试成绩为 0 或为空时不显示
			if ("0".equals(detailResponse.res.maexam2) || TextUtils.isEmpty(detailResponse.res.maexam2)) {
				pointLayout.setVisibility(View.GONE);
				pointLineView.setVisibility(View.GONE);
				basicInfoLayout.measure(0, 0);
				basicInfoHeight = basicInfoLayout.getMeasuredHeight();
			} else {
				pointLayout.setVisibility(View.VISIBLE);
				pointLineView.setVisibility(View.VISIBLE);
				basicInfoLayout.measure(0, 0);
				basicInfoHeight = basicInfoLayout.getMeasuredHeight();
				secondScoreView.setText(detailResponse.res.maexam2);
			}

			// 介绍
			vIntroView.setText(detailResponse.res.intro);
			// 预科学校
			preSchoolView.setText(detailResponse.res.bsschname);
			// 预科专业
			preSpeView.setText(detailResponse.res.bsspename);

			// Lets drawing go on (returns true) and, once refreshHeight is set, stores the
			// laid-out height. Each successful load adds another listener; they share the flag, so
			// only the first one to run after it is set updates the height.
			basicInfoLayout.getViewTreeObserver().addOnPreDrawListener(new OnPreDrawListener() {

				@Override
				public boolean onPreDraw() {
					if (refreshHeight) {
						basicInfoHeight = basicInfoLayout.getMeasuredHeight();
						refreshHeight = false;
					}
					return true;
				}
			});
			// 高妈简介
			if (TextUtils.isEmpty(detailResponse.res.v_intro))
				introLayout.setVisibility(View.GONE);
			else {
				introView.setText(detailResponse.res.v_intro);
				introLayout.setVisibility(View.VISIBLE);
			}
			// 强制重绘高度
			refreshHeight = true;
			// 老师信息
			if ("0".equals(detailResponse.res.students)) {
				appraisalLayout.setVisibility(View.GONE);
			} else {
				appraisalLayout.setVisibility(View.VISIBLE);
				studentsView.setText(detailResponse.res.students);
				hoursView.setText(detailResponse.res.hours + "H");
				percentageView.setText(detailResponse.res.percentage + "%");
			}

			// 老师服务信息 图片
			ImageLoader.getInstance().cancelDisplayTask(serviceImgView);
			// With no service image URL both the wrapper and the image are hidden; otherwise the
			// image loads with memory and disk caching and the default drawable as a placeholder.
			if (TextUtils.isEmpty(detailResponse.res.servicesimg)) {
				serviceImgLayout.setVisibility(View.GONE);
				serviceImgView.setVisibility(View.GONE);
			} else {
				serviceImgLayout.setVisibility(View.VISIBLE);
				serviceImgView.setVisibility(View.VISIBLE);
				DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true) // 设置下载的图片是否缓存在内存中
						.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
						.showImageOnLoading(R.drawable.melrinia_common_default) // 设置图片在下载期间显示的图片
						.showImageForEmptyUri(R.drawable.melrinia_common_default) // 设置图片Uri为空或是错误的时候显示的图片
						.showImageOnFail(R.drawable.melrinia_common_default) // 设置图片加载/解码过程中错误时候显示的图片
						.build();
				ImageLoader.getInstance().displayImage(detailResponse.res.servicesimg, serviceImgView, options,
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {

							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

								// Sets the view's height from the bitmap's aspect ratio and the
								// view's current width: an 800x400 bitmap gives rate 2, so a
								// 720px-wide view gets height 360.
								float width = loadedImage.getWidth();
								float height = loadedImage.getHeight();
								float rate = width / height;

								view.getLayoutParams().height = (int) ((float) view.getWidth() / rate);
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {

							}
						});
			}

			// Cleared first so a reload replaces the service rows instead of appending to them.
			servicesLayout.removeAllViews();
			int serviceCount = detailResponse.res.services.size();
			// The services section is shown only when the list has at least one entry.
			serversInfoLayout.setVisibility(serviceCount == 0 ? View.GONE : View.VISIBLE);
			for (int i = 0; i < serviceCount; i++) {
				View serviceView = View.inflate(getApplicationContext(), R.layout.activity_teacher_detailinfo_serviceitem,
						null);
				TextView tvName = (TextView) serviceView.findViewById(R.id.tvName);
				TextView tvTitle = (TextView) serviceView.findViewById(R.id.tvTitle);
				TextView tvPrice = (TextView) serviceView.findViewById(R.id.tvPrice);

				tvName.setText(detailResponse.res.services.get(i).name);
				tvTitle.setText(detailResponse.res.services.get(i).title);
				// The price resource is a format string that receives total_price and total_time
				// in that order.
				tvPrice.setText(String.format(getString(R.string.teacher_service_price_info_string), detailResponse.res.services.get(i).total_price, detailResponse.res.services
						.get(i).total_time));
				serviceView.setEnabled(false);
				servicesLayout.addView(serviceView);
			}

			// total is a numeric string; above 0 the count becomes a link to the rate list for
			// this teacher and the comment section shows, otherwise that section is hidden.
			commentsNumberView.setText(detailResponse.res.rates.total + " 条");
			// 条数
			if (Integer.parseInt(detailResponse.res.rates.total) > 0) {
				commentsNumberView.setVisibility(View.VISIBLE);
				commentsNumberView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent mIntent = new Intent(TeacherDetailInfoActivity.this, TeacherRateListActivity.class);
						mIntent.putExtra(TeacherRateListActivity.teacherIdExtra, detailResponse.res.tuid);
						startActivity(mIntent);
					}
				});

				commentLayout.setVisibility(View.VISIBLE);
			} else {
				commentLayout.setVisibility(View.GONE);
			}

			// Cleared for the same reason as the services list, so reloading doesn't duplicate
			// comment rows.
			ratesLayout.removeAllViews();
			int commentCount = detailResponse.res.rates.comments.size();
			for (int i = 0; i < commentCount; i++) {
				View rateItemView = View.inflate(getApplicationContext(), R.layout.activity_teacher_detailinfo_rateitem,
						null);

				ImageView studentIconView = (ImageView) rateItemView.findViewById(R.id.ivStudentIcon);
				TextView unameView = (TextView) rateItemView.findViewById(R.id.tvUname);
				TextView timeView = (TextView) rateItemView.findViewById(R.id.tvTime);
				IntegrationView rateView = (IntegrationView) rateItemView.findViewById(R.id.ivIntegration);
				TextView infoView = (TextView) rateItemView.findViewById(R.id.tvInfo);
				TextView snameView = (TextView) rateItemView.findViewById(R.id.tvSname);

				AppUtils.loadUserAvatar(studentIconView, detailResponse.res.rates.comments.get(i).uid, 30);
				// The comment's rate string is parsed to an int; this row view is given 1 as its
				// second argument, while the overall rating below gets 2.
				rateView.setValue(Integer.parseInt(detailResponse.res.rates.comments.get(i).rate), 1);
				unameView.setText(detailResponse.res.rates.comments.get(i).uname);

				// ctime is in seconds and is scaled to milliseconds for the time formatter, e.g.
				// "60" becomes 60000, and then compared with the current time.
				timeView.setText(TimeUtil.getFriendlyTimeOrDate(Long.parseLong(detailResponse.res.rates.comments.get(i).ctime) * 1000, System
						.currentTimeMillis()));
				infoView.setText(detailResponse.res.rates.comments.get(i).info);
				snameView.setText(detailResponse.res.rates.comments.get(i).sname);

				ratesLayout.addView(rateItemView);
			}

			// The overall rating is applied only when present; otherwise integrationView keeps
			// whatever it last showed.
			if (!TextUtils.isEmpty(detailResponse.res.rate)) {
				integrationView.setValue(Integer.parseInt(detailResponse.res.rate), 2);
			}

			// The empty view is hidden only here, after every section has been filled without an
			// exception.
			emptyView.setVisibility(View.GONE);
			
			
		} catch (Exception e) {
			ToastUtil.show(getApplicationContext(), R.string.info_json_error, 1000);
			return;
		}
		
	}

	/**
	 * Gives the animator a setHeight target: each frame writes the layout params' height and
	 * requests a new layout so the change takes effect.
	 */
	private class LayoutHolder {
		LinearLayout layout;

		public LayoutHolder(LinearLayout layout) {
			this.layout = layout;
		}

		public void setHeight(int height) {
			layout.getLayoutParams().height = height;
			layout.requestLayout();
		}
	}

	private void initTitle() {
		appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		// Shows a generic title until showTeacherDetail replaces it with the teacher's name.
		appTitle.setAppTitle(getString(R.string.activity_teacher_info_string));
		appTitle.initViewsVisible(true, false, true, false, true);
		appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

			@Override
			public void onLeftButtonClick(View leftButton) {
				onBackPressed();
			}
		});
	}

	/**
	 * Cancels the HTTP requests tied to this context and clears the tip and loading flag right
	 * away, so a later retry is not blocked.
	 */
	private void cancelRequest() {
		HttpHelper.cancelRequests(this);
		getStatusTip().hide();
		loading = false;
	}

	@Override
	public void onBackPressed() {
		// While the loading tip is visible, Back cancels the request instead of closing the
		// screen; a second press then leaves.
		if (getStatusTip().isShowing()) {
			cancelRequest();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llReleaseDemand:
			// 发布 需求
			if (detailResponse == null || detailResponse.res == null) {
				break;
			}
			Intent mIntent = new Intent(this, ReleaseDemandActivity.class);
			mIntent.putExtra(ReleaseDemandActivity.TUID_EXTRA, detailResponse.res.tuid);
			mIntent.putExtra(ReleaseDemandActivity.TNAME_EXTRA, detailResponse.res.name);
			startActivity(mIntent);
			break;
		case R.id.ivChat:
			// 咨询
			ChatActivity.start(this, "10000001", "0", "s", "课程顾问");
			break;
		case R.id.ivPhone:
			// 拨打电话
			callPhone();
			break;
		case R.id.ivYuYue:
			// 预约
			showBookingDialog();
			break;
		case R.id.empty_layout:
			// 点击重新刷新
			requestTeacherDetail();
			break;
		}
	}

	/**
	 * 拨打 电话
	 */
	private void callPhone() {
		// The number comes from a string resource with its hyphens removed before dialling.
		String phone = getString(R.string.info_call_phone_number).replaceAll("-", "");
		AppUtil mCommonUtils = new AppUtil();
		mCommonUtils.callPhone(this, phone);
	}

	/**
	 * 显示预约对话框
	 */
	private void showBookingDialog() {
		// Each call builds a new dialog and rebinds the three input fields, so the fields always
		// point at the newest dialog.
		aDialog = new AlertDialog.Builder(this).create();
		View layout = View.inflate(getApplicationContext(), R.layout.view_teacherlist_dialog, null);
		aDialog.setCanceledOnTouchOutside(true);

		nameInput = (EditText) layout.findViewById(R.id.et_name);
		phoneInput = (EditText) layout.findViewById(R.id.et_phonenumer);
		qqInput = (EditText) layout.findViewById(R.id.et_qq);
		View commitView = layout.findViewById(R.id.ll_commit);

		aDialog.setView(layout);
		aDialog.show();

		// Reads the inputs only when commit is tapped; the phone is trimmed, the name and QQ are
		// passed as typed.
		commitView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 联网提交
				String nameString = nameInput.getText().toString();
				String phoneString = phoneInput.getText().toString().trim();
				String qqString = qqInput.getText().toString();
				submitBooking(nameString, phoneString, qqString);
			}
		});

	}

	/**
	 * The name must be non-empty. The phone must start with "1" and have at least 11 characters:
	 * "13800000000" passes, "23800000000" and "1380000000" fail, with a toast each time.
	 */
	private void submitBooking(String nameString, String phoneString, String qqString) {
		if (TextUtils.isEmpty(nameString)) {
			ToastUtil.show(this, R.string.info_checkuserinfo_nameIllegal_error, 1);
			return;
		}

		if (!TextUtils.isEmpty(phoneString) && phoneString.startsWith("1") && phoneString.length() >= 11) {

			RequestParams mParams = new RequestParams();
			mParams.put("username", nameString);
			mParams.put("phone", phoneString);
			mParams.put("qq", qqString);
			// Every booking is sent with state "1"; the teacher's tuid is added only if the
			// profile has loaded.
			mParams.put("state", "1");
			if (detailResponse != null && detailResponse.res != null && detailResponse.res.tuid != null) {
				mParams.put("tuid", detailResponse.res.tuid);
			}

			HttpHelper.post(new UrlConfig().fudaoEditContactUrl, mParams, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					// The dialog is dismissed as soon as the request starts, so its inputs are
					// gone whether the submission then succeeds or fails.
					getStatusTip().show();
					if (aDialog != null)
						aDialog.dismiss();
					super.onStart();
				}

				@Override
				public void onFinish() {
					getStatusTip().hide();
					super.onFinish();
				}

				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					LogUtil.debug(content);
					InterfaceResponseBase baseResponse = null;
					try {
						baseResponse = gson.fromJson(content, InterfaceResponseBase.class);

					} catch (Exception e1) {
						ToastUtil.show(getApplicationContext(), R.string.info_json_error, 1000);
						return;
					}
					if (baseResponse == null) {
						return;
					}

					// Here state is compared as the string "0" rather than parsed; on success a
					// confirmation toast shows, otherwise the server's errmsg.
					if ("0".equals(baseResponse.state)) {
						ToastUtil.show(getApplicationContext(), R.string.activity_myteacherlist_reserve_success, 1000);
					} else {
						ToastUtil.showToast(getApplicationContext(), baseResponse.errmsg, 1000);
					}

				}
			});
		} else {
			ToastUtil.show(this, R.string.info_checkuserinfo_phoneIllegal_error, 1);
		}
	}
}
