/*
 * Screen for the user's own course list, with a list, a looping loading animation, a no-courses
 * layout with a button to the user center, and a back button. onCreate reads the passport ID,
 * binds the views with the loading layout visible, and then calls
 * getUsercourseByAsyncHttpClientPost when the device is online. Offline, it shows a network toast
 * instead.
 */
package com.dorlerio.kmf.servicegrouplibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService;
import com.dorlerio.kmf.assemblylibrary.utils.NetWorkHelper;
import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.adapter.Course_myAdapter;
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSETrainManager;
import com.dorlerio.kmf.servicegrouplibrary.entity.CourseDetailsEntity;
import com.dorlerio.kmf.servicegrouplibrary.entity.CourseUseDetailsEntity;
import com.dorlerio.kmf.servicegrouplibrary.utils.SGBaseAppCompatActivity;
import com.dorlerio.kmf.servicegrouplibrary.view.GifView1;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class SCourseMyActivity extends SGBaseAppCompatActivity {
	private ListView mListView;
	// 返回按钮
	private ImageButton back_button;
	private RelativeLayout no_list_layout,rl_loading;
	// 去登陆按钮
	private Button lo_course_signup_bt;
	private int page = 1;
	private Course_myAdapter mCourse_frag3Adapter = null;
	private CourseUseDetailsEntity mCourseUseDetailsEntity;
	ArrayList<CourseDetailsEntity> mcdeList = new ArrayList<CourseDetailsEntity>();
	String passport_id ;
	private TextView textview_title;
	private GifView1 loading;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_course_my);

		// Appending "" turns the passport ID into a String, whatever type it is returned as.
		passport_id = BaseAppKeyService.getPassPortID()+"";
		initView();

		// A fetch is requested only while no courses are held. Otherwise the loading views are
		// hidden and the existing adapter, if any, is reattached.
		if (mcdeList.size() == 0) {
			if (NetWorkHelper.isConnect(SCourseMyActivity.this)) {
				getUsercourseByAsyncHttpClientPost(passport_id);
			}else{
				Toast.makeText(this, R.string.check_network,Toast.LENGTH_SHORT).show();
			}
		}else{
			loading.setVisibility(View.GONE);
			rl_loading.setVisibility(View.GONE);
			if (mCourse_frag3Adapter != null) {
				mListView.setAdapter(mCourse_frag3Adapter);
			}
		}


	}

	public void getUsercourseByAsyncHttpClientPost(final String passport_id) {
	}

	private void initView(){
		mListView = (ListView) findViewById(R.id.lo_list_show);
		textview_title = (TextView) findViewById(R.id.textview_title);
		textview_title.setText("我的课程");

		no_list_layout = (RelativeLayout) findViewById(R.id.no_list_layout);
		rl_loading = (RelativeLayout) findViewById(R.id.rl_loading);
		lo_course_signup_bt =  (Button) findViewById(R.id.lo_course_signup_bt);
		back_button =  (ImageButton) findViewById(R.id.back_button);
		loading	= (GifView1) findViewById(R.id.loading);
		// The loading layout is shown from the start and stays visible until a branch in onCreate
		// hides it.
		loading.setMovieResource(R.raw.loading);
		rl_loading.setVisibility(View.VISIBLE);

		// Opens the user center and finishes this screen, so going back from there does not return
		// here.
		lo_course_signup_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 打开个人中心
				KMFSETrainManager.gotoServiceUserCenterActivity(SCourseMyActivity.this, 1);
				finish();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		back_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}


}
