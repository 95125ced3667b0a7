/*
 * Gives a ViewPager its page count and titles from CONTENT, and setNewContent replaces that array
 * together with the LanMuItem array. For every position, getItem copies mLanMus into a list and
 * returns a null Fragment.
 */
package com.garrora.melrinia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.garrora.melrinia.model.LanMuItem;

import java.util.ArrayList;

public class TopTabPagerAdapter extends FragmentStatePagerAdapter {
    private String[] CONTENT;
    private LanMuItem[] mLanMus;
    public TopTabPagerAdapter(FragmentManager fm,String[] content,LanMuItem[] items) {
        super(fm);
        CONTENT = content;
        mLanMus = items;
        
    }
    /**
     * This does not notify the pager of the new count.
     */
    public void setNewContent(String[] newContent,LanMuItem[] newLanMus)
    {
    	CONTENT=newContent;
    	mLanMus = newLanMus;
    }
    @Override
    public Fragment getItem(int position) {
    	ArrayList<LanMuItem> items=new ArrayList<LanMuItem>();
    	for(LanMuItem i : mLanMus)
    	{
    		items.add(i);
    	}
    	Fragment temp=null;
    	return temp;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo wraps the position, so position 4 with 3 titles gives title 1.
        return CONTENT[position % CONTENT.length];
    }

    @Override
    public int getCount() {
        return CONTENT.length;
    }
}
