/*
 * A grid cell for one news column (LanMuItem). It shows the column name, an icon looked up by
 * column id in the application's drawable map, and a badge for new content. The badge compares the
 * column's current total with the value saved in shared preferences under a key made from school
 * id, school name and column id. A tap saves the current total, hides the badge and opens
 * NewsContentActivity with the item as the "filterinfo" extra.
 */
package com.garrora.melrinia.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.app.NewsContentActivity;
import com.garrora.melrinia.model.BaseDataProvider;
import com.garrora.melrinia.model.LanMuItem;
import com.garrora.melrinia.model.UserBasicInfoModel;
import com.garrora.melrinia.util.SharedPreferencesUtil;
import com.garrora.melrinia.util.TimeUtil;

public class NewsFilterItemView extends BaseCustomView implements View.OnClickListener{
	
	private ImageView mImageView;
	private TextView mTextvView;
	private ImageView mHaveNew;
	private LanMuItem lanmuEntity;
	
	private KYApplication kyApp;

	public NewsFilterItemView(Context context, BaseDataProvider dataProvider) {
		super(context, dataProvider);
	}

	@Override
	public void initLayout() {
		LayoutInflater.from(mContext).inflate(
				R.layout.news_home_filter_layout, this);
		mImageView = (ImageView) findViewById(R.id.news_home_filter_image);
		mTextvView = (TextView) findViewById(R.id.news_home_filter_name);
		
		mHaveNew = (ImageView) findViewById(R.id.news_home_filter_isnews);
		// The whole cell is the click target, not only the icon or text.
		setOnClickListener(this);
	}

	@Override
	public void initViewsDate() {
		lanmuEntity = (LanMuItem) mDataProvider;
		// The application singleton is fetched on the first bind and kept for later binds.
		if(kyApp==null)
			kyApp = KYApplication.getInstance();
		mTextvView.setText(lanmuEntity.name);
		// Without a map entry the icon is left unchanged, showing whatever the layout or an
		// earlier bind set.
		if(kyApp.filterDrawableMap.containsKey(lanmuEntity.id))
			mImageView.setImageResource(kyApp.filterDrawableMap.get(lanmuEntity.id));
		// The badge is reset first so that a reused cell does not keep it from a previous column.
		mHaveNew.setVisibility(View.GONE);
		if(isHaveNew(lanmuEntity))
			mHaveNew.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (!TimeUtil.isFastDoubleClick()) {
			Intent intent = new Intent();
			intent.setClass(mContext, NewsContentActivity.class);
			intent.putExtra("filterinfo", lanmuEntity);
			// The total is saved before the screen opens, so later checks on the same total report
			// no new content.
			saveLanmuTotal(lanmuEntity);
			mHaveNew.setVisibility(View.GONE);
			mContext.startActivity(intent);
		}
	}

	// A column has new content when its total differs from the one stored at the last visit
	private boolean isHaveNew(LanMuItem lanmuItem) {
		// A missing or unparsable total counts as 0, and 0 never shows a badge.
		int total = 0;
		try {
			total = Integer.parseInt(lanmuItem.total);
		} catch (Exception ex) {
		}
		if (total == 0) {
			return false;
		} else {
			boolean isHaveNew = false;
			// Requires a current user; its school id and name scope the stored totals per school.
			UserBasicInfoModel userInfo = KYApplication.getInstance()
					.getCurUserBasicInfo();
			// Example key: schid 12, schname "North" and column id "5" give "12North5". It must be
			// built the same way as in saveLanmuTotal, or the saved and read values will not
			// match.
			String key = new StringBuilder(String.valueOf(userInfo.schid))
					.append(userInfo.schname)
					.append(lanmuItem.id)
					.toString();
			String lastData = SharedPreferencesUtil
					.getPrivateInfoFromSharedPreferences(mContext,
							"version_check_skipversion",
							key);
			// With no stored value, as on the first visit for this key, a non-zero total counts as
			// new.
			if (TextUtils.isEmpty(lastData)) {
				isHaveNew = true;
			} else if (!lastData.equals(lanmuItem.total)) {
				isHaveNew = true;
			}
			return isHaveNew;
		}
	}

	private void saveLanmuTotal(LanMuItem lanmuItem) {
		UserBasicInfoModel userInfo = KYApplication.getInstance()
				.getCurUserBasicInfo();
		String key = new StringBuilder(String.valueOf(userInfo.schid))
				.append(userInfo.schname)
				.append(lanmuItem.id)
				.toString();
		// Writes to the same preferences name and key that isHaveNew reads.
		SharedPreferencesUtil.savePrivateInfoToSharedPreferences(mContext,
				"version_check_skipversion",
				key,
				lanmuItem.total);
	}
}
