/*
 * Feeds a ListView with coupon rows for choosing a coupon. Each row is built by
 * ListViewItemRadioView, in its cash form for type 1 and its discount form otherwise, and its
 * widgets are cached in a ViewHolder. Every getView call then rebinds the title, the value, the
 * expiry, the rule and the selection marker. The value goes through setSizeText, which renders the
 * integer part large and the remainder small.
 */
package com.melrinia.kyorder.ui.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.melrinia.kyorder.R;
import com.melrinia.kyorder.model.CouponBean;
import com.melrinia.kyorder.ui.view.ListViewItemRadioView;

import java.util.ArrayList;

public class CouponListSelectAdapter extends BaseAdapter {
    /**
     * Holds the caller's list reference directly, so changes made to it by the caller appear on
     * the next redraw.
     */
    private ArrayList<CouponBean> mData = null;//数据列表
    private final int ITEM_CAST = 0;//优惠券
    private final int ITEM_DISCOUNT = 1;//折扣
    /**
     * The count must exceed both values getItemViewType can return, so it is 2.
     */
    private final int TYPE_MAX_COUNT = ITEM_DISCOUNT + 1;//总条目种类
    /**
     * Gates the selection marker in getView.
     */
    private boolean mIsUse = false;//是否可以使用
    private boolean mIsOver = false;//是否为过期优惠券列表
    /**上下文*/
    private Context mContext = null;
    private LayoutInflater mInflater = null;

    public CouponListSelectAdapter(Context context, ArrayList<CouponBean> data, boolean isUse, boolean isOver){
        mIsUse = isUse;
        mIsOver = isOver;
        this.mData = data;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Null or empty lists are ignored, so the rows already shown remain.
     */
    public void notifyData(ArrayList<CouponBean> data){
        if(data != null && data.size() != 0){
            this.mData = data;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, which keeps getItem and getView from being called on it.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public CouponBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 maps to the cash row. Any other type, including unknown ones, maps to the
        // discount row.
        int viewType;
        if (mData.get(position).getType() == 1){
            viewType = ITEM_CAST;
        }else {
            viewType = ITEM_DISCOUNT;
        }
        return viewType;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        int viewType = getItemViewType(position);
        // Recycled views always come from the same view type, so the cached holder's widget ids
        // match the row form.
        if (convertView == null){
            holder = new ViewHolder();
            switch(viewType){
                case ITEM_CAST://优惠券
                    // The boolean argument selects the row form. initCastView then looks up the
                    // cash ids, so that form must contain them.
                    ListViewItemRadioView listViewItemRadioView =  new ListViewItemRadioView(mContext, null, true);
                    convertView = listViewItemRadioView.getView();
                    initCastView(holder, convertView);
                    break;
                case ITEM_DISCOUNT://折扣
                    listViewItemRadioView =  new ListViewItemRadioView(mContext, null, false);
                    convertView = listViewItemRadioView.getView();
                    // The discount form must contain the discount ids that initDiscountView looks
                    // up.
                    initDiscountView(holder, convertView);
                    break;
                default:
                    listViewItemRadioView =  new ListViewItemRadioView(mContext, null, true);
                    convertView = listViewItemRadioView.getView();
                    initCastView(holder, convertView);
                    break;
            }
            // Caching the holder spares later binds any findViewById lookups.
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        switch(viewType){
            case ITEM_CAST://优惠券
            case ITEM_DISCOUNT://折扣券
                holder.title.setText(mData.get(position).getTname());
                if (mData.get(position).getType() == 2){
                    // Type 2 shows the discount times ten with 折. For example, a discount of 0.5
                    // becomes "5.0折". Other types show cut_price, with 元 only for type 1.
                    setSizeText(holder.cast, String.valueOf(mData.get(position).getDiscount()*10.0), mData.get(position).getType() == 1);
                }else{
                    setSizeText(holder.cast, String.valueOf(mData.get(position).getCut_price()), mData.get(position).getType() == 1);
                }
                // The expiry and rule texts are overwritten on every bind, so recycled rows show
                // the current coupon.
                holder.endTime.setText("到期时间: "+mData.get(position).getEday());
                holder.rule.setText(mData.get(position).getInfo());
                // Both branches set visibility, since a recycled row keeps its earlier state.
                if (mIsUse && mData.get(position).isSelect()){
                    holder.select.setVisibility(View.VISIBLE);
                }else{
                    holder.select.setVisibility(View.GONE);
                }
                break;
            default:

                break;
        }
        return convertView;
    }

    private static class ViewHolder{
        TextView title;//优惠券名称
        TextView cast;//兑换折扣
        TextView endTime;//结束时间
        TextView rule;//规则
        TextView add;//添加优惠券
        EditText input;//输入优惠券
        TextView select;//优惠券选择与取消
    }

    /**
     * The looked-up ids must exist in the discount row view, or binding gets null widgets.
     */
    private void initDiscountView(ViewHolder holder, View convertView) {
        holder.title = (TextView) convertView.findViewById(R.id.tv_item_coupon_discount_title);
        holder.cast = (TextView) convertView.findViewById(R.id.tv_item_coupon_discount_value);
        holder.endTime = (TextView) convertView.findViewById(R.id.tv_item_coupon_discount_time);
        holder.rule = (TextView) convertView.findViewById(R.id.tv_item_coupon_discount_rule);
        holder.select = (TextView) convertView.findViewById(R.id.tv_item_coupon_discount_select);
    }

    private void initCastView(ViewHolder holder, View convertView) {
        holder.title = (TextView) convertView.findViewById(R.id.tv_item_coupon_cast_title);
        holder.cast = (TextView) convertView.findViewById(R.id.tv_item_coupon_cast_value);
        holder.endTime = (TextView) convertView.findViewById(R.id.tv_item_coupon_cast_time);
        holder.rule = (TextView) convertView.findViewById(R.id.tv_item_coupon_cast_rule);
        holder.select = (TextView) convertView.findViewById(R.id.tv_item_coupon_cast_select);
    }

    /**
     * Shows the integer part large and the fraction plus unit small.
     *
     * @param isCast true:元 false:折
     */
    private void setSizeText(TextView container, String value, boolean isCast) {
        // A null or empty value leaves the earlier text untouched.
        if (null != value && !value.equals("")){
            // Splits on a literal dot, since the pattern is a regex.
            String[] strings = value.split("\\.");
            AbsoluteSizeSpan mAbsoluteSizeSpan1 = new AbsoluteSizeSpan(25,true);
            AbsoluteSizeSpan mAbsoluteSizeSpan2 = new AbsoluteSizeSpan(12, true);
            SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(value+(isCast?"元":"折"));
            // For example, "5.0" builds "5.0折". The 25dp span covers [0,1) "5", and the 12dp span
            // covers [1,3) ".0".
            if (strings.length >1){
                mSpannableStringBuilder.setSpan(mAbsoluteSizeSpan1, 0, strings[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSpannableStringBuilder.setSpan(mAbsoluteSizeSpan2, strings[0].length(), strings[0].length()+strings[1].length()+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else{
                // For example, "20" builds "20元". The 25dp span covers "20", and the 12dp span
                // covers the unit at [2,3).
                mSpannableStringBuilder.setSpan(mAbsoluteSizeSpan1, 0, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSpannableStringBuilder.setSpan(mAbsoluteSizeSpan2, value.length(), value.length()+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
            container.setText(mSpannableStringBuilder);
        }
    }

}
