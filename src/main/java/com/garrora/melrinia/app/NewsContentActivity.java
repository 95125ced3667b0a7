/*
 * Hosts a NewsContentFragment for the column passed in the intent extra "filterinfo", under a
 * title bar showing that column's name. onCreate sets the layout, reads the current user and the
 * column, and commits the fragment. When the extra is missing it shows a toast, finishes, and
 * returns before the title and tracking steps, both of which dereference lanmuInfo.
 */
package com.garrora.melrinia.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.daldaza.BaseSwipeActivity;
import com.daldaza.cache.ImageFetcher;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.model.LanMuItem;
import com.garrora.melrinia.model.UserBasicInfoModel;
import com.garrora.melrinia.util.GAHelper;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;

/*
* 该类是显示一级栏目的内容,滑动菜单的栏目选择完后进入的就是这各页面
*
* */
public class NewsContentActivity extends BaseSwipeActivity {
    private MyAppTitle mNewAppTitle;
    private ImageFetcher mImageFetcher;

    private LanMuItem lanmuInfo;
    private UserBasicInfoModel userEntity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        initData();
        //栏目数据缺失时页面已关闭
        if (lanmuInfo == null) {
            return;
        }
        setMyAppTitle();
        //刚进入该栏目的列表,没有任何操作
        String trackerStr = new StringBuilder(String.valueOf(GAHelper.ga_view_news))
                .append(GAHelper.ga_screen_separator)
                .append(userEntity.schname)
                .append(GAHelper.ga_screen_separator)
                .append(lanmuInfo.name)
                .append(GAHelper.ga_event_separator)
                .append("list")
                .toString();
        sendView(trackerStr);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化界面元素布局
     * */
    private void initLayout() {
        setContentView(R.layout.activity_newscontent);
    }

    /**
     * 初始化数据
     * */
    private void initData() {
        userEntity = KYApplication.getInstance().getCurUserBasicInfo();
        mImageFetcher = getImgFetcher(1024);
        lanmuInfo = (LanMuItem) getIntent().getSerializableExtra("filterinfo");
        if(lanmuInfo == null){
            //数据错误
            CustomToast.makeText(this, "数据错误", 1000);
            finish();
        }else{
            NewsContentFragment newsContentFragment = NewsContentFragment.newInstance(lanmuInfo);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft  =fragmentManager.beginTransaction();
            // replace fills the container from the layout set in initLayout, so initLayout must
            // run first.
            ft.replace(R.id.activity_newscontent_fragment, newsContentFragment);
            ft.commit();
        }
    }

    /**
     * 设置标题栏
     * */
    private void setMyAppTitle() {
        mNewAppTitle = (MyAppTitle)findViewById(R.id.myNewAppTitle);
        mNewAppTitle.initViewsVisible(true, false, true, false, true);
        mNewAppTitle.setLeftButton(0, "");
        mNewAppTitle.setRightButtonTitleOrImage(true, "        ", 0);
        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

            @Override
            public void onLeftButtonClick(View v) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        mNewAppTitle.setAppTitle(lanmuInfo.name);
    }
}
