/*
 * Fetches and shows one teacher service: its name, prices, detail and note, plus the teacher's
 * icon, name, state badge and introduction. onCreate reads the service id, binds views and click
 * targets, sets up the title, then sends the request. A response whose header state is 0 is parsed
 * into the response field. onClick later reads that field to open a chat with the teacher or the
 * order screen. Taps are ignored until response holds a non-null res. Pressing back while the
 * status tip is showing cancels the request instead of leaving.
 */
package com.garrora.melrinia.ui.activity.coach;

import com.garrora.melrinia.utils.AppUtils;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.daldaza.BaseActivity;
import com.daldaza.HttpHelper;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.bean.httpinterface.TeacherServicesInfoResponse;
import com.garrora.melrinia.ui.activity.huanxin.ChatActivity;
import com.garrora.melrinia.ui.activity.school.CourseSummitOrder;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.TimeUtil;

public class TeacherServicesInfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent extra key callers use to pass the service id.
	 */
	public static String teacherServicesIdExtra = "teacher_servicesID";
	private String serviceId = "";

	private TextView nameView;
	private TextView totalPriceView;
	private TextView totalView;
	private TextView detailView;
	private TextView noteView;
	private ImageView teacherIcon;
	private TextView teacherNameView;
	private TextView stateView;
	private TextView introView;
	private MyAppTitle appTitle;
	/**
	 * Assigned only in renderDetail and null until a parse succeeds; onClick relies on that to
	 * ignore taps that come too early.
	 */
	TeacherServicesInfoResponse response;

	private boolean loading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacherinfo_serviceinfo);
		readIntent();
		bindViews();
		bindClicks();
		initTitle();
		loadData();
		sendView(getString(R.string.activity_teacher_service_info_string));
	}

	private void readIntent() {
		serviceId = getIntent().getStringExtra(teacherServicesIdExtra);
	}

	private void bindViews() {
		nameView = (TextView) findViewById(R.id.tvName);
		totalPriceView = (TextView) findViewById(R.id.tvTotalPrice);
		totalView = (TextView) findViewById(R.id.tvTotal);
		detailView = (TextView) findViewById(R.id.tvDetail);
		noteView = (TextView) findViewById(R.id.tvNote);
		teacherIcon = (ImageView) findViewById(R.id.ivTeacherIcon);
		teacherNameView = (TextView) findViewById(R.id.tvTeacherName);
		stateView = (TextView) findViewById(R.id.tvState);
		introView = (TextView) findViewById(R.id.tvV_intro);
	}

	private void bindClicks() {
		// Both targets route to onClick, which tells them apart by view id.
		findViewById(R.id.ivChat).setOnClickListener(this);
		findViewById(R.id.btnBuy).setOnClickListener(this);
	}

	private void loadData() {
		requestDetail();
	}

	private void requestDetail() {
		// The service id is the only value placed in the URL template.
		String url = String.format(new UrlConfig().fudaoServiceGetUrl, serviceId);
		HttpHelper.request(url, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				getStatusTip().show();
				loading = true;
				super.onStart();
			}

			@Override
			public void onFinish() {
				// onFinish follows either outcome, so the status tip is dismissed after success or
				// failure.
				getStatusTip().dismiss();
				loading = false;
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, String json) {
				super.onSuccess(statusCode, json);
				LogUtil.log(json);
				if (TextUtils.isEmpty(json)) return;
				InterfaceResponseBase interface_data;
				try {
					// This parse reads only the header fields (state and errmsg). renderDetail
					// parses the full body again.
					interface_data = gson.fromJson(json, InterfaceResponseBase.class);
					if (interface_data == null) return;
				} catch (Exception e) {
					ToastUtil.showToast(getApplicationContext(), R.string.info_json_error, 1000);
					return;
				}
				// state must be a numeric string: 0 means success, and any other value shows
				// errmsg in a toast.
				if (Integer.parseInt(interface_data.state) == 0) {
					renderDetail(json);
				} else {
					ToastUtil.showToast(getApplicationContext(), interface_data.errmsg, 1000);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				ToastUtil.showToast(getApplicationContext(), R.string.inf_connect_server_fail, 1000);
				super.onFailure(error, content);
			}
		});
	}

	private void renderDetail(String result) {
		try {
			// The field is assigned before any view is filled. If a later read such as res.teacher
			// throws, response still holds the parsed object, onClick can still act on it, and the
			// chat branch checks teacher itself.
			response = gson.fromJson(result, TeacherServicesInfoResponse.class);
			nameView.setText(response.res.name);
			totalPriceView.setText(response.res.total_price);
			totalView.setText(response.res.total);
			detailView.setText(response.res.detail);
			noteView.setText(response.res.note);
			// The icon is looked up by the teacher's tuid, not by an image URL from the response.
			AppUtils.loadTeacherImage(teacherIcon, response.res.teacher.tuid, 60);
			teacherNameView.setText(response.res.teacher.name);
			// The state badge shows only for the exact string "1". Any other value, including
			// null, hides it.
			if ("1".equals(response.res.teacher.state)) {
				stateView.setVisibility(View.VISIBLE);
			} else {
				stateView.setVisibility(View.GONE);
			}
			introView.setText(response.res.teacher.v_intro);
		} catch (Exception e) {
			ToastUtil.showToast(getApplicationContext(), R.string.info_json_error, 1000);
		}
	}

	private void initTitle() {
		appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		appTitle.setAppTitle(getString(R.string.activity_teacher_service_info_string));
		appTitle.setLeftButton(0, UrlConfig.blankPadding);
		appTitle.initViewsVisible(Boolean.valueOf(true), Boolean.valueOf(false), Boolean.valueOf(true), Boolean.valueOf(false),
				Boolean.valueOf(true));
		appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
			@Override
			public void onLeftButtonClick(View v) {
				onBackPressed();
			}
		});
	}

	private void cancelRequest() {
		// Cancels the requests tied to this context, then clears the tip and the loading flag
		// directly.
		HttpHelper.cancelRequests(this);
		getStatusTip().dismiss();
		loading = false;
	}

	@Override
	public void onBackPressed() {
		// The first back press during a load cancels it. A later press, with the tip hidden,
		// leaves the screen.
		if (getStatusTip().isShowing()) {
			cancelRequest();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		if (TimeUtil.isFastClick()) return;
		// Details not loaded yet (request failed or still pending)
		if (response == null || response.res == null) return;
		switch (v.getId()) {
			case R.id.ivChat:
				// Without a teacher object the chat tap does nothing, even though the order button
				// still works.
				if (response.res.teacher == null) break;
				// Opens the chat with the teacher's tuid and name, the fixed arguments "0" and "t"
				// as they stand.
				ChatActivity.launch(this, response.res.teacher.tuid, "0", "t", response.res.teacher.name);
				break;

			case R.id.btnBuy:
				// The order screen takes the title, id, the fixed "20", total_price, price and
				// total, all from the same loaded res.
				CourseSummitOrder.launch(this, response.res.title, response.res.id, "20", response.res.total_price,
						response.res.price, response.res.total);
				break;
			default:
				break;
		}
	}
}
