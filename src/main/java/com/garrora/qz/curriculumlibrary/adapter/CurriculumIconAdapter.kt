/*
 * Shows course entry icons whose numeric type picks both the icon and what a tap does. Type 1
 * builds a lecture-list route from the adapter's own courseId. Type 2 routes to the item's target.
 * Type 3 calls getActivity, which asks the server for seller and activity data and then either
 * opens a contact dialog or launches a mini-program route. The dialog field is shared by all rows,
 * so only one contact dialog is created while one is showing.
 */
package com.garrora.qz.curriculumlibrary.adapter

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.kmfUtils.ToastUtil
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.melrinia.kybaseapp.ArouterTurn
import com.daldaza.BaseApplication
import com.garrora.qz.curriculumlibrary.R
import com.garrora.qz.curriculumlibrary.bean.CurriculumIconBean
import com.garrora.qz.curriculumlibrary.bean.SellerResponse
import com.garrora.qz.curriculumlibrary.dialogs.BuilderConnectDialog
import com.garrora.qz.curriculumlibrary.interfaces.ResponseStatus
import com.garrora.qz.curriculumlibrary.network.CurriculumKotlinSyncDataHelper
import com.garrora.qz.curriculumlibrary.utils.UrlAnalysisUtility

class CurriculumIconAdapter : BaseQuickAdapter<CurriculumIconBean, BaseViewHolder> {
    val context: Context
    /**
     * Comes from the constructor, not from the items. Every lecture-list route and every
     * getActivity request uses this same id.
     */
    val courseId: String

    constructor(
        context: Context,
        courseId: String,
        layoutResId: Int,
        dataList: List<CurriculumIconBean>
    ) : super(layoutResId, dataList) {
        this.context = context
        this.courseId = courseId
    }

    override fun convert(helper: BaseViewHolder, item: CurriculumIconBean, position: Int) {
        helper.getView<TextView>(R.id.tvTitle).text = item.name
        var ivIcon = helper.getView<ImageView>(R.id.ivIcon)
        // Any type other than 1 or 2, including 3, gets the service icon.
        if (item.type == 1) {
            ivIcon.setImageResource(R.mipmap.icon_curriculum_lecture)
        } else if (item.type == 2) {
            ivIcon.setImageResource(R.mipmap.icon_curriculum_class)
        } else {
            ivIcon.setImageResource(R.mipmap.icon_curriculum_service)
        }

        var llParent = helper.getView<LinearLayout>(R.id.llParent)
        llParent.clickWithTrigger {
            // There is no else branch, so a tap on a row whose type is not 1, 2 or 3 does nothing.
            when (item.type) {
                1 -> {
                    var utility = UrlAnalysisUtility()
                    var url = String.format("qz_dxs://?action=gotoLectureList&courseId=%s", courseId)
                    utility.analysisUrl(context, url)
                }
                2 -> {
                    // TextUtils.isEmpty is true for both null and "", so a missing target makes
                    // the tap a no-op.
                    if (!TextUtils.isEmpty(item.target)) {
                        var utility = UrlAnalysisUtility()
                        utility.analysisUrl(context, item.target)
                    }
                }
                3 -> {
                    getActivity()
                }
            }
        }
    }

    //课程联系老师
    var dialog: BuilderConnectDialog? = null
    /**
     * Passes two empty strings plus courseId to the helper. The outcome is handled only in the
     * callback below, so nothing happens on screen until the request finishes.
     */
    fun getActivity() {
        CurriculumKotlinSyncDataHelper.instance.getActivity(
            "",
            "",
            courseId,
            object : ResponseStatus<SellerResponse> {
                override fun onSuccess(result: String, data: SellerResponse) {
                    // apply_type "3" shows the contact dialog only when seller is present. "7"
                    // launches a mini-program route. A null activity or any other apply_type
                    // leaves the screen unchanged.
                    data.let { bean ->
                        bean.activity?.let { aBean ->
                            //点击进入dialog弹窗
                            if (TextUtils.equals(aBean.apply_type, "3")) {
                                if (bean.seller != null) {
                                    // A new dialog is built only when there is none or the last
                                    // one is no longer showing. Repeated taps while it is open
                                    // therefore do not stack dialogs.
                                    if (dialog == null || !dialog!!.isShowing) {
                                        dialog = BuilderConnectDialog(context, bean.seller!!)
                                        dialog!!.show()
                                    }
                                }
                            } else if (TextUtils.equals(aBean.apply_type, "7")) {
                                // appid is inserted as it is and path is percent-encoded. The
                                // string goes to the app service's analysisUrl, not to
                                // UrlAnalysisUtility.
                                aBean.mini_program?.let { mBean ->
                                    var str = "melrinia://?act=goto_wxmp&appId=${mBean.appid}&path=${Uri.encode(mBean.path)}"
                                    ArouterTurn.getAppService().analysisUrl(context, str)
                                }
                            }
                        }
                    }

                }

                // Shows the same fixed long toast for every failure and ignores errorInfo. It uses
                // the application context rather than the adapter's.
                override fun onFailure(errorInfo: String) {
                    ToastUtil.getInstance().showLongToastCenter(
                        BaseApplication.getContext(),
                        "服务器数据异常，请稍后重试"
                    )
                }
            })
    }
}
