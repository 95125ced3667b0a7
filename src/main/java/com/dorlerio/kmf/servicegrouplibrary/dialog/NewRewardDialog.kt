/*
 * Full-screen reward dialog fragment: newInstance packs a count into the arguments, onCreate
 * applies the full-screen style, and onCreateView sets up the dialog window and inflates the
 * reward layout. Once the view exists, onViewCreated reads several argument keys and wires two
 * buttons: one closes the dialog, the other opens the sign-in screen and then closes it.
 */
package com.dorlerio.kmf.servicegrouplibrary.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.servicegrouplibrary.R
import com.melrinia.kybaseapp.ArouterTurn

/**
 * introduce : 奖励弹窗
 */
class NewRewardDialog : DialogFragment() {


    companion object {
        /**
         * Only "count" is put into the arguments here; onViewCreated reads other keys.
         */
        fun newInstance(count: Int): NewRewardDialog {
            val bundle = Bundle()
            bundle.putInt("count", count)
            val dialog = NewRewardDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog and its window are built.
        setStyle(STYLE_NORMAL, R.style.ServiceGroupDialogFullScreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // DialogFragment has already created its dialog by the time onCreateView runs, so the
        // non-null assertion holds in normal use.
        val dialog = dialog!!
        // The no-title feature must be requested before any content is attached to the dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        //设置 点击外部是否可取消
        dialog.setCanceledOnTouchOutside(true)
        val window: Window? = dialog.window
        val lp: WindowManager.LayoutParams? = window?.attributes
        if (lp != null) {
            lp.gravity = Gravity.CENTER
        }
        window?.attributes = lp

        val rootView = inflater.inflate(R.layout.dialog_reward, container, true);
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val isEnough = arguments?.getInt("is_enough")
        val curBalance = arguments?.getString("cur_balance")  //当前快学x持有量
        val costBeanAmount = arguments?.getString("cost_bean_amount")  //花费的K币数量
        val askedSeniorId = arguments?.getInt("asked_senior_id")  //获取学长id

        view.findViewById<LinearLayout>(R.id.llClose).clickWithTrigger {
            dismiss()
        }

        // Navigation is started before dismiss, so the new screen opens even though the dialog
        // closes right after.
        view.findViewById<LinearLayout>(R.id.llTakeMore).clickWithTrigger {
            ArouterTurn.goToSignInNewActivity("")
            dismiss()
        }


    }
}
