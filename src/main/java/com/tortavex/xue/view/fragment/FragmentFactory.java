/*
 * Maps a tag to a new fragment, either video category list or video play, and returns null
 * otherwise.
 */
package com.tortavex.xue.view.fragment;

public class FragmentFactory {
    public static BaseFragment getFragmentByTag(String tag){
        if(tag.equals(VideoCatagoryListFragment.FRAGMENT_TAG)){
            return new VideoCatagoryListFragment();
        }else if(tag.equals(VideoPlayFragment.FRAGMENT_TAG)){
            return new VideoPlayFragment();
        }

        return null;
    }
}
