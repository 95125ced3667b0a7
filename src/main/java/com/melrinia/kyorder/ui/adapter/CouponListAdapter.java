/*
 * Feeds a ListView with coupon rows. getItemViewType picks a layout from the list mode and each
 * coupon's type, and getView inflates that layout once per recycled row, caching its widgets in a
 * ViewHolder. getView then rebinds the title, the value, the expiry and the rule text on every
 * call. setSizeText renders the value with a large integer part and a small remainder. The two
 * flags passed to the constructor decide the mode: expired rows when isOver is set, and otherwise
 * whether the selection marker or the "use" link can appear.
 */
package com.melrinia.kyorder.ui.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyorder.R;
import com.melrinia.kyorder.model.CouponBean;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class CouponListAdapter extends BaseAdapter {
    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up on
     * the next redraw.
     */
    private ArrayList<CouponBean> mData = null;//数据列表
    private final int ITEM_CAST = 0;//优惠券
    private final int ITEM_DISCOUNT = 1;//折扣
    private final int ITEM_OVER = 2;//已过期
    private final int ITEM_ADD = 3;//添加优惠券
    /**
     * The view type count must exceed every value getItemViewType returns, or ListView recycling
     * fails. ITEM_ADD is the highest type, so the count is 4.
     */
    private final int TYPE_MAX_COUNT = ITEM_ADD + 1;//总条目种类
    private boolean mIsUse = false;//是否可以使用
    /**
     * When true, every row uses the expired layout, whatever the coupon's type.
     */
    private boolean mIsOver = false;//是否为过期优惠券列表
    /**上下文*/
    private Context mContext = null;
    private LayoutInflater mInflater = null;

    /**
     * Both flags are fixed for the adapter's lifetime. Only the data list can change later,
     * through notifyData.
     */
    public CouponListAdapter(Context context, ArrayList<CouponBean> data, boolean isUse, boolean isOver){
        mIsUse = isUse;
        mIsOver = isOver;
        this.mData = data;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
    }

    /**
     * A null or empty list is ignored and the old rows stay on screen, so this method cannot clear
     * the adapter.
     */
    public void notifyData(ArrayList<CouponBean> data){
        if(data != null && data.size() != 0){
            this.mData = data;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so ListView never calls getItem or getView on it.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public CouponBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Expired mode overrides the coupon type.
        if (mIsOver){
            return ITEM_OVER;
        }
        int viewType;
        // Type 1 gets the cash layout. Every other value, including 2 and any unknown type, gets
        // the discount layout.
        if (mData.get(position).getType() == 1){
            viewType = ITEM_CAST;
        }else {
            viewType = ITEM_DISCOUNT;
        }
        return viewType;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup viewGroup) {
        ViewHolder holder = null;
        int viewType = getItemViewType(position);
        // ListView only passes back a convertView of the same view type, so the holder cached on
        // it always matches the layout that is rebound below.
        if (convertView == null){
            holder = new ViewHolder();
            switch(viewType){
                case ITEM_CAST://优惠券
                    convertView = mInflater.inflate(R.layout.item_coupon_cast_main, null);
                    initCastView(holder, convertView);
                    break;
                case ITEM_DISCOUNT://折扣
                    convertView = mInflater.inflate(R.layout.item_coupon_discount_main, null);
                    initDiscountView(holder, convertView);
                    break;
                case ITEM_OVER:
                    convertView = mInflater.inflate(R.layout.item_coupon_over_main, null);
                    initOverView(holder, convertView);
                    break;
                case ITEM_ADD://添加优惠券
                    convertView = mInflater.inflate(R.layout.item_coupon_add_main, null);
                    initAddView(holder, convertView);
                    break;
                default:
                    convertView = mInflater.inflate(R.layout.item_coupon_cast_main, null);
                    initCastView(holder, convertView);
                    break;
            }
            // Attaching the holder here lets recycled rows skip the findViewById calls.
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        switch(viewType){
            case ITEM_OVER://过期优惠券
                holder.title.setText(mData.get(position).getTname());
                // Type 2 shows the discount times ten with the 折 unit. For example, a discount of
                // 0.5 gives "5.0" and shows "5.0折". Any other type shows cut_price, and only type
                // 1 gets the 元 unit.
                if (mData.get(position).getType() == 2){
                    setSizeText(holder.cast, String.valueOf(mData.get(position).getDiscount()*10.0), mData.get(position).getType() == 1);
                }else {
                    setSizeText(holder.cast, String.valueOf(mData.get(position).getCut_price()), mData.get(position).getType() == 1);
                }
                // State 2 appends the used marker to the expiry date. Both branches set the text,
                // so a recycled row never keeps a stale suffix.
                if(mData.get(position).getState() == 2){
                    holder.endTime.setText("到期时间: "+mData.get(position).getEday()+"(已使用)");
                } else {
                    holder.endTime.setText("到期时间: "+mData.get(position).getEday());
                }

                holder.rule.setText(mData.get(position).getInfo());
                break;
            case ITEM_CAST://优惠券
            case ITEM_DISCOUNT://折扣券
                holder.title.setText(mData.get(position).getTname());
                if (mData.get(position).getType() == 2){
                    setSizeText(holder.cast, String.valueOf(mData.get(position).getDiscount()*10.0), mData.get(position).getType() == 1);
                }else{
                    setSizeText(holder.cast, String.valueOf(mData.get(position).getCut_price()), mData.get(position).getType() == 1);
                }
                holder.endTime.setText("到期时间: "+mData.get(position).getEday());
                holder.rule.setText(mData.get(position).getInfo());
                // Visibility is set on both branches because a recycled row keeps whatever
                // visibility it had before.
                if (mIsUse && mData.get(position).isSelect()){
                    holder.select.setVisibility(View.VISIBLE);
                }else{
                    holder.select.setVisibility(View.GONE);
                }
                // The use link appears only outside select mode and only when the coupon has a
                // URL. Otherwise it is hidden and its listener is removed, so a recycled row
                // cannot open an earlier coupon's URL.
                if (!mIsUse && !TextUtils.isEmpty(mData.get(position).getUrl())){
                    holder.mUse.setVisibility(View.VISIBLE);
                    holder.mUse.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // A fast repeat tap is still recorded by the click tracker but opens
                            // nothing.
                            if(TimeUtil.isFastDoubleClick()) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            // The listener is recreated on every bind, so the captured position
                            // always matches the coupon currently shown in this row.
                            ArouterTurn.getAppService().analysisUrl(viewGroup.getContext(), mData.get(position).getUrl());
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }else {
                    holder.mUse.setVisibility(View.GONE);
                    holder.mUse.setOnClickListener(null);
                }
                break;
            case ITEM_ADD://添加优惠券
                break;
            default:

                break;
        }
        return convertView;
    }

    /**
     * Each layout fills only its own fields. The expired layout leaves select and mUse null, and
     * its binding branch never touches them.
     */
    private static class ViewHolder{
        TextView title;//优惠券名称
        TextView cast;//兑换折扣
        TextView endTime;//结束时间
        TextView rule;//规则
        TextView add;//添加优惠券
        EditText input;//输入优惠券
        TextView select;//优惠券选择与取消
        TextView mUse;//使用
    }

    private void initDiscountView(ViewHolder holder, View convertView) {
        holder.title = (TextView) convertView.findViewById(R.id.tv_item_coupon_discount_title);
        holder.cast = (TextView) convertView.findViewById(R.id.tv_item_coupon_discount_value);
        holder.endTime = (TextView) convertView.findViewById(R.id.tv_item_coupon_discount_time);
        holder.rule = (TextView) convertView.findViewById(R.id.tv_item_coupon_discount_rule);
        holder.select = (TextView) convertView.findViewById(R.id.tv_item_coupon_discount_select);
        holder.mUse = (TextView) convertView.findViewById(R.id.tv_item_coupon_discount_use);
    }

    private void initCastView(ViewHolder holder, View convertView) {
        holder.title = (TextView) convertView.findViewById(R.id.tv_item_coupon_cast_title);
        holder.cast = (TextView) convertView.findViewById(R.id.tv_item_coupon_cast_value);
        holder.endTime = (TextView) convertView.findViewById(R.id.tv_item_coupon_cast_time);
        holder.rule = (TextView) convertView.findViewById(R.id.tv_item_coupon_cast_rule);
        holder.select = (TextView) convertView.findViewById(R.id.tv_item_coupon_cast_select);
        holder.mUse = (TextView) convertView.findViewById(R.id.tv_item_coupon_cast_use);
    }

    /**
     * Expired rows have no select marker or use link.
     */
    private void initOverView(ViewHolder holder, View convertView) {
        holder.title = (TextView) convertView.findViewById(R.id.tv_item_coupon_over_title);
        holder.cast = (TextView) convertView.findViewById(R.id.tv_item_coupon_over_value);
        holder.endTime = (TextView) convertView.findViewById(R.id.tv_item_coupon_over_time);
        holder.rule = (TextView) convertView.findViewById(R.id.tv_item_coupon_over_rule);
    }

    /**
     * Only the input field and the add button are looked up for this layout.
     */
    private void initAddView(ViewHolder holder, View convertView) {
        holder.input = (EditText) convertView.findViewById(R.id.et_coupon_input);
        holder.add = (TextView) convertView.findViewById(R.id.tv_coupon_add);
    }

    /**
     * Shows the integer part large and the fraction plus unit small.
     *
     * @param isCast true:元 false:折
     */
    private void setSizeText(TextView container, String value, boolean isCast) {
        // A null or empty value leaves the TextView's previous text in place, which on a recycled
        // row is the earlier coupon's value.
        if (null != value && !value.equals("")){
            // The regex escape splits on a literal dot.
            String[] strings = value.split("\\.");
            AbsoluteSizeSpan mAbsoluteSizeSpan1 = new AbsoluteSizeSpan(25,true);
            AbsoluteSizeSpan mAbsoluteSizeSpan2 = new AbsoluteSizeSpan(12, true);
            SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(value+(isCast?"元":"折"));
            // For example, "5.0" with isCast false builds "5.0折". The 25dp span covers "5" at
            // [0,1), and the 12dp span covers ".0" at [1,3), so the unit at index 3 keeps the
            // default size.
            if (strings.length >1){
                mSpannableStringBuilder.setSpan(mAbsoluteSizeSpan1, 0, strings[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSpannableStringBuilder.setSpan(mAbsoluteSizeSpan2, strings[0].length(), strings[0].length()+strings[1].length()+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else{
                // For example, "20" with isCast true builds "20元". The 25dp span covers "20" at
                // [0,2), and the 12dp span covers "元" at [2,3).
                mSpannableStringBuilder.setSpan(mAbsoluteSizeSpan1, 0, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSpannableStringBuilder.setSpan(mAbsoluteSizeSpan2, value.length(), value.length()+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
            container.setText(mSpannableStringBuilder);
        }
    }

}
