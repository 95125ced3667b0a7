/*
 * A fragment page that shows one teacher from a parcelled bean: name, avatar, up to three tags, an
 * introduction and a follow button. onViewCreated fills the static parts, wires the follow button
 * to KotlinLiveSyncDataHelper.attentionTeacher, and requests the teacher's upcoming courses. That
 * request decides whether a course list or a scrollable introduction is shown. Follow state comes
 * from attentionTeacherIdSet, which the host supplies through setAttentionTeacherIdSet; both that
 * setter and a successful follow or unfollow repaint the button. newInstance builds the argument
 * Bundle under the same keys that onViewCreated reads back.
 */
package com.dorlerio.kmf.servicegrouplibrary.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.dorlerio.kmf.assemblylibrary.BaseApplication
import com.dorlerio.kmf.kmfUtils.ToastUtil
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.servicegrouplibrary.R
import com.dorlerio.kmf.servicegrouplibrary.adapter.LiveUpcomingCourseAdapter
import com.dorlerio.kmf.servicegrouplibrary.bean.LiveTeacherInformationBean
import com.dorlerio.kmf.servicegrouplibrary.bean.UpcomingCourseBean
import com.dorlerio.kmf.servicegrouplibrary.dialog.LiveTeacherInformationDialog
import com.dorlerio.kmf.servicegrouplibrary.http.KotlinLiveSyncDataHelper
import com.dorlerio.kmf.servicegrouplibrary.http.SyncCouresDataHelper
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper

class LiveTeacherInformationFragment : Fragment() {
    /**
     * Root view kept across onCreateView calls, so a recreated view hierarchy returns this same
     * View object rather than a fresh inflation. The follow callbacks look up the button through
     * this reference.
     */
    private var inflate: View? = null

    /**
     * Set from the argument bean in onViewCreated and 0 before that; both attentionStatus and the
     * follow click look it up in attentionTeacherIdSet.
     */
    private var teacherId: Int = 0
    /**
     * Null means no followed ids are known, and every check then treats the teacher as not
     * followed. The setter stores the caller's set itself, so the add and remove calls below
     * change that same instance.
     */
    private var attentionTeacherIdSet: HashSet<Int>?=null
    /**
     * Both colours and both drawables are resolved in onViewCreated; until then they hold 0 or
     * null.
     */
    private var selectedTextColor = 0
    private var defaultTextColor = 0
    private var selectedDrawable: Drawable? = null
    private var defaultDrawable: Drawable? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_live_teacher_information, container, false)
        }
        return inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! throws if the fragment has no arguments or no parcel under this key; newInstance
        // always puts one there.
        val teacherInformation = arguments?.getParcelable<LiveTeacherInformationBean?>("teacherInformation")!!
        // The defaults apply only when the key is absent from the arguments.
        val courseId = arguments?.getString("courseId", "0") ?: "0"
        val siteProductLine = arguments?.getString("siteProductLine", "toefl50") ?: "toefl50"

        teacherId = teacherInformation.teacherId

        requireView().findViewById<TextView>(R.id.tvName).text = teacherInformation.name
        val context = requireContext()
        Glide.with(context).load(teacherInformation.head_pic).into(requireView().findViewById<ImageView>(R.id.ivHead))

        selectedTextColor = ContextCompat.getColor(context, R.color.color_ff4c91ff)
        defaultTextColor = ContextCompat.getColor(context, R.color.color_ffffffff)
        selectedDrawable = ContextCompat.getDrawable(context, R.mipmap.icon_attention_selected)
        // setCompoundDrawables draws with the drawable's own bounds, unlike the
        // WithIntrinsicBounds variant. Without these setBounds calls the icon would have empty
        // bounds.
        selectedDrawable?.apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }
        defaultDrawable = ContextCompat.getDrawable(context, R.mipmap.icon_attention_default)
        defaultDrawable?.apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }

        val tags = teacherInformation.tags
        // INVISIBLE keeps each unused tag's space in the layout. A null or empty list hides all
        // three tag views.
        if (tags.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tvTag1).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.tvTag2).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.tvTag3).visibility = View.INVISIBLE
        } else {
            // Shows the first tags in order. For example, with 2 tags only tvTag3 is hidden. With
            // 5 tags, entries 0 to 2 are shown and the rest are ignored.
            when (tags.size) {
                1 -> {
                    requireView().findViewById<TextView>(R.id.tvTag1).text = tags[0]
                    requireView().findViewById<TextView>(R.id.tvTag2).visibility = View.INVISIBLE
                    requireView().findViewById<TextView>(R.id.tvTag3).visibility = View.INVISIBLE
                }

                2 -> {
                    requireView().findViewById<TextView>(R.id.tvTag1).text = tags[0]
                    requireView().findViewById<TextView>(R.id.tvTag2).text = tags[1]
                    requireView().findViewById<TextView>(R.id.tvTag3).visibility = View.INVISIBLE
                }

                else -> {
                    requireView().findViewById<TextView>(R.id.tvTag1).text = tags[0]
                    requireView().findViewById<TextView>(R.id.tvTag2).text = tags[1]
                    requireView().findViewById<TextView>(R.id.tvTag3).text = tags[2]
                }
            }
        }
        // The introduction goes into both views; the upcoming-course result below decides which of
        // them stays visible.
        requireView().findViewById<TextView>(R.id.tvTeacherDescribe).text = teacherInformation.introduce
        requireView().findViewById<TextView>(R.id.tvBottomTeacherDescribe).text = teacherInformation.introduce

        requireView().findViewById<ImageView>(R.id.ivDetail).clickWithTrigger {
            // The dialog opens only while the fragment still has a context.
            this@LiveTeacherInformationFragment.context?.let { context ->
                LiveTeacherInformationDialog(context, teacherInformation).show()
            }
        }
        requireView().findViewById<TextView>(R.id.tvAttention).clickWithTrigger {
            // 已关注时取消关注(0)，否则关注(1)
            var attention = if (attentionTeacherIdSet?.contains(teacherId) == true) {
                0
            } else {
                1
            }
            // The request carries the action flag, the courseId argument and the bean's teacher
            // id. The result is delivered through the ResponseStatus callback.
            KotlinLiveSyncDataHelper.getInstance().attentionTeacher(
                attention,
                courseId,
                teacherInformation.teacherId,
                object : SyncCouresDataHelper.ResponseStatus<Boolean> {
                    override fun onSuccess(timestamp: String?, data: Boolean?) {
                        // Branches on the action that was requested, not on the returned data,
                        // which is never read.
                        if (attention == 1) {
                            inflate?.findViewById<TextView>(R.id.tvAttention)?.text = "已关注"
                            inflate?.findViewById<TextView>(R.id.tvAttention)?.setTextColor(defaultTextColor)
                            inflate?.findViewById<TextView>(R.id.tvAttention)?.setCompoundDrawables(
                                defaultDrawable,
                                null,
                                null,
                                null
                            )
                            inflate?.findViewById<TextView>(R.id.tvAttention)
                                ?.setBackgroundResource(R.drawable.shape_rectangle_5_ffdbdbdb)
                            // Created on demand when the host never supplied a set, so that a
                            // later tap sends 0.
                            if (attentionTeacherIdSet == null) {
                                attentionTeacherIdSet = HashSet(1)
                            }
                            attentionTeacherIdSet?.add(teacherId)
                            ToastUtil.getInstance()
                                .showTextToast(BaseApplication.getAppContext(), "已关注，老师开播将提醒")
                        } else {
                            inflate?.findViewById<TextView>(R.id.tvAttention)?.text = "关注"
                            inflate?.findViewById<TextView>(R.id.tvAttention)?.setTextColor(selectedTextColor)
                            inflate?.findViewById<TextView>(R.id.tvAttention)?.setCompoundDrawables(
                                selectedDrawable,
                                null,
                                null,
                                null
                            )
                            inflate?.findViewById<TextView>(R.id.tvAttention)
                                ?.setBackgroundResource(R.drawable.shape_rectangle_5_ffd6e6ff)
                            // Keeps the set in step with the button, so the next tap sends 1
                            // again.
                            attentionTeacherIdSet?.remove(teacherId)
                            ToastUtil.getInstance().showTextToast(BaseApplication.getAppContext(), "已取消关注")
                        }
                    }

                    override fun onFailure(message: String?) {

                    }
                })
        }
        // Paints the button from whatever set is already held; with none, it shows the
        // not-followed look.
        attentionStatus()
        requireView().findViewById<RecyclerView>(R.id.rvUpcomingCourse).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rvUpcomingCourse).setHasFixedSize(true)
        // The outcome of this request decides the layout. No courses shows only the scrollable
        // introduction; otherwise the course list is shown.
        KotlinLiveSyncDataHelper.getInstance().getTeacherUpcomingCourse(
            teacherInformation.teacherId,
            object : SyncCouresDataHelper.ResponseStatus<ArrayList<UpcomingCourseBean>> {
                override fun onSuccess(
                    timestamp: String?,
                    data: ArrayList<UpcomingCourseBean>?
                ) {
                    // The response can arrive after onDestroyView; the view property is then null
                    // and requireView would throw, so nothing is touched.
                    if (this@LiveTeacherInformationFragment.view == null) return
                    // A null or empty course list hides the detail button, the upcoming-course
                    // label and the top introduction, and shows the introduction in the scroll
                    // view instead.
                    if (data.isNullOrEmpty()) {
                        requireView().findViewById<ImageView>(R.id.ivDetail).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tvUpcomingCourse).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tvTeacherDescribe).visibility = View.GONE
                        requireView().findViewById<NestedScrollView>(R.id.nsvTeacherDescribe).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.rvUpcomingCourse).adapter =
                            LiveUpcomingCourseAdapter(
                                requireActivity(),
                                siteProductLine,
                                data,
                                R.layout.adapter_live_upcoming_course
                            )
                        // For example, 2 courses leave ivBottom visible, while 3 or more hide it.
                        if (data!!.size >= 3) {
                            requireView().findViewById<ImageView>(R.id.ivBottom).visibility = View.GONE
                        } else {
                            requireView().findViewById<ImageView>(R.id.ivBottom).visibility = View.VISIBLE
                        }
                    }
                }

                override fun onFailure(message: String?) {

                }
            })
        // Reports view creation to the Sensors Analytics auto-track helper, as the lifecycle
        // overrides below do for their own events.
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * Applies one of two fixed looks to the follow button: text, text colour, left icon and
     * background. It uses the same resources as the follow and unfollow callbacks. requireView
     * throws if no view exists, so it must not run before onViewCreated or after the view is
     * destroyed.
     */
    private fun attentionStatus() {
        if (attentionTeacherIdSet?.contains(teacherId) == true) {
            requireView().findViewById<TextView>(R.id.tvAttention)?.text = "已关注"
            requireView().findViewById<TextView>(R.id.tvAttention)?.setTextColor(defaultTextColor)
            requireView().findViewById<TextView>(R.id.tvAttention)
                ?.setCompoundDrawables(defaultDrawable, null, null, null)
            requireView().findViewById<TextView>(R.id.tvAttention)?.setBackgroundResource(R.drawable.shape_rectangle_5_ffdbdbdb)
        } else {
            requireView().findViewById<TextView>(R.id.tvAttention)?.text = "关注"
            requireView().findViewById<TextView>(R.id.tvAttention)?.setTextColor(selectedTextColor)
            requireView().findViewById<TextView>(R.id.tvAttention)
                ?.setCompoundDrawables(selectedDrawable, null, null, null)
            requireView().findViewById<TextView>(R.id.tvAttention)?.setBackgroundResource(R.drawable.shape_rectangle_5_ffd6e6ff)
        }
    }

    /**
     * Lets the host supply the followed ids and repaints the button at once, so it depends on the
     * view already existing (see attentionStatus).
     */
    fun setAttentionTeacherIdSet(attentionTeacherIdSet: HashSet<Int>) {
        this.attentionTeacherIdSet=attentionTeacherIdSet
        attentionStatus()
    }

    /**
     * Each of these lifecycle overrides calls the superclass first and then reports the same event
     * to FragmentTrackHelper.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    companion object {
        /**
         * Keys must match the ones read in onViewCreated; a mismatch would fall back to the
         * defaults there, or fail on the teacher bean.
         */
        fun newInstance(
            courseId: String,
            siteProductLine: String,
            teacherInformation: LiveTeacherInformationBean
        ): LiveTeacherInformationFragment {
            val arguments = Bundle()
            arguments.putString("courseId", courseId)
            arguments.putString("siteProductLine", siteProductLine)
            arguments.putParcelable("teacherInformation", teacherInformation)
            val liveTeacherInformationFragment = LiveTeacherInformationFragment()
            liveTeacherInformationFragment.arguments = arguments
            return liveTeacherInformationFragment
        }
    }

}
