/*
 * Builds the account activation page: an account row, a grid of entries from division_list, and a
 * confirm button whose drawable comes from the response's color and radius. initView inflates
 * everything from mData. A layout listener calls initView again when the orientation changes, so
 * mView is replaced by a freshly built tree. The constructor sets division_list, mData and the
 * orientation before initView, because the adapter and the listener depend on them. Subclasses
 * handle the button in clickConfirm and take the page from getView.
 */
package com.garrora.user.fusion.accmerge;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.user.fusion.R;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.image.TalAccImageLoader;
import com.garrora.user.fusion.manager.TalAccSdk;
import com.garrora.user.fusion.util.TalAccBury;
import com.garrora.user.fusion.util.TalAccImageUtil;
import com.garrora.user.fusion.util.TalDeviceUtils;

import java.util.ArrayList;

public abstract class TalAccAbstractUserUpgrade {
	protected View mView;
	protected TalAccResp.TokenResp mData;
	private ArrayList<TalAccResp.TokenResp.AppBean> division_list;
	protected Context mContext;
	/**
	 * Orientation at the last build; the listener compares against it.
	 */
	private volatile int ori;

	public TalAccAbstractUserUpgrade(Context context, TalAccResp.TokenResp talAccResp) {
		ori = context.getResources().getConfiguration().orientation;
		this.division_list = talAccResp.division_list;
		this.mData = talAccResp;
		this.mContext = context;
		initView();
		
	}

	private void initView(){
		mView = View.inflate(mContext, R.layout.tal_acc_dialog_tal_account, null);
		// 监听屏幕方向改变，方向变化时重建布局
		mView.findViewById(R.id.account_view).addOnLayoutChangeListener(new View
				.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom,
					int oldLeft, int oldTop, int oldRight, int oldBottom) {
				int newOri = v.getResources().getConfiguration().orientation;
				if(newOri != ori){
					// Updated before initView, so the listener on the new tree finds no change and
					// does not rebuild again.
					ori = newOri;
					initView();
				}
			}
		});


		GridView gvTalAccCompany = (GridView) mView.findViewById(R.id.gv_tal_acc_company);
		gvTalAccCompany.setAdapter(new CompanyAdapter());
		View tv = mView.findViewById(R.id.rl_dialog_tal_acc_know);
		Drawable drawable = TalAccImageUtil.getButtonDrawable(mData.color, mData.radius);
		tv.setBackgroundDrawable(drawable);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                clickConfirm();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		//设置底部距离
		int ori = mContext.getResources().getConfiguration().orientation;
		// Portrait removes the spacer, while landscape sets it to the configured landscape margin
		// converted from dp to pixels. Any other orientation keeps the layout's own height.
		if (ori == Configuration.ORIENTATION_PORTRAIT) {
			View bottomView = mView.findViewById(R.id.v_acc_up_bottom);
			ViewGroup.LayoutParams params = bottomView.getLayoutParams();
			params.height = 0;
			bottomView.setLayoutParams(params);
		} else if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			View bottomView = mView.findViewById(R.id.v_acc_up_bottom);
			ViewGroup.LayoutParams params = bottomView.getLayoutParams();
			params.height = TalDeviceUtils.Dp2Px(mContext, TalAccSdk.getInstance().getTalAccUIConfig().getLandBottomMarginHeight());
			bottomView.setLayoutParams(params);
		}
		
		TalAccBury.pv(mView, new TalAccBury.PvInfo(mContext.getResources().getString(R.string.pv_tal_acc_ums_01020000_zhjh), "激活页"));

		initAcount();
	}
	
	protected abstract void clickConfirm();
	
	private void initAcount(){
		final LinearLayout llTalAccAccount = (LinearLayout) mView.findViewById(R.id.ll_tal_acc_account);
		// The account row is added only when the account text is non-empty.
		if(!TextUtils.isEmpty(mData.account)){
			View accountView = View.inflate(mContext, R.layout.tal_acc_item_tal_acount_title, null);
			TextView tvTalAccAccount = (TextView) accountView.findViewById(R.id.tv_tal_acc_account);
			tvTalAccAccount.setText(mData.account);
			llTalAccAccount.addView(accountView);
		}
		
		// 绘制前将所有子项宽度统一为最大宽度
		llTalAccAccount.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
                // Removed first so the equalizing runs on one draw pass only.
                llTalAccAccount.getViewTreeObserver().removeOnPreDrawListener(this);
				int maxWidth = 0;
				int childCount = llTalAccAccount.getChildCount();
				for(int i = 0; i < childCount; i++){
					View childAt = llTalAccAccount.getChildAt(i);
					if(childAt.getWidth() > maxWidth){
						maxWidth = childAt.getWidth();
					}
				}
				
				for(int i = 0; i < childCount; i++){
					View childAt = llTalAccAccount.getChildAt(i);
					ViewGroup.LayoutParams layoutParams = childAt.getLayoutParams();
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)layoutParams;
					// For example, child widths 120 and 200 give a maxWidth of 200, and only the
					// 120-wide child gets new layout params.
					if(params.width != maxWidth){
						params.width = maxWidth;
						childAt.setLayoutParams(params);
					}
				}
				// Returning false cancels this draw, so the next pass lays out with the widened
				// rows.
				return false;
			}
		});
	}
	
	public View getView() {
		return mView;
	}

	public class CompanyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return division_list.size();
		}

		@Override
		public TalAccResp.TokenResp.AppBean getItem(int position) {
			return division_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every item id is 0, so ids cannot tell entries apart.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, and the name and icon are bound again on every call.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.tal_acc_item_tal_company, null);
			}
			ImageView ivTalAccCompanyLogo = (ImageView) convertView.findViewById(R.id.iv_tal_acc_company_logo);
			TextView tvTalAccCompanyName = (TextView) convertView.findViewById(R.id.tv_tal_acc_company_name);
			TalAccResp.TokenResp.AppBean appBean = getItem(position);
			tvTalAccCompanyName.setText(appBean.name);
			TalAccImageLoader.newTask(appBean.icon).bindImage(ivTalAccCompanyLogo);
			return convertView;
		}
	}

}
