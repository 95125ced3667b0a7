/*
 * Supplies a ViewPager with a new ItemFragment for every page, and takes the page count and titles
 * from the CONTENT string array, which the void ItemFragmentAdapter method can replace along with
 * the LanMuItem array.
 */
package com.garrora.melrinia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.daldaza.util.Logger;
import com.garrora.melrinia.app.ItemFragment;
import com.garrora.melrinia.model.LanMuItem;

public class ItemFragmentAdapter extends FragmentStatePagerAdapter {
	private String[] CONTENT;
	private LanMuItem[] mLanMus;

	public ItemFragmentAdapter(FragmentManager fm, String[] content) {
		super(fm);
		CONTENT = content;
	}

	/**
	 * This is a method, not a constructor, because it declares a void return type; getCount and
	 * getPageTitle read the new CONTENT on their next call.
	 */
	public void ItemFragmentAdapter(String[] newContent, LanMuItem[] newLanMus) {
		CONTENT = newContent;
		mLanMus = newLanMus;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment temp = new ItemFragment();
		return temp;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo keeps the index inside the array, so position 5 with 3 titles gives title 2.
		return CONTENT[position % CONTENT.length];
	}

	@Override
	public int getCount() {
		Logger.e("CONTENT.length:" + CONTENT.length);
		return CONTENT.length;
	}
}
