/*
 * Shows the user's course list in a fragment whose layout holds a list, a loading overlay, an
 * empty-state area and a sign-up button. When the view is created, initView reads the passport id
 * and, if no courses are held yet, either asks for that user's courses or shows a network toast.
 * initData then looks up the widgets, shows the loading overlay, hides the title bar and wires the
 * sign-up and back buttons. Each lifecycle override calls super and then forwards the event to the
 * analytics tracking helper.
 */
package com.dorlerio.kmf.servicegrouplibrary.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService;
import com.dorlerio.kmf.assemblylibrary.utils.NetWorkHelper;
import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.adapter.Course_myAdapter;
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSCCourseManager;
import com.dorlerio.kmf.servicegrouplibrary.entity.CourseDetailsEntity;
import com.dorlerio.kmf.servicegrouplibrary.entity.CourseUseDetailsEntity;
import com.dorlerio.kmf.servicegrouplibrary.view.GifView1;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 *  描述功能：我的课程列表页面
 */

public class SUserCourseJoinListFragment extends Fragment {
    private Context context;
    private ListView mListView;
    private View view;
    private int page = 1;
    /**
     * Adapter kept on the fragment across view re-creation; initView sets it back on the list when
     * courses are already held.
     */
    private Course_myAdapter mCourse_frag3Adapter = null;
    private CourseUseDetailsEntity mCourseUseDetailsEntity;
    /**
     * Courses already held by the fragment; initView only starts a request while this is empty.
     */
    ArrayList<CourseDetailsEntity> mcdeList = new ArrayList<>();
    String passport_id;
    private RelativeLayout no_list_layout;
    private RelativeLayout rl_loading;
    private RelativeLayout relative_title;
    private GifView1 loading;
    private Button lo_course_signup_bt;
    private ImageButton back_button;
    private TextView textview_title;

    /**
     * The fragment gets an empty argument Bundle, so getArguments() returns that Bundle rather
     * than null.
     */
    public static SUserCourseJoinListFragment newInstance() {
        SUserCourseJoinListFragment fragment = new SUserCourseJoinListFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The hosting activity is the context for the network check, the toast and the
        // course-manager navigation.
        context = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.activity_course_my, container, false);

        // initView runs before initData, so the network check and the request call happen before
        // any widget is looked up in view.
        initView();
        initData();

        return view;

    }

    private void initView() {
        // Appending an empty string turns the id into a String before it is passed to the request
        // method.
        passport_id = BaseAppKeyService.getPassPortID() + "";
        // When courses are already held, no request is made: the loading overlay is hidden and the
        // kept adapter is reattached to the list.
        if (mcdeList.size() == 0) {
            if (NetWorkHelper.isConnect(context)) {// 检查网络
                getUsercourseByAsyncHttpClientPost(passport_id);
            } else {
                // Without a connection only a short toast is shown. The loading overlay that
                // initData makes visible right after stays up.
                Toast.makeText(context, R.string.check_network, Toast.LENGTH_SHORT).show();
            }
        } else {
            loading.setVisibility(View.GONE);
            rl_loading.setVisibility(View.GONE);
            if (mCourse_frag3Adapter != null) {
                mListView.setAdapter(mCourse_frag3Adapter);
            }
        }
    }

    private void initData() {
        // All lookups go through view, so this must run after onCreateView has inflated the layout
        // into it.
        mListView = (ListView) view.findViewById(R.id.lo_list_show);
        textview_title = (TextView) view.findViewById(R.id.textview_title);
        textview_title.setText("我的课程");
        no_list_layout = (RelativeLayout) view.findViewById(R.id.no_list_layout);
        rl_loading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        lo_course_signup_bt = (Button) view.findViewById(R.id.lo_course_signup_bt);
        back_button = (ImageButton) view.findViewById(R.id.back_button);
        loading = (GifView1) view.findViewById(R.id.loading);
        loading.setMovieResource(R.raw.loading);
        // The overlay with the animated loading image is made visible here, after initView has
        // already run.
        rl_loading.setVisibility(View.VISIBLE);
        relative_title = (RelativeLayout) view.findViewById(R.id.relative_title);
        // The layout's own title bar is hidden in this fragment.
        relative_title.setVisibility(View.GONE);

        lo_course_signup_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation is handed to KMFSCCourseManager with the activity context. The click
                // is then recorded for analytics.
                KMFSCCourseManager.gotoSCPayClassDetailActivity(context);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes the whole host activity, not just this fragment.
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }

    /**
     * Called from initView with the passport id string, only when no courses are held and the
     * device is connected.
     */
    public void getUsercourseByAsyncHttpClientPost(final String passport_id) {
    }

    /**
     * This override and the four below it each call super first and then pass the fragment and the
     * event to FragmentTrackHelper.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
