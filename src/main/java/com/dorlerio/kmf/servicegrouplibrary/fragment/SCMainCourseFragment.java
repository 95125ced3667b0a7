/*
 * Hosts a three-tab course screen: onCreate builds the child page fragments and starts the Meiqia
 * SDK with ADConfigs.meiqiaKey, and onCreateView inflates the binding and wires those pages into a
 * ViewPager and tab strip through FragmentTabPagerAdapter. Tab changes are reported as analytics
 * events, and the user icon opens the service user center. A caller can choose the starting tab by
 * setting jumpPage before the view is created, or switch tabs later through selectedPosition,
 * which acts only while a view exists. The remaining lifecycle overrides forward events to the
 * Sensors Data fragment tracker.
 */
package com.dorlerio.kmf.servicegrouplibrary.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs;
import com.dorlerio.kmf.servicegrouplibrary.adapter.FragmentTabPagerAdapter;
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSETrainManager;
import com.dorlerio.kmf.servicegrouplibrary.databinding.FragmentSccourseMainBinding;
import com.dorlerio.kmf.servicegrouplibrary.utils.SGUtils;
import com.meiqia.core.MQManager;
import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class SCMainCourseFragment extends Fragment {
    private static String[] TITLES = new String[]{"备考课程", "学习小组", "教师团队"};
    private static String[] TITLES1 = new String[]{"备考课程", "学习小组", "教师团队"};
    private FragmentSccourseMainBinding binding;
    private Context context;
    private ArrayList<Fragment> fragmentsList;
    private FragmentTabPagerAdapter mPagerAdapter;
    /**
     * Tab index to open when the next view is built. initView applies it and then resets it to 0,
     * so it affects only one view creation.
     */
    public int jumpPage = 0;

    public SCMainCourseFragment() {
    }

    public static SCMainCourseFragment newInstance() {
        SCMainCourseFragment fragment = new SCMainCourseFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
        // On a fresh instance the list is null, so the three pages are created here in tab order.
        // The list then lives as long as the fragment and is reused when the view is recreated.
        if (fragmentsList == null || fragmentsList.size() > 4) {
            fragmentsList = new ArrayList<Fragment>();
            fragmentsList.add(SCMain1CourseForExamFragment.newInstance());
            fragmentsList.add(SCMain2LearnGroupFragment.newInstance());
            fragmentsList.add(SCMain3VideoTeacherFragment.newInstance());
        }

        // 美洽key 初始化
        initMeiqiaSDK();
        MQManager.setDebugMode(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
       binding = FragmentSccourseMainBinding.inflate(inflater, container, false);
       initView();

        return binding.getRoot();
    }


    private void initView() {
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        mPagerAdapter = new FragmentTabPagerAdapter(getChildFragmentManager(), fragmentsList);
        // A limit of 3 keeps every page within three positions of the current one alive. With
        // three pages, none is destroyed while swiping.
        binding.vpSccourseMain.setOffscreenPageLimit(3);
        binding.vpSccourseMain.setAdapter(mPagerAdapter);
        // setupWithViewPager creates one tab per adapter page, and the title loops below rely on
        // that when they call getTabAt(i) for indexes 0 to 2.
        binding.tabLayout.setupWithViewPager(binding.vpSccourseMain);
        if (ADConfigs.subject_line.equals("toefl")) {
            for (int i = 0; i < TITLES.length; i++) {
                binding.tabLayout.setTitle(binding.tabLayout.getTabAt(i), TITLES[i]);
            }
        } else {
            for (int i = 0; i < TITLES1.length; i++) {
                binding.tabLayout.setTitle(binding.tabLayout.getTabAt(i), TITLES1[i]);
            }
        }
        binding.vpSccourseMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Each tab index maps to its own event id. For example, selecting index 1 sends
            // coursepage_activities, and an index outside 0 to 3 sends nothing.
            @Override public void onPageSelected(int position) {
                if (position == 0) {
                    SGUtils.UmengEvent(context, "coursepage_courses", "课程_备考课程栏目");
                } else if (position == 1) {
                    SGUtils.UmengEvent(context, "coursepage_activities", "课程_学习小组栏目");
                } else if (position == 2) {
                    SGUtils.UmengEvent(context, "coursepage_teachers", "课程_教室团队栏目");
                } else if (position == 3) {
                    SGUtils.UmengEvent(context, "qingke_list_show", "qingke_list_show");
                }
            }

            @Override public void onPageScrollStateChanged(int state) {

            }
        });

        binding.imUsers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KMFSETrainManager.gotoServiceUserCenterActivity(context,0);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // This is set after the listener is attached, so jumping to a tab other than 0 also sends
        // that tab's event. The reset that follows keeps a later recreated view on the first tab.
        binding.vpSccourseMain.setCurrentItem(jumpPage);
        jumpPage = 0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding points into the destroyed view hierarchy. Clearing it lets those views be
        // released and makes selectedPosition do nothing until the next onCreateView.
        binding = null;
    }

    /**
     * 美洽sdk初始化
     */
    private void initMeiqiaSDK() {
        MQManager.setDebugMode(true);
        // Both callbacks are empty, so this fragment does not act on whether initialization
        // succeeds or fails.
        MQConfig.init(getContext(), ADConfigs.meiqiaKey, new OnInitCallback() {
            @Override
            public void onSuccess(String clientId) {
            }
            @Override
            public void onFailure(int code, String message) {
            }
        });
    }


    /**
     * Switches tabs only while the view exists. Unlike jumpPage, a call made before onCreateView
     * or after onDestroyView is dropped rather than deferred.
     */
    public void selectedPosition(int position){
        if(binding != null && binding.vpSccourseMain != null){
            binding.vpSccourseMain.setCurrentItem(position);
        }
    }

    /**
     * Forwards the hidden state to the Sensors Data fragment tracker. The pause, resume,
     * view-created and visibility overrides below do the same for their own events.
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
