/*
 * Supplies a fixed set of five pager pages, each a LoginTipView whose tip image is chosen by
 * position. The view itself is returned as the page key, so isViewFromObject compares identity and
 * destroyItem removes that same view from the container.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.garrora.melrinia.R;
import com.garrora.melrinia.ui.view.LoginTipView;

/**
 * 
 * @description 学知识tab，未登录,viewPager Adapter 
 *
 */
public class LearnNoLoginPagerAdapter extends PagerAdapter {
	
	private Context mContext;

	public LearnNoLoginPagerAdapter(Context mContext){
		this.mContext = mContext;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final LoginTipView mTipView = new LoginTipView(mContext, null);
		// A position without a case leaves the tip view with no content image set.
		switch (position) {
		case 0:
			mTipView.setContentImg(R.drawable.melrinia_learn_tip_change);
			break;
		case 1:
			mTipView.setContentImg(R.drawable.melrinia_learn_tip_course);
			break;
		case 2:
			mTipView.setContentImg(R.drawable.melrinia_learn_tip_book);
			break;
		case 3:
			mTipView.setContentImg(R.drawable.melrinia_learn_tip_vip);
			break;
		case 4:
			mTipView.setContentImg(R.drawable.melrinia_learn_tip_english);
			break;
		default:
			break;
		}
		container.addView(mTipView);
		
		return mTipView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	
	@Override
	public int getCount() {
		// Must match the number of image cases in instantiateItem.
		return 5;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
