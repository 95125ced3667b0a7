/*
 * Binds a list of teacher-group entries into RecyclerView rows, each showing a name, a course
 * introduction, an optional photo and up to four subject tags. The caller supplies the list at
 * construction or through setNotifyData, which swaps the reference and redraws every row. Before
 * filling a recycled row, onBindViewHolder resets its margin and tag visibility. It then passes
 * the subject list to setSubjectTextView, which calls setSiteSubject to pick each tag's
 * background. Tapping a row opens the teacher introduction screen for that entry's teacher id.
 */
package com.dorlerio.kmf.servicegrouplibrary.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSCCourseManager;
import com.dorlerio.kmf.servicegrouplibrary.entity.SCTeacherGroupEntity;
import com.dorlerio.kmf.servicegrouplibrary.entity.SCTeacherSubjectEntity;
import com.dorlerio.kmf.servicegrouplibrary.utils.DisplayUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * explain: 课程老师组 适配器
 */

public class SCTeacherGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared by inflation, margin conversion, Glide loads, drawable lookup and the click
     * navigation.
     */
    private Context context;
    /**
     * Only the reference is stored, with no copy, so the adapter reads the caller's list directly.
     */
    private List<SCTeacherGroupEntity> data;  //数据源
    private LayoutInflater mLayoutInflater;

    public SCTeacherGroupAdapter(Context context, List<SCTeacherGroupEntity> data) {
        this.context = context;
        this.data = data;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * 刷新数据
     */
    public void setNotifyData(List<SCTeacherGroupEntity> teacherGroupEntity) {
        this.data = teacherGroupEntity;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GridViewHolder(mLayoutInflater.inflate(R.layout.sc_adapter_teacher_group, parent, false));
    }

    /**
     * If data is null, po is out of range, or the entry is null, nothing is written. The row then
     * keeps whatever its recycled holder last showed.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int po) {
        GridViewHolder gridViewHolder = (GridViewHolder) holder;

        if (data != null && data.size() > po) {
            final SCTeacherGroupEntity entity = data.get(po);
            if (entity != null) {

                // Every row after the first gets new wrap-content LinearLayout params with a top
                // margin of 4 via DisplayUtils.dip2px, which spaces it from the row above. The
                // first row keeps its params but has its top margin forced back to 0, because a
                // recycled holder may still carry the gap from another position. For example, a
                // holder first bound at position 3 and later rebound at 0 loses its 4 margin.
                if (po != 0) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, DisplayUtils.dip2px(context, 4), 0, 0);
                    gridViewHolder.layoutOuter.setLayoutParams(params);
                } else if (gridViewHolder.layoutOuter.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) gridViewHolder.layoutOuter.getLayoutParams();
                    params.topMargin = 0;
                    gridViewHolder.layoutOuter.setLayoutParams(params);
                }
                // Resets the row to a single visible tag before filling it, so a recycled row that
                // showed four tags keeps no stale ones. setSubjectTextView then reopens only as
                // many tags as the list needs.
                gridViewHolder.tvSubject1.setVisibility(View.VISIBLE);
                gridViewHolder.tvSubject2.setVisibility(View.GONE);
                gridViewHolder.tvSubject3.setVisibility(View.GONE);
                gridViewHolder.tvSubject4.setVisibility(View.GONE);

                gridViewHolder.tvName.setText(entity.getName());
                gridViewHolder.tvIntroduction.setText(entity.getCourseIntroduction());
                // A null or empty subject list hides the whole tag container instead of showing
                // one blank tag.
                if (entity.getSubjectList() != null && entity.getSubjectList().size() > 0) {
                    gridViewHolder.layoutSubject.setVisibility(View.VISIBLE);
                    setSubjectTextView(entity.getSubjectList(), gridViewHolder.tvSubject1, gridViewHolder.tvSubject2, gridViewHolder.tvSubject3, gridViewHolder.tvSubject4);
                } else {
                    gridViewHolder.layoutSubject.setVisibility(View.GONE);
                }

                // The picture loads only when the URL contains http: or https:. Any other value
                // clears the image view.
                if (!TextUtils.isEmpty(entity.getPicUrl()) && (entity.getPicUrl().contains("http:")
                        || entity.getPicUrl().contains("https:")))
                    Glide.with(context).load(entity.getPicUrl()).into(gridViewHolder.ivTeacher);
                else
                    gridViewHolder.ivTeacher.setImageDrawable(null);

                // The listener is replaced on every bind so it captures this position's entity.
                // The analytics call runs after navigation is started.
                gridViewHolder.layoutPos.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        KMFSCCourseManager.gotoSCVideoTeacherIntroActivity(context, entity.getTeacherId());
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }

        }
    }

    /**
     * size() is called with no null check, so data must be non-null whenever the RecyclerView asks
     * for the count. onBindViewHolder, by contrast, checks for null.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the row's views once per inflated layout so binding avoids repeated findViewById
     * calls. The outer adapter reads these fields directly.
     */
    class GridViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layoutOuter;
        private RelativeLayout layoutPos;
        private RelativeLayout layoutSubject;
        private TextView tvName, tvSubject1, tvSubject2, tvSubject3, tvSubject4, tvIntroduction;
        private ImageView ivTeacher;

        private GridViewHolder(View itemView) {
            super(itemView);

            layoutOuter = itemView.findViewById(R.id.layout_outer);
            layoutPos = itemView.findViewById(R.id.layout_pos);
            layoutSubject = itemView.findViewById(R.id.layoutSubject);
            tvName = itemView.findViewById(R.id.tv_name);
            ivTeacher = itemView.findViewById(R.id.iv_teacher);
            tvSubject1 = itemView.findViewById(R.id.tv_subject1);
            tvSubject2 = itemView.findViewById(R.id.tv_subject2);
            tvSubject3 = itemView.findViewById(R.id.tv_subject3);
            tvSubject4 = itemView.findViewById(R.id.tv_subject4);
            tvIntroduction = itemView.findViewById(R.id.tv_introduction);
        }
    }

    /**
     * 设置科目模块
     */
    private void setSubjectTextView(ArrayList<SCTeacherSubjectEntity> subjectList, TextView tvSubject1, TextView tvSubject2, TextView tvSubject3, TextView tvSubject4) {
        // Fills tags from the first one to four entries, each showing platform followed by subject
        // with a background chosen by site. For example, three entries show tags 1 to 3 and hide
        // tag 4. Five or more entries fill all four tags from the first four entries. A
        // null entry leaves its tag visible with its previous text and background.
        if (subjectList != null && subjectList.size() > 0) {
            // The default label sits directly above case 4 with no statements between, so every
            // size above four runs the four-tag body. The size-1 branch leaves tvSubject1's
            // visibility as the caller set it.
            switch (subjectList.size()) {
                case 1:
                    tvSubject2.setVisibility(View.GONE);
                    tvSubject3.setVisibility(View.GONE);
                    tvSubject4.setVisibility(View.GONE);
                    SCTeacherSubjectEntity entityOne = subjectList.get(0);
                    if (entityOne != null) {
                        // The tag text is platform followed by subject, joined with no separator.
                        tvSubject1.setText(entityOne.getPlatform() + entityOne.getSubject());
                        setSiteSubject(tvSubject1, entityOne.getSite());
                    }
                    break;
                case 2:
                    tvSubject2.setVisibility(View.VISIBLE);
                    tvSubject3.setVisibility(View.GONE);
                    tvSubject4.setVisibility(View.GONE);
                    SCTeacherSubjectEntity entityTwo = subjectList.get(0);
                    if (entityTwo != null) {
                        tvSubject1.setText(entityTwo.getPlatform() + entityTwo.getSubject());
                        setSiteSubject(tvSubject1, entityTwo.getSite());
                    }
                    SCTeacherSubjectEntity entityTwoA = subjectList.get(1);
                    if (entityTwoA != null) {
                        tvSubject2.setText(entityTwoA.getPlatform() + entityTwoA.getSubject());
                        setSiteSubject(tvSubject2, entityTwoA.getSite());
                    }
                    break;
                case 3:
                    tvSubject2.setVisibility(View.VISIBLE);
                    tvSubject3.setVisibility(View.VISIBLE);
                    tvSubject4.setVisibility(View.GONE);
                    SCTeacherSubjectEntity entityThree = subjectList.get(0);
                    if (entityThree != null) {
                        tvSubject1.setText(entityThree.getPlatform() + entityThree.getSubject());
                        setSiteSubject(tvSubject1, entityThree.getSite());
                    }
                    SCTeacherSubjectEntity entityThreeA = subjectList.get(1);
                    if (entityThreeA != null) {
                        tvSubject2.setText(entityThreeA.getPlatform() + entityThreeA.getSubject());
                        setSiteSubject(tvSubject2, entityThreeA.getSite());
                    }
                    SCTeacherSubjectEntity entityThreeB = subjectList.get(2);
                    if (entityThreeB != null) {
                        tvSubject3.setText(entityThreeB.getPlatform() + entityThreeB.getSubject());
                        setSiteSubject(tvSubject3, entityThreeB.getSite());
                    }
                    break;
                default:
                case 4:
                    tvSubject2.setVisibility(View.VISIBLE);
                    tvSubject3.setVisibility(View.VISIBLE);
                    tvSubject4.setVisibility(View.VISIBLE);
                    SCTeacherSubjectEntity entityFour = subjectList.get(0);
                    if (entityFour != null) {
                        tvSubject1.setText(entityFour.getPlatform() + entityFour.getSubject());
                        setSiteSubject(tvSubject1, entityFour.getSite());
                    }
                    SCTeacherSubjectEntity entityFourA = subjectList.get(1);
                    if (entityFourA != null) {
                        tvSubject2.setText(entityFourA.getPlatform() + entityFourA.getSubject());
                        setSiteSubject(tvSubject2, entityFourA.getSite());
                    }
                    SCTeacherSubjectEntity entityFourB = subjectList.get(2);
                    if (entityFourB != null) {
                        tvSubject3.setText(entityFourB.getPlatform() + entityFourB.getSubject());
                        setSiteSubject(tvSubject3, entityFourB.getSite());
                    }
                    SCTeacherSubjectEntity entityFourC = subjectList.get(3);
                    if (entityFourC != null) {
                        tvSubject4.setText(entityFourC.getPlatform() + entityFourC.getSubject());
                        setSiteSubject(tvSubject4, entityFourC.getSite());
                    }
                    break;
            }
        }
    }

    /**
     * 科目设置背景
     */
    private void setSiteSubject(TextView tvSubject, int site) {
        // Picks the background by site. 4 selects sc_icon_subject_toefl, 3 sc_icon_subject_gre, 5
        // sc_icon_subject_ielts and 1 sc_icon_subject_gmat. Any other value, such as 0 or 2, falls
        // to the last else and gets the same drawable as 4. A background is set on every call, so
        // a recycled tag never keeps its old one.
        if (4 == site)
            tvSubject.setBackground(ContextCompat.getDrawable(context, R.mipmap.sc_icon_subject_toefl));
        else if (3 == site)
            tvSubject.setBackground(ContextCompat.getDrawable(context, R.mipmap.sc_icon_subject_gre));
        else if (5 == site)
            tvSubject.setBackground(ContextCompat.getDrawable(context, R.mipmap.sc_icon_subject_ielts));
        else if (1 == site)
            tvSubject.setBackground(ContextCompat.getDrawable(context, R.mipmap.sc_icon_subject_gmat));
        else
            tvSubject.setBackground(ContextCompat.getDrawable(context, R.mipmap.sc_icon_subject_toefl));
    }
}
