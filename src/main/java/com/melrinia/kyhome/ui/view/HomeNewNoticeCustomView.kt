/*
 * Shows a dismissible notice banner. On construction it inflates a layout, hides it and asks
 * SyncAdvertisingDataHelper for a follow notice. A successful load with a font block and a nonzero
 * id fills three text views, wires the button, slides the banner in and shows it; any other result
 * keeps it hidden. Both the button and an upward drag lead to animationOut, which hides the banner
 * and reports it using course_id. course_id is written only by the success callback, so no report
 * is sent before a notice has loaded.
 */
package com.melrinia.kyhome.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.TextView
import com.dorlerio.kmf.kmfUtils.dp2Px
import com.dorlerio.kmf.servicegrouplibrary.entity.UserFollowNoticeEntity
import com.dorlerio.kmf.servicegrouplibrary.http.SyncAdvertisingDataHelper
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kyhome.R
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class HomeNewNoticeCustomView : LinearLayout {
    /**
     * Touch-down coordinates, relative to contentView; only lastY feeds the dismissal check.
     */
    private var lastX: Int = 0
    private var lastY: Int = 0
    private var contentView: View? = null
    /**
     * Id of the loaded notice, or 0 until one loads; while it is 0, setNoticeClickStatus sends
     * nothing.
     */
    private var course_id = 0

    constructor(context: Context) : super(context) {
        inflateView()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        inflateView()
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(context, attributeSet, defStyle) {
        inflateView()
    }

    private fun inflateView() {
        val layoutInflater = LayoutInflater.from(context)
        // Inflating with a null parent drops the layout root's XML layout params, so full-width,
        // wrap-height params are set by hand next.
        contentView = layoutInflater.inflate(R.layout.view_home_new_notice, null)
        val layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        contentView!!.layoutParams = layoutParams
        initView()
        addView(contentView)

        isEnabled = true
        isClickable = true
        // Swiping up by more than 40dp dismisses the notice
        contentView!!.setOnTouchListener { _, event ->
            val newX = event.x.toInt()
            val newY = event.y.toInt()
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastX = newX
                    lastY = newY
                }
                MotionEvent.ACTION_MOVE -> {
                    // Positive when the finger moves up. For example, down at y=200 and moved to
                    // y=60 gives 140 px; at density 3, 40dp is 120 px, so the notice dismisses.
                    val top = lastY - newY
                    val offsetY =  top// 偏移量
                    if (offsetY > dp2Px(40f)) {
                        animationOut()
                    }
                }
            }
            // Returning true consumes ACTION_DOWN, which is what lets the later MOVE events of the
            // gesture reach this listener.
            true
        }
    }

    private fun initView() {
        // Stays hidden until the server confirms that a notice exists.
        contentView!!.visibility = View.GONE
        getSync()
    }

    private fun getSync() {
        SyncAdvertisingDataHelper.getInstance(context).getUserFollowNoticeGateWay(object : SyncAdvertisingDataHelper.ResponseStatus<UserFollowNoticeEntity> {
            override fun onFailure(errorInfo: String?) {
                contentView!!.visibility = View.GONE
            }

            override fun onSuccess(result: String?, data: UserFollowNoticeEntity?) {
                // Null data, a missing font block or an id of 0 all keep the banner hidden.
                if (data?.font == null || data.id == 0) {
                    contentView!!.visibility = View.GONE
                } else {
                    this@HomeNewNoticeCustomView.course_id = data.id
                    contentView!!.findViewById<TextView>(R.id.notice_1).text = data.font!!.title
                    contentView!!.findViewById<TextView>(R.id.notice_2).text = data.font!!.notice
                    contentView!!.findViewById<TextView>(R.id.notice_3).text = data.font!!.button
                    contentView!!.findViewById<TextView>(R.id.notice_3).setOnClickListener {
                        try {
                            // The target URL is UTF-8 percent-encoded so it fits as a single
                            // jump_url query value. Java always supports UTF-8, so the catch is
                            // only there for the checked exception.
                            ArouterTurn.getAppService().analysisUrl(context, "melrinia://?act=qz_QZPayWebVC&jump_url=" + URLEncoder.encode(data.url, "UTF-8"))
                        } catch (e: UnsupportedEncodingException) {
                            e.printStackTrace()
                        }
                        setNoticeClickStatus()
                        animationOut()
                    }
                    // The slide-in animation is attached first, then the view is made visible.
                    animationIn()
                    contentView!!.visibility = View.VISIBLE
                }
            }

        })
    }

    private fun setNoticeClickStatus() {
        // Both callbacks ignore the result, so the report is fire-and-forget.
        if (course_id != 0) {
            SyncAdvertisingDataHelper.getInstance(context).getClickNoticeGateWay(course_id, object : SyncAdvertisingDataHelper.ResponseStatus<Boolean> {
                override fun onFailure(errorInfo: String?) {
                }

                override fun onSuccess(result: String?, data: Boolean?) {
                }
            })
        }
    }

    private fun animationIn() {
        // Slides from 82dp above its resting place down to rest over one second.
        val translateAnimation = TranslateAnimation(0F,0F,dp2Px(-82f).toFloat(),0F)
        translateAnimation.duration = 1000
        contentView!!.animation = translateAnimation
    }

    /**
     * Public so that code outside this view can also dismiss the banner. It slides up 82dp, hides
     * the view, then reports the notice.
     */
    fun animationOut() {
        val translateAnimation = TranslateAnimation(0F,0F,0F,dp2Px(-82f).toFloat())
        translateAnimation.duration = 1000
        contentView!!.animation = translateAnimation
        contentView!!.visibility = View.GONE
        setNoticeClickStatus()
    }
}
