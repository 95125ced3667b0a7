/*
 * Shows the user's current coupons, lets them add one by typing its code, and links to the expired
 * list and a rules page. initViews finds the views, initListeners routes the add and expired
 * buttons to onClick, and initData builds the shared coupons list and adapter before calling
 * loadCoupons. loadCoupons fetches with over set to 0, appends the result to coupons and saves the
 * rule link that the title's right button opens. addCoupon posts the typed code and puts the
 * returned coupon at the front. The status view, the empty-list label and toasts report loading,
 * empty and failed states.
 */
package com.garrora.melrinia.ui.activity.ucenter;

import android.content.Intent;
import android.support.v4.util.SimpleArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.daldaza.base.NewBaseActivity;
import com.daldaza.http.HttpManager;
import com.daldaza.http.callback.RequestCallback;
import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.CouponListAdapter;
import com.garrora.melrinia.api.NetworkUtils;
import com.melrinia.kyorder.model.CouponBean;
import com.garrora.melrinia.bean.httpinterface.CouponAddResponse;
import com.garrora.melrinia.bean.httpinterface.CouponResponse;
import com.garrora.melrinia.ui.activity.BrowserActivity;
import com.garrora.melrinia.ui.dialog.LoadingDialog;
import com.garrora.melrinia.ui.view.CustomListView;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.ui.view.StatusView;
import com.daldaza.widget.ToastUtil;
import com.daldaza.util.CommonUtil;

import java.util.ArrayList;

/**
 * 优惠卡列表界面
 */
public class CouponActivity extends NewBaseActivity {
	private static String tag = "CouponActivity";

	// 控件变量
	private MyAppTitle titleBar = null;
	private CustomListView listView = null;

	// 数据变量
	private final int pageType = 0;
	private CouponListAdapter adapter = null;
	/**
	 * Shared list behind the adapter: loadCoupons appends to it and addCoupon inserts at index 0.
	 * Its size decides whether a failed load shows the full error status or only a toast.
	 */
	private ArrayList<CouponBean> coupons = null;

	// 优惠劵输入
	private EditText inputEdit = null;
	private TextView addButton = null;
	private TextView checkOverButton = null;

	// 状态视图
	private StatusView statusView = null;
	
	//无数据显示视图
	private TextView noDataView = null;
	
	//进度条
	private LoadingDialog loadingDialog = null;
	
	//使用规则相关
	private String noticeName = "";
	private String ruleUrl = "";

	@Override
	public int getLayoutId() {
		return R.layout.activity_coupon_main;
	}

	@Override
	public void initViews() {
		titleBar = (MyAppTitle) findView(R.id.mat_coupon_title);
		titleBar.initViewsVisible(true, false, true, false, true);

		listView = (CustomListView) findView(R.id.clv_coupon_listview);

		statusView = (StatusView) findView(R.id.sv_coupon_status);

		inputEdit = (EditText) findView(R.id.et_coupon_input);
		addButton = (TextView) findView(R.id.tv_coupon_add);
		checkOverButton = (TextView) findView(R.id.tv_coupon_check_over);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				//点击一个item时去掉软键盘
				CommonUtil.toggleKeyboard(inputEdit, false, 100);
			}
		});
		
		findView(R.id.ll_coupon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//点击后判断软键盘是否显示，如果显示就隐藏掉
				CommonUtil.toggleKeyboard(inputEdit, false, 100);
			}
		});
		
		noDataView = (TextView) findView(R.id.tv_coupon_no_date);
	}

	@Override
	public void initListeners() {
		addButton.setOnClickListener(this);
		checkOverButton.setOnClickListener(this);
	}

	@Override
	public void initData() {
		//默认隐藏软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		titleBar.setAppTitle("优惠劵");

		initTitleBar();

		coupons = new ArrayList<CouponBean>();
		adapter = new CouponListAdapter(this, coupons, false, false);
		listView.setAdapter(adapter);

		inputEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {

			}
			
			@Override
			public void beforeTextChanged(CharSequence s,
					int start, int count, int after) {		
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				// Only the colour changes; the button stays clickable, so onClick makes its own
				// emptiness check.
				if (editable.length() > 0) {
					addButton.setBackgroundColor(getResources().getColor(R.color.blue_3494e8));
				} else {
					addButton.setBackgroundColor(getResources().getColor(R.color.gray_cccccc));
				}
			}
		});

		// 请求数据
		loadCoupons();
	}
	
	/**
	 * 添加优惠劵
	 */
	private void addCoupon(String info) {
		// Created lazily and reused for every add; both callbacks call isShowing on it and rely on
		// it being set here before the request starts.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.setLoadingTitle("添加中...");
		loadingDialog.setCanceledOnTouchOutside(false);
		// Skipped when the activity is finishing or the dialog is already up, so a quick repeat
		// tap does not show it twice.
		if (!isFinishing() && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
		
		SimpleArrayMap<String, Object> paramMap = new SimpleArrayMap<>();
		// The raw typed text is sent; onClick only checks its length, so spaces go to the server
		// unchanged.
		paramMap.put("num", info);
		
		HttpManager.postWithParams(new TikuUrls().couponsAddUrl, 
				new TikuUrls().couponsAddUrl, paramMap, 
				new RequestCallback(){
					@Override
					public void onSuccess(int statusCode, Object bean) {
						handleSuccess(statusCode, (CouponAddResponse) bean);
					}
					
					public void handleSuccess(int statusCode, CouponAddResponse bean) {
						// The dialog is dismissed first, even when bean is null and nothing else
						// happens.
						if (!isFinishing() && loadingDialog.isShowing()) {
							loadingDialog.cancel();
						}
						
						if (bean != null) {
							int state = 0;
							try {
								// state arrives as a string: null or non-numeric text throws, the
								// catch leaves state at 0, and the add counts as failed. For
								// example "1" takes the success branch, while "0" or "-1" fall to
								// the errmsg branch.
								state = Integer.parseInt(bean.state);
							} catch (Exception e) {
								
							}
							
							if (state > 0) {
								showToast("添加成功");
								
								try {
									if (bean.res != null) {
										CouponBean coupon = bean.res;
										coupons.add(0, coupon);
										
										adapter.notifyData(coupons);
										
										// The list may have been empty before this add, so the
										// empty-list label is hidden now that it has an entry.
										if (noDataView.getVisibility() == View.VISIBLE) {
											noDataView.setVisibility(View.GONE);
										}
										// Cleared only after a successful add, which also turns
										// the add button grey through the text watcher.
										inputEdit.setText("");
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								if (!TextUtils.isEmpty(bean.errmsg)) {
									ToastUtil.show(bean.errmsg, 0);
								}
							}
						}
					}
					
					@Override
					public void onFailure(String statusCode, String content) {
						ToastUtil.show("提交失败", 0);
						if (!isFinishing() && loadingDialog.isShowing()) {
							loadingDialog.cancel();
						}
					}
				});
	}

	/**
	 * 获取优惠劵列表
	 */
	private void loadCoupons() {
		// 获取列表数据
		SimpleArrayMap<String, Object> paramMap = new SimpleArrayMap<>();
		// The expired screen sends over as 1 to the same URL; here it is 0 and no page size or
		// offset is sent.
		paramMap.put("over", 0);

		// A network type of -1 means no request is made: an empty list gets the full error status,
		// otherwise the shown coupons stay and only a toast appears.
		if (NetworkUtils.getNetworkType(getApplicationContext()) == -1) { // 无网络
			// 控件处理
			if (coupons.size() == 0) {
				statusView.setStatus(StatusView.StatusViewState.ERROR);
			} else {
				showToast("请求失败,请查看网络环境");
			}
		} else {
			// 控件处理
			statusView.setStatus(StatusView.StatusViewState.LOADING);

			// 发起请求
			HttpManager.getWithParams(new TikuUrls().couponsListUrl,
					new TikuUrls().couponsListUrl, paramMap,
					new RequestCallback() {
						@Override
						public void onSuccess(int statusCode,
								Object bean) {
							handleSuccess(statusCode, (CouponResponse) bean);
						}

						public void handleSuccess(int statusCode,
								CouponResponse bean) {
							ArrayList<CouponBean> newCoupons = new ArrayList<CouponBean>();
							
							if (bean != null && bean.res != null
									&& bean.res.list != null) {
								
								// notice is read in its own try, so a response whose notice access
								// throws still gets its coupons listed.
								try {
									noticeName = bean.res.notice.name;
									ruleUrl = bean.res.notice.url;
								} catch (Exception e) {
									e.printStackTrace();
								}
								
								newCoupons = bean.res.list;
								// Results are appended to coupons; nothing in this class clears
								// it.
								coupons.addAll(newCoupons);

								adapter.notifyData(coupons);

								// 结果处理
								if (coupons.size() == 0) {
									// After a successful response the status view always hides,
									// and an empty list is shown through noDataView instead of the
									// NOTHING state.
									statusView
											.setStatus(StatusView.StatusViewState.INVISIBLE);
									noDataView.setVisibility(View.VISIBLE);
								} else {
									noDataView.setVisibility(View.GONE);
									
									statusView
											.setStatus(StatusView.StatusViewState.INVISIBLE);
								}
							} else {
								// 控件处理
								if (coupons.size() == 0) {
									// Reached when the body, res or list is null; NOTHING shows
									// only if no rows are already listed.
									statusView.setStatus(StatusView.StatusViewState.NOTHING);
								} else {
									statusView.setStatus(StatusView.StatusViewState.INVISIBLE);
								}
							}
						}

						@Override
						public void onFailure(String statusCode, String content) {
							// 控件处理
							if (coupons.size() == 0) {
								statusView.setStatus(StatusView.StatusViewState.ERROR);
							} else {
								showToast("请求失败,请查看网络环境");
							}
						}
					});

		}
	}

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_coupon_add:
			// A tap with an empty box only toasts and sends nothing.
			if (inputEdit.getText().toString().length() > 0) {
				addCoupon(inputEdit.getText().toString());
				CommonUtil.toggleKeyboard(inputEdit, false, 100);
			} else {
				ToastUtil.show("请输入优惠劵id", 0);
			}
			break;
			
		case R.id.tv_coupon_check_over:
			launchActivity(this, CouponOverDueActivity.class, null);
			break;
			
		case R.id.list_status_image:
			loadCoupons();
			break;

		default:
			break;
		}
	}

	// 初始化标题栏
	private void initTitleBar() {
		try {
			titleBar.setLeftButton(R.drawable.melrinia_back, "");
			titleBar.setRightButtonTitleOrImage(true, "使用规则", 0);

			titleBar.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

				@Override
				public void onLeftButtonClick(View view) {
					onBackPressed();
				}
			});
			
			//跳转到使用规则页面
			titleBar.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
				
				@Override
				public void OnRightButtonClick(View view) {
					// ruleUrl stays empty until a list response carries a notice, so taps before
					// then do nothing.
					if (!TextUtils.isEmpty(ruleUrl)) {
						Intent intent = new Intent(CouponActivity.this, BrowserActivity.class);
						intent.putExtra("BROWSER_URL_INFO", ruleUrl);
						intent.putExtra("BROWSER_IS_SHOWBOTTOM", false);
						startActivity(intent);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
