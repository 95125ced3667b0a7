/*
 * Turns a list of lesson beans into rows showing a title, a subtitle, an optional tag image, an
 * original and a current price, an enrolment count and up to three teachers.
 * CourseHomeRecommendHolder looks up the child views once for each inflated row. onBindViewHolder
 * then fills them for each position and sets a click listener that passes the position and bean to
 * the registered callback unless TimeUtils reports a fast repeat. The click is reported to the
 * analytics helper in every case. The list passed to the constructor is kept by reference, so
 * every bind reads its current contents.
 */
package com.tortavex.xue.view.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.CourseHomeLessonBean;
import com.tortavex.xue.model.bean.CourseHomeTeacherBean;
import com.tortavex.xue.model.bean.CourseLessonTypeEnum;
import com.tortavex.xue.presenter.util.TimeUtils;
import com.tortavex.xue.view.listener.OnCourseHomeRecommendClick;
import com.bumptech.glide.Glide;
import com.daldaza.image.ImageManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 首页--推荐适配器
 */
public class CourseHomeRecommendAdapter extends RecyclerView.Adapter<CourseHomeRecommendAdapter.CourseHomeRecommendHolder> {

    private Activity mActivity;

    private ArrayList<CourseHomeLessonBean> dataList;

    public CourseHomeRecommendAdapter(Activity activity, ArrayList<CourseHomeLessonBean> data) {
        dataList = data;
        mActivity = activity;
    }

    /**
     * Optional row-tap callback; while it is null, taps are only reported to analytics.
     */
    private OnCourseHomeRecommendClick mOnCourseHomeRecommendClick;
    /**
     * Listeners created in onBindViewHolder read this field when clicked, so setting it after rows
     * are bound still affects those rows.
     */
    public void setOnCourseHomeSubClick(OnCourseHomeRecommendClick onCourseHomeRecommendClick){
        mOnCourseHomeRecommendClick = onCourseHomeRecommendClick;
    }



    @Override
    public CourseHomeRecommendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row RecyclerView layout
        // params while leaving attachment to the RecyclerView.
        View item = LayoutInflater.from(mActivity).inflate(R.layout.view_course_lesson_item,parent,false);
        return new CourseHomeRecommendHolder(item);
    }

    @Override
    public void onBindViewHolder(CourseHomeRecommendHolder holder, final int position) {
        final CourseHomeLessonBean _bean = dataList.get(position);

        holder.mTitle.setText(_bean.name);
        holder.mSubTitle.setText(_bean.subtitle);
        holder.mFlag.setVisibility(TextUtils.isEmpty(_bean.tagurl)
                ? View.GONE: View.VISIBLE);
        // Clears the drawable a recycled row may still hold before the new tag image is requested.
        holder.mFlag.setImageResource(0);
        ImageManager.loadImageBitmap(Glide.with(mActivity),
                holder.mFlag,
                _bean.tagurl,0,0,true);

        //原价
        holder.mOldPriceLayout.setVisibility(
                TextUtils.isEmpty(_bean.oprice)|| "0".equals(_bean.oprice)
                ? View.GONE
                :View.VISIBLE);
        // The text is set even when the layout was just hidden, so the row is ready if a later
        // bind makes it visible.
        holder.mOldPrice.setText(mActivity.getString(R.string.bangxue_course_lesson_price,_bean.oprice));
        //价格
        if (CourseLessonTypeEnum.getTypeEnum(_bean.ltype) == CourseLessonTypeEnum.ONE_BY_ONE){
            // For one-to-one lessons the price shows the class hours followed by a suffix string,
            // for example classhour "10" gives "10" plus that suffix. The original price is hidden
            // here whatever the check above decided, so this branch must stay after it.
            holder.mPrice.setText(_bean.classhour + mActivity.getString(R.string.bangxue_course_lesson_onetooenhour));
            holder.mOldPriceLayout.setVisibility(View.GONE);
        }else {
            holder.mPrice.setText(mActivity.getString(R.string.bangxue_course_lesson_price,_bean.price));
        }
        //报名人数
        holder.mNums.setVisibility(TextUtils.isEmpty(_bean.unums) || "0".equals(_bean.unums)
                ? View.GONE
                : View.VISIBLE);

        // The layout shows the count only when unums is non-empty and not exactly "0"; for example
        // "0" hides it and "120" shows the formatted text.
        holder.mNums.setText(mActivity.getString(R.string.bangxue_course_lesson_nums,_bean.unums));

        // A new listener is set on every bind and replaces the one left from the row's previous
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback gets the position captured at bind time; analytics tracking below
                // runs even when the callback is skipped.
                if (mOnCourseHomeRecommendClick != null && !TimeUtils.isFastDoubleClick())
                    mOnCourseHomeRecommendClick.onCommendItemClick(position,_bean);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // All three teacher slots are hidden first so a recycled row does not keep stale teachers;
        // for example a row that last showed three teachers and is now bound to a bean with one
        // shows only slot 1.
        holder.mTeachLayout1.setVisibility(View.GONE);
        holder.mTeachLayout2.setVisibility(View.GONE);
        holder.mTeachLayout3.setVisibility(View.GONE);

        // A null teacher list leaves all three slots hidden, and entries beyond the third are
        // never shown.
        if (_bean.tlist != null){
            //老师1
            if (_bean.tlist.size() > 0){
                holder.mTeachLayout1.setVisibility(View.VISIBLE);
                showTeacherInfo(holder.mTeachName1, holder.mTeachHeader1, _bean.tlist.get(0));
            }
            //老师2
            if(_bean.tlist.size() > 1){
                holder.mTeachLayout2.setVisibility(View.VISIBLE);
                showTeacherInfo(holder.mTeachName2, holder.mTeachHeader2, _bean.tlist.get(1));

            }
            //老师3
            if (_bean.tlist.size() > 2){
                holder.mTeachLayout3.setVisibility(View.VISIBLE);
                showTeacherInfo(holder.mTeachName3, holder.mTeachHeader3, _bean.tlist.get(2));
            }
        }

    }

    /**
     * Sets the teacher name, then loads the avatar URL with the default header image passed as the
     * load's extra resource arguments. Any exception from the load is caught and ignored, so
     * binding of the row continues.
     */
    private void showTeacherInfo(TextView mName, ImageView mHeader, CourseHomeTeacherBean bean){
        mName.setText(bean.name);
        try{
            ImageManager.loadImageBitmap(Glide.with(mActivity),
                    mHeader,
                    bean.img, R.mipmap.xuetang_user_header,R.mipmap.xuetang_user_header,true);
        }catch (Exception e){

        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        if (dataList == null) return 0;
        return dataList.size();
    }

    /**
     * Static holder that caches the lookup of each child view by id; the bind code reuses these
     * references for every position the row is recycled to.
     */
    static class CourseHomeRecommendHolder extends RecyclerView.ViewHolder{

        public ImageView mFlag;
        public TextView mTitle;
        public TextView mSubTitle;
        public RelativeLayout mOldPriceLayout;
        public TextView mOldPrice;
        public TextView mPrice;
        public TextView mNums;
        public LinearLayout mTeachLayout1;
        public ImageView mTeachHeader1;
        public TextView mTeachName1;
        public LinearLayout mTeachLayout2;
        public ImageView mTeachHeader2;
        public TextView mTeachName2;
        public LinearLayout mTeachLayout3;
        public ImageView mTeachHeader3;
        public TextView mTeachName3;

        public CourseHomeRecommendHolder(View itemView) {
            super(itemView);

            mFlag = itemView.findViewById(R.id.course_lesson_item_flag);
            mTitle = itemView.findViewById(R.id.course_lesson_item_title);
            mSubTitle = itemView.findViewById(R.id.course_lesson_item_subtitle);
            mOldPriceLayout = itemView.findViewById(R.id.course_lesson_item_oldpricelayout);
            mOldPrice = itemView.findViewById(R.id.course_lesson_item_oldprice);
            mPrice = itemView.findViewById(R.id.course_lesson_item_price);
            mNums = itemView.findViewById(R.id.course_lesson_item_nums);
            mTeachLayout1 = itemView.findViewById(R.id.course_lesson_item_teachlayout1);
            mTeachHeader1 = itemView.findViewById(R.id.course_lesson_item_teach1_img);
            mTeachName1 = itemView.findViewById(R.id.course_lesson_item_teach1_name);
            mTeachLayout2 = itemView.findViewById(R.id.course_lesson_item_teachlayout2);
            mTeachHeader2 = itemView.findViewById(R.id.course_lesson_item_teach2_img);
            mTeachName2 = itemView.findViewById(R.id.course_lesson_item_teach2_name);
            mTeachLayout3 = itemView.findViewById(R.id.course_lesson_item_teachlayout3);
            mTeachHeader3 = itemView.findViewById(R.id.course_lesson_item_teach3_img);
            mTeachName3 = itemView.findViewById(R.id.course_lesson_item_teach3_name);
        }
    }
}
