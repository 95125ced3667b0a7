/*
 * A bottom-anchored, screen-wide dialog with three rows: one opens the course's group URL in a
 * viewer or shows a toast when it is blank, one opens a fixed consultation page, and one shows a
 * toast asking the user to dial by hand. The course entity and context come in through the
 * constructor and are read only on click, and every click is then reported to the analytics
 * auto-track helper.
 */
package com.dorlerio.kmf.servicegrouplibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.entity.CourseDetailsEntity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class DialogLoCourseAdvisory extends Dialog implements View.OnClickListener{
    private CourseDetailsEntity mCourseDetailsEntity = null;
    private Context mContext = null;

    public DialogLoCourseAdvisory(CourseDetailsEntity courseDetailsEntity, Context context) {
        super(context);
        this.mCourseDetailsEntity = courseDetailsEntity;
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features cannot be requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lo_course_my_details_dialog);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim); // 添加动画
        getWindow().setGravity(Gravity.BOTTOM);
        Display d = getWindow().getWindowManager().getDefaultDisplay();//为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // Makes the dialog as wide as the display, so with bottom gravity it sits as a sheet along
        // the bottom edge.
        p.width = d.getWidth();    //宽度设置为屏幕
        getWindow().setAttributes(p);     //设置生效

        initView();
    }

    private void initView() {
        findViewById(R.id.advisory_into_layout).setOnClickListener(this);
        findViewById(R.id.advisory_suggest_layout).setOnClickListener(this);
        findViewById(R.id.advisory_other_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.advisory_into_layout){
            // A URL that is empty or only whitespace shows a toast instead of launching a view
            // intent.
            if("".equals(mCourseDetailsEntity.getQq_group_url().trim()) || mCourseDetailsEntity.getQq_group_url().trim() == null) {
                Toast.makeText(mContext, "QQ群尚未创建!", Toast.LENGTH_SHORT).show();
            } else {
                Uri uri = Uri.parse(mCourseDetailsEntity.getQq_group_url() );
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(intent);
            }
        } else if(v.getId() == R.id.advisory_suggest_layout){
            Uri uri = Uri.parse("http://wpa.b.qq.com/cgi/wpa.php?ln=1&key=YOUR_WPA_KEY" );
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(intent);
        } else if(v.getId() == R.id.advisory_other_layout){
            Toast.makeText(mContext, "请您手动拨打!", Toast.LENGTH_SHORT).show();
        }
        // Runs after every branch, including clicks on views not matched above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }
}
