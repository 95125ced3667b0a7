/*
 * Shows one exam question in two parts: the question type and stem in a scroll view at the top,
 * and a pager of answer pages below, with a draggable divider between them. DivideExamController
 * holds the logic. initOthers creates it from the fragment arguments, attaches this view and a
 * display, and registers it as the pager's page listener. The controller then feeds data back
 * through setTitleData, setViewPagerData, flushView and the paging calls. onDestroyView detaches
 * and drops the controller and the adapter.
 */
package com.tortavex.xue.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.AnswerDataBean;
import com.tortavex.xue.model.bean.ImageTextMixBean;
import com.tortavex.xue.presenter.controller.DivideExamController;
import com.tortavex.xue.presenter.manager.SettingManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.DivideExamCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.tortavex.xue.view.adapter.ExamSubViewPagerAdapter;
import com.tortavex.xue.view.custom.FixedSpeedScroller;
import com.tortavex.xue.view.custom.PicTextView;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 题型和题干展示
 */

public class DivideExamFragment extends BaseFragment  implements DivideExamCallBack {

    private ViewPager mViewPager;
    private TextView mType;
    private PicTextView mTitleContent;
    private RelativeLayout mContainer;
    private ScrollView mTopScrollView;

    /**
     * Exists only between initOthers and onDestroyView, where it is set to null.
     */
    private DivideExamController mDivideExamController;
    /**
     * Set by setViewPagerData, which must run before flushView.
     */
    private ExamSubViewPagerAdapter mPagerAdapter;

    @Override
    public View setView(LayoutInflater inflater, FrameLayout container, Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_divideexam, null, false);
    }

    @Override
    public void initView() {
        mTopScrollView = (ScrollView) findView(R.id.sv_divide_exam_scrollview_top);
        mType = (TextView) findView(R.id.tv_divide_exam_typename);
        mTitleContent = (PicTextView) findView(R.id.pv_divide_exam_title);
        mContainer = (RelativeLayout) findView(R.id.rl_divide_exam_container);
        mViewPager = (ViewPager) findView(R.id.vp_divide_exam_viewpager);

        // Runs after mViewPager is found, since the scroller is installed on that instance.
        setViewPagerScrollSpeed();
    }


    @Override
    public void onDestroyView() {
        // Detaching before dropping the reference stops the controller from calling back into this
        // fragment once its views are gone.
        mDivideExamController.detachView(this);
        mDivideExamController = null;
        mPagerAdapter = null;
        super.onDestroyView();
    }


    @Override
    public void setListener() {

        /***
         * NOTE    若无特殊情况，请勿尝试更改以下内容，感激万分！！！
         */

        //分隔视图
        mContainer.setOnTouchListener(new View.OnTouchListener() {
            //先按下的y坐标
            float prey = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //记录y坐标
                        prey = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Each move adds the finger's travel since the last event to the top
                        // area's height: height 300, last y 50, now y 80 gives 330. The result is
                        // clamped to 100..800, and prey is reset so each event adds only its own
                        // delta.
                        ViewGroup.LayoutParams params = mTopScrollView.getLayoutParams();
                        //y坐标相减
                        int y = (int) (params.height + (event.getY() - prey));

                        params.height = y;
                        if (y <= 100) {
                            params.height = 100;
                        }
                        if (y >= 800) {
                            params.height = 800;
                        }
                        //重复上面过程
                        prey = event.getY();
                        mTopScrollView.setLayoutParams(params);
                        break;
                    default:
                        break;
                }
                // Returning true consumes the whole gesture, so the divider keeps receiving move
                // events.
                return true;
            }
        });
    }

    @Override
    public void initOthers() {
        // A new controller is built on each setup and receives the fragment arguments before the
        // view and display are attached.
        mDivideExamController = new DivideExamController();
        mDivideExamController.getArguments(getArguments());
        mDivideExamController.attachView(this);
        mDivideExamController.attachDisplay(new AndroidDisplay(getContext()));

        //监听页面滑动，控制滑动方向
        mViewPager.addOnPageChangeListener(mDivideExamController);
    }

    //设置Viewpager的滑动速度
    private void setViewPagerScrollSpeed() {
        Field mScroller = null;
        try {
            // ViewPager offers no public setter for its scroller, so its private mScroller field
            // is replaced by reflection with a FixedSpeedScroller; if the field is missing or
            // inaccessible, the catch leaves the default scroller in place.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(mViewPager.getContext());
            mScroller.set(mViewPager, scroller);
        }
        catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
        }
    }

    @Override
    public void changePageStatus(BaseCallBack.State pageState) {

    }

    @Override
    public void setTitleData(ArrayList<ImageTextMixBean> titleList) {
        mTitleContent.setDataList(titleList);
    }

    @Override
    public void setViewPagerData(ArrayList<AnswerDataBean> arrayList,int currentindex) {
        // A new adapter is made on each call, using the child fragment manager so the answer pages
        // belong to this fragment; currentindex is passed to it as well.
        mPagerAdapter = new ExamSubViewPagerAdapter(getChildFragmentManager(), arrayList,currentindex);
        mViewPager.setAdapter(mPagerAdapter);
    }

    @Override
    public void flushView() {
        mPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void nextPage() {
        // ViewPager clamps the index, so on the last page this call stays put.
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
    }

    @Override
    public void selectPager(int index) {
        mViewPager.setCurrentItem(index);
    }

    @Override
    public int getCurrentSelectPage() {
        return mViewPager.getCurrentItem();
    }

    @Override
    public void setTypeName(String typeName) {
        mType.setText(typeName);
    }
    @Override
    public void changeTheme() {
        // Skipped while the fragment is not attached, since getContext and findView depend on it.
        if (!isAdded()) return;
        if (SettingManager.getInstance().isNightModel()) {
            findView(R.id.ll_scrollviewliner).setBackgroundResource(R.color.black_1d1f23);
            mType.setTextColor(ContextCompat.getColor(getContext(),R.color.white_88ffffff));
            mTitleContent.setTextColor(ContextCompat.getColor(getContext(),R.color.white_88ffffff));
            findView(R.id.iv_divide_exam_sperate).setBackgroundResource(R.color.black_191a1e);
        } else {
            findView(R.id.ll_scrollviewliner).setBackgroundResource(R.color.white_ffffff);
            mType.setTextColor(ContextCompat.getColor(getContext(),R.color.gray_333333));
            mTitleContent.setTextColor(ContextCompat.getColor(getContext(),R.color.gray_333333));
            findView(R.id.iv_divide_exam_sperate).setBackgroundResource(R.color.white_ffffff);
        }
        // After the colors change, the title is cleared and rebuilt through the controller.
        mTitleContent.setText("");
        mDivideExamController.resetTitle();
    }

    @Override
    public String setUmengAnalize() {
        return null;
    }
}
