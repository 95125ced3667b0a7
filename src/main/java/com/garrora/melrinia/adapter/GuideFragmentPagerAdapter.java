/*
 * Supplies a pager with one guide page per layout id in GUIDE_IMAGES, each built as a
 * GuideImageFragment from that id. The page count and the page lookup both read the same array, so
 * adding a layout id adds a page.
 */
package com.garrora.melrinia.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garrora.melrinia.R;
import com.garrora.melrinia.ui.fragment.GuideImageFragment;

public class GuideFragmentPagerAdapter extends FragmentPagerAdapter {

    public static final  int[]GUIDE_IMAGES = {
            R.layout.guide_layout1
    };

    public GuideFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }


    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The pager asks for positions 0 to getCount()-1, which keeps this index inside the array.
        return GuideImageFragment.newInstance(GUIDE_IMAGES[position]);

    }

    @Override
    public int getCount() {
        return GUIDE_IMAGES.length;
    }
}
