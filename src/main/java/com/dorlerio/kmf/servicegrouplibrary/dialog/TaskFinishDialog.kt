/*
 * Full-screen dialog fragment shown when a task is finished. It displays the reward count passed
 * through newInstance as "+count" and spins a loading image without end until the fragment is
 * destroyed. The window setup matches the reward dialog: a full-screen style in onCreate, then no
 * title, cancel on outside tap and centered gravity in onCreateView.
 */
package com.dorlerio.kmf.servicegrouplibrary.dialog

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.servicegrouplibrary.R

/**
 * introduce : 任务完成弹窗
 */
class TaskFinishDialog : DialogFragment() {


    companion object {
        fun newInstance(count: Int): TaskFinishDialog {
            val bundle = Bundle()
            bundle.putInt("count", count)
            val dialog = TaskFinishDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.ServiceGroupDialogFullScreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val dialog = dialog!!
        // The no-title feature must be requested before content is added, so this comes before
        // inflation.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        //设置 点击外部是否可取消
        dialog.setCanceledOnTouchOutside(true)
        val window: Window? = dialog.window
        val lp: WindowManager.LayoutParams? = window?.attributes
        if (lp != null) {
            lp.gravity = Gravity.CENTER
        }
        window?.attributes = lp

        val rootView = inflater.inflate(R.layout.dialog_task_finish, container, true);
        return rootView
    }

    /**
     * Kept as a field so that onDestroy can cancel the same animator that onViewCreated started.
     */
    var rotationAnimator: ObjectAnimator? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the argument is missing the count is 0. For example, newInstance(5) shows "+5" and a
        // missing value shows "+0".
        val count = arguments?.getInt("count") ?: 0
        view.findViewById<TextView>(R.id.tvCount).text = "+$count"

        val ivLoading = view.findViewById<ImageView>(R.id.ivLoading)
        // One full turn from 0 to 360 degrees takes 3000 ms. RESTART jumps back to 0 each time,
        // and INFINITE keeps it going until it is cancelled.
        rotationAnimator = ObjectAnimator.ofFloat(ivLoading, "rotation", 0f, 360f)
        rotationAnimator?.duration = 3000
        rotationAnimator?.repeatCount = ObjectAnimator.INFINITE
        rotationAnimator?.repeatMode = ObjectAnimator.RESTART
        rotationAnimator?.start()

        view.findViewById<LinearLayout>(R.id.llClose).clickWithTrigger {
            dismiss()
        }


    }

    override fun onDestroy() {
        super.onDestroy()
        // An infinite animator does not stop by itself, so cancelling it here stops it from
        // running on after the fragment is gone.
        rotationAnimator?.cancel()
    }

}
