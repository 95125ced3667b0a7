/*
 * Shows a course's exam points as pages of a custom view pager and passes the pager's refresh
 * callbacks up to the host activity. onAttach takes the activity as the RefreshCallback, so a host
 * that doesn't implement it causes a ClassCastException. onCreateView builds the adapter over an
 * empty list, so setExamPoints has to wait until after onCreateView, since pagerAdapter is null
 * before that.
 */
package com.garrora.melrinia.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.CourseExamPointPagerAdapter;
import com.garrora.melrinia.listener.RefreshCallback;
import com.garrora.melrinia.bean.CourseExamPoint;
import com.garrora.melrinia.ui.view.CustomViewPager;

import java.util.ArrayList;

public class MediaPlayerSubjectFragment extends Fragment{
	
	private CustomViewPager viewPager = null;
	private CourseExamPointPagerAdapter pagerAdapter = null;
	private ArrayList<CourseExamPoint> examPoints = null;
	private RefreshCallback listener = null;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast ties this fragment to hosts that implement RefreshCallback; listener is kept
		// for the pager's refresh events.
		listener = (RefreshCallback)activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_subject_main, container, false);
		this.viewPager = (CustomViewPager)rootView.findViewById(R.id.fragment_subject_custom_pager);
		this.examPoints = new ArrayList<CourseExamPoint>();
		this.pagerAdapter = new CourseExamPointPagerAdapter(getActivity(), examPoints);
		
		// The adapter is configured before being set on the pager, so the first pages are created
		// with these options.
		this.pagerAdapter.setWebViewHight(true);
		this.pagerAdapter.setShowNode(true);
		this.viewPager.setAdapter(this.pagerAdapter);
		
		//设置刷新滚动事件
		viewPager.setListenner(new RefreshCallback(){

			@Override
			public void onRefresh(boolean isScroll) {
				// The scroll flag is forwarded unchanged; the fragment itself keeps no refresh
				// state.
				listener.onRefresh(isScroll);
			}
			
		});
		//设置ViewPager页卡切换事件监听器
		this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
			
		});
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * 设置考点
	 * @param examPoints 所有的考点数据 
	 * */
	public void setExamPoints(ArrayList<CourseExamPoint> examPoints){
		this.examPoints = examPoints;
		// The caller's list replaces the field and is handed to the adapter, so pages reflect the
		// new list only after this notify call.
		this.pagerAdapter.nitifyData(this.examPoints);
	}
}
