/*
 * Binds each school-and-major pair into one page of a swipeable search-result banner.
 * onCreateHolder inflates a full-size card, and the holder caches its child views. onBindView then
 * fills the card from the pair's SchoolBean and its optional SpecialtyBean. The school supplies
 * the counts, the " | "-joined attribute line and the flag tags. A specialty, when present, adds
 * its own tags and appends the major name to the title. Tapping the card logs a search-module
 * click and hands a detail-page URL built from both ids to the app's URL router.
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
import com.melrinia.kysearch.ui.search2.bean.SchoolBean;
import com.melrinia.kysearch.ui.search2.bean.SchoolMajor;
import com.melrinia.kysearch.ui.search2.bean.SpecialtyBean;
import com.melrinia.kysearch.util.SearchSensorUtils;
import com.melrinia.kysearch.util.SearchUtil;
import com.melrinia.kywidgetlib.tagflow.FlowLayout;
import com.melrinia.kywidgetlib.tagflow.TagAdapter;
import com.melrinia.kywidgetlib.tagflow.TagFlowLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.youth.banner.adapter.BannerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CompositeVpAdapter extends BannerAdapter<SchoolMajor, CompositeVpAdapter.SchoolVpViewHolder> {
    /**
     * Used both to inflate pages and as the context passed to the router when a card is tapped.
     */
    private Context mContext;

    public CompositeVpAdapter(Context context, List<SchoolMajor> schoolMajor){
        // The pair list goes to BannerAdapter, which supplies one element per page to onBindView.
        super(schoolMajor);
        this.mContext = context;
    }

    @Override
    public SchoolVpViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_composite_item, parent, false);
        // Inflating with attachToRoot false lets the XML params resolve without attaching the
        // view. The params are then replaced with MATCH_PARENT in both directions, so every page
        // fills the whole banner area.
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new SchoolVpViewHolder(view);
    }

    @Override
    public void onBindView(SchoolVpViewHolder holder, SchoolMajor schoolMajor, int position, int size) {
        // A null pair, or a pair whose school is null, binds nothing. A specialty is never shown
        // without its school.
        if(schoolMajor!=null){
            final SchoolBean schoolBean = schoolMajor.getSchoolBean();
            SpecialtyBean specialtyBean = schoolMajor.getSpecialtyBean();
            if(schoolBean!=null){
                holder.tvNum.setText(String.format(Locale.getDefault(), "今年关注人数：%d人", schoolBean.getExam_num()));
                holder.tvAdd.setText(String.format(Locale.getDefault(), "近7日新增关注：%d人", schoolBean.getWeek_exam_num()));
                // The province and " | " come first only when the province is non-empty. Next
                // comes the school type text from SearchUtil, then one " | "-prefixed label for
                // each flag equal to exactly 1. For example, an empty province with is_edu=1 and
                // the other flags 0 gives "<type> | 教育部直属".
                StringBuilder sb = new StringBuilder();
                if(!TextUtils.isEmpty(schoolBean.getProvince_name())) {
                    sb.append(schoolBean.getProvince_name()).append(" | ");
                }
                sb.append(SearchUtil.getSchoolType(schoolBean.getSchool_type()));
                if(schoolBean.getIs_edu()==1){
                    sb.append(" | ").append("教育部直属");
                }
                if(schoolBean.getIs_graduate()==1){
                    sb.append(" | ").append("研究生院");
                }
                if(schoolBean.getIs_center()==1){
                    sb.append(" | ").append("中央部委直属");
                }
                holder.tvTag.setText(Utils.getInstance().notNullStr(sb.toString()));
                // Tags keep a fixed order: the four school flags, each added only when it equals
                // 1, then the four specialty fields, each skipped when null or empty.
                List<String> list = new ArrayList<>();
                if(schoolBean.getIs211()==1){
                    list.add("211");
                }
                if(schoolBean.getIs985()==1){
                    list.add("985");
                }
                if(schoolBean.getIs_score()==1){
                    list.add("自主划线");
                }
                if(schoolBean.getIs_first_class()==1){
                    list.add("双一流");
                }
                // The title is first set to the school name alone; when a specialty exists it is
                // overwritten below with school and major.
                holder.tvName.setText(Utils.getInstance().notNullStr(schoolBean.getSchool_name()));
                if (specialtyBean != null) {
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
                    // Concatenation happens before notNullStr runs, so a null school or major name
                    // appears as the text "null" instead of being replaced.
                    holder.tvName.setText(Utils.getInstance().notNullStr(schoolBean.getSchool_name() + " " + specialtyBean.getMajor_name()));
                }
                // A new TagAdapter is built on every bind, so a recycled holder shows only the
                // current pair's tags. Each tag view is inflated from the shared tag-item layout.
                TagAdapter<String> mAdapter = new TagAdapter<String>(list) {
                    @Override
                    public View getView(FlowLayout parent, int position, String person) {
                        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_school_tags_item, parent, false);
                        TextView textView = inflate.findViewById(R.id.tags_title);
                        textView.setText(person);
                        return inflate;
                    }
                };
                holder.tvTags.setAdapter(mAdapter);

                // The URL is built once per bind and captured as final for the listener. With no
                // specialty, the major id becomes the empty string.
                final String url = String.format("https://m.exampleapp.example/seniorh5/majors/detail?school_id=%s&major_id=%s&tab=ComMajor",
                        schoolBean.getId(), specialtyBean != null ? specialtyBean.getId() : "");
                // The listener is replaced on each bind, so a recycled card opens the URL of the
                // pair it currently shows. The click first sends the module event with the card
                // and page names, then routes, then records the autotrack click.
                holder.constraintLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SearchSensorUtils.getInstance().handleSearchModuleClick("院校专业卡片", "搜索页面");
                        ArouterTurn.getAppService().analysisUrl(mContext, url);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
    }

    /**
     * Looks up every child view once per inflated page, so binding does no further findViewById
     * calls.
     */
    class SchoolVpViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvTag;
        TextView tvNum;
        TextView tvAdd;
        LinearLayout lDetails;
        TagFlowLayout tvTags;
        ConstraintLayout constraintLayout;
        SchoolVpViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_composite_name);
            tvTag = view.findViewById(R.id.tv_composite_tag);
            tvNum = view.findViewById(R.id.tv_composite_num);
            tvAdd = view.findViewById(R.id.tv_composite_add_num);
            lDetails = view.findViewById(R.id.l1_composite_details);
            tvTags = view.findViewById(R.id.tags_composite_school);
            constraintLayout = view.findViewById(R.id.cl_composite_bg);
        }
    }
}
