/*
 * Shows the news pager inside a single fragment container. initViews builds a root UniversityModel
 * from the logged-in user's major name and id and hands it to NewsPagerFragment. initOthers sets
 * up the title bar, whose left button goes back.
 */
package com.melrinia.kynews.ui.news;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.melrinia.kynews.Constant;
import com.melrinia.kynews.R;
import com.melrinia.kynews.model.UniversityModel;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class NewsActivity extends KyBaseActivity{

    private MyAppTitle mNewAppTitle;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_news_list;
    }

    @Override
    protected void initViews() {
        ILoginService iLoginService = ArouterTurn.getLoginService();
        UniversityModel mRootUniModel = new UniversityModel();
        mRootUniModel.name = "考研资讯";
        mRootUniModel.id = "";
        mRootUniModel.type = 1;
        // The major name and major id come from the login service, so the pager's root entry
        // follows whichever major the current user has chosen.
        mRootUniModel.majorname = iLoginService.getSpecName();
        mRootUniModel.pid = iLoginService.getSpecID();

        // The root model is the only input the fragment gets here; it decides what to load from
        // it.
        NewsPagerFragment newFragment = NewsPagerFragment.newInstantFragment(mRootUniModel);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.activity_news_fragment, newFragment);
        // commitAllowingStateLoss lets the replace run even after the activity state has been
        // saved, but a transaction made that late is not restored if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    private void setMyAppTitle() {
        mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        // These five flags choose which parts of the title bar are shown.
        mNewAppTitle.initViewsVisible(true, false, true, false, true);
        mNewAppTitle.setAppTitle("研讯");
        mNewAppTitle.setRightButtonTitleOrImage(true,  Constant.BLANK,0);
        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                // The default back handling runs, which closes this screen.
                onBackPressed();
            }
        });
    }

    @Override
    protected void initOthers() {
        setMyAppTitle();
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        // Clicks are only reported to analytics and trigger nothing else.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected String setUmengAnalyze() {
        return null;
    }
}
