/*
 * Shows one chosen university in a profile-editing list, together with the controls for adding
 * another. initViews wires all four clickable children to this view's onClick, hides the school
 * row and the plus button, and shows the tip. initData shows the school row unless the model id is
 * "-1". setShowTipType chooses which add control is visible. Clicks pass a TimeUtil.isFastClick
 * check and then go to a PerfectInfoOperateListener together with this view, so the handler knows
 * which row was tapped.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.UniversityModel;
import com.garrora.melrinia.utils.TimeUtil;

/**
 * 完善资料-选择大学item
 */
public class UniversitySelectItemView extends BaseDataLayout implements View.OnClickListener{
    
    /**
     * May stay null; every click checks it before calling.
     */
    private PerfectInfoOperateListener operateListener;
    
    /**
     * Set by initData; clicks on the school name and on delete report it.
     */
    private UniversityModel university;
    
    private RelativeLayout schoolLayout;
    private TextView schoolNameView;
    private ImageView deleteView;
    
    private LinearLayout tipLayout;
    private ImageView addMoreView;

    public UniversitySelectItemView(Context context, BaseDataProvider provider) {
        super(context, provider);
    }
    
    @Override
    public void initViews() {
        LayoutInflater.from(context).inflate(R.layout.perfectinfomation_edit_school_item, this);
        schoolLayout = (RelativeLayout) findViewById(R.id.perfectinfomation_edit_school_layout);
        schoolNameView = (TextView) findViewById(R.id.perfectinfomation_edit_school_name);
        deleteView = (ImageView) findViewById(R.id.perfectinfomation_edit_school_del);
        tipLayout = (LinearLayout) findViewById(R.id.perfectinfomation_edit_school_tiplayout);
        addMoreView = (ImageView) findViewById(R.id.perfectinfomation_edit_school_addmore);
        
        schoolNameView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        tipLayout.setOnClickListener(this);
        addMoreView.setOnClickListener(this);
        
        // These are starting states; initData and setShowTipType change them later.
        addMoreView.setVisibility(View.GONE);
        schoolLayout.setVisibility(View.GONE);
        tipLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void initData() {
        // The cast assumes the provider is a UniversityModel; any other type throws
        // ClassCastException.
        university = (UniversityModel) dataProvider;
        // The name is set even for the "-1" entry, whose row is then hidden.
        schoolNameView.setText(university.name);
        if ("-1".equals(university.id)) {//取消选择
            schoolLayout.setVisibility(View.GONE);
        }else{
            schoolLayout.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 控制显示为‘tip+’还是‘+’显示
     * @param isTiplayout
     */
    public void setShowTipType(boolean isTiplayout){
        // Both add controls are hidden first so exactly one of them ends up visible.
        tipLayout.setVisibility(View.GONE);
        tipLayout.setVisibility(View.GONE);
        addMoreView.setVisibility(View.GONE);
        if (isTiplayout) {
            tipLayout.setVisibility(View.VISIBLE);
        }else{
            addMoreView.setVisibility(View.VISIBLE);
        }
    }
    
    
    public void setOnPerfectinfomationOperateListener(PerfectInfoOperateListener operateListener){
        this.operateListener=operateListener;
    }
    
    @Override
    public void onClick(View v) {
        // A click is ignored completely when TimeUtil.isFastClick returns true.
        if (!TimeUtil.isFastClick()) {
            int id=v.getId();
            switch (id) {
            case R.id.perfectinfomation_edit_school_name:{
                if (operateListener!=null) {
                    operateListener.onSchoolClick(university
                            ,UniversitySelectItemView.this);
                }
                break;
            }
            case R.id.perfectinfomation_edit_school_del:{
                if (operateListener!=null) {
                    operateListener.onDeleteSchool(university
                            ,UniversitySelectItemView.this);
                }
                break;
            }
            // The tip layout and the plus button both mean "add", so they share one case.
            case R.id.perfectinfomation_edit_school_tiplayout:
            case R.id.perfectinfomation_edit_school_addmore:{
                if (operateListener!=null) {
                    operateListener.onAddSchool(UniversitySelectItemView.this);
                }
                break;
            }
                
            default:
                break;
            }
        }
    }
    
    /**
     * Row callbacks; each one passes the row view so the handler can tell which item in the list
     * was used.
     */
    public static interface PerfectInfoOperateListener{

        public void onAddSchool(UniversitySelectItemView view);
        
        public void onDeleteSchool(UniversityModel universityModel,UniversitySelectItemView view);
        
        public void onSchoolClick(UniversityModel universityModel,UniversitySelectItemView view);
    }

}
