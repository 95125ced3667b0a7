/*
 * Shows one course order's details: it reads an order id and an order model from the launching
 * intent, fetches the order from the server, and fills the header fields, a grid of the order's
 * lessons and the action buttons from the parsed response. The fetch and the cancel request both
 * check the shared requesting flag and status tip before starting, and a back press while the tip
 * is showing cancels the request instead of leaving. The parsed response kept in orderInfo feeds
 * the lesson adapter, the button states and the click handlers. A successful cancel finishes the
 * screen with a result and posts an order-state event.
 */
package com.garrora.melrinia.ui.activity.coach;

import com.garrora.melrinia.utils.AppUtils;
import com.garrora.melrinia.UrlConfig;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.daldaza.BaseActivity;
import com.daldaza.HttpHelper;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.CourseOrderInfoItemModel;
import com.garrora.melrinia.bean.CourseOrderModel;
import com.garrora.melrinia.bean.OrderStateEvent;
import com.garrora.melrinia.bean.httpinterface.CourseOrderInfoResponse;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.ui.activity.OrderPayActivity;
import com.garrora.melrinia.ui.activity.huanxin.ChatActivity;
import com.garrora.melrinia.ui.activity.school.CourseTableDetailActivity;
import com.garrora.melrinia.ui.view.CustomGridView;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.TimeUtil;

import de.greenrobot.event.EventBus;

public class MyCourseOrderInfoActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Intent extra key for the order id, which is substituted into both the fetch URL and the
	 * cancel URL.
	 */
	public static String ORDER_ID_FLAG = "ORDERID_FLAG";
	private String orderId = "";
	/**
	 * Used only as the payload of the order-state event posted after a successful cancel.
	 */
	private CourseOrderModel orderModel;

	private MyAppTitle titleBar; // 自定义标题
	private LinearLayout submitLayout; // 提交区域
	private RelativeLayout toPayLayout; // 可支付付款区域

	private LinearLayout courseInfoLayout;

	private TextView tuNameView; // 导师昵称
	private TextView orderTitleView;
	private TextView total1View;
	private TextView total2View;

	private TextView chatButton;
	
	private TextView priceView;
	private TextView totalPrice1View;
	private TextView totalPrice2View;
	private TextView ctimeView;
	private TextView markView;
	private TextView overNumView;
	private ImageView teacherIconView;

	private TextView nameView;
	private TextView titleView;
	private Button submitButton;
	private Button deleteButton;
	private CustomGridView courseGrid;

	/**
	 * Last parsed order response; set in showOrderInfo and read by the adapter, updateButtons and
	 * onClick.
	 */
	CourseOrderInfoResponse orderInfo;
	/**
	 * True from a request's onStart until its onFinish or cancelRequest; requestOrderInfo and
	 * deleteOrder do nothing while it is set.
	 */
	private boolean requesting = false;
	private TextView orderSnView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_myorder_info);
		// readIntent must run before requestData because the URL is built from orderId, and
		// bindViews must run before listeners and the title are set up.
		readIntent();
		bindViews();
		bindClickListeners();
		initTitle();
		requestData();
		sendView(getString(R.string.activity_course_order_info_string));
	}

	private void readIntent() {
		// getExtras() is dereferenced directly, so the activity must be started with extras.
		orderId = getIntent().getExtras().getString(ORDER_ID_FLAG);
		orderModel = (CourseOrderModel) getIntent().getExtras().getSerializable("data");
	}

	private void bindViews() {
		titleBar = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		courseGrid = (CustomGridView) findViewById(R.id.gvList);
		courseGrid.setHaveScrollbar(false);
		toPayLayout = (RelativeLayout) findViewById(R.id.rlToPay);
		
		courseInfoLayout = (LinearLayout) findViewById(R.id.llCourseInfo);

		orderSnView = (TextView) findViewById(R.id.tvOrdersn);
		tuNameView = (TextView) findViewById(R.id.tvTuname);
		orderTitleView = (TextView) findViewById(R.id.tvOtitle);
		total1View = (TextView) findViewById(R.id.tvTotal1);
		total2View = (TextView) findViewById(R.id.tvTotal2);
		priceView = (TextView) findViewById(R.id.tvPrice);
		totalPrice1View = (TextView) findViewById(R.id.tvTotalPrice1);
		totalPrice2View = (TextView) findViewById(R.id.tvTotalPrice2);
		ctimeView = (TextView) findViewById(R.id.tvCtime);
		markView = (TextView) findViewById(R.id.tvMark);
		overNumView = (TextView) findViewById(R.id.tvOver_num);
		teacherIconView = (ImageView) findViewById(R.id.ivTeacherIcon);
		nameView = (TextView) findViewById(R.id.tvName);
		titleView = (TextView) findViewById(R.id.tvTitle);
		submitLayout = (LinearLayout) findViewById(R.id.llsubmit);
		submitButton = (Button) findViewById(R.id.btnSubmit);
		deleteButton =  (Button) findViewById(R.id.btnDeleteOrder);
		chatButton = (TextView) findViewById(R.id.btnChat);
	}

	private void bindClickListeners() {
		chatButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		tuNameView.setOnClickListener(this);
		findViewById(R.id.llOrderInfo).setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}

	private void requestData() {
		requestOrderInfo();
	}

	private void requestOrderInfo() {
		// Skips the call while another request from this screen is in flight, for example when a
		// refetch event arrives during a fetch.
		if (!requesting) {
			UrlConfig urls = new UrlConfig();
			String url = String.format(urls.fudaoOrderGetUrl, orderId);
			HttpHelper.request(url, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					getStatusTip().show();
					// Set in onStart rather than before the call, so the flag spans exactly the
					// request's lifetime together with onFinish.
					requesting = true;
					super.onStart();
				}
				@Override
				public void onFinish() {
					getStatusTip().dismiss();
					requesting = false;
					super.onFinish();
				}
				@Override
				public void onSuccess(int arg0, String json) {
					super.onSuccess(arg0, json);
					LogUtil.log(json);

					// An empty body is ignored without any toast.
					if (!TextUtils.isEmpty(json)) {
						InterfaceResponseBase response = null;
						try {
							// Parsed first into the base type only to read state and errmsg; the
							// full parse of the same json happens in showOrderInfo.
							response = gson.fromJson(json, InterfaceResponseBase.class);
							if (response == null) {
								return;
							}
						} catch (Exception e) {
							ToastUtil.showToast(getApplicationContext(), R.string.info_json_error, 1000);
							return;
						}
						// For this endpoint a state of 0 means success; the cancel endpoint uses
						// 1.
						if (Integer.parseInt(response.state) == 0) {
							showOrderInfo(json);
						} else {
							ToastUtil.showToast(getApplicationContext(), response.errmsg, 1000);
						}
					}
				}
				@Override
				public void onFailure(Throwable arg0, String arg1) {
					// On a network failure the library still calls onFinish, which clears the flag
					// and the tip.
					ToastUtil.showToast(getApplicationContext(), R.string.inf_connect_server_fail, 1000);
					super.onFailure(arg0, arg1);
				}
			});
		}
	}

	/**
	 * 展示订单信息
	 */
	private void showOrderInfo(String json) {
		// Any exception while parsing or filling fields shows the json error toast; fields already
		// set before the failure keep their new values.
		try {
			orderInfo = gson.fromJson(json, CourseOrderInfoResponse.class);
			if (orderInfo != null) {
				// The adapter reads the orderInfo field directly, so orderInfo must be assigned
				// before setAdapter.
				CourseItemAdapter adapter = new CourseItemAdapter();
				courseGrid.setAdapter(adapter);
				// The count is the size of the lesson list; updateButtons runs afterwards and
				// resets this visibility by state.
				if (courseGrid.getAdapter().getCount() < 1) {
					courseInfoLayout.setVisibility(View.GONE);
				}else {
					courseInfoLayout.setVisibility(View.VISIBLE);
				}
				tuNameView.setText(orderInfo.res.tuname);
				orderSnView.setText(orderInfo.res.ordersn);
				orderTitleView.setText(orderInfo.res.otitle);
				total1View.setText(orderInfo.res.total);
				total2View.setText(orderInfo.res.total);
				try {
					// Example: a total_price of "12.5" becomes "12.50". If either price is not
					// numeric the inner catch skips all three price views, since totalPrice is
					// computed first.
					String totalPrice = String.format("%.2f", Double.valueOf(orderInfo.res.total_price));
					priceView.setText(String.format("%.2f", Double.valueOf(orderInfo.res.price)));
					totalPrice1View.setText(totalPrice);
					totalPrice2View.setText(totalPrice);
				} catch (Exception e) {
				}
				// ctime is in seconds and is multiplied to milliseconds, e.g. 1500 becomes
				// 1500000; a non-numeric ctime falls to the outer catch.
				ctimeView.setText(TimeUtil.formatTime(Long.parseLong(orderInfo.res.ctime) * 1000L, "yyyy-MM-dd HH:mm:ss"));
				overNumView.setText(orderInfo.res.over_num);

				nameView.setText(orderInfo.res.name);
				titleView.setText(orderInfo.res.title);
				markView.setText(orderInfo.res.intro);
				AppUtils.loadTeacherImage(teacherIconView, orderInfo.res.tuid, 120);

				updateButtons();
			}

		} catch (Exception e) {
			ToastUtil.showToast(getApplicationContext(), R.string.info_json_error, 1000);
		}
	}

	/**
	 * Hides all four areas first, then shows some by order state: 1 shows the pay area, chat and
	 * lesson grid; 2 shows the pay area and submit buttons; 4 shows the pay area and chat; 0, 3,
	 * 9, 10 and any other value leave everything hidden.
	 */
	private void updateButtons() {
		// default
		toPayLayout.setVisibility(View.GONE);
		submitLayout.setVisibility(View.GONE);
		chatButton.setVisibility(View.GONE);
		courseInfoLayout.setVisibility(View.GONE);
	
		// Comparing from the literal side means a null state matches no branch instead of
		// throwing.
		if ("0".equals(orderInfo.res.state)) {
			// 未提交
		} else if ("1".equals(orderInfo.res.state)) {
			// 已支付 待服务
			toPayLayout.setVisibility(View.VISIBLE);
			chatButton.setVisibility(View.VISIBLE);
			courseInfoLayout.setVisibility(View.VISIBLE);
		} else if ("2".equals(orderInfo.res.state)) {
			// 待支付
			toPayLayout.setVisibility(View.VISIBLE);
			submitLayout.setVisibility(View.VISIBLE);
		} else if ("3".equals(orderInfo.res.state)) {
			// 已完成
		} else if ("4".equals(orderInfo.res.state)) {
			// 退款成功
			toPayLayout.setVisibility(View.VISIBLE);
			chatButton.setVisibility(View.VISIBLE);
		} else if ("9".equals(orderInfo.res.state)) {
			// 订单已取消
		} else if ("10".equals(orderInfo.res.state)) {
			// 已删除
		}
	}

	private void initTitle() {
		titleBar = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		titleBar.setVisibility(View.VISIBLE);
		titleBar.setAppTitle(getString(R.string.activity_course_order_info_string));
		titleBar.setRightButtonTitleOrImage(true, "联系小管", 0);
		titleBar.initViewsVisible(true, false, true, false, true);
		titleBar.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
			@Override
			public void onLeftButtonClick(View view) {
				onBackPressed();
			}
		});
		titleBar.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {

			@Override
			public void OnRightButtonClick(View v) {
				//联系小管
				if (!TimeUtil.isFastClick()) {
					ChatActivity.startChat(MyCourseOrderInfoActivity.this, "9720601", "0", "s", "小管");
				}
			}
		});
	}

	/**
	 * EventBus callback; the "COUSE_END" tag triggers a refetch, which is dropped if a request is
	 * already running.
	 */
	public void onEvent(String tag) {
		if (TextUtils.isEmpty(tag)) {
			return;
		}
		if ("COUSE_END".equals(tag)) {
			requestOrderInfo();
		}
	}

	/**
	 * 支付返回成功时隐藏删除和付款按钮
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK result with data is examined; any successed value other than 222 leaves
		// the buttons as they are.
		if (resultCode == RESULT_OK && data != null) {
			int successed = data.getIntExtra("successed", 0);
			if (successed == 222) {//支付成功
				// Hides the buttons in place without refetching, so the other fields keep their
				// pre-payment values.
				deleteButton.setVisibility(View.GONE);
				submitButton.setVisibility(View.GONE);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Cancels through HttpHelper for this activity, then dismisses the tip and clears the flag
	 * directly.
	 */
	private void cancelRequest() {
		HttpHelper.cancelRequests(this);
		getStatusTip().dismiss();
		requesting = false;
	}

	@Override
	public void onBackPressed() {
		// The visible status tip serves as the sign of a pending request: the first back press
		// cancels it, and a later one leaves the screen.
		if (getStatusTip().isShowing()) {
			cancelRequest();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		// Debounces every tap handled below.
		if (TimeUtil.isFastClick()) {
			return;
		}
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tvTuname:
			// 跳转到导师主页
			intent = new Intent(this, TeacherDetailInfoActivity.class);
			// These handlers read orderInfo.res, so they rely on a completed fetch.
			intent.putExtra(TeacherDetailInfoActivity.teacherIdKey, orderInfo.res.tuid);
			startActivity(intent);
			break;
		case R.id.btnSubmit:
			// 去付款
			intent = new Intent(this, OrderPayActivity.class);
			intent.putExtra("ORDER_PAY_ORDERINFO", orderInfo.res);
			// Request code 0; the payment result comes back through onActivityResult.
			startActivityForResult(intent, 0);
			break;
		case R.id.btnDeleteOrder:
			deleteOrder();
			break;
		case R.id.btnChat:
			// 聊天
			ChatActivity.startChat(this, orderInfo.res.tuid, "0", "t", orderInfo.res.tuname);
			break;			
		default:
			break;
		}
	}
	
	/**
	 * Follows the same start/finish/flag pattern as requestOrderInfo but calls the cancel URL.
	 */
	private void deleteOrder() {
		if (!requesting) {
			UrlConfig urls = new UrlConfig();
			String url = String.format(urls.fudaoOrderCancelUrl, orderId);
			HttpHelper.request(url, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					getStatusTip().show();
					requesting = true;
					super.onStart();
				}
				@Override
				public void onFinish() {
					getStatusTip().dismiss();
					requesting = false;
					super.onFinish();
				}
				@Override
				public void onSuccess(int arg0, String json) {
					super.onSuccess(arg0, json);
					LogUtil.log(json);

					if (!TextUtils.isEmpty(json)) {
						InterfaceResponseBase response = null;
						try {
							response = gson.fromJson(json, InterfaceResponseBase.class);
							if (response == null) {
								return;
							}
						} catch (Exception e) {
							ToastUtil.showToast(getApplicationContext(), R.string.info_json_error, 1000);
							return;
						}
						// The cancel endpoint signals success with state 1, unlike the fetch's 0.
						if (Integer.parseInt(response.state) == 1) {
							ToastUtil.showToast(getApplicationContext(), R.string.activity_order_delete_successed, 1000);
							// finish() only schedules closing the screen, so the event post on the
							// next line still runs.
							finishWithResult();
							// The event carries state "9", the value updateButtons treats as a
							// cancelled order.
							EventBus.getDefault().post(new OrderStateEvent(orderModel,"9"));
						} else {
							ToastUtil.showToast(getApplicationContext(), response.errmsg, 1000);
						}
					}
				}

				@Override
				public void onFailure(Throwable arg0, String arg1) {
					ToastUtil.showToast(getApplicationContext(), R.string.inf_connect_server_fail, 1000);
					super.onFailure(arg0, arg1);
				}
			});
		}
	}

	private void finishWithResult() {
		Intent intent = new Intent();
		// The caller receives RESULT_OK with a REFRESH_DATA extra of 100.
		intent.putExtra("REFRESH_DATA",100);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Reads orderInfo.res.list live on each call, so it reflects whichever response was parsed
	 * last; getItem returns null and getItemId 0, so row data comes only from getView.
	 */
	class CourseItemAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return orderInfo.res.list.size();
		}

		@Override
		public Object getItem(int pos) {
			return null;
		}

		@Override
		public long getItemId(int pos) {
			return 0;
		}

		@Override
		public View getView(final int pos, View convertView, ViewGroup parent) {
			View view = convertView;
			// Inflates and builds the holder only for a new row; recycled rows reuse the holder
			// stored in the tag.
			if (view == null) {
				view = View.inflate(getApplicationContext(), R.layout.view_course_myorder_courseitem, null);

				ViewHolder viewHolder = new ViewHolder();
				viewHolder.titleView = (TextView) view.findViewById(R.id.tvCourse);
				viewHolder.refundView = (ImageView) view.findViewById(R.id.iv_orderinfo_refund);
				view.setTag(viewHolder);
			}
			ViewHolder viewHolder = (ViewHolder) view.getTag();
			final CourseOrderInfoItemModel item = orderInfo.res.list.get(pos);
			String state = item.state;
			// States 0 and 4 share the setup style, 1 and 2 share the start style, 3 has the done
			// style, and only 4 shows the refund icon.
			if ("0".equals(state)) {
				// 待设置
				viewHolder.titleView.setTextColor(getResources().getColor(R.color.activity_course_orderinfo_waitsetup_textcolor));
				viewHolder.titleView.setBackgroundResource(R.drawable.view_course_myorder_courseitem_waitcourse_bg);
				viewHolder.refundView.setVisibility(View.GONE);
			} else if ("1".equals(state)) {
				// 待上课
				viewHolder.titleView.setTextColor(getResources().getColor(R.color.activity_course_orderinfo_waitstart_textcolor));
				viewHolder.titleView.setBackgroundResource(R.drawable.view_course_myorder_courseitem_waitstart_bg);
				viewHolder.refundView.setVisibility(View.GONE);
			} else if ("2".equals(state)) {
				// 上课中
				viewHolder.titleView.setTextColor(getResources().getColor(R.color.activity_course_orderinfo_waitstart_textcolor));
				viewHolder.titleView.setBackgroundResource(R.drawable.view_course_myorder_courseitem_waitstart_bg);
				viewHolder.refundView.setVisibility(View.GONE);
			} else if ("3".equals(state)) {
				// 下课
				viewHolder.titleView.setTextColor(getResources().getColor(R.color.activity_course_orderinfo_done_textcolor));
				viewHolder.titleView.setBackgroundResource(R.drawable.view_course_myorder_courseitem_done_bg);
				viewHolder.refundView.setVisibility(View.GONE);
			} else if ("4".equals(state)) {
				// 退款
				viewHolder.titleView.setTextColor(getResources().getColor(R.color.activity_course_orderinfo_waitsetup_textcolor));
				viewHolder.titleView.setBackgroundResource(R.drawable.view_course_myorder_courseitem_waitcourse_bg);
				viewHolder.refundView.setVisibility(View.VISIBLE);
			}
			// The row label is the item's sort value.
			viewHolder.titleView.setText(item.sort);
			// Only lessons in states 1, 2 or 3 open the lesson detail screen; other rows get a
			// null listener so a recycled row does not keep an earlier one.
			if ("1".equals(state) || "3".equals(state) || "2".equals(state)) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra(CourseTableDetailActivity.EXTRA_COURSE_CLASS_ID, item.id);
						intent.setClass(MyCourseOrderInfoActivity.this, CourseTableDetailActivity.class);
						startActivity(intent);
					}
				});
			} else {
				view.setOnClickListener(null);
			}
			return view;
		}
	}	
	
	/**
	 * Caches a row's two child views in the row's tag so getView can skip findViewById on recycled
	 * rows.
	 */
	class ViewHolder {
		TextView titleView;
		ImageView refundView;
	}
	
}
