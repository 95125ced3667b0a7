/*
 * Lists the user's schools from the comma-separated names and ids in the stored user info and
 * marks the one whose id came in the launching intent. Tapping a row returns that school's name
 * and id with RESULT_OK under ReleaseDemandActivity's keys and closes the screen.
 */
package com.garrora.melrinia.ui.activity.coach;

import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldaza.BaseActivity;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.UserBasicInfoModel;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;

public class SelectRemandSchoolList extends BaseActivity {

  private MyAppTitle appTitle;
  private UserBasicInfoModel userInfo;
  private KYApplication app;

  private LinearLayout listLayout;

  public static String SELECT_ID_FLAG = "SELECTREMANDSELECTID_FLAG";
  /**
   * Replaced by the launching intent's value, which is null when the extra is absent;
   * populateSchools checks for empty or null before comparing.
   */
  private String selectedId = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_selects_chinfolist);
    readIntentExtras();
    bindViews();
    setListeners();
    setupTitle();
    initData();
    sendView(getString(R.string.activity_release_demand_select_school_string));
  }

  private void readIntentExtras() {
    selectedId = getIntent().getStringExtra(SELECT_ID_FLAG);
  }

  private void bindViews() {
    listLayout = findViewById(R.id.llList);
  }

  private void setListeners() {

  }

  private void initData() {
    app = KYApplication.getInstance();
    userInfo = UserInfoStore.getUserInfo();
    populateSchools();
  }

  /**
   * Pairs names and ids by position, one row per name; for example, "A,B" with "5,7" adds rows A
   * and B with ids 5 and 7. A null name list adds no rows.
   */
  private void populateSchools() {
    if (userInfo.schnames == null) {
      return;
    }
    String[] schoolNames = userInfo.schnames.split(",");
    String[] schoolIds = userInfo.schids.split(",");
    for (int index = 0; index < schoolNames.length; index++) {

      final String schoolName = schoolNames[index];
      String schoolId = schoolIds[index];
      View tView = View
          .inflate(getApplicationContext(), R.layout.view_selects_chinfo_item, null);
      TextView tSchoolName = tView.findViewById(R.id.tvSchoolName);
      ImageView tIvSelect = tView.findViewById(R.id.ivCheck);
      tSchoolName.setText(schoolName);
      // The check mark appears only on the row whose id equals the id passed in.
      if (!TextUtils.isEmpty(selectedId) && selectedId.equals(schoolId)) {
        tIvSelect.setVisibility(View.VISIBLE);
      } else {
        tIvSelect.setVisibility(View.GONE);
      }
      final String sid = schoolId;
      tView.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          // The result is read by ReleaseDemandActivity.onActivityResult under request code 10.
          Intent tIntent = new Intent();
          tIntent.putExtra(ReleaseDemandActivity.SCHOOL_NAME_EXTRA, schoolName);
          tIntent.putExtra(ReleaseDemandActivity.SCHOOL_ID_EXTRA, sid);
          setResult(RESULT_OK, tIntent);
          SelectRemandSchoolList.this.finish();
        }
      });
      listLayout.addView(tView);
    }
  }

  private void setupTitle() {
    appTitle = findViewById(R.id.myNewAppTitle);
    appTitle.setAppTitle(getString(R.string.activity_release_demand_select_school_string));
    appTitle.setLeftButton(0, UrlConfig.blankPadding);
    appTitle.initViewsVisible(true, false, true, false, true);
    appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

      @Override
      public void onLeftButtonClick(View v) {
        onBackPressed();
      }
    });
  }

}
