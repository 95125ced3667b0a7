/*
 * Binds each SchoolBean into one page of the search banner's school card. onCreateHolder inflates
 * a page that fills the banner, and the holder caches its views. onBindView fills in the name, the
 * attribute line, the two counts, a circular icon and the flag tags. Tapping the card records a
 * search-module click and sends the school's detail URL, built from its id, to the app's URL
 * router.
 */
package com.melrinia.kysearch.ui.search2.adapter.vp;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.qzplatformbase.util.Utils;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kysearch.R;
import com.melrinia.kysearch.ui.search2.bean.SchoolBean;
import com.melrinia.kysearch.util.SearchSensorUtils;
import com.melrinia.kysearch.util.SearchUtil;
import com.melrinia.kywidgetlib.tagflow.FlowLayout;
import com.melrinia.kywidgetlib.tagflow.TagAdapter;
import com.melrinia.kywidgetlib.tagflow.TagFlowLayout;
import com.daldaza.image.ImageManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.youth.banner.adapter.BannerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SchoolVpAdapter extends BannerAdapter<SchoolBean, SchoolVpAdapter.SchoolVpViewHolder> {
    /**
     * Used for inflation, for the Glide request and as the context handed to the router on click.
     */
    private Context mContext;

    public SchoolVpAdapter(Context context, List<SchoolBean> schoolBeans){
        super(schoolBeans);
        this.mContext = context;
    }

    @Override
    public SchoolVpViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_school_item, parent, false);
        // Replacing the inflated params with MATCH_PARENT makes every page fill the banner; the
        // XML's own size is discarded.
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new SchoolVpViewHolder(view);
    }

    @Override
    public void onBindView(SchoolVpViewHolder holder, final SchoolBean schoolBean, int position, int size) {
        // A null bean skips binding entirely.
        if (schoolBean != null) {
            holder.tvName.setText(Utils.getInstance().notNullStr(schoolBean.getSchool_name()));
            StringBuilder sb = new StringBuilder();
            // The province and its " | " separator are written only when the province is
            // non-empty. The school type always follows, then each flag equal to 1 adds " | " and
            // its label. For example, province "P" with is_graduate=1 gives "P | <type> | 研究生院".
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
            // Both counts are formatted with %d under the device's default locale, so digit shapes
            // follow that locale.
            holder.tvNum.setText(String.format(Locale.getDefault(), "今年关注人数：%d人", schoolBean.getExam_num()));
            holder.tvAdd.setText(String.format(Locale.getDefault(), "近7日新增关注：%d人", schoolBean.getWeek_exam_num()));
            // The icon is loaded as a circle through ImageManager, using a Glide request tied to
            // the adapter's context. The same avatar resource fills both fallback image arguments.
            ImageManager.loadCircleBitmap(Glide.with(mContext), holder.ivIcon, schoolBean.getIcon(), R.mipmap.account2_ic_avatar, R.mipmap.account2_ic_avatar, true);
            // Flag tags appear in the order 211, 985, 自主划线, 双一流. A flag is added only when its
            // value is exactly 1, so a school with none of them gets an empty tag row.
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
            // A fresh TagAdapter is created per bind, so recycled pages never keep an earlier
            // school's tags.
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
            // Captured as final for the listener. %s calls toString on the id, so a null id is
            // formatted as "null".
            final String url = String.format("https://m.exampleapp.example/seniorh5/colledge/detail?school_id=%s",
                    schoolBean.getId());
            // Reassigned on every bind so the card always routes to the school it currently shows.
            // The module event is sent before routing, and the autotrack click record comes last.
            holder.constraintLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchSensorUtils.getInstance().handleSearchModuleClick("院校卡片", "搜索页面");
                    ArouterTurn.getAppService().analysisUrl(mContext, url);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

    }

    class SchoolVpViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;
        TextView tvTag;
        TextView tvNum;
        TextView tvAdd;
        LinearLayout lDetails;
        TagFlowLayout tvTags;
        ConstraintLayout constraintLayout;
        /**
         * Caches the icon, texts, tag layout and clickable background once per inflated page.
         */
        SchoolVpViewHolder(View view) {
            super(view);
            ivIcon = view.findViewById(R.id.iv_icon);
            tvName = view.findViewById(R.id.tv_name);
            tvTag = view.findViewById(R.id.tv_tag);
            tvNum = view.findViewById(R.id.tv_num);
            tvAdd = view.findViewById(R.id.tv_add_num);
            lDetails = view.findViewById(R.id.l1_details);
            tvTags = view.findViewById(R.id.tags_school);
            constraintLayout = view.findViewById(R.id.cl_school_bg);
        }
    }
}
