/*
 * Shows one teacher service. It reads a service ID from the launching intent, builds the detail
 * URL from it and fetches the service with an HTTP GET. It then fills the name, price, totals,
 * detail and note, plus the teacher's icon, name, status badge and intro. The loaded response is
 * kept in a field because the buy button reads its id to open order submission. The request is
 * tagged with the class's simple name, and a back press from the hardware key or the title bar
 * cancels that tagged request while the progress tip shows.
 */
package com.melrinia.kycoach.ui.teacher;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kycoach.Constant;
import com.melrinia.kycoach.R;
import com.melrinia.kycoach.model.httpinterface.TeacherServicesInfoResponse;
import com.melrinia.kycoach.util.CoachUtility;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

public class TeacherServicesInfoActivity extends KyBaseActivity {
    /**
     * Intent extra key under which the launching screen puts the service ID string;
     * checkIntentParams reads it.
     */
    public static String TEACHER_SERVICESID_FLAG = "teacher_servicesID";
    private TextView tvName;
    private TextView tvTotalPrice,  tvTotal,tvDetail;
    /**
     * Set only after a response with state 0 arrives; until then it is null and the buy button
     * does nothing.
     */
    TeacherServicesInfoResponse response;
    /**
     * Filled from the intent extra and placed into the detail URL; getStringExtra gives null when
     * the extra is absent.
     */
    private String serviceId = "";
    private MyAppTitle mNewAppTitle;
    private boolean isLoading = false;
    private boolean isParamOK = true;
    private TextView tvNote;
    private ImageView ivTeacherIcon;
    private TextView tvTeacherName;
    private TextView tvState;
    private TextView tvV_intro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class reports failed parameter setup, neither the title bar nor the
        // request is set up.
        if (!getIsInitParamsSuccess()) {
            return;
        }
        setMyAppTitle();
        loadData();
    }
    @Override
    protected boolean checkIntentParams() {
        try {
            serviceId = getIntent().getStringExtra(TEACHER_SERVICESID_FLAG);
        } catch (Exception e) {
            isParamOK = false;
            CustomToast.makeText("参数错误！", 1000);
            finish();
        }
        return true;
    }

    @Override
    protected String setUmengAnalyze() {
        return getString(R.string.activity_teacher_service_info_string);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_teacherinfo_serviceinfo;
    }

    @Override
    protected void initViews() {
        tvName = findView(R.id.tvName);
        tvTotalPrice =  findView(R.id.tvTotalPrice);
        tvTotal = findView(R.id.tvTotal);
        tvDetail = findView(R.id.tvDetail);
        tvNote = findView(R.id.tvNote);
    ivTeacherIcon =findView(R.id.ivTeacherIcon);
        tvTeacherName=findView(R.id.tvTeacherName);
        tvState=findView(R.id.tvState);
        tvV_intro=findView(R.id.tvV_intro);

    }

    @Override
    protected void initOthers() {
    }
    @Override
    protected void initListener() {
        // The activity itself is the click listener; onClick tells the two views apart by id.
        findViewById(R.id.ivChat).setOnClickListener(this);
        findViewById(R.id.btnBuy).setOnClickListener(this);
    }


    private void loadData() {
        // The constant is a format string; serviceId fills its placeholder to give the request
        // URL.
        String deal = new Constant().INTERFACE_URL_GET_TEACHER_SERVICES_INFO;
        String url = String.format(deal, serviceId);
        // The simple class name is the request tag; cancleRequest passes the same tag, so the two
        // must stay in step.
        BaseHttpClient.get(getClass().getSimpleName(), url,
                new HttpLoadListener<TeacherServicesInfoResponse>() {
                    @Override
                    public void onStart() {
                        // onStart shows the progress tip and onFinish hides it; onBackPressed
                        // treats a visible tip as the sign that a request is still running.
                        getStatusTip().showProgress();
                        isLoading = true;
                        super.onStart();
                    }
                    @Override
                    public void onFinish() {
                        getStatusTip().hideProgress();
                        isLoading = false;
                        super.onFinish();
                    }
                    @Override
                    public void onSuccess(int code, TeacherServicesInfoResponse strongTeamIndexResponse) {
                        if(null==strongTeamIndexResponse)
                        {
                          return;
                        }
                        // A state of 0 marks success; any other value shows the server's errmsg as
                        // a toast instead.
                        if (Integer.parseInt(strongTeamIndexResponse.state) == 0) {
                            // Any exception while filling the views, such as one from a missing
                            // teacher object, is swallowed: fields set before it keep their new
                            // text and the rest keep what they had.
                            try {
                                // Stored before any view is filled, so the buy button works even
                                // if filling a later field throws.
                                response= strongTeamIndexResponse;
                                tvName.setText(response.res.name);
                                tvTotalPrice.setText(response.res.total_price);
                                tvTotal.setText(response.res.total);
                                tvDetail.setText(response.res.detail);
                                tvNote.setText(response.res.note);
                                //教练图标设置
                                CoachUtility.setTeacherIconByTid(ivTeacherIcon,response.res.teacher.tuid,60);
                                tvTeacherName.setText(response.res.teacher.name);
                                // Teacher state "1" shows the status badge; any other value, null
                                // included, hides it and frees its space.
                                if("1".equals(response.res.teacher.state))
                                {
                                    tvState.setVisibility(View.VISIBLE);
                                }
                                else{
                                    tvState.setVisibility(View.GONE);
                                }
                                tvV_intro.setText(response.res.teacher.v_intro);
                            } catch (Exception e) {
                            }
                        } else {
                            CustomToast.makeText(strongTeamIndexResponse.errmsg, 1000);
                        }
                    }
                });
    }

    private void setMyAppTitle() {
        mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        mNewAppTitle.setAppTitle(getString(R.string.activity_teacher_service_info_string));
        mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
        mNewAppTitle.initViewsVisible(true, false, true, false, true);
        // The left button goes through onBackPressed, so it cancels a running request the same way
        // the back key does.
        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Cancels by the same tag used in loadData and hides the progress tip itself, so the next back
     * press leaves the screen.
     */
    private void cancleRequest() {
        BaseHttpClient.cancelRequest(this, getClass().getSimpleName());
        getStatusTip().hideProgress();
        isLoading = false;
    }

    @Override
    public void onBackPressed() {
        // A back press during loading only cancels the request; the screen closes on the next one.
        if (getStatusTip().isShowing()) {
            cancleRequest();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // A click too soon after the previous one is ignored but still reported to analytics, so
        // every click is tracked once on either path.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

            return;
        }
        // Only the buy button acts here; a click on the chat icon reaches just the analytics call.
        // The order screen receives the service id and the fixed type string "20".
        if (v.getId() != R.id.ivChat && v.getId() == R.id.btnBuy) {
            if(null!=response&&null!=response.res)
            {
                ArouterTurn.gotoSubmitOrderActivity(response.res.id, "20");
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }
}
