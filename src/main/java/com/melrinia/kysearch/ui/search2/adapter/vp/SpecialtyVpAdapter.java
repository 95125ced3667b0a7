/*
 * Binds each SpecialtyBean into one page of the search banner's major card. The card shows the
 * major name, this year's and last-seven-days follow counts, and up to four labelled detail tags.
 * Tapping it records a search-module click and routes to a major page URL built from the bean's
 * id.
 */
package com.melrinia.kysearch.ui.search2.adapter.vp;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.example.qzplatformbase.util.Utils;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kysearch.R;
import com.melrinia.kysearch.ui.search2.bean.SpecialtyBean;
import com.melrinia.kysearch.util.SearchSensorUtils;
import com.melrinia.kywidgetlib.tagflow.FlowLayout;
import com.melrinia.kywidgetlib.tagflow.TagAdapter;
import com.melrinia.kywidgetlib.tagflow.TagFlowLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.youth.banner.adapter.BannerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SpecialtyVpAdapter extends BannerAdapter<SpecialtyBean, SpecialtyVpAdapter.SpecialtyVpViewHolder> {
    /**
     * Used to inflate pages and as the context passed to the router on click.
     */
    private Context mContext;

    public SpecialtyVpAdapter(Context context, List<SpecialtyBean> specialtyBeans){
        super(specialtyBeans);
        this.mContext = context;
    }

    @Override
    public SpecialtyVpViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_specialty_item, parent, false);
        // Pages are forced to MATCH_PARENT in both directions so each fills the banner.
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new SpecialtyVpViewHolder(view);
    }

    @Override
    public void onBindView(SpecialtyVpViewHolder holder, final SpecialtyBean specialtyBean, int position, int size) {
        // A null bean binds nothing.
        if (specialtyBean!=null){
            // notNullStr guards the name, which may be null.
            holder.tvName.setText(Utils.getInstance().notNullStr(specialtyBean.getMajor_name()));
            holder.tvNum.setText(String.format(Locale.getDefault(), "今年关注人数：%d人", specialtyBean.getExam_num()));
            holder.tvAdd.setText(String.format(Locale.getDefault(), "近7日新增关注：%d人", specialtyBean.getWeek_exam_num()));
            // Each non-empty field becomes one tag with a fixed label prefix, in the order code,
            // type, category, first-level discipline. For example, a bean with only a major code
            // "X" yields the single tag "专业代码：X".
            List<String> list = new ArrayList<>();
            if(!TextUtils.isEmpty(specialtyBean.getMajor_code())){
                list.add("专业代码：" + specialtyBean.getMajor_code());
            }
            if(!TextUtils.isEmpty(specialtyBean.getMajor_type())){
                list.add("专业类型：" + specialtyBean.getMajor_type());
            }
            if(!TextUtils.isEmpty(specialtyBean.getFirst_major_name())){
                list.add("专业门类：" + specialtyBean.getFirst_major_name());
            }
            if(!TextUtils.isEmpty(specialtyBean.getSecond_major_name())){
                list.add("一级学科：" + specialtyBean.getSecond_major_name());
            }
            // Rebuilt on every bind so a recycled page shows only this major's tags. notNullStr
            // wraps each tag, although every entry is a non-null concatenation.
            TagAdapter<String> tagAdapter = new TagAdapter<String>(list) {
                @Override
                public View getView(FlowLayout parent, int position, String person) {
                    View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_school_tags_item, parent, false);
                    TextView textView = inflate.findViewById(R.id.tags_title);
                    textView.setText(Utils.getInstance().notNullStr(person));
                    return inflate;
                }
            };
            holder.tagFlowLayout.setAdapter(tagAdapter);
            // Only the major id varies; the remaining query parameters are fixed. The string is
            // captured as final for the click listener.
            final String url = String.format("https://m.exampleapp.example/seniorh5/majors/major?major_id=%s&math=-1&study=-1&foreign=-1",
                    specialtyBean.getId());
            // Replaced on each bind, so a recycled card follows its current major. The order is
            // the module event, then routing, then the autotrack click record.
            holder.constraintLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchSensorUtils.getInstance().handleSearchModuleClick("专业卡片", "搜索页面");
                    ArouterTurn.getAppService().analysisUrl(mContext, url);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    class SpecialtyVpViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TagFlowLayout tagFlowLayout;
        TextView tvNum;
        TextView tvAdd;
        LinearLayout lMore;
        ConstraintLayout constraintLayout;
        /**
         * Caches the name, tag layout, counts and clickable background once per inflated page.
         */
        SpecialtyVpViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_specialty_name);
            tagFlowLayout = view.findViewById(R.id.tags_specialty);
            tvNum = view.findViewById(R.id.tv_num);
            tvAdd = view.findViewById(R.id.tv_add_num);
            lMore = view.findViewById(R.id.l1_specialty_details);
            constraintLayout = view.findViewById(R.id.cl_specialty_bg);
        }
    }
}
