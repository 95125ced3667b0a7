/*
 * Shows a set of entry icons either as a horizontally scrolling RecyclerView or as a ViewPager of
 * four items per page with a dot indicator, and sends one exposure event for each shown item. The
 * constructors read the styled attributes. These fix the slide flag, the indicator drawables and
 * the icon sizes, and they create exactly one of the two children. setDataList then fills
 * whichever child exists. In pager mode it builds the dots, keeps them in step with the selected
 * page, and reports page 0 at once and each later page when it is selected.
 */
package com.example.qzplatformbase.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dorlerio.kmf.kmfUtils.dp2Px
import com.example.qzplatformbase.R
import com.example.qzplatformbase.adapter.KingKongSlideNewAdapter
import com.example.qzplatformbase.bean.KingKongPositionBean
import com.example.qzplatformbase.util.PlatFormSensorUtils

/**
 * 金刚位
 */
class KingKongPositionView : RelativeLayout {
    /**
     * Only attribute-taking constructors exist, and both route through handleAttributeSet, which
     * decides which child view this layout holds.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        handleAttributeSet(context, attrs);
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        handleAttributeSet(context, attrs)
    }

    /**
     * Category sent with every exposure event; it is "99" until setDataList overwrites it.
     */
    private var mPageCategory = "99"
    var pageCategory: String
        set(value) {
            mPageCategory = value
        }
        get() = mPageCategory

    private var mSubPageCategory = ""
    var subPageCategory: String
        set(value) {
            mSubPageCategory = value
        }
        get() = mSubPageCategory

    private lateinit var viewPager: ViewPager

    private lateinit var recyclerView: RecyclerView

    /**
     * Icon size defaults are a 48dp side and 0dp height and width, unless the layout sets the
     * iconView attributes; all three go unchanged to the pager adapter.
     */
    private var imageViewSide = dp2Px(48f)

    private var imageViewSideHeight = dp2Px(0f)

    private var imageViewSideWidth = dp2Px(0f)

    /**
     * Backgrounds for the current and other indicator dots, read from attributes with fallback
     * drawables.
     */
    internal var selectedDrawableId: Int = 0

    internal var unselectedDrawableId: Int = 0

    /**
     * Items per pager page; also the stride that turns a page index into item positions in
     * exposure reports.
     */
    private val pageCount = 4

    /**
     * Set once from attributes; it decides both which child is created and which branch
     * setDataList takes.
     */
    private var isSlideShow = false

    private fun handleAttributeSet(context: Context, attrs: AttributeSet?) {
        // Without attributes nothing is read and no child is created, so both lateinit children
        // stay unset.
        if (attrs == null) return
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.KingKongPositionView)
        selectedDrawableId = typedArray.getResourceId(
            R.styleable.KingKongPositionView_selectedDrawable,
            R.drawable.shape_range_4_ff01a7fd
        );
        unselectedDrawableId = typedArray.getResourceId(
            R.styleable.KingKongPositionView_unselectedDrawable,
            R.drawable.shape_range_4_ffdedede
        );
        imageViewSide =
            typedArray.getDimension(R.styleable.KingKongPositionView_iconViewSide, dp2Px(48f))
        imageViewSideHeight =
            typedArray.getDimension(R.styleable.KingKongPositionView_iconViewSideHeight, dp2Px(0f))
        imageViewSideWidth =
            typedArray.getDimension(R.styleable.KingKongPositionView_iconViewSideWidth, dp2Px(0f))

        isSlideShow = typedArray.getBoolean(R.styleable.KingKongPositionView_isSlideShow, false)
        typedArray.recycle()
        // Exactly one child is added here, so any later second child must be an indicator row.
        if (isSlideShow) handleAddSlideView(context) else handleAddView(context)
    }

    private fun handleAddSlideView(context: Context) {
        recyclerView = RecyclerView(context)
        recyclerView.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
        addView(recyclerView)
    }

    private fun handleAddView(context: Context) {
        viewPager = ViewPager(context)
        viewPager.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(viewPager)
    }

    /**
     * Fills the horizontal RecyclerView in slide mode; it is reached only from setDataList, which
     * passes the fixed category "1" in place of the caller's.
     */
    private fun setSlideDataList(
        pageCategory: String,
        dataList: ArrayList<KingKongPositionBean>, clickListener: KingKongPositionClickListener
    ) {
        this.pageCategory = pageCategory
        if (childCount > 1) {
            removeAllViews();
            addView(viewPager);
        }
        // Horizontal list whose items come from the slide adapter and its adapter_king_kong_slide
        // layout, with the caller's click listener.
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val kingKongSlideAdapter = KingKongSlideNewAdapter(
            context,
            dataList,
            R.layout.adapter_king_kong_slide
        );
        kingKongSlideAdapter.setClickListener(clickListener)
        recyclerView.adapter = kingKongSlideAdapter;
    }

    fun setDataList(
        pageCategory: String,
        dataList: ArrayList<KingKongPositionBean>,
        clickListener: KingKongPositionClickListener,
        subPageCategory: String=""
    ) {
        this.pageCategory = pageCategory
        this.subPageCategory=subPageCategory
        // A second child can only be the dot row from an earlier call, so clearing all children
        // and re-adding the pager removes the old dots before new ones are built.
        if (childCount > 1) {
            removeAllViews();
            addView(viewPager);
        }
        if (isSlideShow) {
            setSlideDataList("1", dataList, clickListener)
        } else {
            // Page count is the item count divided by four, rounded up: 9 items give 2 + 1 = 3
            // pages, 8 give 2, and 0 give 0.
            val size = dataList.size / pageCount + if (dataList.size % pageCount > 0) 1 else 0
            val kingKongPositionPagerAdapter =
                KingKongPositionPagerAdapter(
                    context,
                    dataList,
                    pageCategory,
                    subPageCategory,
                    imageViewSide,
                    imageViewSideHeight,
                    imageViewSideWidth
                )
            kingKongPositionPagerAdapter.setClickListener(clickListener)
            // Drops the listener from an earlier call, so a discarded dot row is not updated and a
            // page is not reported twice.
            viewPager.clearOnPageChangeListeners()
            viewPager.adapter = kingKongPositionPagerAdapter
            // The dot row appears only with two or more pages; otherwise only page 0's exposure is
            // sent.
            if (size > 1) {
                val linearLayout = LinearLayout(context)
                LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                ).apply {
                    // Places the dot row centred along the bottom edge, over the pager.
                    addRule(CENTER_HORIZONTAL)
                    addRule(ALIGN_PARENT_BOTTOM)
                }.also {
                    linearLayout.layoutParams = it;
                }
                addView(linearLayout)
                // Each dot is 14dp wide and 4dp tall, with 2dp (half the height) on each side.
                var pointSize = dp2Px(14f).toInt();
                var pointHeightSize = dp2Px(4f).toInt();
                for (index in 0 until size) {
                    val imageView = View(context);
                    val layoutParams = LinearLayout.LayoutParams(pointSize, pointHeightSize);
                    layoutParams.marginStart = pointHeightSize / 2;
                    layoutParams.marginEnd = pointHeightSize / 2;
                    imageView.layoutParams = layoutParams;
                    if (0 == index) {
                        imageView.setBackgroundResource(selectedDrawableId);
                    } else {
                        imageView.setBackgroundResource(unselectedDrawableId);
                    }
                    linearLayout.addView(imageView);
                }

                viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }

                    // Recolours every dot so that only the one at the selected index uses the
                    // selected drawable, then reports that page's items.
                    override fun onPageSelected(position: Int) {
                        val linearLayoutChildCount: Int = linearLayout.childCount;
                        for (index in 0 until linearLayoutChildCount) {
                            val imageView = linearLayout.getChildAt(index);
                            if (index == position) {
                                imageView.setBackgroundResource(selectedDrawableId);
                            } else {
                                imageView.setBackgroundResource(unselectedDrawableId);
                            }
                        }
                        handleExposureBuriedPoint(position, dataList);
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }
                })
                // The first page is shown without a selection change, so its exposure is sent here
                // directly.
                handleExposureBuriedPoint(0, dataList);
            } else {
                handleExposureBuriedPoint(0, dataList);
            }
        }

    }

    /**
     * Treats pageSize as a page index and reports items from index*4 up to the smaller of
     * index*4+4 and the list size; with 9 items, page 1 covers items 4 to 7 and page 2 only item
     * 8.
     */
    internal fun handleExposureBuriedPoint(pageSize: Int, dataList: ArrayList<KingKongPositionBean>) {
        val startAngle = pageCount * pageSize
        val endAngle = if ((pageCount * pageSize) + pageCount < dataList.size)
            (pageCount * pageSize) + pageCount else dataList.size

        // If the start lies past the end, as for a page index beyond the data, the slice falls
        // back to items 0 up to the end.
        val subList = dataList.subList(if (startAngle > endAngle) 0 else startAngle, endAngle)

        for ((index, kingKongPositionBean) in subList.withIndex()) {
            val map: HashMap<String, Any> = HashMap()
            // Category fields are read when each event is sent, so they reflect the latest
            // setDataList call.
            map["page_category"] = pageCategory
            map["sub_page_category"] = subPageCategory
            // The position is absolute in the whole list: the second item on page 2 reports 1 + 8
            // = 9.
            map["imps_position"] = index + pageCount * pageSize
            map["imps_name"] = kingKongPositionBean.king_name
            map["click_url"] = kingKongPositionBean.jump_url
            PlatFormSensorUtils.getInstance().handleKingkongExposureBuriedPoint(map);
        }
    }
}
