/*
 * Shows a bottom sheet listing the rules for earning points by posting, liking, commenting and
 * answering surveys. newInstance packs its two parameters into the arguments Bundle. onCreate
 * applies the sheet theme, and then onCreateDialog builds the BottomSheetDialog, inflates
 * dialog_task_rule and configures the sheet behavior. It then calls initView to fill the six rule
 * TextViews and wire the close icon. The remaining lifecycle overrides call super first and then
 * report the same event to FragmentTrackHelper.
 */
package com.melrinia.kysignin.ui.view

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.dorlerio.kmf.assemblylibrary.utils.AssemblyUtils
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melrinia.kysignin.R
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import java.util.Objects

class TaskRuleDialog : BottomSheetDialogFragment() {

    /**
     * Holds the dialog built in onCreateDialog, so the behavior setup and the return value work on
     * the same instance.
     */
    private var dialog: BottomSheetDialog? = null
    private var ivClose: ImageView? = null

    companion object {
        /**
         * The values go into arguments rather than fields, so the framework restores them when it
         * recreates the fragment after a configuration change or process death.
         */
        fun newInstance(exam_unique: String, child_qid: Int): TaskRuleDialog {
            val bundle = Bundle()
            val taskRuleDialog = TaskRuleDialog()
            bundle.putString("exam_unique", exam_unique)
            bundle.putInt("child_qid", child_qid)
            taskRuleDialog.arguments = bundle
            return taskRuleDialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before onCreateDialog, because DialogFragment reads the style and theme
        // when it constructs the dialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The nullable cast gives null instead of throwing when super returns null, which is why
        // the later calls use safe access.
        dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog?

        val view = View.inflate(context, R.layout.dialog_task_rule, null)
        dialog?.setContentView(view)

        // With dragging off, swipes neither move nor collapse the sheet, so the close icon wired
        // in initView is the on-screen way to dismiss it.
        dialog?.behavior?.isDraggable = false

        // The collapsed sheet shows 70 percent of the screen height. On a 2000 px tall screen this
        // gives a peek height of 1400 px, with any fraction dropped by toInt.
        dialog?.behavior?.peekHeight = (AssemblyUtils.getScreenHeight(context) * 0.7).toInt()

        dialog?.behavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // 当slideOffset为1时，stateExpanded
                // 当slideOffset为0时，stateCollpased
                when {
                    slideOffset == 0f -> {
                    }
                    slideOffset < -1 -> {
                    }
                    slideOffset == 1f -> {
                    }
                    else -> {
                    }
                }
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {}
        })

        // This runs after setContentView, so findViewById in initView searches the inflated
        // layout.
        initView(view)
        initData()

        // Throws NullPointerException with this message if the dialog is null, because
        // onCreateDialog must return a non-null Dialog.
        return Objects.requireNonNull<Dialog>(
            dialog,
            "null cannot be cast to non-null type com.google.android.material.bottomsheet.BottomSheetDialog"
        )
    }

    fun initView(view: View) {
        ivClose = view.findViewById(R.id.ivClose)
        // dismiss closes the sheet and removes this fragment from its manager.
        ivClose?.clickWithTrigger {
            dismiss()
        }

        // The lookups are nullable, so if the layout lacks one of these ids, that row is left
        // unset instead of crashing.
        val tv11: TextView? = view.findViewById(R.id.tv11)
        val tv22: TextView? = view.findViewById(R.id.tv22)
        val tv33: TextView? = view.findViewById(R.id.tv33)
        val tv44: TextView? = view.findViewById(R.id.tv44)
        val tv55: TextView? = view.findViewById(R.id.tv55)
        val tv66: TextView? = view.findViewById(R.id.tv66)

        // The two-argument fromHtml with FROM_HTML_MODE_LEGACY exists from API 24, and older
        // devices fall back to the one-argument form. Both branches render the same markup: a bold
        // #333333 heading followed by the rule text with its per-action and daily point limits.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv11?.text = Html.fromHtml("<b><font color='#333333'>发布帖子：</font></b>在问答广场发布帖子，分享你的学习心得、备考经验或疑问困惑，每次发布可获得 2 研豆，每日最多可通过发帖方式获得 10 研豆。", Html.FROM_HTML_MODE_LEGACY)
            tv22?.text = Html.fromHtml("<b><font color='#333333'>点赞优质内容：</font></b>在问答广场中为你认可的优质内容点赞，每次点赞可获得 1 研豆，每日最多可通过点赞获得 3 研豆。", Html.FROM_HTML_MODE_LEGACY)
            tv33?.text = Html.fromHtml("<b><font color='#333333'>发表评论：</font></b>在帖子下方发表评论，与研友们讨论交流，每次有效评论可获得 1 研豆，每日最多可通过发表评论获得 3 研豆。", Html.FROM_HTML_MODE_LEGACY)
            tv44?.text = Html.fromHtml("<b><font color='#333333'>发布优质帖子：</font></b>你发布的公开帖子或提问，因其高质量而获得超过 100个赞，即可获得 10 研豆的奖励，每日最多可通过此方式获得 10 研豆。", Html.FROM_HTML_MODE_LEGACY)
            tv55?.text = Html.fromHtml("<b><font color='#333333'>发表优质评论：</font></b>如果你发表的评论获得超过 100个赞，即可获得 10 研豆的奖励，每日最多可通过此方式获得 10 研豆。", Html.FROM_HTML_MODE_LEGACY)
            tv66?.text = Html.fromHtml("<b><font color='#333333'>参与官方调研：</font></b>参与官方不定期发布的调研问卷，为考研帮的发展提供宝贵建议，完成后可获得 100 研豆感谢礼。任务不定期上线，敬请关注。", Html.FROM_HTML_MODE_LEGACY)
        } else {
            tv11?.text = Html.fromHtml("<b><font color='#333333'>发布帖子：</font></b>在问答广场发布帖子，分享你的学习心得、备考经验或疑问困惑，每次发布可获得 2 研豆，每日最多可通过发帖方式获得 10 研豆。")
            tv22?.text = Html.fromHtml("<b><font color='#333333'>点赞优质内容：</font></b>在问答广场中为你认可的优质内容点赞，每次点赞可获得 1 研豆，每日最多可通过点赞获得 3 研豆。")
            tv33?.text = Html.fromHtml("<b><font color='#333333'>发表评论：</font></b>在帖子下方发表评论，与研友们讨论交流，每次有效评论可获得 1 研豆，每日最多可通过发表评论获得 3 研豆。")
            tv44?.text = Html.fromHtml("<b><font color='#333333'>发布优质帖子：</font></b>你发布的公开帖子或提问，因其高质量而获得超过 100个赞，即可获得 10 研豆的奖励，每日最多可通过此方式获得 10 研豆。")
            tv55?.text = Html.fromHtml("<b><font color='#333333'>发表优质评论：</font></b>如果你发表的评论获得超过 100个赞，即可获得 10 研豆的奖励，每日最多可通过此方式获得 10 研豆。")
            tv66?.text = Html.fromHtml("<b><font color='#333333'>参与官方调研：</font></b>参与官方不定期发布的调研问卷，为考研帮的发展提供宝贵建议，完成后可获得 100 研豆感谢礼。任务不定期上线，敬请关注。")
        }
    }

    fun initData() {

    }

    /**
     * The hidden flag is passed through unchanged, so the helper can tell a show from a hide.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this);
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Receives the same visibility flag the base class got, after super has stored it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
