/*
 * Binds a nullable list of SeniorExperienceBean items into RecyclerView rows inflated from
 * item_senior_experience. MyViewHolder looks up the row's views once. onBindViewHolder then fills
 * the avatar, name, school/major line, title and content for one position, and installs a click
 * handler on the row container. That handler checks login through ArouterTurn's login service.
 * Logged-in users trigger a HomeSensorUtils call and open the article detail for the item's
 * news_uuid, and everyone else gets the no-login dialog.
 */
package com.example.qzplatformhome.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.view.CircleImageView
import com.example.qzplatformhome.R
import com.example.qzplatformhome.bean.SeniorExperienceBean
import com.example.qzplatformhome.utils.HomeSensorUtils
import com.melrinia.kybaseapp.ArouterTurn
import com.daldaza.image.ImageManager

class PlatFormSeniorExperienceAdapter(val context: Context, private val studentList: List<SeniorExperienceBean>?) :
    RecyclerView.Adapter<PlatFormSeniorExperienceAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // 创建 ViewHolder 并将 item_senior_experience 的布局加载到视图中
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_senior_experience, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // 获取当前位置的学长经验对象
        val item: SeniorExperienceBean = studentList!!.get(position)

        // 更新 UI 控件的值
        val seniorBean = item.senior
        // Both branches write every senior-derived view because holders are recycled, and a row
        // without a senior must not keep the previous item's avatar, name or subject.
        if (seniorBean != null) {

            // A null or empty logo_url loads nothing and shows ic_experience_head. Otherwise
            // ic_experience_head serves as both the placeholder and the error image.
            if (TextUtils.isEmpty(seniorBean.logo_url) || "" == seniorBean.logo_url) {
                // Clearing first cancels any Glide request still pending on this recycled
                // ImageView, so a late load cannot replace the default head set next.
                Glide.with(context).clear(holder.ivHead)
                holder.ivHead.setImageResource(R.mipmap.ic_experience_head)
            } else
                ImageManager.loadImageBitmap(
                    Glide.with(context),
                    holder.ivHead,
                    seniorBean.logo_url,
                    R.mipmap.ic_experience_head,
                    R.mipmap.ic_experience_head,
                    true
                )

            holder.tvName.text = seniorBean.name

            val schoolList = seniorBean.schools
            val majorList = seniorBean.majors

            // Only the first school and first major are used. For example, school "A" and major
            // "B" give "A | B", only major "B" gives "B", and neither gives an empty string.
            val stringBuffer = StringBuffer()
            if (schoolList != null && schoolList.size > 0) {
                stringBuffer.append(schoolList[0].school_name)
            }
            if (majorList != null && majorList.size > 0) {
                // The separator is added only when a school name was already appended, so a
                // major-only line has no leading " | ".
                if (stringBuffer.length > 0) {
                    stringBuffer.append(" | ")
                }
                stringBuffer.append(majorList[0].major_name)
            }
            holder.tvSubject.text = stringBuffer.toString()
        } else {
            Glide.with(context).clear(holder.ivHead)
            holder.ivHead.setImageResource(R.mipmap.ic_experience_head)
            holder.tvName.text = ""
            holder.tvSubject.text = ""
        }

        holder.tvTitle.text = item.king_name
        holder.tvDetails.text = item.content

        // The lambda captures this bind's item and position, so a click reports and opens whatever
        // the row showed when it was last bound.
        holder.constraintLayout.clickWithTrigger {
            if (ArouterTurn.getLoginService().isUserLogin()) {
                // The rank is 1-based: the row at position 0 reports "1", along with the item's
                // king_name.
                HomeSensorUtils.getInstance().handleAllConsultClickBuriedPoint("0", "",
                    "学长经验", (position + 1).toString(), item.king_name)
                ArouterTurn.goToPlatFormArticleDetailsActivity(item.news_uuid)
            } else {
                ArouterTurn.getLoginService()
                    .showNoLoginDialog(
                        context,
                        context.getString(R.string.user_center_nologin_string)
                    )
            }
        }
    }

    override fun getItemCount(): Int {
        return studentList?.size ?: 0
    }

    /**
     * Declared inner, so every holder keeps a reference to its adapter; all views are looked up
     * once per holder rather than on every bind.
     */
    inner class MyViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        // 初始化 UI 控件
        val ivHead: CircleImageView = itemView.findViewById(R.id.iv_avatar)
        val tvName: TextView = itemView.findViewById(R.id.tv_name)
        val tvSubject: TextView = itemView.findViewById(R.id.tv_subject)
        val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        val tvDetails: TextView = itemView.findViewById(R.id.tv_details)
        var constraintLayout: ConstraintLayout = itemView.findViewById(R.id.cl_senior_experience)
    }
}
