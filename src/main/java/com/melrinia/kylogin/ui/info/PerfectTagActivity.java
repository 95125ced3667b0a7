/*
 * Collects the user's current status, cross-exam choice and target major, then sends them to the
 * label endpoint and opens the home tab. Two fixed tag lists fill grid RecyclerViews, and each tap
 * updates work_status or kuakao_status. The major arrives through OnSelectMajorEvent, or the "not
 * sure" view sets it to "0". setButtonState enables commit only when all three values are set.
 * Commit posts the values, or stores the choice locally when no user is logged in, and
 * onCommitFinish broadcasts login-changed and exit events before finishView. Skip records a
 * per-uid timestamp and leaves the same way, while the back key is swallowed.
 */
package com.melrinia.kylogin.ui.info;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.SimpleArrayMap;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorlerio.kmf.assemblylibrary.utils.StatusBarUtil;
import com.dorlerio.kmf.kmfUtils.StringUtils;
import com.dorlerio.kmf.servicegrouplibrary.utils.StringUtil;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kybaseapp.model.event.OnSelectMajorEvent;
import com.melrinia.kylogin.Constant;
import com.melrinia.kylogin.LoginManager;
import com.melrinia.kylogin.R;
import com.melrinia.kylogin.model.LoginPerfectExitEvent;
import com.melrinia.kylogin.model.PerfectTagModel;
import com.melrinia.kylogin.model.httpinterface.LoginResponse;
import com.melrinia.kylogin.ui.adapter.PerfectTagAdapter;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.Logger;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.BaseApplication;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.util.Utility;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PerfectTagActivity extends KyBaseActivity implements PerfectTagConstract.View {


    Button mPerfectTagCommit;
    TextView mPerfectTagName;
    PerfectTagPresenter mPerfectTagPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.transparencyBar(this,true);
        Utility.setLightStatusBar(this , false);
        super.onCreate(savedInstanceState);
        // Clears a static flag kept on the event class every time this screen is created.
        OnSelectMajorEvent.isHandleData = false;

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_perfect_tag;
    }

    @Override
    protected void initViews() {
        rvPerfectYear=(RecyclerView)findView(R.id.rvPerfectYear);
        tvPerMajorName=(TextView)findView(R.id.tvPerMajorName);
        rlPerMajorName=(RelativeLayout)findView(R.id.rlPerMajorName);
        rvPerfectStatue=(RecyclerView)findView(R.id.rvPerfectStatue);
        tvPerNoSure=(TextView)findView(R.id.tvPerNoSure);
         mPerfectTagCommit=(Button)findViewById(R.id.kylogin_perfect_tag_commit);
         // Three columns for the three status tags.
         rvPerfectStatue.setLayoutManager(new GridLayoutManager(this,3));
         // This grid holds the four cross-exam tags, not years, so two columns give two rows.
         rvPerfectYear.setLayoutManager(new GridLayoutManager(this,2));
         // Must run after both RecyclerViews are found and given layout managers, because it
         // attaches their adapters.
         getStateYearInfo();
    }

    @Override
    protected void initOthers() {
        mPerfectTagPresenter = new PerfectTagPresenter(this);
        // The presenter is only used here to refresh a logged-in user's info; the label submission
        // itself is done by this activity.
        mPerfectTagPresenter.autoRefreshUserInfo();
    }

    @Override
    protected void initListener() {
        findViewById(R.id.kylogin_perfect_tag_left_button).setOnClickListener(this);
        findViewById(R.id.kylogin_perfect_tag_commit).setOnClickListener(this);
        findViewById(R.id.kylogin_perfect_tag_tv_now_status2).setOnClickListener(this);
        findViewById(R.id.kylogin_perfect_tag_jump_button).setOnClickListener(this);
        findViewById(R.id.rlPerMajorName).setOnClickListener(this);
        findViewById(R.id.tvPerNoSure).setOnClickListener(this);
    }
    /**
     * 0 means no status tag is selected; otherwise it holds the selected tag's key (1 to 3).
     * kuakao_status uses 0 the same way, with keys 1 to 4.
     */
    int  work_status = 0;
    int kuakao_status = 0;
    /**
     * Empty until a major is chosen; "0" marks the explicit no-major choice and still counts as
     * chosen.
     */
    String majorID = "";


    /**
     * Enables commit only when both statuses are non-zero and majorID is non-empty; for example
     * work_status 2 with kuakao_status 0 keeps it disabled.
     */
    private void setButtonState(){
        if(work_status == 0 || kuakao_status == 0 || TextUtils.isEmpty(majorID)){
            setButtonUnSubmit();
            return;
        }
        mPerfectTagCommit.setBackgroundResource(R.drawable.melrinia_login_loginbg_default);
        mPerfectTagCommit.setTextColor(ContextCompat.getColor(this, R.color.white));
        mPerfectTagCommit.setEnabled(true);

    }
    private void setButtonUnSubmit(){
        mPerfectTagCommit.setBackgroundResource(R.drawable.shape_range_22_bdbdbd);
        mPerfectTagCommit.setTextColor(ContextCompat.getColor(this, R.color.color_33000000));
        mPerfectTagCommit.setEnabled(false);
    }
    @Override
    public void onClick(View v) {
        // A rapid repeat tap is still reported to SensorsData but otherwise ignored, so every path
        // ends in exactly one tracking call.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.kylogin_perfect_tag_left_button) {
            finish();
        } else if (v.getId() == R.id.kylogin_perfect_tag_commit) {
            // Only the two statuses are checked here; the major requirement is enforced by the
            // button's enabled state.
            if (kuakao_status == 0 || work_status == 0) {
                CustomToast.makeText("请目前状态和期望报考年份", Toast.LENGTH_SHORT);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
           uploadStateYearData();
        } else if (v.getId() == R.id.kylogin_perfect_tag_tv_now_status2) {
            // Opens university search seeded with the current user's preschid.
            ArouterTurn.goToSearchUniversity(LoginManager.getUserBasicInfoModel().preschid, "1");
        } else if (v.getId() == R.id.kylogin_perfect_tag_jump_button) {
            // 跳过的时候通知一下 events
            BaseApplication.getApplication()
                    .getSharedPreferences("melrinia_collect_tag" + LoginManager.getUserBasicInfoModel().uid, MODE_PRIVATE)
                    .edit()
                    .putLong("melrinia_collect_tag_time", System.currentTimeMillis())
                    .commit();
            // The preferences write above is keyed by uid and uses commit(), so the timestamp is
            // written before the analytics click and exit event are sent.
            HashMap<String, Object> map = new HashMap<>();
            map.put("button_location", "信息收集");
            map.put("button_name", "跳过");
            GAHelper.trackViewAppClick(v, map);
            EventBus.getDefault().post(new LoginPerfectExitEvent(true));
            finishView();
        } else if (v.getId() == R.id.rlPerMajorName) {
            // The search result comes back as an OnSelectMajorEvent, handled by onEvent.
            ArouterTurn.goToSearchMajorSubject("", "", 0);
        } else if (v.getId() == R.id.tvPerNoSure) {
            // "0" is non-empty, so it satisfies setButtonState and is sent as speid like a real
            // major id.
            majorID = "0";
            tvPerMajorName.setText("暂不选择专业");
            tvPerMajorName.setTextColor(ContextCompat.getColor(this,R.color.color_ff01a7fd));
            tvPerMajorName.setBackground(ContextCompat.getDrawable(this,R.drawable.shape_range_22_1a01a7fd_stroke_1_01a7fd));
            setButtonState();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

     // 目前状态
    List<PerfectTagModel> mSatateData =new ArrayList<>();
     // 跨考状态
    List<PerfectTagModel> mKuakaoData =new ArrayList<>();

    RecyclerView rvPerfectYear=null;
    RecyclerView rvPerfectStatue=null;
    RelativeLayout rlPerMajorName;
    TextView tvPerMajorName;
    TextView tvPerNoSure;

    /**
     * Keys are strings parsed to ints on selection. In the cross-exam list they do not follow
     * display order: position 0 carries key 3 and the last item carries key 1.
     */
    private void  getStateYearInfo(){
        mSatateData.add(new PerfectTagModel("1","在校"));
        mSatateData.add(new PerfectTagModel("2","在职"));
        mSatateData.add(new PerfectTagModel("3","脱产"));

        PerfectTagAdapter  adapter = new PerfectTagAdapter(this,R.layout.view_perfect_term,mSatateData);
        adapter.setOnItemTagClickListener(new PerfectTagAdapter.OnItemTagClickListener() {
            @Override
            public void onItemClick(int position) {
                // Reads the tapped item's isCheck. If it is checked, its key becomes work_status
                // (position 1 gives 2); if it is unchecked, or the position is out of range, the
                // status resets to 0.
                if(mSatateData.size() > position && mSatateData.get(position).isCheck){
                    work_status = StringUtil.getIntegerFromString(mSatateData.get(position).key);
                }else{
                    work_status = 0;
                }
                setButtonState();
            }
        });
        rvPerfectStatue.setAdapter(adapter);
        mKuakaoData.add(new PerfectTagModel("3","跨专业"));
        mKuakaoData.add(new PerfectTagModel("4","跨院校"));
        mKuakaoData.add(new PerfectTagModel("2","跨专业和院校"));
        mKuakaoData.add(new PerfectTagModel("1","我不跨考"));
        // The adapter variable is reused; the first adapter is already attached to
        // rvPerfectStatue.
        adapter = new PerfectTagAdapter(this,R.layout.view_perfect_term,mKuakaoData);
        adapter.setOnItemTagClickListener(new PerfectTagAdapter.OnItemTagClickListener() {
            @Override
            public void onItemClick(int position) {
                // Same rule as the status list: for example, a checked position 3 gives
                // kuakao_status 1, and an unchecked tap gives 0.
                if(mKuakaoData.size() > position && mKuakaoData.get(position).isCheck){
                    kuakao_status = StringUtil.getIntegerFromString(mKuakaoData.get(position).key);
                }else{
                    kuakao_status = 0;
                }
                setButtonState();
            }
        });
        rvPerfectYear.setAdapter(adapter);
    }

    public void uploadStateYearData() {
        // Without a logged-in user, the cross-exam key is stored in the local model's year field
        // and re-saved, and the screen closes without any network call.
        if(!LoginManager.isUserLogin(true)){
            LoginManager.getUserBasicInfoModel().year = ""+kuakao_status;
            LoginManager.doUserLogin(LoginManager.getUserBasicInfoModel());
            onCommitFinish(null);
           return;
        }
        HashMap<String, String> params = new HashMap<>();
        // Falls back to the first cross-exam key (3) when none is chosen; commit from onClick
        // already requires a non-zero value.
        if(kuakao_status == 0 && mKuakaoData.size() > 0){
            kuakao_status =StringUtils.getInstance().parseString2Int( mKuakaoData.get(0).key);
        }
        // uid is always present, so the map never reaches upLoadPerfect empty; the other fields
        // are added only when set.
        params.put("uid", ArouterTurn.getLoginService().getUID());
        if(work_status !=0){
            params.put("work_status","" + work_status);
        }
        if( kuakao_status !=0) {
            params.put("school_target", "" + kuakao_status);
        }
        if(!TextUtils.isEmpty(majorID)){
            params.put("speid",""+majorID);
        }

        upLoadPerfect(params);

    }

    /**
     * 提交标签详情
     */
    protected void upLoadPerfect(HashMap<String, String> parameters) {

        // An empty map sends nothing and leaves the screen open.
        if (parameters == null || parameters.size() == 0) {
            return;
        }
        String interfaceURL = new Constant().INTERFACE_URL_POST_COLLECT_LABEL;
        String tag = getClass().getSimpleName();

        // BaseHttpClient takes a SimpleArrayMap, so the entries are copied across; unlike the
        // presenter's version, no version or OS info is added.
        Set<Map.Entry<String, String>> entries = parameters.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entries.iterator();
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            params.put(next.getKey(), next.getValue());
        }

        BaseHttpClient.post(tag, interfaceURL, params, new HttpLoadListener<LoginResponse>() {
            @Override
            public void onSuccess(int code, LoginResponse upResult) {
                // Only HTTP 200 with a body is handled. A positive parsed state means success, a
                // non-positive one shows the server's errmsg, and an unparsable state shows the
                // JSON error text.
                if (code == 200 && upResult != null) {
                    try {
                        int state = Integer.parseInt(upResult.state);
                        if (state > 0) {
                            onCommitFinish(upResult);
                        } else {
                            showToastTip(upResult.errmsg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToastTip(BaseApplication.getContext().getString(R.string.info_json_error));
                    }
                }
            }

            @Override
            public void onStart() {
                // onStart and onFinish bracket the request with the progress indicator.
                showProgress();
            }

            @Override
            public void onFinish() {
                hideProgress();
            }
        });
    }
    /**
     * upResult is null on the offline path. When present, its user model is stored before the
     * events are posted, and has_label is then set on the model LoginManager returns.
     */
    private void onCommitFinish(LoginResponse upResult) {
        if(upResult != null &&  upResult.res != null) {
            LoginManager.doUserLogin(upResult.res);
        }
        OnLoginChangedEvent event = new OnLoginChangedEvent();
        event.isLoginChanged = true;
        EventBus.getDefault().post(event);
        EventBus.getDefault().post(new LoginPerfectExitEvent(true));
        LoginManager.getUserBasicInfoModel().has_label = 1;
        finishView();
    }
    /**
     * Delivered on the main thread, so the label and button updates run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnSelectMajorEvent event) {
        if (event == null) {
            return;
        }
        // Stores the id that uploadStateYearData sends as speid.
        majorID = event.majorID;
        Logger.e("OnSelectMajorEvent:" + majorID);
        tvPerMajorName.setText(event.majorName);
        tvPerMajorName.setTextColor(ContextCompat.getColor(this,R.color.color_ff01a7fd));
        tvPerMajorName.setBackground(ContextCompat.getDrawable(this,R.drawable.shape_range_22_1a01a7fd_stroke_1_01a7fd));
        setButtonState();

    }

    /**
     * Left empty; the presenter is held in mPerfectTagPresenter from initOthers.
     */
    @Override
    public void setPresenter(PerfectTagConstract.Presenter presenter) {

    }

    /**
     * Every exit path goes through here: it opens the home tab route, then closes this screen.
     */
    @Override
    public void finishView() {
        ARouter.getInstance().build("/app/hometabactivity").navigation();
        finish();
    }

    /**
     * Same navigation as finishView; it is called from the presenter's onCommit success.
     */
    @Override
    public void onCommitSuccess() {
        ARouter.getInstance().build("/app/hometabactivity").navigation();
        finish();
    }

    @Override
    protected String setUmengAnalyze() {
        return null;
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
        // The view counts as valid until finish() has been requested.
        return !this.isFinishing();
    }

    @Override
    public void showToastTip(String tipStr) {
        toast(tipStr);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back key events are consumed in both directions, so leaving only happens through this
        // screen's buttons.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK ){
            return true;
        }
        return super.dispatchKeyEvent(event);

    }
}
