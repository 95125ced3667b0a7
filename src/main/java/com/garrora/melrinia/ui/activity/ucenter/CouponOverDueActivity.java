/*
 * Shows expired coupons in a pull-to-refresh list that pages through server results 20 at a time.
 * loadCoupons sends over as 1 with a page size and an offset. Pulling down sets isRefreshing, so
 * the offset is 0 and old rows are cleared on success; pulling up clears it, so the offset is the
 * number of rows already held. A page shorter than pageSize sets hasNoMore, after which pull-ups
 * only toast and end. loadCoupons ends the list's refresh state when it finishes, either directly
 * or after a short delay.
 */
package com.garrora.melrinia.ui.activity.ucenter;

import android.os.Handler;
import android.support.v4.util.SimpleArrayMap;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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

import java.util.ArrayList;

/**
 * 优惠卡过期列表界面
 */
public class CouponOverDueActivity extends NewBaseActivity implements
		PullToRefreshBase.OnRefreshListener2 {
	private static String tag = "CouponOverDueActivity";

	// 控件变量
	private MyAppTitle titleBar = null;
	private PullToRefreshListView listView = null;

	// 数据变量
	private final int pageType = 1;
	/**
	 * Sent as psize; a response with fewer rows than this marks the last page. Example: with 40
	 * rows held, a pull-up sends skip 40; 12 rows come back, so 52 are shown and hasNoMore becomes
	 * true.
	 */
	private final int pageSize = 20;
	/**
	 * Set by onPullDownToRefresh and cleared by onPullUpToRefresh; loadCoupons reads it to choose
	 * the offset and whether to drop old rows.
	 */
	private boolean isRefreshing = false;
	/**
	 * Reset only when a pull-down response is handled; while it is true, onPullUpToRefresh sends
	 * no request.
	 */
	private boolean hasNoMore = false;
	private CouponListAdapter adapter = null;
	private ArrayList<CouponBean> coupons = null;

	// 状态视图
	private StatusView statusView = null;
	
	//使用规则相关
	private String noticeName = "";
	private String ruleUrl = "";

	@Override
	public int getLayoutId() {
		return R.layout.activity_coupon_overdue_main;
	}

	@Override
	public void initViews() {
		listView = (PullToRefreshListView) findView(R.id.ptrlv_coupon_listview);

		statusView = (StatusView) findView(R.id.sv_coupon_status);
		titleBar = (MyAppTitle) findView(R.id.mat_coupon_overdue_title);
		titleBar.initViewsVisible(true, false, true, false, true);
	}

	@Override
	public void initListeners() {
		listView.setOnRefreshListener(this);
	}

	@Override
	public void initData() {
		titleBar.setAppTitle("过期优惠劵");
		
		initTitleBar();

		coupons = new ArrayList<CouponBean>();
		adapter = new CouponListAdapter(this, coupons, false, true);
		// BOTH enables the pull-down and pull-up gestures that drive onPullDownToRefresh and
		// onPullUpToRefresh.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setAdapter(adapter);

		// 获取过期优惠卡列表数据
		loadCoupons(true);
	}

	/**
	 * 获取过期优惠卡列表
	 * 
	 * @param isShowLoading 是否显示加载状态
	 */
	private void loadCoupons(boolean isShowLoading) {
		// 获取列表数据
		SimpleArrayMap<String, Object> paramMap = new SimpleArrayMap<>();
		paramMap.put("over", 1);
		paramMap.put("psize", pageSize);
		if (isRefreshing) {
			paramMap.put("skip", 0);
		} else {
			// The next page starts after the rows already held; the first load also sends 0
			// because the list starts empty.
			paramMap.put("skip", coupons.size());
		}

		if (NetworkUtils.getNetworkType(getApplicationContext()) == -1) { // 无网络
			// 控件处理
			if (coupons.size() == 0) {
				statusView.setStatus(StatusView.StatusViewState.ERROR);
				listView.onRefreshComplete();
			} else {
				showToast("请求失败,请查看网络环境");
				// With rows shown, ending the refresh is posted 100 ms later through a Handler
				// instead of being called directly; onPullUpToRefresh does the same.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						listView.onRefreshComplete();
					}
				}, 100);
			}
		} else {
			// 控件处理
			if (isShowLoading) {
				// Pull gestures pass false, so only the list's own refresh indicator shows during
				// those requests.
				statusView.setStatus(StatusView.StatusViewState.LOADING);
			}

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
							if (bean != null && bean.res != null) {
								ArrayList<CouponBean> newCoupons = null;
								if (bean != null && bean.res != null) {
									newCoupons = bean.res.list;
								} else {
									newCoupons = new ArrayList<CouponBean>();
								}

								// 清空上一次的数据
								if (isRefreshing) {
									coupons.clear();
									hasNoMore = false;
								}

								// 处理是否有下一页
								if (newCoupons != null
										&& newCoupons.size() < pageSize) {
									// A null list leaves hasNoMore as it was, while an empty list
									// sets it.
									hasNoMore = true;
								}

								// 优惠卡请求后处理
								try {
									// A missing notice only prints a stack trace; the rows still
									// load.
									noticeName = bean.res.notice.name;
									ruleUrl = bean.res.notice.url;
								} catch (Exception e) {
									e.printStackTrace();
								}

								// 数据更新处理
								if (newCoupons != null) {
									coupons.addAll(newCoupons);
								}

								adapter.notifyData(coupons);

								// 结果处理
								if (coupons.size() == 0) {
									statusView.setStatus(StatusView.StatusViewState.NOTHING);
								} else {
									statusView.setStatus(StatusView.StatusViewState.INVISIBLE);
								}

								// 控件处理
								listView.onRefreshComplete();
							} else {
								// 控件处理
								if (coupons.size() == 0) {
									statusView.setStatus(StatusView.StatusViewState.NOTHING);
								} else {
									statusView.setStatus(StatusView.StatusViewState.INVISIBLE);
								}
								listView.onRefreshComplete();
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
							listView.onRefreshComplete();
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
		case R.id.list_status_image:
			// A retry from the status view shows the loading state; its offset still follows the
			// last value of isRefreshing.
			loadCoupons(true);
			break;

		default:
			break;
		}
	}

	// 列表下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		isRefreshing = true;
		loadCoupons(false);
	}

	// 列表上拉加载更多
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Once the last page is known no request is sent; the toast shows and the pull-up is ended
		// after 100 ms.
		if (hasNoMore) {
			showToast("已经没有更多了");
			new Handler().postDelayed(new Runnable() {
				public void run() {
					listView.onRefreshComplete();
				}
			}, 100);
		} else {
			isRefreshing = false;
			loadCoupons(false);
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
}
