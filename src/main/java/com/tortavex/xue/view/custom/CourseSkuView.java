/*
 * Presents a course's purchase options as a selectable grid and resolves the chosen combination to
 * a priced entry. setInfo loads three things: the option types, a map from joined value strings to
 * entries, and optional per-value descriptions. It then resets every value to CHECKABLE. Each tap
 * on a value goes through onItemClick, which updates the per-type selection, looks up the entry
 * once every type has a value, and calls makeAllState to disable values that no key combines with
 * the current choices. The buy, consult and close buttons report to OnCourseSkuListener and fade
 * the view out through showView.
 */
package com.tortavex.xue.view.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.CourseSkuBean;
import com.tortavex.xue.model.bean.CourseSkuTypeBean;
import com.tortavex.xue.presenter.util.TimeUtils;
import com.tortavex.xue.view.adapter.CourseSkuItemAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CourseSkuView  extends LinearLayout implements View.OnClickListener{
    /**
     * Joins and splits values in mSkuInfo keys; a key lists one value per type in mSkuItems order,
     * e.g. Online;3 months.
     */
    private static final String SPLIT_FLAG = ";";
    /**
     * Wildcard used by createPatternStr for each type position that is not fixed.
     */
    private static final String FIND_REGEX = "(.*?)";
    private OnCourseSkuListener mOnCourseSkuListener;
    private TextView mPrice;
    private TextView mSelectTip;
    private RecyclerView mTypeList;
    private TextView mGoConsult;
    private TextView mGoBuy;
    private TextView mItemIntro;
    private CourseSkuItemAdapter mAdapter;
    /**
     * Option types in display order; a type's index is the position of its value inside every
     * mSkuInfo key.
     */
    private ArrayList<CourseSkuTypeBean> mSkuItems;
    private Map<String ,CourseSkuBean> mSkuInfo;
    /**
     * Chosen value per type; a type is absent until one of its values is checked, so a size equal
     * to mSkuItems means every type is chosen.
     */
    private HashMap<CourseSkuTypeBean, String> mItemSelectMap;

    public void setOnCourseSkuListener(OnCourseSkuListener mOnCourseSkuListener) {
        this.mOnCourseSkuListener = mOnCourseSkuListener;
    }

    private HashMap<String,String> mItemDesc;

    /**
     * Entry for the complete current selection; null while any type is unchosen or the joined key
     * has no entry.
     */
    private CourseSkuBean mNowSelectCourseSkuBean;

    public CourseSkuView(Context context) {
        super(context);
        init();
    }

    public CourseSkuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CourseSkuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_course_sku,this);
        mPrice = findViewById(R.id.course_sku_price);
        mSelectTip = findViewById(R.id.course_sku_tip);
        mTypeList = findViewById(R.id.course_sku_skulist);
        mGoConsult = findViewById(R.id.course_sku_goconsult);
        mGoBuy = findViewById(R.id.course_sku_gobuy);
        mItemIntro = findViewById(R.id.course_sku_specintro);

        mGoConsult.setOnClickListener(this);
        mGoBuy.setOnClickListener(this);
        setOnClickListener(this);
        findViewById(R.id.course_sku_close).setOnClickListener(this);
        findViewById(R.id.course_sku_contentlayout).setOnClickListener(this);
        findViewById(R.id.course_sku_background).setOnClickListener(this);

        // 默认隐藏价格视图
        mPrice.setVisibility(GONE);

        mSkuInfo = new HashMap<>();
        mSkuItems = new ArrayList<>();
        mItemSelectMap = new HashMap<>();
        mItemDesc = new HashMap<>();
    }

    public CourseSkuBean getSelectedSkuBean(){
        return mNowSelectCourseSkuBean;
    }

    /**
     * Replaces all data and clears the selection; items and skuinfo must be non-null because
     * addAll and putAll throw on null, while desc may be null.
     */
    public void setInfo(String tipMsg, ArrayList<CourseSkuTypeBean> items, Map<String ,CourseSkuBean> skuinfo, Map<String,String> desc){
        mSelectTip.setText(tipMsg);
        mSkuItems.clear();
        mSkuInfo.clear();
        mItemSelectMap.clear();
        mItemDesc.clear();
        if (desc != null) {
            mItemDesc.putAll(desc);
        }
        mSkuItems.addAll(items);
        mSkuInfo.putAll(skuinfo);

        // 设置这些规格类目的默认状态
        for (CourseSkuTypeBean item : mSkuItems) {
            // The state list must match item in length, since later code indexes both lists with
            // the same position.
            item.state = new ArrayList<>(item.item.size());
            for (int i = 0; i < item.item.size(); i++) {
                item.state.add(CourseSkuTypeBean.CourseSkuItemStateEnum.CHECKABLE);
            }
        }

        mAdapter = new CourseSkuItemAdapter(mSkuItems);
        // Three values per row; header positions take the whole row, so each type's title sits on
        // its own line.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mAdapter.isHeader(position) ?
                        gridLayoutManager.getSpanCount() : 1;
            }
        });
        mTypeList.setLayoutManager(gridLayoutManager);
        mTypeList.setAdapter(mAdapter);

        mAdapter.setOnCourseSkuItemClickListener(new CourseSkuItemAdapter.OnCourseSkuItemClickListener() {
            @Override
            public void onSkuItemClick(CourseSkuTypeBean skuTypeBean, int index) {
                onItemClick(skuTypeBean,index);
            }
        });
    }


    /**
     * Within the fast double-click window the tap is only tracked. Buy needs both a listener and a
     * complete selection, so it does nothing until every type is chosen, while consult and close
     * hide the view regardless. Taps on this view or the content layout match no branch and are
     * only tracked, so registering them just makes those views consume the tap.
     */
    @Override
    public void onClick(View v) {
        // 避免一次多个响应
        if (TimeUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (v.getId() == R.id.course_sku_gobuy) {
            if (mOnCourseSkuListener != null && mNowSelectCourseSkuBean != null) {
                mOnCourseSkuListener.onGoBuyClick(mNowSelectCourseSkuBean);
                showView(false);
            }
        }
        if (v.getId() == R.id.course_sku_goconsult) {
            if (mOnCourseSkuListener != null) {
                mOnCourseSkuListener.onGoConsultClick();
            }
            showView(false);
        }
        if (v.getId() == R.id.course_sku_close
                || v.getId() == R.id.course_sku_background) {
            showView(false);
        }

        // Every path, including the early return, tracks the tap exactly once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Fades the whole view from 0 to 1 alpha over 300 ms when showing, or from 1 to 0 over 200 ms
     * when hiding. The view is made VISIBLE at the start of a show so the fade-in can be seen, and
     * INVISIBLE only after a hide finishes.
     */
    public void showView(final boolean show){
        ObjectAnimator animator = ObjectAnimator.ofFloat(this,"alpha",show ? 0f : 1f, show ? 1 : 0);
        animator.setDuration(show ? 300 : 200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if(show) {
                    setVisibility(VISIBLE);
                }
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!show){
                    setVisibility(INVISIBLE);
                }
                // This runs at the end of a hide animation only, passing the current
                // selection, which may be null.
                if (!show && mOnCourseSkuListener != null) {
                    mOnCourseSkuListener.onClose(mNowSelectCourseSkuBean);
                }
            }
        });

        animator.start();
    }

    /**
     * NONE values ignore taps. Tapping the checked value clears that type's choice. Tapping a
     * CHECKABLE value moves the check to it, since a type holds at most one checked value.
     * Afterwards the entry is resolved, availability is recomputed and the whole adapter is
     * redrawn.
     */
    private void onItemClick(CourseSkuTypeBean skuTypeBean, int index){
        if (skuTypeBean.state.get(index) == CourseSkuTypeBean.CourseSkuItemStateEnum.NONE) {
            return;
        }
        boolean isCheck = false;
        if (skuTypeBean.state.get(index) == CourseSkuTypeBean.CourseSkuItemStateEnum.CHECKED) {
            // 选择则取消选择
            skuTypeBean.state.set(index, CourseSkuTypeBean.CourseSkuItemStateEnum.CHECKABLE);
            mItemSelectMap.remove(skuTypeBean);
        }else if(skuTypeBean.state.get(index) == CourseSkuTypeBean.CourseSkuItemStateEnum.CHECKABLE) {

            // 已选中的置成CHECKABLE
            for (int i = 0; i < skuTypeBean.state.size(); i++) {
                if (skuTypeBean.state.get(i) == CourseSkuTypeBean.CourseSkuItemStateEnum.CHECKED) {
                    skuTypeBean.state.set(i, CourseSkuTypeBean.CourseSkuItemStateEnum.CHECKABLE);
                }
            }

            skuTypeBean.state.set(index, CourseSkuTypeBean.CourseSkuItemStateEnum.CHECKED);
            mItemSelectMap.put(skuTypeBean, skuTypeBean.item.get(index));
            isCheck = true;
        }
        // 所有规格类目都已选择时，查找所选择的规格值
        if (mSkuItems.size() == mItemSelectMap.size()) {
            mNowSelectCourseSkuBean = findSelectedSkuValue();
        }else {
            mNowSelectCourseSkuBean = null;
        }
        // An incomplete or unmatched selection swaps the price back for the tip.
        if (mNowSelectCourseSkuBean != null) {
            mPrice.setText("￥" + mNowSelectCourseSkuBean.price);
            mPrice.setVisibility(VISIBLE);
            mSelectTip.setVisibility(GONE);
        }else{
            mNowSelectCourseSkuBean = null;
            mSelectTip.setVisibility(VISIBLE);
            mPrice.setVisibility(GONE);
        }

        // isCheck decides whether makeAllState narrows the other types around the new choice or
        // only re-enables values after a removal.
        makeAllState(skuTypeBean,isCheck);
        mAdapter.notifyDataSetChanged();

        checkItemDesc();
    }

    /**
     * Walks the types in order and stops at the first unchosen one; each chosen value with a
     * description overwrites the text. With types A, B, C where A and C are chosen but B is not,
     * only A's description can show.
     */
    private void checkItemDesc(){
        mItemIntro.setVisibility(GONE);
        if (mItemSelectMap.isEmpty()) {
            return;
        }
        for (int i = 0; i < mSkuItems.size(); i++) {
            String itemValue = mItemSelectMap.get(mSkuItems.get(i));
            if (TextUtils.isEmpty(itemValue)) {
                return;
            }
            if (mItemDesc.get(itemValue) != null) {
                mItemIntro.setText(mItemDesc.get(itemValue));
                mItemIntro.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * With ignoreCheck, CHECKED entries keep their state; null arguments make the call a no-op.
     */
    private void putAllTypeItemState(CourseSkuTypeBean typeBean,CourseSkuTypeBean.CourseSkuItemStateEnum state,boolean ignoreCheck){
        if (typeBean == null || typeBean.state == null || state == null) {
            return;
        }
        for (int i = 0; i < typeBean.state.size(); i++) {
            if (typeBean.state.get(i) == CourseSkuTypeBean.CourseSkuItemStateEnum.CHECKED && ignoreCheck) {
                continue;
            }
            typeBean.state.set(i,state);
        }
    }

    /**
     * Example: Online and 3 months give the key Online;3 months. The result is null if any type is
     * unchosen or no entry has that key.
     */
    private CourseSkuBean findSelectedSkuValue(){
        if(mItemSelectMap.size() != mSkuItems.size()){
            return null;
        }
        StringBuilder selectValueKey = new StringBuilder();
        // 所有规格类目都选择完成后，将规格类目的值合并
        for (int i = 0; i < mSkuItems.size(); i++) {
            String itemValue = mItemSelectMap.get(mSkuItems.get(i));
            selectValueKey.append(itemValue);
            if (i < mSkuItems.size() - 1) {
                selectValueKey.append(SPLIT_FLAG);
            }
        }
        return mSkuInfo.get(selectValueKey.toString());
    }

    /**
     * With no choices left, every value returns to CHECKABLE. After a check, all unchecked values
     * of the other types become NONE. Then each chosen type builds a pattern with its value fixed,
     * and every matching key re-enables the values it names in the remaining types. For keys
     * Online;3m and Offline;6m, checking Online disables both terms and re-enables only 3m. After
     * an uncheck nothing is disabled; each still-available value of the tapped type re-enables the
     * values that appear with it.
     */
    void makeAllState(CourseSkuTypeBean nowOperateType,boolean isCheck){
        Set<CourseSkuTypeBean> set = mItemSelectMap.keySet();
        if (set.size() == 0 || set.isEmpty()) {
            // 如果没有已选择的类目，则恢复其状态为初始状态
            for (CourseSkuTypeBean item : mSkuItems) {
                putAllTypeItemState(item,CourseSkuTypeBean.CourseSkuItemStateEnum.CHECKABLE,false);
            }
        }else{
            if (isCheck) {
                for (CourseSkuTypeBean otherTypeBean : mSkuItems) {
                    if (otherTypeBean == nowOperateType) {
                        continue;
                    }
                    putAllTypeItemState(otherTypeBean,CourseSkuTypeBean.CourseSkuItemStateEnum.NONE,true);
                }
            }

            if (isCheck) {
                // 遍历所有已选择的类目，将与其匹配的其他类目的规格值置为可选状态
                for (CourseSkuTypeBean typeBean : set) {
                    String patternStr = createPatternStr(typeBean, mItemSelectMap.get(typeBean));
                    Pattern pattern = Pattern.compile(patternStr);
                    Set<String> keyset = mSkuInfo.keySet();
                    for (String str : keyset) {
                        Matcher matcher = pattern.matcher(str);
                        if (matcher.find()) {
                            setKeyValueCheckState(str, CourseSkuTypeBean.CourseSkuItemStateEnum.CHECKABLE,typeBean);
                        }
                    }
                }
            }else{
                // 取消选中时，按当前类目的每个可用规格值将匹配的其他规格值置为CHECKABLE
                for (int i = 0; i < nowOperateType.item.size(); i++) {
                    if (nowOperateType.state.get(i) == CourseSkuTypeBean.CourseSkuItemStateEnum.NONE) {
                        continue;
                    }
                    String patternStr = createPatternStr(nowOperateType, nowOperateType.item.get(i));
                    Pattern pattern = Pattern.compile(patternStr);
                    Set<String> keyset = mSkuInfo.keySet();
                    for (String str : keyset) {
                        Matcher matcher = pattern.matcher(str);
                        if (matcher.find()) {
                            setKeyValueCheckState(str, CourseSkuTypeBean.CourseSkuItemStateEnum.CHECKABLE,nowOperateType);
                        }
                    }
                }
            }
        }
    }

    /**
     * Part i of the key is looked up in mSkuItems.get(i), so a key must not have more parts than
     * there are types. Values of excptType are skipped, values missing from a type are ignored,
     * and CHECKED values keep their state.
     */
    private void setKeyValueCheckState(String key,CourseSkuTypeBean.CourseSkuItemStateEnum state,CourseSkuTypeBean excptType){
        if (TextUtils.isEmpty(key)) {
            return;
        }
        String[] valueArr = key.split(SPLIT_FLAG);
        if (valueArr == null) {
            return;
        }
        for (int i = 0; i < valueArr.length; i++) {
            CourseSkuTypeBean typeBean = mSkuItems.get(i);
            if (typeBean == excptType) {
                continue;
            }
            int itemIndex = typeBean.item.indexOf(valueArr[i]);
            if (itemIndex >= 0 && typeBean.state.get(itemIndex) != CourseSkuTypeBean.CourseSkuItemStateEnum.CHECKED) {
                typeBean.state.set(itemIndex, state);
            }
        }
    }

    /**
     * The fixed value is quoted so its characters match literally. With three types and the second
     * fixed to 6m, the result is ^(.*?);\Q6m\E;(.*?)$.
     */
    private String createPatternStr(CourseSkuTypeBean nowOperate, String toCheckValue){
        StringBuilder builder = new StringBuilder();
        builder.append("^");
        for (int i = 0; i < mSkuItems.size(); i++) {
            // 若是当前的规格，则需要使用当前选择的规格值替换
            if (mSkuItems.get(i) == nowOperate) {
                builder.append(Pattern.quote(toCheckValue));
            }else{
                builder.append(FIND_REGEX);
            }
            if (i < mSkuItems.size() - 1) {
                builder.append(SPLIT_FLAG);
            }
        }
        builder.append("$");
        return builder.toString();
    }

    /**
     * onClose fires at the end of every hide fade, whatever triggered it.
     */
    public interface OnCourseSkuListener{
        void onGoConsultClick();
        void onGoBuyClick(CourseSkuBean skuBean);
        void onClose(CourseSkuBean skuBean);
    }
}
