/*
 * Shows a single word point, taken from the COURSE_EXAM_INFO serializable extra, as one
 * EnglishWordPointView placed in the layout container. The title shows the point's name and the
 * empty view is hidden once the view is added. A missing extra shows a toast and closes the
 * screen. Swipe-back is turned off, and Back, including the title's left button, just finishes.
 */
package com.garrora.melrinia.ui.activity.englishword;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldaza.BaseSwipeActivity;
import com.daldaza.util.ConnectivityUtil;
import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.EnglishWordBean;
import com.garrora.melrinia.ui.view.EnglishWordPointView;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.AppUtil;
import com.garrora.melrinia.utils.TimeUtil;

/**
 * 考研单词单个知识点
 */
public class CourseExamPointInfoActivity extends BaseSwipeActivity {

    private AppUtil dateHelper = new AppUtil();
    private ConnectivityUtil timer = new ConnectivityUtil();
    private LinearLayout container;
    private View emptyView;
    private ImageView emptyImage;
    private TextView emptyText;
    private MyAppTitle appTitle;

    private EnglishWordBean pointBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pointinfo);
        // Swipe-back is disabled, so the screen closes only through Back or the title button.
        setSwipeBackEnable(false);
        initViews();
        loadPoint();
        initTitle();
        getStatusTip().setBackgroundResource(android.R.color.transparent);
        // loadPoint calls finish on a missing extra but onCreate keeps running, so this null check
        // keeps showPoint from receiving null.
        if (pointBean != null) {
            showPoint(pointBean);
        }
        sendView(getString(R.string.course_exampoint_single_info_title_string));
    }

    private void initViews() {
        container = (LinearLayout) findViewById(R.id.activity_pointinfo_layout);
        emptyView = findViewById(R.id.activity_pointinfo_emptyview);

        emptyImage = (ImageView) findViewById(R.id.common_load_empty_tipimg);
        emptyText = (TextView) findViewById(R.id.common_load_empty_tiptext);
    }

    private void loadPoint() {
        pointBean = (EnglishWordBean) getIntent().getSerializableExtra("COURSE_EXAM_INFO");
        if (pointBean == null) {
            ToastUtil.showToast(getApplicationContext(), "数据错误", 1000);
            finish();
            return;
        }
    }

    private void initTitle() {
        appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        appTitle.initViewsVisible(true, false, true, false, true);
        appTitle.setRightButtonTitleOrImage(true, TikuUrls.padding, 0);
        appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

            @Override
            public void onLeftButtonClick(View view) {
                if (!TimeUtil.isFastClick())
                    onBackPressed();

            }
        });
    }

    private void showPoint(EnglishWordBean point) {
        appTitle.setAppTitle(point.name);
        // The point view is built from the bean and added to the container; hiding the empty view
        // afterwards leaves only the point visible.
        EnglishWordPointView pointView = new EnglishWordPointView(this, point);

        container.addView(pointView);
        emptyView.setVisibility(View.GONE);

    }

    @Override
    public void onBackPressed() {
        // Back always finishes directly; nothing is cancelled first.
        finish();
    }
}
