/*
 * Hosts AdjustInfoFragment for one search word and shows that word as the page title. Callers
 * launch it through the static starter, passing the word and a type. checkIntentParams reads both
 * values back and finishes the activity with a toast when either is missing. initOthers places the
 * fragment in the search container, asking for the all-items list for type 0 and the subscribed
 * list for any other type.
 */
package com.melrinia.kyadjust.ui.info;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.melrinia.kyadjust.Constant;
import com.melrinia.kyadjust.R;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 资讯搜索页面
 */

public class AdjustInfoSearchActivity extends KyBaseActivity {
    private static final String ADJUST_SEARCH_WORD = "ADJUST_SEARCH_WORD";
    private static final String ADJUST_SEARCH_TYPE = "ADJUST_SEARCH_TYPE";
    private String mSearchWord;
    private int mType;
    private MyAppTitle mNewAppTitle;

    /**
     * Returns without launching when the context is null or the word is empty, so this starter
     * never opens the page without a word.
     */
    public static void startAdjustInfoSearchActivity(Context context,String searchword,int type){
        if (context == null || TextUtils.isEmpty(searchword)){
            return;
        }

        Intent intent = new Intent(context,AdjustInfoSearchActivity.class);
        intent.putExtra(ADJUST_SEARCH_TYPE,type);
        intent.putExtra(ADJUST_SEARCH_WORD,searchword);
        context.startActivity(intent);
    }

    @Override
    protected boolean checkIntentParams() {
        try{
            mSearchWord = getIntent().getStringExtra(ADJUST_SEARCH_WORD);
            // -1 stands for a missing type extra; the check below treats it the same as an empty
            // word.
            mType = getIntent().getIntExtra(ADJUST_SEARCH_TYPE,-1);
        }catch (Exception e){

        }

        // An error toast is shown and the activity closes; returning false reports the failed
        // check.
        if (TextUtils.isEmpty(mSearchWord) || mType == -1){
            CustomToast.makeText(R.string.info_intent_params_error,1000);
            finish();
            return false;
        }

        return super.checkIntentParams();
    }

    @Override
    protected String setUmengAnalyze() {
        return getString(R.string.activity_adjustinfo_search);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_adjustsearch;
    }

    @Override
    protected void initViews() {
        setMyAppTitle();

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initOthers() {
        // Type 0 maps to isAll true; any other value, such as 1, gives the subscribed list.
        AdjustInfoFragment fragmentInstance = AdjustInfoFragment.getInstance(mType == 0, mSearchWord);
        getSupportFragmentManager().beginTransaction().replace(R.id.adjust_search_fragment,fragmentInstance).commit();
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void setMyAppTitle() {
        try {
            mNewAppTitle = findView(R.id.myNewAppTitle);
            mNewAppTitle.initViewsVisible(true, false, true, false, true);
            mNewAppTitle.setAppTitle(mSearchWord);
            mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK,0);
            mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
                @Override
                public void onLeftButtonClick(View v) {
                    // Fast repeated taps on the back button are ignored, so back is pressed once.
                    if (TimeUtil.isFastDoubleClick()) {
                        return;
                    }
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            // A failure while setting up the title is printed and the page stays open.
            e.printStackTrace();
        }
    }

}
