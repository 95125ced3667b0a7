/*
 * A load-more footer for SmartRefreshLayout that stacks a looping GIF spinner above a hidden "no
 * more data" tip, centered in a vertical LinearLayout. The refresh layout drives it through the
 * RefreshFooter callbacks, most of which do nothing here, so the footer shows no pull progress or
 * state animation. Which child is visible is switched only through setNoMoreDataTip; setNoMoreData
 * leaves the views alone.
 */
package com.garrora.qz.courselistlibrary.smartFooter

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dorlerio.kmf.kmfUtils.dp2Px
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.garrora.qz.courselistlibrary.R

/**
 *describe:加载更多的Footer View
 */
class ReciprocalCommunityLoadFooter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), RefreshFooter {

    /**
     * Shown by default and hidden only by setNoMoreDataTip(true).
     */
    private val loadingView = ImageView(context)
    private val tipTextView = TextView(context)

    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {

    }

    override fun getSpinnerStyle(): SpinnerStyle {
        // With Translate style the footer moves along with the content as it is pulled, instead of
        // being stretched.
        return SpinnerStyle.Translate
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {

    }

    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {

    }

    override fun getView(): View {
        return this
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {

    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // The refresh layout waits this many milliseconds before closing the footer after a load
        // finishes, whether it succeeded or not.
        return 100
    }

    override fun setPrimaryColors(vararg colors: Int) {

    }

    override fun autoOpen(duration: Int, dragRate: Float, animationOnly: Boolean): Boolean {
        return false
    }

    init {
        gravity = Gravity.CENTER
        orientation = LinearLayout.VERTICAL
        //动画图层
        loadingView.layoutParams = LayoutParams(48f.dp2Px().toInt(), 48f.dp2Px().toInt())
        val options: RequestOptions = RequestOptions()
        // Glide loads the GIF asynchronously and crops each frame to a circle inside the 48dp
        // square view.
        Glide.with(context)
            .asGif()
            .load(R.mipmap.gif_bottom_loading)
            .apply(options.circleCrop())
            .into(loadingView)

        //提示文案
        tipTextView.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.color_66000000
            )
        )
        tipTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        tipTextView.text = "没有更多数据了"
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        // The tip starts hidden, so a new footer shows only the spinner.
        tipTextView.visibility = View.GONE
        tipTextView.layoutParams = params

        this.addView(loadingView)
        this.addView(tipTextView)
    }

    /**
     * 切换加载动画与“没有更多数据”提示的显示
     */
    fun setNoMoreDataTip(showText: Boolean) {
        // Each branch leaves exactly one child visible. Repeating the same value leaves the views
        // unchanged.
        if (showText) {
            loadingView.visibility = View.GONE
            tipTextView.visibility = View.VISIBLE
        } else {
            loadingView.visibility = View.VISIBLE
            tipTextView.visibility = View.GONE
        }

    }

    /**
     * Returning true reports the no-more-data state as accepted, but the spinner and the tip stay
     * as they are; switching them needs a separate setNoMoreDataTip call.
     */
    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        return true
    }
}
