/*
 * Adds a scroll handoff to NestedScrollView. It sums the heights of the visible children of its
 * content group, leaving out the last child, and tracks the current scroll offset. On an upward
 * drag it intercepts the touch only while that offset is below the summed height. Once that area
 * is scrolled past, upward drags go to the children, for example a list at the bottom. Scroll
 * offsets and touch start and end are forwarded to an optional BeginnersScrollChanged listener.
 */
package com.example.qzplatformbase.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import com.example.qzplatformbase.interfaces.BeginnersScrollChanged

class CustomNestedScrollView : NestedScrollView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private var viewGroup: ViewGroup? = null

    //子组建总高度
    private var childMeasureHeight = 0

    //按下时的Y
    private var downloadY = 0f

    //最小的触摸
    private var touchSlop = ViewConfiguration.getTouchSlop()

    private var realScrollY = 0

    /**
     * 监听布局大小变化，测量子view高度
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        handleMeasureHeight()
    }

    /**
     * Runs only while the total is still 0, so it retries on each size change or intercept until
     * the children have nonzero heights, then stays fixed. The first child must be a ViewGroup,
     * and the loop skips that group's last child.
     */
    private fun handleMeasureHeight() {
        //拿到的高度为0并且子布局存在,最后一个布局 默认为空视图必须剔除掉
        if (childMeasureHeight == 0 && childCount > 0) {
            viewGroup = this.getChildAt(0) as ViewGroup
            //遍历部分子视图
            for (i in 0 until (viewGroup!!.childCount - 1)) {
                val child = viewGroup!!.getChildAt(i)
                //处理不可见view的高度测量
                if (child.visibility != GONE)
                    childMeasureHeight += child.height
            }
        }
    }

    /**
     * ACTION_MOVE中要处理 scrollView滑动到底的时候
     * 让 list 能滑动到底
     * */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        handleMeasureHeight()
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                downloadY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                val moveY = ev.y
                // An upward move is one where the finger has travelled more than touchSlop pixels
                // up from the ACTION_DOWN point. For example, with a summed height of 1200 and
                // realScrollY at 800, 800-1200<0, so the scroll view intercepts and scrolls
                // itself. At 1200 or more it returns false and the child receives the move.
                if (downloadY - moveY > touchSlop) {
                    //认为是上滑
                    //1 scrollView 已滑动到最底部
                    //2 viewGroup 为空
                    //3 判断真实的滑动距离
                    //4 判断剩余的距离
                    return viewGroup == null || realScrollY - childMeasureHeight < 0
                }

            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    private var beginnersScrollChanged: BeginnersScrollChanged? = null
    fun setOnScrollChanged(beginnersScrollChanged: BeginnersScrollChanged) {
        this.beginnersScrollChanged = beginnersScrollChanged
    }

    /**
     * 处理滑动监听
     * */
    override fun onScrollChanged(x: Int, y: Int, oldx: Int, oldy: Int) {
        super.onScrollChanged(x, y, oldx, oldy)
        // realScrollY is updated only here, so intercept decisions use the offset from the last
        // scroll callback.
        realScrollY = y//真实的滑动距离
        beginnersScrollChanged?.onScroll(x, y, oldx, oldy)
    }

    /**
     * 监听scrollView的 触摸状态
     * */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Touch state is reported before super handles the event: down or move report true, and up
        // or cancel report false.
        when (ev?.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                //告诉外层 滑动结束
                beginnersScrollChanged?.onTouch(false)
            }
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                //告诉外层 正在滑动
                beginnersScrollChanged?.onTouch(true)
            }
        }
        return super.onTouchEvent(ev)
    }
}
