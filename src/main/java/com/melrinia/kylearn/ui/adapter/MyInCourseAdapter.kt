/*
 * Binds course cards for the one item type registered in init, filling in name, expiry date, class
 * hours and cover image. A card tap takes one of three paths. When goods_from is 1, it shows the
 * shared OpenAppDialog. When qz_switch is 0, it passes app_url to the app service. Otherwise it
 * opens a built qz_dxs detail URL. The teacher row, shown when is_contact() is 1, requests goods
 * contract data. Depending on crm.apply_type, that opens ConnectDialog or a web view for
 * wechat_url, or shows a toast.
 */
package com.melrinia.kylearn.ui.adapter

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorlerio.kmf.kmfUtils.DateUtils
import com.dorlerio.kmf.kmfUtils.ToastUtil
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.servicegrouplibrary.utils.loadGranularRoundedCornersImage
import com.dorlerio.kmf.servicegrouplibrary.view.OpenAppDialog
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kylearn.R
import com.melrinia.kylearn.model.InCourse
import com.melrinia.kylearn.model.MyOpenClassBean
import com.garrora.qz.curriculumlibrary.bean.GoodsContractResponse
import com.garrora.qz.curriculumlibrary.dialogs.ConnectDialog
import com.garrora.qz.curriculumlibrary.interfaces.ResponseStatus
import com.garrora.qz.curriculumlibrary.network.CurriculumKotlinSyncDataHelper
import com.garrora.qz.curriculumlibrary.utils.UrlAnalysisUtility

class MyInCourseAdapter(context: Context, data: List<InCourse>) : BaseMultiItemQuickAdapter<InCourse, BaseViewHolder>(data as MutableList<InCourse>) {

    /**
     * Built once in init from the constructor's context and reused by every row.
     */
    var openAppDialog: OpenAppDialog? = null

    init {
        openAppDialog = OpenAppDialog(context)
        // Only IN_COURSE_CONTEN is registered, and convert binds nothing for any other view type.
        addItemType(MyOpenClassBean.IN_COURSE_CONTEN, R.layout.course_my_money_item_course)
    }

    override fun convert(holder: BaseViewHolder, item: InCourse) {
        when (holder.itemViewType) {
            MyOpenClassBean.IN_COURSE_CONTEN -> {

                var tvMoneyTitle:TextView = holder.getView(R.id.tvMoneyTitle);
                var tvMoneyTime:TextView = holder.getView(R.id.tvMoneyTime);
                var tvInClassTitle:TextView = holder.getView(R.id.tvInClassTitle);
                var ivMoneyImage:ImageView = holder.getView(R.id.ivMoneyImage);
                var ctlInCourseContent:ConstraintLayout = holder.getView(R.id.ctlInCourseContent);
                val llTeacher:LinearLayout  = holder.getView(R.id.llTeacher);

                // endtime is formatted as yyyy-MM-dd and shown after the expiry prefix.
                var timeString = DateUtils.getInstance().getStringChineseTime(item.endtime, "yyyy-MM-dd");

                tvMoneyTitle.text = item.name
                tvMoneyTime.text = "有效期至$timeString"
                // Rows with goods_from 1 show no class-hours text.
                if (item.goods_from!=1){
                    tvInClassTitle.text = "共计${item.class_times}课时"
                } else {
                    tvInClassTitle.text = ""
                }

                // An empty listpic falls back to the bundled default image; otherwise the image
                // loads with a 16f radius on all four corners.
                if (item.listpic.isEmpty()) {
                    ivMoneyImage.setImageResource(R.drawable.kylearn_learnhome_incourse_default)
                } else {
                    ivMoneyImage.loadGranularRoundedCornersImage(
                        item.listpic,
                        16f, 16f, 16f, 16f
                    )
                }

                // The listener is set again on every bind and captures the current item, so a
                // recycled view acts on the row it now shows.
                ctlInCourseContent.clickWithTrigger {
                     if (item.goods_from==1){
                        openAppDialog?.run {
                            // The isShowing check keeps repeated taps from calling show on a
                            // dialog that is already open.
                            if (!this.isShowing) {
                                openAppDialog?.show()
                            }
                        }
                    }else{
                        // A qz_switch of 0 routes through the item's own app_url; any other value
                        // builds the detail URL below.
                        if (item.qz_switch == 0) {
                            ArouterTurn.getAppService().analysisUrl(context, item.app_url)
                        } else {
                            var utility = UrlAnalysisUtility();
                            // The name goes through Uri.encode so spaces or & in it cannot break
                            // the query, while qz_course_id is inserted as is.
                            utility.analysisUrl(context,
                                String.format("qz_dxs://?action=class/classDetail&courseId=%s&courseName=%s&companyId=%s", item.qz_course_id, Uri.encode(item.name), "3"))
                        }
                    }
                }
                // Visibility is set in both branches because views are recycled; setting it in
                // only one branch would keep the previous row's state.
                if (item.is_contact() == 1) {
                    llTeacher.visibility = View.VISIBLE
                } else {
                    llTeacher.visibility = View.GONE
                }
                llTeacher.clickWithTrigger {
                    // The course id is sent as the goods id, and scene and wx_mini_path keep their
                    // empty defaults.
                    getGoodsContract(item.qz_course_id.toString())
                }

            }
        }
    }
    /**
     * 获取 跳转的 URL
     */
    private fun getGoodsContract(goodsId: String, scene: String = "", wx_mini_path: String = "") {
        // Inside member functions, context is the adapter's own property, not the constructor
        // argument, which is visible only in init.
        CurriculumKotlinSyncDataHelper.instance.getGoodsContract(goodsId, scene, wx_mini_path,
                object : ResponseStatus<GoodsContractResponse> {
                    override fun onSuccess(result: String, data: GoodsContractResponse) {
                        if (null != data && null != data.crm) {
                            val crm = data.crm!!
                            // Nothing happens when crm is missing or when apply_type is neither 7
                            // nor 9.
                            if (crm.apply_type == 7) {
                                ConnectDialog(context, data).show()
                            } else if (crm.apply_type == 9) {
                                //微信客服
                                if (data.contract != null) {
                                    if (!TextUtils.isEmpty(data.contract!!.wechat_url)) {
                                        // The cast requires the adapter's context to be an
                                        // Activity.
                                        ArouterTurn.gotoQzWebViewActivity(
                                                context as Activity?,
                                                data.contract!!.wechat_url
                                        )
                                    } else {
                                        ToastUtil.getInstance().showTextToast(
                                                context as Activity?,
                                                "跳转微信客服失败，请稍后重试"
                                        )
                                    }
                                }
                            }
                        }
                    }

                    override fun onFailure(errorInfo: String) {
                        // The helper's error text is shown to the user unchanged.
                        ToastUtil.getInstance().showTextToast(context, errorInfo)
                    }
                })
    }


}
