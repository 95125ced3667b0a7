/*
 * Lets the user pick one coupon for an order and reports the choice through EventBus before
 * closing. The starting intent supplies the order total, the order id and the id of any coupon
 * already chosen. loadCoupons sends the order id with over set to 0, keeps only coupons whose
 * getFull_price is 0 or does not exceed the total, and pre-marks the one matching coupon_id.
 * Tapping a row marks it, or unmarks it if it is the row already marked. It then posts that
 * CouponBean, so a subscriber can read its isSelect flag.
 */
package com.garrora.melrinia.ui.activity.ucenter;

import android.support.v4.util.SimpleArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldaza.base.NewBaseActivity;
import com.daldaza.http.HttpManager;
import com.daldaza.http.callback.RequestCallback;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.CouponListAdapter;
import com.garrora.melrinia.api.NetworkUtils;
import com.melrinia.kyorder.model.CouponBean;
import com.garrora.melrinia.bean.httpinterface.CouponResponse;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.ui.view.StatusView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 优惠卡选择界面
 */
public class CouponSelectActivity extends NewBaseActivity implements
		AdapterView.OnItemClickListener {
	private static String tag = "CouponSelectActivity";

	// 控件变量
	private MyAppTitle titleBar = null;
	private ListView listView = null;

	// 数据变量
	private final int pageType = 0;
	private CouponListAdapter adapter = null;
	private ArrayList<CouponBean> coupons = null;
	/**
	 * Index in coupons of the marked row, or -1 when none; set by loadCoupons from coupon_id and
	 * by onItemClick.
	 */
	private int selectedIndex = -1;
	private int clickedPosition = -1;
	private String couponId = null;
	private double cutPrice = 0;
	/**
	 * Order total from the intent; filterCoupons compares each coupon's full price against it.
	 */
	private double totalPrice = 0;
	private String noticeName = "";
	private String ruleUrl = "";
	private String tradeId = null;

	// 状态视图
	private StatusView statusView = null;

	// 无数据显示视图
	private TextView noDataView = null;

	@Override
	public int getLayoutId() {
		return R.layout.activity_coupon_select_main;
	}

	@Override
	public void initViews() {
		titleBar = (MyAppTitle) findView(R.id.mat_coupon_select_title);
		titleBar.initViewsVisible(true, false, true, false, true);

		listView = (ListView) findView(R.id.ptrlv_coupon_select_listview);

		statusView = (StatusView) findView(R.id.sv_coupon_select_status);

		noDataView = (TextView) findView(R.id.tv_coupon_select_no_date);

		// A ListView keeps a single item click listener, so this empty one and the activity
		// itself, set in initListeners, overwrite each other. Taps reach onItemClick only if
		// initListeners runs after this.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
	}

	@Override
	public void initListeners() {
		listView.setOnItemClickListener(this);
	}

	@Override
	public void initData() {
		EventBus.getDefault().register(this);

		// getExtras() is used without a null check, so the starting intent must carry an extras
		// bundle. Missing doubles read as 0.0 and missing strings as null.
		couponId = getIntent().getExtras().getString("coupon_id");
		cutPrice = getIntent().getExtras().getDouble("cut_price");
		totalPrice = getIntent().getExtras().getDouble("total_price");
		tradeId = getIntent().getExtras().getString("tid");
		titleBar.setAppTitle("选择优惠劵");

		initTitleBar();

		coupons = new ArrayList<CouponBean>();
		adapter = new CouponListAdapter(this, coupons, true, false);
		listView.setAdapter(adapter);

		// 请求数据
		loadCoupons();
	}

	/**
	 * 获取优惠劵列表
	 */
	private void loadCoupons() {
		// 获取列表数据
		SimpleArrayMap<String, Object> paramMap = new SimpleArrayMap<>();
		// Same URL and over value as the main coupon screen, plus the order id as tid, with no
		// paging.
		paramMap.put("over", 0);
		paramMap.put("tid", tradeId);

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

								try {
									noticeName = bean.res.notice.name;
									ruleUrl = bean.res.notice.url;
								} catch (Exception e) {
									e.printStackTrace();
								}

								newCoupons = bean.res.list;
								if (newCoupons != null) {
									// Filtering runs before the selection pass, so a pre-chosen
									// coupon that the total does not qualify for is neither shown
									// nor marked.
									coupons.addAll(filterCoupons(newCoupons));
								}

								// 判断哪个卡已经被选择
								for (int i = 0; i < coupons
										.size(); i++) {
									// Every row whose id equals coupon_id is marked, and
									// selectedIndex ends on the last such row; a null or empty
									// coupon_id marks none.
									if (couponId != null && !couponId.equals("")) {
										if (coupons.get(i).getId().equals(couponId)) {
											coupons.get(i).setIsSelect(true);
											selectedIndex = i;
										}
									}
								}

								adapter.notifyData(coupons);

								// 结果处理
								if (coupons.size() == 0) {
									statusView.setStatus(StatusView.StatusViewState.INVISIBLE);
									// The empty label shows when no coupon passes the filter, even
									// if the server returned some.
									noDataView.setVisibility(View.VISIBLE);
								} else {
									noDataView.setVisibility(View.GONE);

									statusView.setStatus(StatusView.StatusViewState.INVISIBLE);
								}
							} else {
								// 控件处理
								if (coupons.size() == 0) {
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

	// 过滤不能使用的优惠劵
	private ArrayList<CouponBean> filterCoupons(ArrayList<CouponBean> originalCoupons) {
		ArrayList<CouponBean> filteredCoupons = new ArrayList<CouponBean>();

		for (int i = 0; i < originalCoupons.size(); i++) {
			// A coupon is kept when its full price is 0, or when it is above 0 and at most
			// totalPrice; negative values are dropped. With totalPrice 100, prices 0, 80 and 100
			// stay and 120 goes.
			if (originalCoupons.get(i).getFull_price() == 0) {
				// 无条件使用
				filteredCoupons.add(originalCoupons.get(i));
			} else if (originalCoupons.get(i).getFull_price() > 0
					&& originalCoupons.get(i).getFull_price() <= totalPrice) {
				// 满足使用条件
				filteredCoupons.add(originalCoupons.get(i));
			}
		}

		return filteredCoupons;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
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
			titleBar.setRightButtonTitleOrImage(true, UrlConfig.blankPadding, 0);

			titleBar.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

				@Override
				public void onLeftButtonClick(View view) {
					onBackPressed();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		clickedPosition = position;

		// 改变选中状态
		if (clickedPosition != selectedIndex) {
			// The previous mark is cleared first, so only one row is marked before the new index
			// is stored.
			if (selectedIndex != -1) {
				coupons.get(selectedIndex).setIsSelect(false);
			}
			coupons.get(clickedPosition).setIsSelect(true);
			adapter.notifyData(coupons);
			selectedIndex = clickedPosition;
		} else {
			// Tapping the already marked row unmarks it; selectedIndex keeps its value.
			coupons.get(clickedPosition).setIsSelect(false);
			adapter.notifyData(coupons);
		}

		// The tapped coupon is posted whether it was just marked or unmarked, and its isSelect
		// flag tells which. Example: with selectedIndex 2, tapping row 2 posts it with false;
		// tapping row 0 unmarks row 2 and posts row 0 with true.
		EventBus.getDefault().post(coupons.get(clickedPosition));

		// 关闭界面
		finish();
	}
}
