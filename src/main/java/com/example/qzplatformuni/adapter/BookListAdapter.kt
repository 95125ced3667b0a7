/*
 * Binds each book entry into a list row: title, author, a rounded cover thumbnail, a review-count
 * line with the number highlighted, and a description cut to two lines. Whether a description runs
 * past two lines is measured once per position and kept in a map, so later binds at that position
 * reuse the result. A tap on the see-all view opens book information by uuid. A tap on the expand
 * icon, or on the description while the icon shows, passes the row position to the callback set
 * through setClickItemCallback.
 */
package com.example.qzplatformuni.adapter

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.dorlerio.kmf.kmfUtils.StringUtils
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.example.qzplatformuni.R
import com.example.qzplatformuni.bean.BookItemBean
import com.example.qzplatformuni.util.SpanUtil
import com.melrinia.kybaseapp.ArouterTurn
import com.daldaza.image.ImageManager
import com.daldaza.util.Utility
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder

class BookListAdapter(private val context: Context,
                      mDataList: ArrayList<BookItemBean>,
                      resID: Int) :
    BaseQuickAdapter<BookItemBean, BaseViewHolder>(resID, mDataList) {

    /**
     * Only one callback is held, so each call replaces the previous one.
     */
    fun setClickItemCallback(itemclick: ClickItemCallback) {
        this.itemclick = itemclick
    }

    var itemclick: ClickItemCallback? = null

   override fun convert(
        helper: BaseViewHolder?,
        item: BookItemBean?,
        position: Int
    ) {
        // A null item returns early, so the row keeps whatever an earlier bind put in it.
        if (item == null) return
helper?.setText(R.id.tvBookName, item?.book_name)
        helper?.setText(R.id.tvBookAuthor, item?.author)

        // The corner radius is 4dp turned into pixels, and the same empty image is used as both
        // the placeholder and the error image.
        ImageManager.loadRoundImage(
            Glide.with(mContext),
            helper?.getView<ImageView>(R.id.ivBookbg),
            item?.cover_img_thumbnail,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                4f,
                Utility.getSystemDisplayMetrics()
            ).toInt(),
            R.mipmap.ky_datum_stugreen_empty,
            R.mipmap.ky_datum_stugreen_empty,true
        )

        // When the review count parses to 0, the count text, its divider and the see-all view are
        // all hidden.
        if(StringUtils.getInstance().parseString2Int(item?.recommend_num)==0){
            helper?.setVisible(R.id.bookCommentNum,false)
            helper?.setVisible(R.id.viewLine,false)
            helper?.setVisible(R.id.bookSeeAll,false)
        }else{
            helper?.setVisible(R.id.bookCommentNum,true)
            helper?.setVisible(R.id.viewLine,true)
            helper?.setVisible(R.id.bookSeeAll,true)
        }
        val sBuilder_ = StringBuilder()
        sBuilder_.append("共 ").append(item?.recommend_num).append(" 条书评")
        // The prefix "共 " is two characters long, so the span from 2 to length+2 covers exactly
        // the number. For "12", characters 2 to 4 are enlarged by 7/6 and recoloured.
        val sBuilder: SpannableStringBuilder =
            SpanUtil.getInstance().setAbsoluteSizeColorSpan(
                sBuilder_.toString(),
                2,
                item.recommend_num.length+2,
                7f / 6f,
                ContextCompat.getColor(context, R.color.color_cc000000)
            )
        helper?.setText(R.id.bookCommentNum, sBuilder)
        val tvDes = helper?.getView<TextView>(R.id.tvBookDes)
        tvDes!!.text=item?.description

        // On the first bind at a position, the view allows 3 lines so the posted check, which runs
        // after layout, can see whether the text goes past 2. For example, 3 measured lines stores
        // true and shows the icon; otherwise it stores false. Both branches then cut the text back
        // to 2 lines.
        if (!mBoolMap.containsKey(position)) {
            tvDes.setLines(3)
            tvDes.post {
                if (tvDes.lineCount > 2) {
                    //如果TextView的lineCount大于2行,存入map进行下次复用
                    mBoolMap.put(position, true)
                    //设置TextView的行数为2行
                    tvDes.setLines(2)
                    tvDes.ellipsize = TextUtils.TruncateAt.END
                    helper?.setVisible(R.id.ivDes,true)
                } else {
                    //设置TextView的行数为2行
                    tvDes.setLines(2)
                    mBoolMap.put(position, false)
                    helper?.setVisible(R.id.ivDes,false)
                }
            }

        } else if (mBoolMap.containsKey(position) && mBoolMap.getValue(position)) {
            //设置TextView的行数为2行
            tvDes.setLines(2)
            tvDes.ellipsize = TextUtils.TruncateAt.END
            helper?.setVisible(R.id.ivDes,true)
        } else {
            // A stored false means the text fits, so there is nothing to expand.
            helper?.setVisible(R.id.ivDes,false)
        }
        val bookSeeAll=helper!!.getView<View>(R.id.bookSeeAll)
        bookSeeAll.clickWithTrigger {
                ArouterTurn.gotoBookInfomationAcitivity(item?.uuid)

        }
        val ivDes = helper!!.getView<ImageView>(R.id.ivDes)
        ivDes.clickWithTrigger {
            // The position passed on is the one captured when this row was bound.
            itemclick?.clickItemCallback(position)
        }
        val tvBookDes = helper!!.getView<View>(R.id.tvBookDes)
        tvBookDes.clickWithTrigger {
            // Taps on the description only count when the icon is showing, that is, when the text
            // was found to be truncated.
            if(ivDes.visibility==View.VISIBLE)
            itemclick?.clickItemCallback(position)
        }


    }

    /**
     * Keyed by adapter position; true means the description needed more than two lines.
     */
    private var mBoolMap = HashMap<Int, Boolean>()


    interface ClickItemCallback {

        fun clickItemCallback(position: Int)

    }

}
