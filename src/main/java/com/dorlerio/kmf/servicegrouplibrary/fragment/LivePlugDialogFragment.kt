/*
 * Shows LivePushPlugBean items in a dialog anchored to the bottom of the screen. newInstance packs
 * the type, list size, course id, list and landscape flag into the arguments. onCreateView reads
 * these to size the window, and onViewCreated reads them again to set the title and fill the
 * RecyclerView, dismissing when there is nothing to show.
 */
package com.dorlerio.kmf.servicegrouplibrary.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.kmfUtils.dp2Px
import com.dorlerio.kmf.servicegrouplibrary.R
import com.dorlerio.kmf.servicegrouplibrary.adapter.LivePlugListAdapter
import com.dorlerio.kmf.servicegrouplibrary.bean.LivePushPlugBean

class LivePlugDialogFragment : DialogFragment() {

    companion object {
        /**
         * The lifecycle methods below read these argument keys. The size is stored separately so
         * the height can be computed before the list is unpacked.
         */
        fun newInstance(
            type: Int,//0 老师正在说 1 推荐
            courseId: String,
            landscape: Int,
            plugBeanList: ArrayList<LivePushPlugBean>
        ): LivePlugDialogFragment {
            val bundle = Bundle().apply {
                putInt("type", type)
                putInt("size", plugBeanList.size)
                putString("courseId", courseId)
                putParcelableArrayList("plugList", plugBeanList)
                putInt("landscape", landscape)
            }
            return LivePlugDialogFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * The style is set here, before the dialog is built, so it applies to the dialog window.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL,
            R.style.ServiceGroupDialogFullScreen
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCanceledOnTouchOutside(true)
        val layoutParams = dialog!!.window?.attributes

        layoutParams?.apply {
            gravity = Gravity.BOTTOM
        }

        // This is null only when there are no arguments, and a missing key gives 0. Any non-zero
        // value fixes the width at 400dp, while 0 spans the full width.
        val landscape = arguments?.getInt("landscape", 0)
        if (landscape == null || landscape != 0) {
            layoutParams?.apply {
                width =400f.dp2Px().toInt()
            }
        } else {
            layoutParams?.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }

        // Type 0 is 100dp per item plus 132dp, capped at 464dp; for example, size 2 gives 332dp,
        // and size 4 gives 532dp, which is capped to 464dp. Other types use 350dp or 550dp
        // depending on landscape.
        if ((arguments?.getInt("type") ?: 0) == 0) {
            val size = arguments?.getInt("size") ?: 1
            val itemHeight = size * 100 + 132f //动态高度
            val max = 464f//最大高度
            layoutParams?.apply {
                height = minOf(itemHeight.dp2Px().toInt(), max.dp2Px().toInt())
            }
        } else {
            if (landscape == null || landscape != 0) {
                layoutParams?.apply {
                    height = 350f.dp2Px().toInt()
                }
            } else {
                layoutParams?.apply {
                    height = 550f.dp2Px().toInt()
                }
            }
        }
        // The changed attributes are written back so that the width, height and bottom gravity
        // take effect.
        dialog!!.window?.attributes = layoutParams

        return inflater.inflate(R.layout.fragment_live_plug_dialog, container, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val type = arguments?.getInt("type") ?: 0
        val courseId = arguments?.getString("courseId") ?: "0"

        // Only type 0 makes the title visible here; other types keep the visibility the layout
        // gives it.
        when (type) {
            0 -> {
                requireView().findViewById<TextView>(R.id.tvTitle).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvTitle)
                    .apply { text = "老师正在说：" }
            }

            else -> {
                requireView().findViewById<TextView>(R.id.tvTitle)
                    .apply { text = "推荐：" }
            }
        }
        val plugList: ArrayList<LivePushPlugBean>? =
            arguments?.getParcelableArrayList<LivePushPlugBean>("plugList")
        // A missing or empty list, or no host activity, closes the dialog at once instead of
        // building the list.
        if (plugList.isNullOrEmpty() || activity == null) {
            dismiss()
        } else {
            requireView().findViewById<ImageView>(R.id.ivBack)
                .clickWithTrigger { dismiss() }

            requireView().findViewById<RecyclerView>(R.id.rvContent)
                .apply {
                    layoutManager = LinearLayoutManager(activity!!)
                    // The host activity is non-null here because the check above passed.
                    adapter = LivePlugListAdapter(activity!!, courseId, plugList)
                }

        }

    }
}
