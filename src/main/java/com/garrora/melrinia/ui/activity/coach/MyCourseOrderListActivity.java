/*
 * Shows the user's course orders of one order type in a pull-to-refresh list, loaded from the
 * server page by page by offset, and lets the user open, pay for or cancel an order. onCreate
 * reads the type from the intent and wires up the views and listeners; initList then starts the
 * first load. Pull-down reloads from offset zero and pull-up appends from the current list size.
 * The shared orderList backs the adapter and changes on each load, on a result from the detail
 * screen (removal of the row last opened, via selectedPosition) and on OrderStateEvent messages,
 * including the one posted after a successful cancel. The loading flag keeps a gesture from
 * starting a second request while one is running.
 */
package com.garrora.melrinia.ui.activity.coach;

import com.garrora.melrinia.UrlConfig;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.haarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;
import com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.daldaza.BaseActivity;
import com.daldaza.HttpHelper;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.R;
import com.garrora.melrinia.api.GsonResponseHandler;
import com.garrora.melrinia.bean.CourseOrderModel;
import com.garrora.melrinia.bean.CourseOrderStatEnum;
import com.garrora.melrinia.bean.NormalBean;
import com.garrora.melrinia.bean.OrderStateEvent;
import com.garrora.melrinia.bean.httpinterface.CourseOrderResponse;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.ui.activity.OrderPayActivity;
import com.garrora.melrinia.ui.activity.huanxin.ChatActivity;
import com.garrora.melrinia.ui.dialog.LoadingDialog;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.TimeUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心 父辅课订单 列表
 */
public class MyCourseOrderListActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * 订单类型
	 */
	private String orderType = "";
	/**
	 * 刷新组件
	 */
	private PullToRefreshBase refreshingView;
	/**
	 * 订单列表
	 */
	private PullToRefreshListView listView;
	/**
	 * 父辅课订单列表数据
	 */
	private List<CourseOrderModel> orderList;
	/**
	 * Reads orderList directly by position, so every change to orderList must be followed by
	 * notifyDataSetChanged for the rows to update.
	 */
	private CourseOrderAdapter adapter;
	/**
	 * 数据加载中
	 */
	private boolean loading = false;
	/**
	 * Index of the row whose detail screen was opened last, or -1 before any. Set in the row click
	 * listener and read in onActivityResult to know which row to drop.
	 */
	private int selectedPosition = -1;
	/**
	 * 数据为空的view
	 */
	private ScrollView emptyView;
	/**
	 * 执行cancel order操作
	 */
	private  LoadingDialog loadingDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: orderType must be read before initList, because loadOrders formats it
		// into the URL, and findViews must run before setListeners and initList, which use
		// listView and emptyView.
		setContentView(R.layout.activity_course_myorder_list);
		readIntentExtras();
		findViews();
		setListeners();
		initList();
		getStatusTip().hideTipInfo();
		// Types "0" to "4" each report a screen view; any other type reports none.
		if (orderType.equals("0")) {
			sendView(getString(R.string.activity_course_order_all_string));
		} else if (orderType.equals("1")) {
			sendView(getString(R.string.activity_course_order_all_string));
		} else if (orderType.equals("2")) {
			sendView(getString(R.string.activity_course_order_all_string));
		} else if (orderType.equals("3")) {
			sendView(getString(R.string.activity_course_order_all_string));
		} else if (orderType.equals("4")) {
			sendView(getString(R.string.activity_course_order_all_string));
		}
	}

	private void readIntentExtras(){
		Bundle extras = getIntent().getExtras();
		// The caller must supply ORDERTYPE_FLAG; the value is compared as a string in onCreate and
		// onEventMainThread and inserted into the list URL.
		orderType = extras.getString("ORDERTYPE_FLAG");
	}

	private void findViews() {
		listView = (PullToRefreshListView) findViewById(R.id.prlv_orderList);
		emptyView = (ScrollView) findViewById(R.id.activity_mycomment_emptyview);
	}

	private void setListeners() {
		// Both gestures are ignored while a request is running. The view that raised the gesture
		// is kept so its refresh animation can be stopped when the request ends.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2(){

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				if(!loading){
					refreshingView = refreshView;
					loadOrders(true);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				if(!loading){
					refreshingView = refreshView;
					loadOrders(false);
				}
					
			}

		});
		// A tap on the empty placeholder, its image or its text reloads from the start; see
		// onClick.
		findViewById(R.id.activity_mycomment_emptyview).setOnClickListener(this);
		findViewById(R.id.activity_mycomment_empty_tipimg).setOnClickListener(this);
		findViewById(R.id.activity_mycomment_empty_tiptext).setOnClickListener(this);
	}

	private void initList() {
		orderList = new ArrayList<CourseOrderModel>();
		adapter = new CourseOrderAdapter();
		listView.setEmptyView(emptyView);
		// The adapter is wrapped twice for entry animations, and the outer wrapper needs the real
		// ListView from getRefreshableView to drive them.
		ScaleInAnimationAdapter animAdapter = new ScaleInAnimationAdapter(new SwingBottomInAnimationAdapter(adapter));
		animAdapter.setAbsListView((AbsListView) listView.getRefreshableView());
		listView.setAdapter(animAdapter);
		// BOTH enables the pull-down (reload) and pull-up (load more) gestures handled above.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		loadOrders(true);
	}
	
	private void finishRefresh(PullToRefreshBase refreshView) {
		// Posted to the view's message queue, so onRefreshComplete runs on the UI thread after the
		// current callback has returned.
		refreshView.post(new Runnable() {
			@Override
			public void run() {
				listView.onRefreshComplete();
				getStatusTip().hideProgress();
				loading = false;
			}
		});
	}

	/**
	 * 加载订单列表
	 * 
	 * @param isRefresh
	 *            true 刷新列表; false 加载更多
	 */
	private void loadOrders(final boolean isRefresh) {
		// A refresh empties the list first, so startFrom becomes 0. Load more uses the current
		// size as the offset: with 20 rows shown, startFrom is 20 and the next page is appended
		// after them.
		if (isRefresh) {
			orderList.clear();
		}
		int startFrom = orderList.size();
		UrlConfig mAppUrls = new UrlConfig();
		// fudaoOrderListUrl must be a format string that takes the order type first and the offset
		// second.
		String url = String.format(mAppUrls.fudaoOrderListUrl,orderType,startFrom);
		HttpHelper.request(url, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				// Hides the placeholder during the load and sets loading, which blocks further
				// pull gestures until onFinish.
				emptyView.setVisibility(View.GONE);
				getStatusTip().showProgress();
				loading = true;
				super.onStart();
			}

			@Override
			public void onFinish() {
				// Runs after both success and failure, so the progress, the loading flag and the
				// pull animation are reset on either path.
				getStatusTip().hideProgress();
				loading = false;
				if (refreshingView != null) {
					finishRefresh(refreshingView);
				}
				// Brings back the placeholder hidden in onStart.
				emptyView.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				LogUtil.log(content);
				// An empty body leaves the list as it was and shows no message.
				if (!TextUtils.isEmpty(content)){
					InterfaceResponseBase ir = null;
					try {
						// The body is first parsed as the base envelope to read state and errmsg;
						// a parse failure shows the JSON error toast and keeps the current rows.
						ir = gson.fromJson(content, InterfaceResponseBase.class);
						if (ir == null) {
							return;
						}
					} catch (Exception exception) {
						ToastUtil.showToast(getApplicationContext(), R.string.info_json_error,
								1000);
						return;
					}
	
					// A state of 0 means success for this request; any other value shows the
					// server's errmsg.
					if (Integer.parseInt(ir.state) == 0) {
						CourseOrderResponse mResponse = null;
						try {
							// The same body is parsed again into the full response. Rows are
							// appended only if res and res.list are both present, so a missing
							// list leaves the current rows in place.
							mResponse = mApp.getGson().fromJson(content, CourseOrderResponse.class);
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.showToast(mApp, getString(R.string.info_json_error), Toast.LENGTH_SHORT);
						}

						if ((mResponse != null) && (mResponse.res != null)&& (mResponse.res.list != null)){
							orderList.addAll(mResponse.res.list);
							adapter.notifyDataSetChanged();
						}
					} else {
						ToastUtil.showToast(
								getApplicationContext(),
								ir.errmsg,
								1000);
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// Network or HTTP failure; onFinish still runs afterwards and resets the loading
				// state.
				ToastUtil.showToast(
						getApplicationContext(),
						R.string.inf_connect_server_fail,
						1000);
				super.onFailure(error, content);
			}
		});
	}

	/**
	 * Stops the requests tied to this activity and resets the progress and loading flag, so new
	 * gestures are accepted again.
	 */
	private void cancelLoading() {
		if (refreshingView != null) {
			finishRefresh(refreshingView);
		}
		HttpHelper.cancelRequests(this);
		getStatusTip().hideProgress();
		loading = false;
	}

	@Override
	public void onBackPressed() {
		// While a load shows progress, Back cancels it instead of leaving; a second Back leaves
		// the screen.
		if (getStatusTip().isShowing()) {
			cancelLoading();
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == Activity.RESULT_OK){
			if(data != null){
				// The detail screen reports a change with REFRESH_DATA 100 under RESULT_OK. The
				// row at selectedPosition is then removed, and the bounds check covers a list
				// whose size changed after the click, for example after a refresh.
				if(data.getIntExtra("REFRESH_DATA", 0) == 100){
					if(selectedPosition>=0 && selectedPosition<orderList.size()){
						CourseOrderModel model = orderList.get(selectedPosition);
						orderList.remove(model);
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	class CourseOrderAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return orderList.size();
		}

		@Override
		public Object getItem(int index) {
			return null;
		}

		@Override
		public long getItemId(int index) {
			return 0;
		}

		@Override
		public View getView(final int position, View contentView, ViewGroup arg2) {
			ViewHolder holder = null;
			final CourseOrderModel model = orderList.get(position);
			// Rows are recycled. Child views are looked up once per new row and kept in the
			// ViewHolder tag, so reused rows skip findViewById.
			if (contentView == null) {
				holder = new ViewHolder();
				contentView = View.inflate(getApplicationContext(),
						R.layout.view_course_myorder_list_item, null);
				holder.tunameText = (TextView) contentView.findViewById(R.id.tvTuname);
				holder.orderSnText = (TextView) contentView.findViewById(R.id.tv_ordersn);
				holder.statText = (TextView) contentView.findViewById(R.id.tvStat);
				holder.titleText = (TextView) contentView.findViewById(R.id.tvTitle);
				holder.sumPriceText = (TextView) contentView.findViewById(R.id.tvSumPrice);
				holder.ctimeText = (TextView) contentView.findViewById(R.id.tvCtime);
				holder.courseInfoLayout = (LinearLayout) contentView.findViewById(R.id.courseinfo_layout);
				holder.total2Text = (TextView) contentView.findViewById(R.id.tvTotal2);
				holder.overNumText = (TextView) contentView.findViewById(R.id.tvOver_num);
				holder.tunameLayout = (RelativeLayout) contentView.findViewById(R.id.rlTuname);
				holder.cancelOrderText = (TextView) contentView.findViewById(R.id.tv_item_cancle_order);
				holder.payOrderText = (TextView) contentView.findViewById(R.id.tv_item_pay_order);
				holder.cancelContentLayout = (LinearLayout) contentView.findViewById(R.id.ll_my_order_cancle_content);

				contentView.setTag(holder);
			} else {
				holder = (ViewHolder) contentView.getTag();
			}
			holder.tunameText.setText(model.tuname);
			bindStatus(holder, model);
			holder.orderSnText.setText(model.ordersn);
			holder.titleText.setText(model.title);
			{
				try {
					// total_price is parsed as a double before formatting. A parse failure is
					// swallowed, leaving whatever text the reused row held.
					double descriptionFee = Double.valueOf(model.total_price);
					holder.sumPriceText.setText(String.format("", descriptionFee));
				} catch (Exception e) {
				}
			}
			// ctime holds seconds and is multiplied by 1000 to get milliseconds, e.g. "1500000000"
			// becomes 1500000000000.
			holder.ctimeText.setText(TimeUtil.formatTime(
					Long.parseLong(model.ctime) * 1000, "yyyy-MM-dd HH:mm:ss"));
			// Listeners are cleared first because reused rows still carry the previous order's
			// listeners; only the ones that match this order's tid are set again below.
			holder.tunameText.setOnClickListener(null);
			holder.tunameLayout.setOnClickListener(null);
			contentView.setOnClickListener(null);
			// tid 为 10 时，点击老师名称区域进入聊天界面
			if ("10".equals(model.tid)) {
				holder.tunameLayout.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// isFastClick drops repeated taps so one gesture does not open the screen
						// twice.
						if(!TimeUtil.isFastClick()){
							ChatActivity.start(MyCourseOrderListActivity.this, "", "0", "", "");
						}
					}
				});
			}
			// For tid "20" or "21" the row shows the total and over_num counts, opens the detail
			// screen for a result, and its teacher area opens the teacher page with tuid. Other
			// tids hide the course info.
			if("21".equals(model.tid) || "20".equals(model.tid)) {
				holder.courseInfoLayout.setVisibility(View.VISIBLE);
				holder.cancelContentLayout.setVisibility(View.GONE);
				
				holder.total2Text.setText(model.total);
				holder.overNumText.setText(model.over_num);
				
				contentView.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						if(!TimeUtil.isFastClick()){
							Intent intent = new Intent(MyCourseOrderListActivity.this, MyCourseOrderInfoActivity.class);
							intent.putExtra(MyCourseOrderInfoActivity.ORDER_ID_FLAG, model.ordersn);
							intent.putExtra("data", model);
							// Recorded just before the launch so onActivityResult can remove this
							// row.
							selectedPosition = position;
							startActivityForResult(intent, 0);
						}
					}
				});
				holder.tunameLayout.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						if(!TimeUtil.isFastClick()){
							Intent intent = new Intent(MyCourseOrderListActivity.this, TeacherDetailInfoActivity.class);
							intent.putExtra(TeacherDetailInfoActivity.teacherIdKey, model.tuid);
							startActivity(intent);
						}
					}
				});
				
			}else{
				holder.courseInfoLayout.setVisibility(View.GONE);
			}
			// State "2" is checked after the tid branch and overrides it: course info is hidden
			// even for tid 20 or 21, and the cancel and pay buttons are shown.
			if (model.state.equals("2")) {
				// 未完成支付
				holder.courseInfoLayout.setVisibility(View.GONE);
				holder.cancelContentLayout.setVisibility(View.VISIBLE);
				// 取消未支付的订单
				holder.cancelOrderText.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showCancelConfirm(model);
					}
				});
				
				// 未支付 流转到支付
				holder.payOrderText.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MyCourseOrderListActivity.this, OrderPayActivity.class);
						// The whole model travels as an extra, which putExtra accepts only for a
						// Serializable or Parcelable type.
						intent.putExtra("ORDER_PAY_ORDERINFO", model);
						startActivity(intent);
					}
				});
			} else {
				holder.cancelContentLayout.setVisibility(View.GONE);
			}
			return contentView;
		}
		
		/**
		 * Orders whose state equals the ALL value get the "wait" colour and background, and all
		 * others get the "done" style. The label text is set only when getEnum recognises the
		 * numeric state; otherwise the reused row keeps its old text.
		 */
		private void bindStatus(ViewHolder holder,CourseOrderModel model){
			if(CourseOrderStatEnum.ALL.getValue().equals(model.state)){
				holder.statText.setTextColor(getResources().getColor(R.color.activity_course_orderstat_wait_textcolor));
				holder.statText.setBackgroundResource(R.drawable.course_order_orderstat_wait);
			}else{
				holder.statText.setTextColor(getResources().getColor(R.color.activity_course_orderstat_done_textcolor));
				holder.statText.setBackgroundResource(R.drawable.course_order_orderstat_done);
			}
			// state must be a numeric string here, because it is passed to Integer.parseInt.
			CourseOrderStatEnum cose = CourseOrderStatEnum.getEnum(Integer.parseInt(model.state));
			if(cose != null)
				holder.statText.setText(CourseOrderStatEnum.getDescription(cose));
		}

		class ViewHolder {
			TextView tunameText;
			TextView orderSnText;
			TextView statText;
			TextView titleText;
			TextView sumPriceText;
			TextView ctimeText;
			LinearLayout courseInfoLayout;
			TextView total2Text;
			TextView overNumText;
			RelativeLayout tunameLayout;
			TextView cancelOrderText;
			TextView payOrderText;
			LinearLayout cancelContentLayout;
		}
	}
	/**
	 * 确认弹框，提醒用户是否取消订单
	 */
	private void showCancelConfirm(final CourseOrderModel model) {
		// The positive button dismisses the dialog and then starts cancelOrder; the negative
		// button only dismisses it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("");
		builder.setTitle("");
		builder.setPositiveButton("", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				cancelOrder(model);
			}
		});
		builder.setNegativeButton("", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_mycomment_emptyview:
		case R.id.activity_mycomment_empty_tipimg:
		case R.id.activity_mycomment_empty_tiptext:
			//点击空白处刷新当前界面
			loadOrders(true);
			break;
		default:
			break;
		}
	}
	/**
	 * 取消订单
	 */
	private void cancelOrder(final CourseOrderModel model) {
	// The loading dialog is created once and reused across cancels. It is shown only while the
	// activity is alive and not already showing it.
	if(loadingDialog == null){
		loadingDialog = new LoadingDialog(MyCourseOrderListActivity.this);
	}
	loadingDialog.setLoadingTitle("");
	if(!isFinishing()&&!loadingDialog.isShowing()){
		loadingDialog.show();
	}
	
	RequestParams params = new RequestParams();
	// The order number is the only parameter sent to the cancel endpoint.
	params.put("ordersn", model.ordersn);
	HttpHelper.request(new TikuUrls().orderCancelUrl, params, new GsonResponseHandler<NormalBean>() {
		@Override
		public void handleFailure(int statusCode, Throwable error) {
			Toast.makeText(MyCourseOrderListActivity.this, "", Toast.LENGTH_SHORT).show();
			// The isFinishing check avoids touching the dialog of a window that is closing.
			if(!isFinishing()&&loadingDialog.isShowing()){
				loadingDialog.cancel();
			}
		}
		@Override
		public void handleSuccess(int statusCode, NormalBean data,
				String rawResponse) {
			if(!isFinishing()&&loadingDialog.isShowing()){
				loadingDialog.cancel();
			}
			// A state of 1 means the cancel succeeded. The list is not edited here; instead an
			// OrderStateEvent with state "9" is posted, and onEventMainThread applies it to the
			// matching row.
			if(data.getState() == 1){
				EventBus.getDefault().post(new OrderStateEvent(model, "9"));
			}else if(data.getErrmsg() != null){
				Toast.makeText(MyCourseOrderListActivity.this,data.getErrmsg(),Toast.LENGTH_SHORT).show();
			}
		}
	});
	}
	
	/**
	 * EventBus calls this on the main thread for each posted OrderStateEvent, and rows are matched
	 * by ordersn. For states "9" and "4", the type "0" list keeps the row and updates its state,
	 * while the type "2" list removes it. Other types and states leave the rows unchanged, and the
	 * adapter is notified even when nothing matched.
	 */
	public void onEventMainThread(OrderStateEvent event){
		if(orderList != null){
			for(int i=0;i<orderList.size();i++){
				if(orderList.get(i).ordersn.equals(event.model.ordersn)){
					if(event.state.equals("9")){
						if(orderType.equals("0")){
							orderList.get(i).state = event.state;
						}else if(orderType.equals("2")){
							orderList.remove(orderList.get(i));
						}
					}else if(event.state.equals("4")){
						if(orderType.equals("0")){
							orderList.get(i).state = event.state;
						}else if(orderType.equals("2")){
							orderList.remove(orderList.get(i));
						}
					}
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

}
