/*
 * Binds book recommendation comments into list rows, showing each tenant's name, avatar, date,
 * like count and like icon, plus recommendation text that collapses to three lines with an expand
 * icon. On the first bind of a position, convert measures the text after layout and records in
 * mBoolMap whether it overflows, so later binds of that position reuse the result instead of
 * measuring again. Tapping the like count flips is_like and like_num on the item itself and then
 * calls sendLikedo or sendLikeundo. Those calls post to the server and ignore the reply.
 */
package com.example.qzplatformuni.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.dorlerio.kmf.kmfUtils.DateUtils
import com.dorlerio.kmf.kmfUtils.StringUtils
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.example.qzplatformuni.R
import com.example.qzplatformuni.bean.BookItemCommentBean
import com.melrinia.kybaseapp.ArouterTurn
import com.daldaza.BaseApplication
import com.daldaza.image.ImageManager
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder
import com.garrora.qz.network.interfaces.HttpResponseCallbackQz
import com.garrora.qz.network.params.RequestParams
import com.garrora.qz.network.utils.KotlinOkHttpUtils
import java.util.Objects

class BookListCommentAdapter(val context: Context, mDataList: ArrayList<BookItemCommentBean>, resID: Int) :
    BaseQuickAdapter<BookItemCommentBean, BaseViewHolder>(resID, mDataList) {
    /**
     * Keyed by adapter position. A missing key means the text has not been measured yet, true
     * means it needs more than three lines and is shown collapsed, and false means it fits.
     * Entries are written only inside the post callback in convert.
     */
    private var mBoolMap = HashMap<Int, Boolean>() //保存每行的展开状态


    override fun convert(helper: BaseViewHolder?, item: BookItemCommentBean?, position: Int) {
        if (item == null) {
            return
        }
        helper?.setText(R.id.tvTenantName, item.tenant_name)
        helper?.setText(R.id.tvTenantDianzan, item.like_num)
        ImageManager.loadCircleBitmap(
            Glide.with(mContext),
            helper?.getView<View>(R.id.ivHeader) as ImageView,
            item.tenant_logo_thumbnail,
            R.mipmap.ky_user_header_round,
            R.mipmap.ky_user_header_round,
            false
        )
        // updated_at is parsed from a string to a long, then formatted as a yyyy-MM-dd date.
        helper?.setText(
            R.id.tvTenantTime,
            DateUtils.getInstance()
                .getStringChineseTime(StringUtils.getInstance().parseString2Long(item.updated_at), "yyyy-MM-dd")
        )
        var tvTenantDianzan = helper?.getView<TextView>(R.id.tvTenantDianzan)
        // Only the exact value "0" counts as not liked. Any other value, including null, shows the
        // yellow icon.
        if (item.is_like == "0") {
            var drawable = ContextCompat.getDrawable(context, R.mipmap.ky_qz_dianzan_bottom_gray)
            // setCompoundDrawables draws using the drawable's own bounds, so the icon would not
            // show without this setBounds call.
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tvTenantDianzan?.setCompoundDrawables(drawable, null, null, null)
        } else {
            var drawable = ContextCompat.getDrawable(context, R.mipmap.ky_qz_dianzan_bottom_yellow)
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tvTenantDianzan?.setCompoundDrawables(drawable, null, null, null)
        }

        var tvBookinfoDes = helper?.getView<TextView>(R.id.tvBookinfoDes)
        tvBookinfoDes!!.text = item.recommend
        // On the first bind the text gets four lines, and post defers the check until layout has
        // run so getLineCount reflects the rendered text.
        if (!mBoolMap.containsKey(position)) {
            tvBookinfoDes!!.setLines(4)
            tvBookinfoDes!!.post {
                // For example, text that lays out to 5 lines stores true, is cut to 3 lines with
                // an ellipsis and shows the expand icon. Text of 2 lines stores false, keeps 2
                // lines and hides the icon.
                if (tvBookinfoDes!!.getLineCount() > 3) {
                    mBoolMap[position]=true
                    tvBookinfoDes!!.setLines(3)
                    tvBookinfoDes!!.setEllipsize(TextUtils.TruncateAt.END)
                    helper?.setVisible(R.id.ivBookinfoDes,true)
                } else {
                    // 如果展开行数小于等于3，存入false
                    mBoolMap[position]=false
                    // 必须设置为可展开行数
                    tvBookinfoDes!!.setLines(tvBookinfoDes!!.getLineCount())
                    helper?.setVisible(R.id.ivBookinfoDes,false)
                }
            }
        } else if (mBoolMap.containsKey(position) && mBoolMap.getValue(position)) {
            tvBookinfoDes!!.setLines(3)
            tvBookinfoDes!!.setEllipsize(TextUtils.TruncateAt.END)
            helper?.setVisible(R.id.ivBookinfoDes,true)
        } else {
            // A cached false value shows every line and keeps the expand icon hidden.
            tvBookinfoDes!!.setLines(tvBookinfoDes!!.getLineCount())
            helper?.setVisible(R.id.ivBookinfoDes,false)
        }
        var ivBookinfoDes:ImageView = helper!!.getView(R.id.ivBookinfoDes)
        // Expanding raises maxLines to 100 and hides the icon, but mBoolMap stays true, so a later
        // rebind of this position shows it collapsed again.
        ivBookinfoDes!!.clickWithTrigger() {
            tvBookinfoDes!!.setMaxLines(100)
            ivBookinfoDes!!.visibility=View.GONE
        }
        // Both the avatar and the tenant name open the tenant detail page for tenant_uuid.
        helper!!.getView<ImageView>(R.id.ivHeader)
            .clickWithTrigger() {
                ArouterTurn.goToPlatFormTenantDetailsActivity(item.tenant_uuid)
            }
        helper!!.getView<TextView>(R.id.tvTenantName)
            .clickWithTrigger() {
                ArouterTurn.goToPlatFormTenantDetailsActivity(item.tenant_uuid)
            }
        // The item is changed in place, so the next convert call for it shows the new state. For
        // example, like_num "12" becomes "13" on like and "11" on unlike. The request is sent
        // after the view is updated, and its callbacks are empty, so the local count stays as set
        // whatever the server returns.
        tvTenantDianzan!!.clickWithTrigger() {
            if (item.is_like == "0") {
                item.is_like = "1"
                var drawable = ContextCompat.getDrawable(context, R.mipmap.ky_qz_dianzan_bottom_yellow)
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tvTenantDianzan?.setCompoundDrawables(drawable, null, null, null)
                item.like_num = (StringUtils.getInstance().parseString2Int(item.like_num) + 1).toString()
                helper?.setText(R.id.tvTenantDianzan, item.like_num)
                sendLikedo(item.id)
            } else {
                item.is_like = "0"
                var drawable = ContextCompat.getDrawable(context, R.mipmap.ky_qz_dianzan_bottom_gray)
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tvTenantDianzan?.setCompoundDrawables(drawable, null, null, null)
                item.like_num = (StringUtils.getInstance().parseString2Int(item.like_num) - 1).toString()
                helper?.setText(R.id.tvTenantDianzan, item.like_num)
                sendLikeundo(item.id)
            }
        }
    }


    /**
     * Posts obj_id with obj_type "103" to the like endpoint using the application context. The
     * callback ignores the network status, success and failure.
     */
    fun sendLikedo(obj_id: String) {
        val params = RequestParams()
        params.addParam("obj_id", obj_id)
        params.addParam("obj_type", "103")
        KotlinOkHttpUtils.getInstance().postRequestSupport("https://api.studyplatform.example/api-cpp/user/news/like/do", BaseApplication.getContext(),object : HttpResponseCallbackQz<MutableList<Objects>> {
            override fun networkConnectedStatus(b: Boolean) {

            }

            override fun onRequestSuccess(httpResponse: MutableList<Objects>?) {
            }

            override fun onRequestFailed(string: String?) {

            }
        }, requestParams = params)
    }


    /**
     * Counterpart of sendLikedo with the same parameters, sent to the undo endpoint.
     */
    fun sendLikeundo(obj_id: String) {
        val params = RequestParams()
        params.addParam("obj_id", obj_id)
        params.addParam("obj_type", "103")
        KotlinOkHttpUtils.getInstance().postRequestSupport("https://api.studyplatform.example/api-cpp/user/news/like/undo", BaseApplication.getContext(),object : HttpResponseCallbackQz<MutableList<Objects>> {
            override fun networkConnectedStatus(b: Boolean) {

            }

            override fun onRequestSuccess(httpResponse: MutableList<Objects>?) {
            }

            override fun onRequestFailed(string: String?) {

            }
        }, requestParams = params)
    }

}
