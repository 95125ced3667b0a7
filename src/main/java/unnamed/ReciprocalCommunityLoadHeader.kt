/*
 * Builds a centred 48 dp ImageView and loads a looping GIF into it through Glide with a circle
 * crop. The header then sits above the list as a SmartRefreshLayout header. The GIF is never
 * started or stopped by any callback, so it plays whenever the header is visible. Every drag and
 * state callback is left empty. The only behaviour the header gives back to the layout comes from
 * its spinner style, its finish delay and its two drag and auto-open answers.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dorlerio.kmf.kmfUtils.dp2Px
import com.garrora.qz.courselistlibrary.R
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

/**
 * The pull-to-refresh header of the course lists: the loading animation of the load-more footer
 * (ReciprocalCommunityLoadFooter), shown above the content while pulling and refreshing.
 */
class ReciprocalCommunityLoadHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), RefreshHeader {

    private val loadingView = ImageView(context)

    init {
        gravity = Gravity.CENTER
        loadingView.layoutParams = LayoutParams(48f.dp2Px().toInt(), 48f.dp2Px().toInt())
        Glide.with(context).asGif().load(R.mipmap.gif_bottom_loading)
            .apply(RequestOptions().circleCrop()).into(loadingView)
        addView(loadingView)
    }

    override fun getView(): View = this

    /**
     * With Translate, the header slides down together with the content instead of being revealed
     * behind it.
     */
    override fun getSpinnerStyle(): SpinnerStyle = SpinnerStyle.Translate

    override fun setPrimaryColors(vararg colors: Int) {}

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {}

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {}

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {}

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {}

    /**
     * The returned 100 is the number of milliseconds the layout waits after the refresh finishes
     * before it closes the header.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int = 100

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {}

    /**
     * With false, the layout has no horizontal drag to report, so onHorizontalDrag stays unused.
     */
    override fun isSupportHorizontalDrag(): Boolean = false

    /**
     * Returning false leaves automatic opening to the layout itself.
     */
    override fun autoOpen(duration: Int, dragRate: Float, animationOnly: Boolean): Boolean = false

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {}
}
