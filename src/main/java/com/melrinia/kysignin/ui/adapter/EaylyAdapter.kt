/*
 * Binds SigninInfo entries to ranked rows. The first three positions each get their own badge
 * background with the number label hidden. Every later position shares one badge and shows its
 * 1-based rank as text. Each row also loads the avatar with Glide, shows a name and formats ctime
 * as hour:minute.
 */
package com.melrinia.kysignin.ui.adapter

import android.text.TextUtils
import com.bumptech.glide.Glide
import com.dorlerio.kmf.view.CircleImageView
import com.melrinia.kysignin.R
import com.melrinia.kysignin.model.SigninInfo
import com.melrinia.kywidgetlib.util.TimeUtil
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder

class EaylyAdapter(dataList: List<SigninInfo>, layoutResId: Int) :
    BaseQuickAdapter<SigninInfo, BaseViewHolder>(layoutResId, dataList) {

    override fun convert(helper: BaseViewHolder, item: SigninInfo, position: Int) {
        // Every branch sets tvTag visibility explicitly, so a row recycled from a later rank does
        // not keep its number.
        when (position){
            0-> {
                helper.setVisible(R.id.tvTag, false)
                helper.setBackgroundRes(R.id.ivTag, R.mipmap.ic_sign_diyi)
            }
            1-> {
                helper.setVisible(R.id.tvTag, false)
                helper.setBackgroundRes(R.id.ivTag, R.mipmap.ic_sign_dier)
            }
            2-> {
                helper.setVisible(R.id.tvTag, false)
                helper.setBackgroundRes(R.id.ivTag, R.mipmap.ic_sign_disan)
            }
            else->{
                helper.setBackgroundRes(R.id.ivTag, R.mipmap.ic_sign_disi)
                helper.setVisible(R.id.tvTag, true)
                // Rank is position plus one, so position 3 shows "4".
                helper.setText(R.id.tvTag, (position+1).toString())
            }
        }

        var icon = helper.getView<CircleImageView>(R.id.ivAvator)
        Glide.with(mContext).load(item.icon).placeholder(R.mipmap.ic_common_header)
            .into(icon)
        // When uname is empty, tvName is cleared so a recycled row shows no stale name.
        if (!TextUtils.isEmpty(item.uname)){
            // A name like "a|b" shows only "a", and a uname of just "|" splits into two empty
            // parts and shows an empty name.
            if (item.uname.contains("|")){
                var names = item.uname.split("|")
                if (names.size>1){
                    helper.setText(R.id.tvName, names[0])
                }else{
                    helper.setText(R.id.tvName, item.uname)
                }
            }else{
                helper.setText(R.id.tvName, item.uname)
            }
        }else{
            helper.setText(R.id.tvName, "")
        }
        // ctime is multiplied by 1000, so it is treated as seconds before being formatted as
        // milliseconds.
        helper.setText(R.id.tvTime, TimeUtil.formateMillis(item.ctime*1000, "HH:mm"))
    }
}
