/*
 * Shows a course's time-based contents as a scrollable dialog list. newInstance puts a title and a
 * list of TimeScheduleBean into the arguments. onViewCreated sizes the panel and, through
 * handleExpendData, turns the list into flat rows of schedule headers and their named stages for
 * CurriculumTimeTableAdapter. The stage id and click callback set from outside are kept in fields:
 * the callback is passed on when the view is created, and the stage id is applied and scrolled to
 * in onResume. Lifecycle events are also reported to the analytics helper.
 */
package com.garrora.qz.curriculumlibrary.fragment

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.entity.MultiItemEntity
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.garrora.qz.curriculumlibrary.R
import com.garrora.qz.curriculumlibrary.adapter.CurriculumTimeTableAdapter
import com.garrora.qz.curriculumlibrary.bean.StageBean
import com.garrora.qz.curriculumlibrary.bean.TimeScheduleBean
import com.garrora.qz.curriculumlibrary.interfaces.ItemClickCallback

/**
 * @Description: 课程的时间目录表
 */
class TimeTableOfContentsDialogFragment : DialogFragment() {

    /**
     * Stays null when the argument list is null or empty, and in that case onResume skips
     * highlighting and scrolling.
     */
    private var timeAdapter: CurriculumTimeTableAdapter? = null
    /**
     * Stage id to highlight; stays 0 until setCurrentStageId is called.
     */
    private var currentStageId: Int = 0
    /**
     * Reaches the adapter only in onViewCreated, so it must be set before the view is created.
     */
    private var clickCallback: ItemClickCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogNotFullScreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_time_table_of_contents, container, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = arguments?.getString("title")
        val dataList = arguments?.getParcelableArrayList<TimeScheduleBean>("timeScheduleList")
        val layoutParams = requireView().findViewById<LinearLayout>(R.id.llParent).layoutParams
        layoutParams.width = Resources.getSystem().displayMetrics.widthPixels
        // The panel spans the screen width and three quarters of the screen height, taken from
        // system metrics.
        layoutParams.height = Resources.getSystem().displayMetrics.heightPixels*3/4
        requireView().findViewById<LinearLayout>(R.id.llParent).layoutParams = layoutParams
        requireView().findViewById<TextView>(R.id.tvTitle).text = title
        requireView().findViewById<View>(R.id.viewTip).clickWithTrigger {
            dismiss()
        }
        requireView().findViewById<RelativeLayout>(R.id.rlPatent).clickWithTrigger {
            dismiss()
        }
        requireView().findViewById<RecyclerView>(R.id.rvContent).layoutManager = LinearLayoutManager(context)
        // With no data no adapter is attached, and the list stays blank.
        if(!dataList.isNullOrEmpty()){
            val expendLessonList = handleExpendData(dataList)
            timeAdapter = CurriculumTimeTableAdapter(context!!, expendLessonList)
            timeAdapter?.setItemClickCallback(clickCallback)
            requireView().findViewById<RecyclerView>(R.id.rvContent).adapter = timeAdapter
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * Each schedule is added, marked expanded, just before its first stage with a non-empty
     * stage_name, followed by all of its named stages. Unnamed stages are skipped, and a schedule
     * with no named stage is left out entirely. Example: schedule S with stages a, unnamed, b
     * gives the rows S, a, b. The beans from the arguments are added and changed in place, not
     * copied.
     */
    private fun handleExpendData(timeScheduleList: MutableList<TimeScheduleBean>): MutableList<MultiItemEntity> {
        val expendLessonList = mutableListOf<MultiItemEntity>()
        timeScheduleList.forEach {
            val stageList = it.stages
            // isFirst is reset for every schedule, so each schedule gets its own header row.
            var isFirst = true
            if(!stageList.isNullOrEmpty()){
                stageList.forEach { stageBean ->
                    if(!stageBean.stage_name.isNullOrEmpty()){
                        if(isFirst){
                            it.is_expanded = true
                            expendLessonList.add(it)
                            isFirst = false
                        }
                        expendLessonList.add(stageBean)
                    }
                }
            }
        }
        return expendLessonList
    }

    /**
     * Only stores the id; onResume hands it to the adapter and scrolls to it, so call it before
     * the dialog resumes.
     */
    fun setCurrentStageId(stageId: Int) {
        this.currentStageId = stageId
    }

    fun setItemClickCallback(clickCallback: ItemClickCallback?){
        this.clickCallback = clickCallback
    }

    override fun onResume() {
        super.onResume()
        timeAdapter?.let {adapter->
            adapter.setCurrentStageId(this.currentStageId)
            // Counts rows, header rows included, up to the first StageBean whose stage_id matches.
            // For the rows S, a, b and b's id the position is 2. With no match, position ends
            // equal to the row count.
            var position = 0
            for(item in adapter.data){
                if(item is StageBean){
                    if (this.currentStageId == item.stage_id) {
                        break
                    }
                }
                position++
            }
            requireView().findViewById<RecyclerView>(R.id.rvContent).scrollToPosition(position)
        }
        FragmentTrackHelper.trackFragmentResume(this)
    }

    /**
     * This override and the ones below only forward visibility and pause events to the analytics
     * helper.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    companion object{
        /**
         * The argument keys must match the keys read in onViewCreated.
         */
        fun newInstance(title: String, timeScheduleList: ArrayList<TimeScheduleBean>) : TimeTableOfContentsDialogFragment{
            val bundle = Bundle()
            bundle.putString("title",title)
            bundle.putParcelableArrayList("timeScheduleList", timeScheduleList)
            return TimeTableOfContentsDialogFragment().also {
                it.arguments = bundle
            }
        }
    }
}
