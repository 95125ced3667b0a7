/*
 * Hosts a NewsPagerFragment for the stored user's major. initViews() builds a UniversityModel with
 * a fixed name, an empty id, type 1 and the user's spename and speid, and places the fragment in
 * the activity_news_fragment container. initData() then sets up a title bar whose left button acts
 * as back.
 */
package com.garrora.melrinia.ui.activity.news;

import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;

import com.daldaza.base.NewBaseActivity;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.UniversityModel;
import com.garrora.melrinia.bean.UserBasicInfoModel;
import com.garrora.melrinia.ui.fragment.NewsPagerFragment;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;

public class NewsActivity extends NewBaseActivity {
    private MyAppTitle appTitle;
    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_list;
    }

    @Override
    protected void initViews() {
        UserBasicInfoModel userInfo = UserInfoStore.getUserInfo();

        UniversityModel universityModel = new UniversityModel();
        universityModel.name = "考研资讯";
        universityModel.id = "";
        universityModel.type = 1;
        // UserInfoStore must return a non-null user here, since its fields are read directly.
        universityModel.majorname = userInfo.spename;
        universityModel.pid = userInfo.speid;


        NewsPagerFragment fragment = NewsPagerFragment.newInstance(universityModel);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.activity_news_fragment, fragment);
        // commitAllowingStateLoss lets the commit go ahead even after state has been saved, at the
        // cost of not keeping it on restore.
        transaction.commitAllowingStateLoss();
    }

    private void initTitleBar() {
        appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        appTitle.initViewsVisible(true, false, true, false, true);
        appTitle.setAppTitle("研讯");
        appTitle.setLeftButton(0, UrlConfig.blankPadding);
        appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initData() {
        initTitleBar();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onClick(View v) {

    }
}
