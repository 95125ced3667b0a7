/*
 * Renders each question-and-answer row of a list from an AnswerItemBean: a colored status badge,
 * an optional hours-and-minutes countdown, the content text, a publisher line and a click
 * callback. convert picks the badge from order_info.status and, for statuses 3 to 5, also from
 * audit_status and manual_audit_status. It then decides which status widgets are visible from
 * is_user_answer, is_user_ask and is_user_unlock. Countdown text comes from
 * getCountdownTextFromEndTime, which turns an expiry timestamp string into two-digit hour and
 * minute text. Clicks reach whichever onItemClickListener was last registered through
 * setOnItemClickListener; with none set, clicks do nothing.
 */
package com.melrinia.kyelderstu.adapter

import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.melrinia.kyelderstu.R
import com.melrinia.kyelderstu.bean.AnswerItemBean
import com.melrinia.kyelderstu.bean.TimeBean
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import java.util.TimeZone
import kotlin.math.max

/**
 * Views are fetched by id on every bind, so the layout given as layoutResId is expected to contain
 * every id that convert looks up.
 */
class AnswerAdapter(
    layoutResId: Int,
    data: ArrayList<AnswerItemBean>
) : BaseQuickAdapter<AnswerItemBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Null until setOnItemClickListener is called; only one listener is held, and a later call
     * replaces the earlier one.
     */
    private var itemClickListener: onItemClickListener? = null

    /**
     *实现父页面传递过来的回调名
     */
    interface onItemClickListener {
        /**
         * Receives the bound item and the position that was passed to convert when the row was
         * bound.
         */
        fun onItemClick(item: AnswerItemBean, position: Int)
    }

    /**
     *绑定列表项：状态、倒计时、内容、发布者及点击事件
     */
    override fun convert(
        helper: BaseViewHolder,
        item: AnswerItemBean,
        position: Int
    ) {
        val clParent = helper.getView<ConstraintLayout>(R.id.clParent)
        val tvTitle = helper.getView<TextView>(R.id.tvTitle)
        val tvAuthor = helper.getView<TextView>(R.id.tvAuthor)

        // Hidden first because holders are reused: rows whose branch shows no countdown, such as
        // statuses -1, -2, -3 or a null status, must not keep a timer from an earlier row.
        helper.setVisible(R.id.clTime, false)
        // A null status, for example when order_info is missing, or any value not listed here
        // matches no branch, so no badge text, color or background is set in this pass.
        when (item.order_info?.status) {
            0, 1 -> {
                helper.setText(R.id.tvStatus, "待接单")
                helper.setTextColor(
                    R.id.tvStatus,
                    ContextCompat.getColor(mContext, R.color.color_ff1989fa)
                )
                helper.setBackgroundRes(
                    R.id.tvStatus,
                    R.drawable.shape_background_1989fa_4
                )

                // The countdown is shown only to the answering user or the asking user; other
                // viewers get the badge alone.
                if (item.is_user_answer == 1 || item.is_user_ask == 1) {
                    helper.setVisible(R.id.clTime, true)
                    val timeBean =
                        getCountdownTextFromEndTime(item.order_info?.begin_expire_time.toString())
                    helper.setText(R.id.tvHour, timeBean.hour)
                    helper.setText(R.id.tvMin, timeBean.minute)
                    helper.setText(R.id.tvTimeout, "后停止接单")
                } else {
                    helper.setVisible(R.id.clTime, false)
                }
            }
            2 -> {
                helper.setText(R.id.tvStatus, "待回复")
                helper.setTextColor(
                    R.id.tvStatus,
                    ContextCompat.getColor(mContext, R.color.color_ff8612)
                )
                helper.setBackgroundRes(
                    R.id.tvStatus,
                    R.drawable.shape_background_f08225_4
                )

                if (item.is_user_answer == 1 || item.is_user_ask == 1) {
                    helper.setVisible(R.id.clTime, true)
                    // Status 2 counts down to perform_expire_time rather than begin_expire_time,
                    // and uses the stop-replying suffix.
                    val timeBean =
                        getCountdownTextFromEndTime(item.order_info?.perform_expire_time.toString())
                    helper.setText(R.id.tvHour, timeBean.hour)
                    helper.setText(R.id.tvMin, timeBean.minute)
                    helper.setText(R.id.tvTimeout, "后停止回复")
                } else {
                    helper.setVisible(R.id.clTime, false)
                }
            }
            3, 4, 5 -> {
                // Manual-review labels apply only when audit_status is 2 and status is 4 or 5.
                // Status 3 with audit_status 2 falls through to the "未采纳" branch below. A
                // manual_audit_status outside 1 to 4 also shows "未采纳" here.
                if (item.order_info?.audit_status == 2 && (item.order_info?.status == 5 || item.order_info?.status == 4)) {
                    when (item.order_info?.manual_audit_status) {
                        1 -> {
                            helper.setText(R.id.tvStatus, "进入审核")
                            helper.setTextColor(
                                R.id.tvStatus,
                                ContextCompat.getColor(mContext, R.color.color_ff999999)
                            )
                            helper.setBackgroundRes(
                                R.id.tvStatus,
                                R.drawable.shape_background_e0e0e0_4
                            )
                        }
                        2 -> {
                            helper.setText(R.id.tvStatus, "人工已通过")
                            helper.setTextColor(
                                R.id.tvStatus,
                                ContextCompat.getColor(mContext, R.color.color_10c857)
                            )
                            helper.setBackgroundRes(
                                R.id.tvStatus,
                                R.drawable.shape_background_10c857_4
                            )

                        }
                        3 -> {
                            helper.setText(R.id.tvStatus, "人工未通过")
                            helper.setTextColor(
                                R.id.tvStatus,
                                ContextCompat.getColor(mContext, R.color.color_42727)
                            )
                            helper.setBackgroundRes(
                                R.id.tvStatus,
                                R.drawable.shape_background_f42727_4
                            )
                        }
                        4 -> {
                            helper.setText(R.id.tvStatus, "已按比例结算")
                            helper.setTextColor(
                                R.id.tvStatus,
                                ContextCompat.getColor(mContext, R.color.color_ff999999)
                            )
                            helper.setBackgroundRes(
                                R.id.tvStatus,
                                R.drawable.shape_background_e0e0e0_4
                            )
                        }
                        else -> {
                            helper.setText(R.id.tvStatus, "未采纳")
                            helper.setTextColor(
                                R.id.tvStatus,
                                ContextCompat.getColor(mContext, R.color.color_42727)
                            )
                            helper.setBackgroundRes(
                                R.id.tvStatus,
                                R.drawable.shape_background_f42727_4
                            )
                        }
                    }
                } else {
                    // Reached for status 3 with any audit_status, and for status 4 or 5 when
                    // audit_status is not 2.
                    when (item.order_info?.audit_status) {
                        1 -> {  //已采纳
                            // manual_audit_status 2 replaces the plain accepted label with the
                            // manual-pass label; both use the same green styling.
                            if (item.order_info?.manual_audit_status == 2) {
                                helper.setText(R.id.tvStatus, "人工已通过")
                                helper.setTextColor(
                                    R.id.tvStatus,
                                    ContextCompat.getColor(mContext, R.color.color_10c857)
                                )
                                helper.setBackgroundRes(
                                    R.id.tvStatus,
                                    R.drawable.shape_background_10c857_4
                                )
                            } else {
                                helper.setText(R.id.tvStatus, "已采纳")
                                helper.setTextColor(
                                    R.id.tvStatus,
                                    ContextCompat.getColor(mContext, R.color.color_10c857)
                                )
                                helper.setBackgroundRes(
                                    R.id.tvStatus,
                                    R.drawable.shape_background_10c857_4
                                )
                            }
                        }
                        2 -> {  //2-未采纳
                            helper.setText(R.id.tvStatus, "未采纳")
                            helper.setTextColor(
                                R.id.tvStatus,
                                ContextCompat.getColor(mContext, R.color.color_42727)
                            )
                            helper.setBackgroundRes(
                                R.id.tvStatus,
                                R.drawable.shape_background_f42727_4
                            )
                            // On this path a not-accepted answer still shows the
                            // perform_expire_time countdown to the answerer or asker.
                            if (item.is_user_answer == 1 || item.is_user_ask == 1) {
                                helper.setVisible(R.id.clTime, true)
                                val timeBean =
                                    getCountdownTextFromEndTime(item.order_info?.perform_expire_time.toString())
                                helper.setText(R.id.tvHour, timeBean.hour)
                                helper.setText(R.id.tvMin, timeBean.minute)
                                helper.setText(R.id.tvTimeout, "后停止回复")
                            } else {
                                helper.setVisible(R.id.clTime, false)
                            }
                        }
                        else -> {
                            // Any other audit_status, including null, shows the replied label in
                            // grey.
                            helper.setText(R.id.tvStatus, "已回复")
                            helper.setTextColor(
                                R.id.tvStatus,
                                ContextCompat.getColor(mContext, R.color.color_ff999999)
                            )
                            helper.setBackgroundRes(
                                R.id.tvStatus,
                                R.drawable.shape_background_e0e0e0_4
                            )
                            if (item.is_user_answer == 1 || item.is_user_ask == 1) {
                                helper.setVisible(R.id.clTime, true)
                                val timeBean =
                                    getCountdownTextFromEndTime(item.order_info?.perform_expire_time.toString())
                                helper.setText(R.id.tvHour, timeBean.hour)
                                helper.setText(R.id.tvMin, timeBean.minute)
                                helper.setText(R.id.tvTimeout, "后停止回复")
                            } else {
                                helper.setVisible(R.id.clTime, false)
                            }
                        }
                    }
                }
            }
            -1 -> {
                // Negative statuses set only a grey badge; clTime stays hidden from the reset at
                // the top of convert.
                helper.setText(R.id.tvStatus, "拒绝回复")
                helper.setTextColor(
                    R.id.tvStatus,
                    ContextCompat.getColor(mContext, R.color.color_ff999999)
                )
                helper.setBackgroundRes(
                    R.id.tvStatus,
                    R.drawable.shape_background_e0e0e0_4
                )
            }
            -2 -> {
                helper.setText(R.id.tvStatus, "接单过期")
                helper.setTextColor(
                    R.id.tvStatus,
                    ContextCompat.getColor(mContext, R.color.color_ff999999)
                )
                helper.setBackgroundRes(
                    R.id.tvStatus,
                    R.drawable.shape_background_e0e0e0_4
                )
            }
            -3 -> {
                helper.setText(R.id.tvStatus, "回答过期")
                helper.setTextColor(
                    R.id.tvStatus,
                    ContextCompat.getColor(mContext, R.color.color_ff999999)
                )
                helper.setBackgroundRes(
                    R.id.tvStatus,
                    R.drawable.shape_background_e0e0e0_4
                )
            }
        }

        // Role decides which status widgets show. The answering user sees only the badge; the
        // asking user sees the badge plus ivAnswer. Any other viewer sees rlStatus with either the
        // unlocked text or the locked block instead of the badge. is_user_answer is checked first,
        // so a row with both flags set follows the answerer layout.
        if (item.is_user_answer == 1) {
            helper.setVisible(R.id.rlStatus, false)
            helper.setVisible(R.id.tvStatus, true)
            helper.setVisible(R.id.ivAnswer, false)
        } else if (item.is_user_ask == 1) {
            helper.setVisible(R.id.rlStatus, false)
            helper.setVisible(R.id.tvStatus, true)
            helper.setVisible(R.id.ivAnswer, true)
        } else {
            helper.setVisible(R.id.ivAnswer, false)

            // tvUnlocked and llLocked are toggled only in this branch; the answerer and asker
            // branches hide rlStatus instead.
            if (item.is_user_unlock == 1) {//1-显示已解锁
                helper.setVisible(R.id.rlStatus, true)
                helper.setVisible(R.id.tvStatus, false)
                helper.setVisible(R.id.tvUnlocked, true)
                helper.setVisible(R.id.llLocked, false)
            } else {
                helper.setVisible(R.id.rlStatus, true)
                helper.setVisible(R.id.tvStatus, false)
                helper.setVisible(R.id.tvUnlocked, false)
                helper.setVisible(R.id.llLocked, true)
            }
        }

        //内容
        if (item.is_user_ask == 1) {
            // Only rows the user asked get a fixed run of leading spaces before the content; these
            // are also the rows where ivAnswer is shown.
            tvTitle.text = "              " + item.content
        } else {
            tvTitle.text = item.content
        }

        // 时间取空格前
        var time = item.updated_at
        if (item.updated_at.contains(" ")) {
            val array = item.updated_at.split(" ")
            if (array.isNotEmpty()) {
                time = array[0]
            }
        }
        //1-匿名   昵称和时间
        if (item.is_anon == 1) {
            // Anonymous posts replace the nickname with asterisks; the shortened time is shown
            // either way.
            tvAuthor.text = "发布者：*** $time"
        } else {
            tvAuthor.text = "发布者：" + item.nickname + "  " + time
        }

        //跳转回答

        clParent.clickWithTrigger {
            // position is the value captured at bind time, not looked up at click time; if no
            // listener has been registered, the null-checked call skips the click.
            itemClickListener?.onItemClick(item, position)
        }
    }

    /**
     *给父页面留的接口调用
     */
    fun setOnItemClickListener(listener: onItemClickListener) {
        this.itemClickListener = listener
    }

    /**
     * 格式化倒计时时间（时）
     */
    fun getCountdownTextFromEndTime(endTimeStr: String): TimeBean {
        // The string is read as GMT+8 wall-clock time whatever the device zone is.
        // System.currentTimeMillis does not depend on zone, so the difference is right only when
        // the string holds GMT+8 time.
        val CHINA_TIME_ZONE = "GMT+8"
        // The pattern needs both date and time, so a date-only string fails to parse, throws, and
        // the catch returns 00:00.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        sdf.timeZone = TimeZone.getTimeZone(CHINA_TIME_ZONE)

        return try {
            // parse gives a Date or null; the elvis return inside try leaves the whole function
            // with 00:00 when it is null.
            val endTimeMillis: Long = (sdf.parse(endTimeStr)?.time)
                ?: return TimeBean("00", "00")

            val nowTimeMillis = System.currentTimeMillis()
            val diffMillis = endTimeMillis - nowTimeMillis
            // Integer division truncates: 90,059,000 ms left gives 1500 minutes, shown as hours 25
            // and minutes 00. Partial minutes are dropped, and hours are not capped at 24.
            val diffMinutes = diffMillis / (1000 * 60)

            var moreThanOneDay = 0//-1表示小于1天，0表示等于1天，1表示大于1天
            when {
                diffMinutes < 24 * 60 -> {
                    moreThanOneDay = -1
                }
                diffMinutes == 24 * 60L -> {
                    moreThanOneDay = 0
                }
                diffMinutes > 24 * 60L -> {
                    moreThanOneDay = 1
                }
            }

            // A past deadline gives a negative difference, which is clamped to zero so the row
            // shows 00:00 rather than negative numbers.
            val diffMinutes1 = max(0L, diffMinutes)

            val hours = diffMinutes1.toInt() / 60
            val minutes = diffMinutes1.toInt() % 60

            // %02d pads to at least two digits but never cuts, so 125 hours shows as 125.
            val hour = String.format(Locale.getDefault(), "%02d", hours)//小时
            val min = String.format(Locale.getDefault(), "%02d", minutes)//分钟
            return TimeBean(hour, min)
        } catch (e: Exception) {
            // Any failure, such as a parse error from a null or malformed string, prints the trace
            // and falls back to 00:00.
            e.printStackTrace()
            TimeBean("00", "00")
        }
    }

}
