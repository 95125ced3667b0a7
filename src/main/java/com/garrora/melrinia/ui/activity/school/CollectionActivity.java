/*
 * Shows a course's collected items on a two-page ViewPager: page 0 holds a topic fragment and page
 * 1 a knowledge-point fragment. Both fragments get the course id and name that initData reads from
 * the launching Intent's "bid" and "course_name" extras. Tapping a tab header and swiping to a
 * page apply the same header state. The selected tab shows its underline and white text, and the
 * other tab hides its underline and uses white_6cb5fc text. The adapter reads the courseId and
 * courseName fields when it builds each page, so those fields must be set before the adapter is
 * attached.
 */
package com.garrora.melrinia.ui.activity.school;

import android.os.Bundle;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.ui.activity.BaseNewActivity;
import com.daldaza.base.NewBaseFragment;
import com.garrora.melrinia.ui.fragment.SchoolCollectionKnowlegePointFragment;
import com.garrora.melrinia.ui.fragment.SchoolCollectionTopicFragment;

import org.apache.http.Header;

/**
 * 收藏们的activity
 */
public class CollectionActivity extends BaseNewActivity
{
	/** 返回   */
	private RelativeLayout backLayout = null;
	/** 习题的tab  */
	private RelativeLayout topicTabLayout = null;
	/** 知识点的tab   */
	private RelativeLayout knowledgePointTabLayout = null;
	/** 收藏们整个内容的容器 */
	private ViewPager viewPager = null;
	
	/** 习题下面的横线  */
	private ImageView topicBottomImage = null;
	/** 知识点的底下的横线   */
	private ImageView knowledgeBottomImage = null;
	/** 习题的文字   */
	private TextView topicTabName = null;
	/** 知识点的tab名字文字  */
	private TextView knowledgePointTabName = null;
	
	/** 课程的id   */
	private String courseId = null;
	/** 课程的名字   */
	private String courseName = null;
	
	@Override
	public int getLayoutId()
	{
		return R.layout.activity_scholl_collection_main;
	}

	@Override
	public void initViews()
	{
		backLayout = (RelativeLayout)findView(R.id.rl_collection_back);
		topicTabLayout = (RelativeLayout)findView(R.id.rl_collection_topic_tab);
		knowledgePointTabLayout = (RelativeLayout)findView(R.id.rl_collection_knowledge_point_tab);
		viewPager = (ViewPager) findView(R.id.vp_collection_viewpager);
		topicBottomImage = (ImageView)findView(R.id.iv_collection_topic_bottom);
		knowledgeBottomImage = (ImageView)findView(R.id.iv_collection_knowlege_bottom);
		topicTabName = (TextView)findView(R.id.tv_collection_topic_tab_name);
		knowledgePointTabName = (TextView)findView(R.id.tv_collection_knowledge_point_tab_name);
	}

	@Override
	public void initListeners()
	{
		backLayout.setOnClickListener(this);
		topicTabLayout.setOnClickListener(this);
		knowledgePointTabLayout.setOnClickListener(this);
	}

	@Override
	public void initData()
	{
		// Both extras are stored before the adapter is set on the next lines because getItem
		// copies these fields into each fragment's arguments; a missing extra puts null into the
		// bundle.
		this.courseId = getIntent().getStringExtra("bid");
		this.courseName = getIntent().getStringExtra("course_name");
		Log.d("log_dev","mCourseId = " + courseId);
		viewPager.setAdapter(new CollectionFragmentPagerAdapter(getSupportFragmentManager()));
		/**本容器被滑动时被调用       */
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageScrollStateChanged(int state)
			{

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{

			}

			@Override
			public void onPageSelected(int position)
			{
				// Only positions 0 and 1 can arrive here because getCount returns 2; each branch
				// matches the corresponding tab branch in onClick, so swiping and tapping leave
				// the header looking the same.
				if(position == 0)
				{
					/**这是习题的显示  */
					topicBottomImage.setVisibility(View.VISIBLE);
					/**文字也会变色  */
					topicTabName.setTextColor(getResources().getColor(R.color.white));
					knowledgePointTabName.setTextColor(getResources().getColor(R.color.white_6cb5fc));
					/**这是知识点的不显示  */
					knowledgeBottomImage.setVisibility(View.INVISIBLE);
				}else if(position == 1)
				{
					/**这是习题的不显示  */
					topicBottomImage.setVisibility(View.INVISIBLE);
					
					/**文字也会变色  */
					topicTabName.setTextColor(getResources().getColor(R.color.white_6cb5fc));
					knowledgePointTabName.setTextColor(getResources().getColor(R.color.white));
					/**这是知识点的显示  */
					knowledgeBottomImage.setVisibility(View.VISIBLE);
				}
			}});
	}

	@Override
	public String getPageName()
	{
		return "CollectionActivity";
	}

	@Override
	public void onRequestFailure(int statusCode, Header[] headers,
			Throwable throwable, String responseString, Object baseBean,
			String url)
	{
		
	}

	@Override
	public void onRequestSuccess(int statusCode, Header[] headers,
			String responseString, Object baseBean, String url)
	{
		
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// Each case is keyed on the clicked view's id; initListeners registers only these three
		// layouts, so the default branch does nothing.
		case R.id.rl_collection_back:
			/**返回键  */
			finish();
			break;
		// The page is switched first, and then the header styling is applied right away rather
		// than left only to onPageSelected.
		case R.id.rl_collection_topic_tab:
			/**习题的tab  */
			viewPager.setCurrentItem(0);
			/**显示习题的下面的横线  */
			topicBottomImage.setVisibility(View.VISIBLE);
			/**文字也会变色  */
			topicTabName.setTextColor(getResources().getColor(R.color.white));
			knowledgePointTabName.setTextColor(getResources().getColor(R.color.white_6cb5fc));
			/**不显示知识 点下面的横线   */
			knowledgeBottomImage.setVisibility(View.INVISIBLE);
			break;
		// This mirrors the topic case with the two tabs swapped and page 1 selected.
		case R.id.rl_collection_knowledge_point_tab:
			/**知识点的  */
			viewPager.setCurrentItem(1);
			/**不显示习题的下面的横线   */
			topicBottomImage.setVisibility(View.INVISIBLE);
			/**文字也会变色  */
			topicTabName.setTextColor(getResources().getColor(R.color.white_6cb5fc));
			knowledgePointTabName.setTextColor(getResources().getColor(R.color.white));
			/**显示知识 点下面的横线   */
			knowledgeBottomImage.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	/**
	 * 总容器的一个适配器  
	 */
	private class CollectionFragmentPagerAdapter extends FragmentPagerAdapter {

		public CollectionFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/* (non-Javadoc)
		 * @see android.support.v4.view.PagerAdapter#getPageTitle(int)
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			// The header is drawn by the activity's own tab views, so no pager titles are
			// supplied.
			return "";
		}

		/* (non-Javadoc)
		 * @see android.support.v4.view.PagerAdapter#getCount()
		 */
		@Override
		public int getCount() {
			// The page count is fixed at two; getItem and onPageSelected handle exactly positions
			// 0 and 1.
			return 2;
		}

		/* (non-Javadoc)
		 * @see android.support.v4.view.PagerAdapter#saveState()
		 */
		@Override
		public Parcelable saveState() {
			// The adapter returns no saved state of its own, so restoreState receives nothing from
			// it.
			return null;
		}

		/**
		 * 返回到底显示哪个fragment
		 *
		 */
		/* (non-Javadoc)
		 * @see android.support.v4.app.FragmentPagerAdapter#getItem(int)
		 */
		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls getItem only when no fragment exists yet for that
			// position. Each call builds a fresh Bundle holding the current courseId and
			// courseName.
			NewBaseFragment fragment = null;
			if(position==0)
			{
				Bundle bundle = new Bundle();
				bundle.putString("bid", courseId);
				bundle.putString("course_name", courseName);
				fragment = new SchoolCollectionTopicFragment();
				fragment.setArguments(bundle);
			}
			else if(position==1)
			{
				Bundle bundle = new Bundle();
				bundle.putString("bid", courseId);
				bundle.putString("course_name", courseName);
				fragment = new SchoolCollectionKnowlegePointFragment();
				fragment.setArguments(bundle);
			}
			else
			{
				// Only positions outside 0 and 1 reach this branch, and getCount never produces
				// them; the fragment returned here gets no arguments.
				fragment = new SchoolCollectionTopicFragment();
			}
			return fragment;
		}

		/* (non-Javadoc)
		 * @see android.support.v4.view.PagerAdapter#getItemPosition(java.lang.Object)
		 */
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the ViewPager treat every current page as removed whenever
			// notifyDataSetChanged is called, so the pages are instantiated again.
			return POSITION_NONE;
		}
	}

	
}
