/*
 * Shows a user's profile summary (previous school, year, area, major, target schools and scores)
 * from a UserBasicInfoModel passed in the arguments bundle. getInstance stores the model under
 * USER_INFO. onActivityCreated creates a UserVipPresenter with this fragment as its view, hands it
 * the model and calls onStart. The presenter then pushes each field back through the view setters
 * below, which write into the widgets bound in initView. onDestroy passes the teardown on to the
 * presenter.
 */
package com.melrinia.kyuserinfo.ui.vipinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrinia.kylogin.model.UserBasicInfoModel;
import com.melrinia.kylogin.model.UserScoreModel;
import com.melrinia.kyuserinfo.R;
import com.melrinia.kywidgetlib.Logger;
import com.daldaza.base.KyBaseFragment;

import java.util.ArrayList;

public class UserVipFragment extends KyBaseFragment implements UserVipConstract.View {

    /**
     * Key shared by getInstance, which writes the model into the bundle, and onActivityCreated,
     * which reads it back.
     */
    private static final String USER_INFO = "USER_INFO";

    private UserVipConstract.Presenter mPresenter;
    private TextView mBSSchool;
    private TextView mYear;
    private TextView mCity;
    private TextView mMajor;
    private TextView mIntentSchool;
    private LinearLayout mSchoolLayout;
    private RelativeLayout mScoreInfoLayout;
    private LinearLayout mScoreContentLayout;

    public static UserVipFragment getInstance(UserBasicInfoModel userInfo) {
        UserVipFragment fragment = new UserVipFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(USER_INFO, userInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is built here rather than received through setPresenter, whose body is
        // empty.
        mPresenter = new UserVipPresenter(this);
        // With no arguments, the presenter keeps a null model and onStart returns without setting
        // any view.
        if (getArguments() != null) {
            UserBasicInfoModel info = (UserBasicInfoModel) getArguments().get(USER_INFO);
            this.mPresenter.setInitParams(info);
        }
        this.mPresenter.onStart();
    }

    @Override
    public void setPresenter(UserVipConstract.Presenter presenter) {
    }

    @Override
    protected View setView(LayoutInflater layoutInflater, FrameLayout frameLayout, Bundle bundle) {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_uservip, null);
        return root;
    }

    @Override
    protected void initView() {
        mBSSchool = (TextView) findView(R.id.uservip_school_text);
        mYear = (TextView) findView(R.id.uservip_year_text);
        mCity = (TextView) findView(R.id.uservip_area_text);
        mMajor = (TextView) findView(R.id.uservip_marjor_text);
        mIntentSchool = (TextView) findView(R.id.uservip_targetschool_text);
        mSchoolLayout = (LinearLayout) findView(R.id.uservip_subschool_other);
        mScoreInfoLayout = (RelativeLayout) findView(R.id.uservip_sorce_layout);
        mScoreContentLayout = (LinearLayout) findView(R.id.uservip_sorce_addview);
    }

    @Override
    public void onDestroy() {
        if (this.mPresenter != null) {
            this.mPresenter.onViewDestory();
        }
        super.onDestroy();
    }

    @Override
    protected void initOthers() {
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void showProgress() {
        getStatusTip().showProgress();
    }

    @Override
    public void hideProgress() {
        getStatusTip().hideProgress();
    }

    @Override
    public boolean isProgressShow() {
        return getStatusTip().isShowing();
    }

    @Override
    public boolean isViewValid() {
        // The view counts as valid only while the fragment is attached to its activity.
        return isAdded();
    }

    @Override
    public void showToastTip(String toastInfo) {
        toast(toastInfo);
    }

    @Override
    public void setBSSchool(String preSchname) {
        mBSSchool.setText(preSchname);
    }

    @Override
    public void setYear(String year) {
        mYear.setText(year);
    }

    @Override
    public void setCityInfo(String subjectCity) {
        mCity.setText(subjectCity);
    }

    @Override
    public void setMajorInfo(String majorInfo) {
        mMajor.setText(majorInfo);
    }

    @Override
    public void setIntentSchools(ArrayList<String> schools) {
        // The list must be non-null, since toString is called on it before the size check.
        Logger.e("--------:" + schools.toString());
        // The first school goes into the fixed text view and each further one becomes an inflated
        // row; for example, "A,B,C" puts A in mIntentSchool and adds rows for B and C.
        if (schools.size() > 0) {
            mIntentSchool.setText(schools.get(0));
        }
        for (int i = 1; i < schools.size(); i++) {
            // attachToRoot is false, so the row gets mSchoolLayout's layout params but is attached
            // only by the explicit addView below.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_uservip_school_item,
                    mSchoolLayout, false);
            TextView text = (TextView) view.findViewById(R.id.myinfo_vip_text);
            text.setText(schools.get(i));
            mSchoolLayout.addView(view);
        }
    }

    @Override
    public void setUserScore(ArrayList<UserScoreModel> scores) {
        // The score section is made visible only when scores arrive. Old rows are cleared so that
        // a repeat call replaces the list instead of appending to it.
        mScoreInfoLayout.setVisibility(View.VISIBLE);
        mScoreContentLayout.removeAllViews();
        for (int i = 0; i < scores.size(); i++) {
            UserScoreModel model = scores.get(i);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_uservip_score_item,
                    mScoreContentLayout, false);
            TextView text = (TextView) view.findViewById(R.id.uservip_score_item);
            // Each row formats the myinfo_vip_score string resource with the entry's name and
            // score, in that order.
            text.setText(String.format(getString(R.string.myinfo_vip_score), model.name, model.score));
            mScoreContentLayout.addView(view);
        }
    }
}
