/*
 * Shows one simulation exam, chosen by the gid and tid intent extras, and lets the user register
 * for it. loadDetail fetches the detail over the network, or from a local cache when offline.
 * bindDetail fills the header, price and state button, keeps the response in examDetail and hands
 * it to the info and index fragments. Tapping the state button either posts a free registration or
 * opens the order page. The registration reply and the EventBus purchase and refresh events each
 * mark examDetail as registered and change the button's look, while three tabs swap fragments
 * inside one container.
 */
package com.garrora.melrinia.ui.activity.school;

import android.graphics.Paint;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.daldaza.HttpHelper;
import com.daldaza.util.ConnectivityUtil;
import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.R;
import com.garrora.melrinia.api.CachedResponseHandler;
import com.garrora.melrinia.listener.RefreshCallback;
import com.garrora.melrinia.bean.OnSimulationExamBuyEvent;
import com.garrora.melrinia.bean.SimulationExamDetailRefreshEvent;
import com.garrora.melrinia.bean.SimulationExamListRefreshEvent;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.bean.httpinterface.SimulationExamDetailResponse;
import com.garrora.melrinia.ui.activity.BaseNewActivity;
import com.garrora.melrinia.ui.dialog.LoadingDialog;
import com.garrora.melrinia.ui.fragment.SimulationCommunityFragment;
import com.garrora.melrinia.ui.fragment.SimulationIndexFragment;
import com.garrora.melrinia.ui.fragment.SimulationInfoFragment;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.ui.view.StatusView;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.CacheCourseInfo;
import com.garrora.melrinia.utils.TimeUtil;

import org.apache.http.Header;

import de.greenrobot.event.EventBus;

public class SimulationExamDetailActivity extends BaseNewActivity implements RefreshCallback{

    private MyAppTitle appTitle;
    private TextView infoTab;
    private TextView indexTab;
    private TextView discussTab;
    private TextView titleView;
    private TextView teacherNameView;
    private TextView numView;
    private TextView priceView;
    private TextView oldPriceView;
    private TextView stateTextView;
    private RelativeLayout stateBg;

    /**
     * Fragment now shown in the container; each tab switch hides it before showing or adding the
     * chosen one.
     */
    private Fragment currentFragment;
    private SimulationInfoFragment infoFragment;
    private SimulationIndexFragment indexFragment;
    private SimulationCommunityFragment communityFragment;
    private StatusView statusView;

    private String gid;
    private String tid;

    /**
     * Last response bound by bindDetail, read by onRegisterClick, which does nothing while it is
     * null; its info.state is set to "1" locally after a registration, so a second tap shows the
     * already-registered toast.
     */
    private SimulationExamDetailResponse examDetail;

    private ConnectivityUtil networkHelper = new ConnectivityUtil();

    private LoadingDialog loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_simulation_exam_detail;
    }

    @Override
    public void initViews() {
        infoTab = (TextView) findView(R.id.tv_view_simulation_detail_info);
        indexTab = (TextView) findView(R.id.tv_view_simulation_detail_index);
        discussTab = (TextView) findView(R.id.tv_view_simulation_detail_discuss);
        titleView = (TextView) findView(R.id.tv_view_simulation_detail_title);
        teacherNameView = (TextView) findView(R.id.tv_view_simulation_detail_teachername);
        numView = (TextView) findView(R.id.tv_view_simulation_detail_num);
        priceView = (TextView) findView(R.id.tv_view_simulation_detail_price);
        oldPriceView = (TextView) findView(R.id.tv_view_simulation_detail_oldprice);
        stateTextView = (TextView) findView(R.id.tv_view_simulation_detail_statetext);
        stateBg = (RelativeLayout) findView(R.id.rl_view_simulation_detail_statebg);
        statusView = (StatusView) findView(R.id.sv_exam_status);

        // The info tab starts highlighted with blue text and the bottom bar, matching
        // initFragments, which shows the info fragment first.
        infoTab.setTextColor(getResources().getColor(R.color.blue_3494e8));
        infoTab.setCompoundDrawablesWithIntrinsicBounds(0,0,0,R.drawable.activity_simulation_detail_bluerect);

        oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public String getPageName() {
        return getString(R.string.month_detail_string);
    }

    @Override
    public void initData() {
        // The activity is the click listener for the three tabs and the state button; onClick
        // dispatches on the view id.
        infoTab.setOnClickListener(this);
        indexTab.setOnClickListener(this);
        discussTab.setOnClickListener(this);
        stateBg.setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        initTitleBar();
        // gid and tid must be read before initFragments, which copies gid into the fragment
        // arguments, and the fragments must exist before loadDetail because bindDetail passes the
        // response to them.
        gid = getIntent().getStringExtra("gid");
        tid = getIntent().getStringExtra("tid");
        // This dialog is the one onRegisterClick shows and the registration callbacks dismiss.
        loadingDialog = new LoadingDialog(this);
        initFragments();
        loadDetail();
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.setLoadingTitle("");
    }

    @Override
    public void onRequestSuccess(int statusCode, Header[] headers,String rawJsonResponse, Object rawJsonData,
                              String url) {
        // Both requests report here and are told apart by URL: the detail GET and the free
        // registration POST.
        if(url.equals(new TikuUrls().tikuExamInfoUrl)) {
            statusView.setStatus(StatusView.StatusViewState.INVISIBLE);
            SimulationExamDetailResponse examDetailResponse  = (SimulationExamDetailResponse) rawJsonData;
            bindDetail(examDetailResponse);
        } else if(url.equals(new TikuUrls().tikuExamAddUrl)) {
            InterfaceResponseBase data = (InterfaceResponseBase)rawJsonData;
            if(!isFinishing()){
                loadingDialog.dismiss();
            }
            // A reply state of "1" means the registration was accepted; the local copy is updated
            // so onRegisterClick will not register again, and the posted event makes
            // SimulationExamListActivity reload the row this page was opened from.
            if(data.state.equals("1")) {
                examDetail.res.info.state = "1";
                stateBg.setBackgroundResource(R.drawable.melrinia_simulation_state_ok);
                stateTextView.setText(R.string.already_register_string);

                EventBus.getDefault().post(new SimulationExamListRefreshEvent());
            } else {
                ToastUtil.showToast(this,getString(R.string.submit_faild_string),1000);
            }
        }

    }

    /**
     * EventBus calls methods named onEvent by their parameter type; only an event with isPayed set
     * marks the exam registered, other refresh events change nothing.
     */
    public void onEvent(SimulationExamDetailRefreshEvent event) {
        if(event!= null) {
            if(event.isPayed) {
                stateBg.setBackgroundResource(R.drawable.melrinia_simulation_state_ok);
                stateTextView.setText(R.string.already_register_string);
                examDetail.res.info.state = "1";
            }
        }
    }

    /**
     * Any buy event marks the exam registered, with the same view and state change as an accepted
     * free registration.
     */
    public void onEvent(OnSimulationExamBuyEvent event) {
        if(event != null) {
            stateBg.setBackgroundResource(R.drawable.melrinia_simulation_state_ok);
            stateTextView.setText(R.string.already_register_string);
            examDetail.res.info.state = "1";
        }
    }

    @Override
    public void onRequestFailure(int statusCode, Header[] headers,Throwable throwable, String rawJsonResponse,
                              Object rawJsonData, String url) {
        // A failed detail load shows the error state; a failed registration only dismisses the
        // dialog and toasts, leaving the button unchanged.
        if(url.equals(new TikuUrls().tikuExamInfoUrl)){
            statusView.setStatus(StatusView.StatusViewState.ERROR);
        } else if(url.equals(new TikuUrls().tikuExamAddUrl)) {
            if(!isFinishing()){
                loadingDialog.dismiss();
            }
            ToastUtil.showToast(this, getResources().getString(R.string.inf_connect_server_fail), 1000);
        }
    }

    @Override
    public void onRefresh(boolean isLoading) {

    }

    @Override
    public void onClick(View v) {
        // One transaction is begun per click, but only the tab cases commit it. Each tab case
        // hides currentFragment, adds the target on first use and shows it afterwards, then
        // recolours all three tabs so only the chosen one is blue with the bottom bar.
        // commitAllowingStateLoss lets a switch commit even after the activity state has been
        // saved instead of throwing.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (v.getId()){
            case R.id.rl_view_simulation_detail_statebg:
                onRegisterClick();
                break;
            case R.id.tv_view_simulation_detail_info:
                if(!infoFragment.isAdded()) {
                    transaction.hide(currentFragment).add(R.id.view_simulation_detail_fragmentcontainer,
                            infoFragment).commitAllowingStateLoss();
                } else {
                    transaction.hide(currentFragment).show(infoFragment).commitAllowingStateLoss();
                }
                currentFragment = infoFragment;
                indexTab.setTextColor(getResources().getColor(R.color.gray_999999));
                infoTab.setTextColor(getResources().getColor(R.color.blue_3494e8));
                discussTab.setTextColor(getResources().getColor(R.color.gray_999999));
                infoTab.setCompoundDrawablesWithIntrinsicBounds(0,0,0,R.drawable.activity_simulation_detail_bluerect);
                indexTab.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                discussTab.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                break;
            case R.id.tv_view_simulation_detail_index:
                if(!indexFragment.isAdded()) {
                    transaction.hide(currentFragment).add(R.id.view_simulation_detail_fragmentcontainer,
                            indexFragment).commitAllowingStateLoss();
                } else {
                    transaction.hide(currentFragment).show(indexFragment).commitAllowingStateLoss();
                }
                currentFragment = indexFragment;
                indexTab.setTextColor(getResources().getColor(R.color.blue_3494e8));
                infoTab.setTextColor(getResources().getColor(R.color.gray_999999));
                discussTab.setTextColor(getResources().getColor(R.color.gray_999999));
                infoTab.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                indexTab.setCompoundDrawablesWithIntrinsicBounds(0,0,0,R.drawable.activity_simulation_detail_bluerect);
                discussTab.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                break;
            case R.id.tv_view_simulation_detail_discuss:
                if(!communityFragment.isAdded()) {
                    transaction.hide(currentFragment).add(R.id.view_simulation_detail_fragmentcontainer,
                            communityFragment).commitAllowingStateLoss();
                } else {
                    transaction.hide(currentFragment).show(communityFragment).commitAllowingStateLoss();
                }
                currentFragment = communityFragment;
                indexTab.setTextColor(getResources().getColor(R.color.gray_999999));
                infoTab.setTextColor(getResources().getColor(R.color.gray_999999));
                discussTab.setTextColor(getResources().getColor(R.color.blue_3494e8));
                infoTab.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                indexTab.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                discussTab.setCompoundDrawablesWithIntrinsicBounds(0,0,0,R.drawable.activity_simulation_detail_bluerect);
                break;
            case R.id.list_status_image:
                loadDetail();
                break;
        }
    }

    private void initTitleBar() {
        appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        appTitle.initViewsVisible(true,false,true,false,true);
        appTitle.setLeftButton(0, TikuUrls.padding);
        appTitle.setAppTitle(getString(R.string.month_detail_string));
        appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                // isFastClick filters rapid repeat taps on the back button.
                if(!TimeUtil.isFastClick()) {
                    onBackPressed();
                }
            }
        });
    }

    private void initFragments(){
        indexFragment = new SimulationIndexFragment();
        infoFragment = new SimulationInfoFragment();
        communityFragment = new SimulationCommunityFragment();

        //index / community fragment设值
        Bundle args = new Bundle();
        // The index and community fragments share this one Bundle, so both get the same vid and
        // gid; the info fragment gets no arguments and receives its data through setResponse in
        // bindDetail.
        args.putString("vid","19");
        args.putString("gid",gid);
        communityFragment.setArguments(args);
        indexFragment.setArguments(args);

        currentFragment = infoFragment;
        getSupportFragmentManager().beginTransaction().add(R.id.view_simulation_detail_fragmentcontainer,
                infoFragment).commitAllowingStateLoss();
    }

    private void loadDetail(){
        // LOADING is shown first; bindDetail or the request callbacks then replace it.
        statusView.setStatus(StatusView.StatusViewState.LOADING);
        if(networkHelper.isNetworkAvailable(getApplicationContext())) {
            loadDetailFromNetwork();
        } else {
            loadDetailFromCache();
        }
    }

    private void loadDetailFromNetwork() {
        String url = new TikuUrls().tikuExamInfoUrl;
        final RequestParams requestParams = new RequestParams();
        // The handler is given this activity, whose onRequestSuccess and onRequestFailure match on
        // this same URL.
        requestParams.add("gid", gid);
        requestParams.add("tid", tid);
        HttpHelper.get(url,requestParams,new
                CachedResponseHandler<SimulationExamDetailResponse>(
                url,this,getApplicationContext(),requestParams) {
        });
    }

    private void loadDetailFromCache() {
        // The cache key is the detail URL with the same query the network call sends, in the same
        // order; for gid "5" and tid "7" it ends in "?gid=5&tid=7".
        String url = new TikuUrls().tikuExamInfoUrl  + "?gid=" + gid + "&tid=" + tid;
        CacheCourseInfo cache = new CacheCourseInfo(getApplicationContext());
        String jsonString = cache.loadCourseInfo(url);
        // An empty cache entry shows the NOTHING state, yet parsing still runs below and
        // bindDetail sets the final state.
        if(jsonString.equals("")) {
            statusView.setStatus(StatusView.StatusViewState.NOTHING);
        }
        SimulationExamDetailResponse detailResponse;
        // A parse exception ends the load with a toast and the ERROR state; any parsed result goes
        // to bindDetail, which shows ERROR for a null response or a null res.
        try {
            detailResponse = gson.fromJson(jsonString, SimulationExamDetailResponse.class);
        } catch (Exception e) {
            ToastUtil.showToast(getApplicationContext(),R.string.info_json_error,1000);
            statusView.setStatus(StatusView.StatusViewState.ERROR);
            return;
        }
        bindDetail(detailResponse);
    }

    private void onRegisterClick(){
        // For an unregistered exam (state "0") with a non-null price that is still open (over
        // "0"), a price of exactly "0" or "0.00" posts a free registration and any other price
        // opens the order page. A closed exam toasts that registration has ended, a registered one
        // (state "1") toasts that it is already registered, and any other state is ignored.
        if(examDetail != null && examDetail.res != null) {
            if(examDetail.res.info.state.equals("0")){ //未报名
                if(examDetail.res.info.price == null){
                    return;
                }
                if(examDetail.res.info.over.equals("0")){ //报名未结束
                    //是否收费
                    if(examDetail.res.info.price.equals("0") || examDetail.res.info.price.equals("0.00")){ //免费
                        //接口报名
                        //转圈圈
                        if(!isFinishing() && !loadingDialog.isShowing()) {
                            // Shown only while the activity is not finishing and the dialog is not
                            // already visible, so a second tap does not show it again.
                            loadingDialog.show();
                        }
                        String url = new TikuUrls().tikuExamAddUrl;
                        final RequestParams requestParams = new RequestParams();
                        requestParams.put("gid", gid);
                        requestParams.put("tid", tid);
                        // The reply is handled in onRequestSuccess under tikuExamAddUrl.
                        HttpHelper.post(url,requestParams,new
                                CachedResponseHandler<InterfaceResponseBase>(
                                url,this){});
                    } else { //收费
                        //下单页面
                        String price = examDetail.res.info.discount_price;
                        // The order price is discount_price when it parses above zero, else the
                        // list price: price "99" with discount "59" orders at 59, with discount
                        // "0" at 99. The same value is passed twice to CourseSummitOrder.launch,
                        // and discount_price must parse as a float or parseFloat throws.
                        if(Float.parseFloat(examDetail.res.info.discount_price) > 0){
                            price = examDetail.res.info.discount_price;
                        } else {
                            price = examDetail.res.info.price;
                        }
                        CourseSummitOrder.launch(this, examDetail.res.info.title, examDetail.res.info.gid,
                                examDetail.res.info.tid, price, price, "1", "", "");
                    }
                } else{
                    Toast.makeText(this,"报名已结束",Toast.LENGTH_SHORT).show();
                }
            } else if(examDetail.res.info.state.equals("1")){ //已经报名
                Toast.makeText(this,"已经报名",Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void setPriceText(TextView view, String str) {
        // Only the first character gets the price_small style; every caller passes a string
        // starting with "￥". The string must hold at least one character or setSpan throws.
        // EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at its edges.
        SpannableString priceString = new SpannableString(str);
        priceString.setSpan(new TextAppearanceSpan(this, R.style.price_small), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(priceString, TextView.BufferType.SPANNABLE);
    }

    private void bindDetail(SimulationExamDetailResponse examDetailResponse) {
        // A null response or res shows the ERROR state and leaves examDetail and the views as they
        // were; otherwise the response becomes examDetail.
        if(examDetailResponse != null && examDetailResponse.res != null) {
            examDetail = examDetailResponse;
            // A null or empty tuname hides the teacher line; otherwise the name fills the format
            // string.
            if(TextUtils.isEmpty(examDetailResponse.res.info.tuname)){
                teacherNameView.setVisibility(View.GONE);
            } else {
                teacherNameView.setText(String.format(getResources().getString(R.string.make_sheet_teacher_string),
                        examDetailResponse.res.info.tuname));
            }
            titleView.setText(examDetailResponse.res.info.title);
            numView.setText(String.format(getResources().getString(R.string.already_submit_num_string),
                    examDetailResponse.res.info.nums));
            // Price and state views are set only when price, state and over are all present;
            // otherwise they keep earlier contents while the fragments below are still updated.
            if(examDetailResponse.res.info.price != null && examDetailResponse.res.info.state != null &&
                    examDetailResponse.res.info.over != null){
                //价格显示
                boolean isFree = examDetailResponse.res.info.price.equals("0") ||
                        examDetailResponse.res.info.price.equals("0.00");
                if( isFree ){
                    priceView.setText(R.string.free_string);
                } else {
                    setPriceText(priceView, "￥" + examDetailResponse.res.info.discount_price);
                }
                // This runs after the free check. So when discount_price is not above zero, the
                // struck-through old price is hidden and, unless the exam is free, priceView is
                // rewritten with the list price. Example: price "99" with discount "59" shows
                // "￥59" next to a struck-through "￥99".
                if(Float.parseFloat(examDetailResponse.res.info.discount_price) > 0){
                    setPriceText(oldPriceView, "￥" + examDetailResponse.res.info.price);
                    oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                } else{
                    oldPriceView.setVisibility(View.GONE);
                    if(!isFree) {
                        setPriceText(priceView,"￥" + examDetailResponse.res.info.price);
                    }
                }

                //状态显示
                if(examDetailResponse.res.info.state.equals("0")){ //未报名
                    // Unregistered and open (over "0") invites registration, and unregistered and
                    // closed (over "1") shows that registration has ended. Any other pair of
                    // values leaves the button unchanged.
                    if(examDetailResponse.res.info.over.equals("0")) { //仍在报名
                        stateBg.setBackgroundResource(R.drawable.melrinia_simulation_state_get);
                        stateTextView.setText(R.string.register_now_string);
                    } else if(examDetailResponse.res.info.over.equals("1")) { //已结束报名
                        stateBg.setBackgroundResource(R.drawable.melrinia_simulation_state_over);
                        stateTextView.setText(R.string.register_over_string);
                    }
                } else if(examDetailResponse.res.info.state.equals("1")) { //已报名
                    stateBg.setBackgroundResource(R.drawable.melrinia_simulation_state_ok);
                    stateTextView.setText(R.string.already_register_string);
                }
            }
            statusView.setStatus(StatusView.StatusViewState.INVISIBLE);

            infoFragment.setResponse(examDetailResponse);
            // "0".equals tolerates a null over: only exactly "0" marks the exam as still open for
            // the index fragment, while null or any other value counts as over.
            if("0".equals(examDetail.res.info.over)) {
                indexFragment.setExamOver(false);
            } else {
                indexFragment.setExamOver(true);
            }
        } else {
            statusView.setStatus(StatusView.StatusViewState.ERROR);
        }
    }

}
