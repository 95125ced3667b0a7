/*
 * Collects and posts a demand, optionally addressed to a teacher whose id and name come in the
 * launching intent. The school starts as the user's first stored school, and both school and type
 * can be changed by child pick screens that return through onActivityResult with request codes 10
 * and 20. submitDemand validates the form, guards against double submits with isSubmitting, and
 * posts to fudaoTaskAddUrl. On success it posts Boolean true on EventBus and closes the screen.
 */
package com.garrora.melrinia.ui.activity.coach;

import com.garrora.melrinia.utils.AppUtils;
import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.daldaza.BaseActivity;
import com.daldaza.HttpHelper;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.UserBasicInfoModel;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.ToastUtil;

import de.greenrobot.event.EventBus;

public class ReleaseDemandActivity extends BaseActivity implements View.OnClickListener {

  private MyAppTitle appTitle;
  private boolean isSubmitting = false;
  private UserBasicInfoModel userInfo;
  private KYApplication app;

  /**
   * Intent keys: the teacher pair is read from the launching intent, and the school and type pairs
   * are the keys under which the pick screens return their results.
   */
  public static String TUID_EXTRA = "RELEASEDEMANDTUID";
  public static String TNAME_EXTRA = "RELEASEDEMANDTNAME";
  public static String SCHOOL_ID_EXTRA = "RELEASEDEMANDSCHOOLID";
  public static String SCHOOL_NAME_EXTRA = "RELEASEDEMANDSCHOOLNAME";
  public static String TYPE_ID_EXTRA = "RELEASEDEMANDTYPEID";
  public static String TYPE_NAME_EXTRA = "RELEASEDEMANDTYPENAME";

  private ImageView teacherIcon;

  private TextView teacherNameText;
  private TextView schoolNameText;
  private TextView typeNameText;

  private EditText titleEdit;
  private EditText contentEdit;

  /**
   * All four default to "" so checks and request parameters work without extras. schoolId comes
   * from the user's info or the school pick, and typeId comes only from the type pick; the type is
   * required to submit.
   */
  private String teacherId = "";
  private String teacherName = "";
  private String schoolId = "";
  private String typeId = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_release_demand);
    loadExtras();
    setupTitleBar();
    bindViews();
    setListeners();
    setupContent();
    sendView(getString(R.string.activity_release_demand_string));
  }

  private void loadExtras() {
    Bundle tBundle = getIntent().getExtras();
    // Both values are read only when the teacher id extra is present, so teacherName can still be
    // null if its own key is missing.
    if (tBundle != null && tBundle.getString(TUID_EXTRA) != null) {
      teacherId = getIntent().getExtras().getString(TUID_EXTRA);
      teacherName = getIntent().getExtras().getString(TNAME_EXTRA);
    }
  }

  private void bindViews() {
    teacherIcon = findViewById(R.id.ivTeacherIcon);
    teacherNameText = findViewById(R.id.tvTeacherName);
    schoolNameText = findViewById(R.id.tvSchName);
    typeNameText = findViewById(R.id.tvSTypeName);
    titleEdit = findViewById(R.id.etTitle);
    contentEdit = findViewById(R.id.etContent);
  }

  private void setListeners() {
    findViewById(R.id.btnCommit).setOnClickListener(this);
    findViewById(R.id.rlSch).setOnClickListener(this);
    findViewById(R.id.rlSpe).setOnClickListener(this);
  }

  private void setupContent() {
    app = KYApplication.getInstance();
    userInfo = UserInfoStore.getUserInfo();
    // The teacher header row is shown only when a teacher id came in.
    findViewById(R.id.llToTeacherInfo).setVisibility(
        TextUtils.isEmpty(teacherId) ? View.GONE : View.VISIBLE);
    teacherNameText.setText(teacherName);
    AppUtils.loadTeacherImage(teacherIcon, teacherId, 60);
    fillSchoolFromUser();
  }

  /**
   * Takes the first entry of the parallel comma-separated name and id lists; for example, schnames
   * "A,B" and schids "5,7" give "A" and "5".
   */
  private void fillSchoolFromUser() {
    if (!TextUtils.isEmpty(userInfo.schnames)) {
      schoolNameText.setText(userInfo.schnames.split(",")[0]);
      schoolId = userInfo.schids.split(",")[0];
    }
  }

  /**
   * Rejects the submit while one is running, when no type is picked, or when the trimmed title is
   * empty. The content may be empty, and the title is sent untrimmed.
   */
  private void submitDemand() {
    if (isSubmitting) {
      return;
    }
    if (TextUtils.isEmpty(typeId)) {
      ToastUtil.showToast(getApplicationContext(), R.string.activity_add_demand_error_typnull, 1000);
      return;
    }
    if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
      ToastUtil.showToast(getApplicationContext(), R.string.create_post_nulltitle_tip_string, 1000);
      return;
    }
    RequestParams rqParams = new RequestParams();
    rqParams.put("tuid", teacherId);
    rqParams.put("title", titleEdit.getText().toString());
    rqParams.put("content", contentEdit.getText().toString());
    rqParams.put("schid", schoolId);
    rqParams.put("speid", userInfo.speid);
    rqParams.put("cid", typeId);
    // Set before the post so a second tap arriving before onStart is already rejected.
    isSubmitting = true;
    HttpHelper.post(new UrlConfig().fudaoTaskAddUrl, rqParams, new AsyncHttpResponseHandler() {

      @Override
      public void onStart() {
        getStatusTip().show();
        isSubmitting = true;
        super.onStart();
      }

      @Override
      public void onFinish() {
        getStatusTip().hide();
        isSubmitting = false;
        super.onFinish();
      }

      @Override
      public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        LogUtil.log(content);
        if (TextUtils.isEmpty(content)) {
          return;
        }
        InterfaceResponseBase response;
        try {
          response = gson.fromJson(content, InterfaceResponseBase.class);
          if (response == null)
            return;
        } catch (Exception e) {
          ToastUtil.showToast(getApplicationContext(), R.string.info_json_error, 1000);
          return;
        }
        // Here success is a positive numeric state, so "1" succeeds while "0" shows errmsg.
        if (Integer.parseInt(response.state) > 0) {
          ToastUtil.showToast(getApplicationContext(), R.string.activity_add_demand_ok, 1000);
          // Subscribers to Boolean events receive this plain true value.
          EventBus.getDefault().post(true);
          ReleaseDemandActivity.this.finish();
        } else {
          ToastUtil.showToast(getApplicationContext(), response.errmsg, 1000);
        }
      }

      @Override
      public void onFailure(Throwable error, String content) {
        ToastUtil.showToast(getApplicationContext(), R.string.inf_connect_server_fail, 1000);
        super.onFailure(error, content);
      }
    });
  }

  private void setupTitleBar() {
    appTitle = findViewById(R.id.myNewAppTitle);
    appTitle.setAppTitle(getString(R.string.activity_release_demand_string));
    appTitle.setLeftButton(0, UrlConfig.blankPadding);
    appTitle.initViewsVisible(true, false, true, false, true);
    appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

      @Override
      public void onLeftButtonClick(View v) {
        onBackPressed();
      }
    });
  }

  /**
   * Passes this activity to HttpHelper.cancelRequests, hides the spinner and clears isSubmitting
   * so the form can be sent again.
   */
  private void cancelRequest() {
    HttpHelper.cancelRequests(this);
    getStatusTip().hide();
    isSubmitting = false;
  }

  @Override
  public void onBackPressed() {
    // While the spinner shows, Back cancels the submit instead of leaving the screen.
    if (getStatusTip().isShowing()) {
      cancelRequest();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Results that were cancelled or carry no data leave the current selection unchanged.
    if (resultCode != RESULT_OK || data == null)
      return;
    // Codes 10 and 20 match the request codes used in onClick for the school and type pick
    // screens.
    switch (requestCode) {
      case 10:
        schoolNameText.setText(data.getExtras().getString(SCHOOL_NAME_EXTRA));
        schoolId = data.getExtras().getString(SCHOOL_ID_EXTRA);
        break;
      case 20:
        typeNameText.setText(data.getExtras().getString(TYPE_NAME_EXTRA));
        typeId = data.getExtras().getString(TYPE_ID_EXTRA);
        break;
      default:
        break;
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onClick(View v) {
    Intent subIntent;
    switch (v.getId()) {
      case R.id.rlSch:
        subIntent = new Intent();
        subIntent.setClass(ReleaseDemandActivity.this, SelectRemandSchoolList.class);
        // Passes the current selection so the pick screen can mark it.
        subIntent.putExtra(SelectRemandSchoolList.SELECT_ID_FLAG, schoolId);
        startActivityForResult(subIntent, 10);
        break;
      case R.id.rlSpe:
        subIntent = new Intent();
        subIntent.setClass(ReleaseDemandActivity.this, SelectRemandTypeList.class);
        subIntent.putExtra(SelectRemandTypeList.SELECT_REMAND_TYPE_FLAG, typeId);
        startActivityForResult(subIntent, 20);
        break;
      case R.id.btnCommit:
        submitDemand();
        break;
      default:
        break;
    }
  }

}
