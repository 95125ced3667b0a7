/*
 * Shows one person's profile fields, taken from the activity-scoped ElderStudentViewModel, in
 * read-only TextViews. onCreateView inflates the layout, then onViewCreated gets the shared
 * ViewModel and observes elderNewStuPersonData. Each non-null value rewrites every field from
 * scratch. The fragment starts no load itself, so it only shows what the shared ViewModel already
 * holds or later emits.
 */
package com.melrinia.kyelderstu.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.melrinia.kyelderstu.R
import com.melrinia.kyelderstu.model.ElderStuPerson
import com.melrinia.kyelderstu.ui.person.ElderStudentViewModel

/**
 * 学员个人简介
 */
class ElderStudentItemFragment1 : Fragment() {
    /**
     * Null until onViewCreated runs, so it must not be read earlier in the lifecycle.
     */
    private var mViewModel: ElderStudentViewModel? = null

    companion object {
        @JvmStatic
        fun newInstance() =
            ElderStudentItemFragment1()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_item_layout_stu1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoping to requireActivity() gives every fragment in the same activity the same
        // ViewModel instance, so they all see one set of data.
        mViewModel = ViewModelProviders.of(requireActivity()).get(ElderStudentViewModel::class.java)
        // This view is the lifecycle owner, so the observer goes with the view.
        mViewModel?.elderNewStuPersonData
            ?.observe(viewLifecycleOwner, Observer { elderstuperson: ElderStuPerson? ->
                elderstuperson?.let {
                    // Skips the update when the fragment is detached or the activity is finishing,
                    // which keeps requireActivity() and requireView() from throwing.
                    if (activity != null && !requireActivity().isFinishing()) {
                        // The two placeholder strings are shown as they are. Any other score gets
                        // the unit appended, so "350" becomes "350分".
                        if (it.score.equals("未填写") || it.score.equals("--")) {
                            requireView().findViewById<TextView>(R.id.tvChushifenshuValue).text =
                                it.score
                        } else {
                            requireView().findViewById<TextView>(R.id.tvChushifenshuValue).text =
                                it.score + "分"
                        }

                        // TextUtils.isEmpty covers both null and "", and either case shows "--". A
                        // real year such as "2020" becomes "2020年".
                        if (TextUtils.isEmpty(it.year) || it.year.equals("--")) {
                            requireView().findViewById<TextView>(R.id.tvLuqunianfenValue).text =
                                "--"
                        } else {
                            requireView().findViewById<TextView>(R.id.tvLuqunianfenValue).text =
                                it.year + "年"
                        }
                        requireView().findViewById<TextView>(R.id.tvLuquYuanxiaoValue).text =
                            it.schname
                        requireView().findViewById<TextView>(R.id.tvLuquzhuanyeValue).text =
                            it.spename
                        // When subs is null this TextView keeps its earlier text. Each subject
                        // gets a " \n" prefix and only the first one is removed, so ["A","B"]
                        // gives "A \nB".
                        if (it.subs != null) {
                            val stringBuffer = StringBuffer()
                            for (i in 0 until it.subs.size) {
                                stringBuffer.append(" \n" + it.subs.get(i))
                            }
                            requireView().findViewById<TextView>(R.id.tvKaoshikemuValue).text =
                                stringBuffer.toString().replaceFirst(" \n", "")
                        }
                        requireView().findViewById<TextView>(R.id.tvGerendedianValue).text =
                            it.introduce
                    }
                }
            })
    }
}
