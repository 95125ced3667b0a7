/*
 * Builds a round avatar widget: XML attributes size, pad and decorate an inflated image, and a URL
 * set later loads the picture through ImageManager. Only the two attribute-taking constructors
 * inflate R.layout.view_header_room and call setData. setData must run after initAttributes,
 * because it reads the fields that method fills. With the single-argument constructor the image
 * view stays null, so url and setHeadResourceUrl then do nothing.
 */
package com.melrinia.kylearn.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.melrinia.kylearn.R
import com.daldaza.image.ImageManager

class HeaderRoomView : FrameLayout {

    private var ivRoomStuHeader: ImageView? = null
    private var flLayout: FrameLayout? = null
    /**
     * Resource ids default to -1 when the attribute is absent, and setData applies only ids above
     * 0, so unset attributes leave the layout's own image and backgrounds in place.
     */
    private var headResourceId: Int = 0
    private var headBackgroundId: Int = 0
    private var decorateLayoutbackgroundId: Int = 0
    private var headLayoutWidth: Int = 0
    private var headLayoutHeight: Int = 0
    private var headerPadding: Int = 0

    /**
     * Assigning a non-empty string loads it as a circular image, with the round user header
     * drawable passed for both drawable arguments; an empty string only updates the field and
     * keeps the current image.
     */
    var url: String = ""
        set(value) {
            field = value
            if(!TextUtils.isEmpty(url) && ivRoomStuHeader != null){
                ImageManager.loadCircleBitmap(Glide.with(context), ivRoomStuHeader, url, R.drawable.kylearn_user_header_round,
                    R.drawable.kylearn_user_header_round, false)
            }
        }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttributes(context, attrs)
        val view = LayoutInflater.from(context).inflate(R.layout.view_header_room, this, true) as View
        setData(view)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttributes(context, attrs)
        val view = LayoutInflater.from(context).inflate(R.layout.view_header_room, this, true) as View
        setData(view)
    }

    /**
     * Looks up the two child views and applies the stored attributes. A size is applied to the
     * image only when both width and height are positive, and the padding is set together with it.
     */
    fun setData(view: View) {
        this.ivRoomStuHeader = view.findViewById(R.id.ivRoomStuHeader)
        this.flLayout = view.findViewById(R.id.flLayout)
        if (headLayoutWidth > 0 && headLayoutHeight > 0) {
            val param = FrameLayout.LayoutParams(headLayoutWidth, headLayoutHeight)
            ivRoomStuHeader?.setPadding(headerPadding, headerPadding, headerPadding, headerPadding)
            ivRoomStuHeader?.layoutParams = param
        }
        if (headResourceId > 0) {
            ivRoomStuHeader?.setImageResource(headResourceId)
        }
        if (headBackgroundId > 0) {
            ivRoomStuHeader?.setBackgroundResource(headBackgroundId)
        }
        if (decorateLayoutbackgroundId > 0) {
            // The decoration frame is 20 px larger than the image and uses the width for both of
            // its sides, so the 52 px default gives a 72 by 72 px frame with headerPadding margins
            // on every side.
            val param = FrameLayout.LayoutParams(headLayoutWidth + 20, headLayoutWidth + 20)
            param.setMargins(headerPadding, headerPadding, headerPadding, headerPadding)
            flLayout?.layoutParams = param
            flLayout?.setBackgroundResource(decorateLayoutbackgroundId)
        }
    }

    private fun initAttributes(context: Context, attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.HeaderRoomView)
        this.headResourceId = typedArray.getResourceId(R.styleable.HeaderRoomView_head_resource, -1)
        this.headBackgroundId = typedArray.getResourceId(R.styleable.HeaderRoomView_head_background, -1)
        this.decorateLayoutbackgroundId = typedArray.getResourceId(R.styleable.HeaderRoomView_decorate_layoutbackground, -1)
        // Dimension defaults are raw pixel counts, not density-scaled: 52 px for each side and 2
        // px of padding.
        this.headLayoutWidth = typedArray.getDimensionPixelSize(R.styleable.HeaderRoomView_head_layout_width, 52)
        this.headLayoutHeight = typedArray.getDimensionPixelSize(R.styleable.HeaderRoomView_head_layout_height, 52)
        this.headerPadding = typedArray.getDimensionPixelSize(R.styleable.HeaderRoomView_header_padding, 2)
        typedArray.recycle()
    }

    /**
     * Does the same load as the url setter but does not store the string, so url keeps its old
     * value.
     */
    fun setHeadResourceUrl(url: String) {
        if(!TextUtils.isEmpty(url) && ivRoomStuHeader != null){
            ImageManager.loadCircleBitmap(Glide.with(context), ivRoomStuHeader, url, R.drawable.kylearn_user_header_round,
                R.drawable.kylearn_user_header_round, false)
        }
    }
}
