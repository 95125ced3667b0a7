/*
 * Shows a fixed menu of adjustment-guide topics and turns each tap into an in-app command URL.
 * initViews sets up the title bar, and initListener makes the activity the click listener for all
 * fifteen entries. onClick maps the tapped view's id to a URL and passes it to the app service's
 * analysisUrl, which does the routing. Fourteen entries use fixed news_subject URLs, and the
 * school-phone entry reads its URL from Constant.
 */
package com.melrinia.kyadjust.ui.help;

import android.text.TextUtils;
import android.view.View;

import com.melrinia.kyadjust.Constant;
import com.melrinia.kyadjust.R;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 调剂小百科
 */
public class AdjustWikiActivity extends KyBaseActivity {

    /**
     * Assigned in setMyAppTitle. It stays null if the lookup or the cast there throws.
     */
    private MyAppTitle mNewAppTitle;
    @Override
    protected String setUmengAnalyze() {
        // Reuses the on-screen title string as the name this base hook reports, so changing the
        // title text also changes that name.
        return getString(R.string.activity_adjust_wiki_title);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_adjustwiki;
    }

    @Override
    protected void initViews() {

        setMyAppTitle();

    }

    @Override
    protected void initOthers() {

    }

    @Override
    protected void initListener() {
        // Every entry sends its clicks to onClick below. An id registered here but not matched
        // there opens nothing.
        findView(R.id.activity_adjustwiki_policy).setOnClickListener(this);
        findView(R.id.activity_adjustwiki_process).setOnClickListener(this);
        findView(R.id.activity_adjust_wiki_require).setOnClickListener(this);
        findView(R.id.activity_adjust_wiki_infoway).setOnClickListener(this);
        findView(R.id.activity_adjust_wiki_prepare).setOnClickListener(this);
        findView(R.id.activity_adjust_wiki_schselect).setOnClickListener(this);
        findView(R.id.activity_adjust_wiki_schoolphone).setOnClickListener(this);
        findView(R.id.activity_adjust_wiki_foretype).setOnClickListener(this);
        findView(R.id.activity_adjust_wiki_successtip).setOnClickListener(this);
        findView(R.id.activity_adjust_wiki_exproutsch).setOnClickListener(this);
        findView(R.id.activity_adjust_wiki_to211985).setOnClickListener(this);
        findView(R.id.activity_adjust_wiki_commonquestion).setOnClickListener(this);
        findView(R.id.activity_adjust_wiki_question).setOnClickListener(this);
        findView(R.id.activity_adjust_wiki_techertip).setOnClickListener(this);
        findView(R.id.activity_adjust_wiki_fourneed).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped, but the click is still passed to the tracker before
        // returning, so every tap is tracked.
        if(TimeUtil.isFastDoubleClick()){
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        //命令url
        String url = "";
        //获取所需打开的页面
        if(v.getId()== R.id.activity_adjustwiki_policy){
            // Ids are compared one by one and the first match sets url. A view that matches no
            // branch leaves url empty.
            url = "melrinia://?act=news_subject&id=1258020";
        }else if (v.getId() == R.id.activity_adjustwiki_process){
            url = "melrinia://?act=news_subject&id=1258077";
        }else if(v.getId() == R.id.activity_adjust_wiki_require){
            url = "melrinia://?act=news_subject&id=1257776";
        }else if(v.getId() == R.id.activity_adjust_wiki_infoway){
            url = "melrinia://?act=news_subject&id=1257273";
        }else if(v.getId() == R.id.activity_adjust_wiki_prepare){
            url = "melrinia://?act=news_subject&id=1257852";
        }else if(v.getId() == R.id.activity_adjust_wiki_schselect){
            url = "melrinia://?act=news_subject&id=1257934";
        }else if(v.getId() == R.id.activity_adjust_wiki_foretype){
            url = "melrinia://?act=news_subject&id=1257919";
        }else if(v.getId() == R.id.activity_adjust_wiki_successtip){
            url = "melrinia://?act=news_subject&id=1258158";
        }else if(v.getId() == R.id.activity_adjust_wiki_exproutsch){
            url = "melrinia://?act=news_subject&id=1258021";
        }else if(v.getId() == R.id.activity_adjust_wiki_to211985){
            url = "melrinia://?act=news_subject&id=1257163";
        }else if(v.getId() == R.id.activity_adjust_wiki_commonquestion){
            url = "melrinia://?act=news_subject&id=1258019";
        }else if(v.getId() == R.id.activity_adjust_wiki_question){
            url = "melrinia://?act=news_subject&id=1258090";
        }else if(v.getId() == R.id.activity_adjust_wiki_techertip){
            url = "melrinia://?act=news_subject&id=1258172";
        }else if(v.getId() == R.id.activity_adjust_wiki_fourneed){
            url = "melrinia://?act=news_subject&id=1257333";
        }else if(v.getId() == R.id.activity_adjust_wiki_schoolphone){
            // Unlike the other branches, this URL comes from a field read off a new Constant
            // instance rather than from a literal.
            Constant constant = new Constant();
            url = constant.ADJUST_SCHOOL_PHONE_ADDRESS;
        }

        // Only a non-empty url is routed. An unmatched view, or an empty Constant value, opens
        // nothing but is still tracked below.
        if(!TextUtils.isEmpty(url)){
            ArouterTurn.getAppService().analysisUrl(this,url);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 设置我的标题
     */
    private void setMyAppTitle() {

        // Any failure while finding, casting or configuring the title view is printed and
        // swallowed, so the screen still opens with the title partly set up.
        try{
            mNewAppTitle = (MyAppTitle)findView(R.id.myNewAppTitle);
            mNewAppTitle.initViewsVisible(true,false,true,false,true);
            mNewAppTitle.setAppTitle(getString(R.string.activity_adjust_wiki_title));
            // The right button gets Constant.BLANK as its text and 0 as its image.
            mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK,0);
            mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
                @Override
                public void onLeftButtonClick(View view) {
                    // Uses the same fast-click guard as onClick, so a quick double tap on the left
                    // button triggers back only once.
                    if(TimeUtil.isFastDoubleClick()){
                        return;
                    }
                    onBackPressed();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
