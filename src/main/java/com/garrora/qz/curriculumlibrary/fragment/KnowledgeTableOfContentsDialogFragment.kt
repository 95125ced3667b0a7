/*
 * Shows a course's knowledge structure as a scrollable dialog list. Arguments set by newInstance
 * carry a title and a list of KnowledgeScheduleBean. onViewCreated sizes the panel, copies that
 * list into a four-level tree through handleExpendData, and flattens the tree into rows for
 * CurriculumKnowledgeTableExpendAdapter. The node id from setCurrentStageId and the callback from
 * setItemClickCallback are held in fields: the callback reaches the adapter only when the view is
 * created, and the node id is applied and scrolled to in onResume. Lifecycle overrides also report
 * to the analytics FragmentTrackHelper.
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
import com.garrora.qz.curriculumlibrary.adapter.CurriculumKnowledgeTableExpendAdapter
import com.garrora.qz.curriculumlibrary.bean.KnowledgeFirstBean
import com.garrora.qz.curriculumlibrary.bean.KnowledgeFourBean
import com.garrora.qz.curriculumlibrary.bean.KnowledgeScheduleBean
import com.garrora.qz.curriculumlibrary.bean.KnowledgeThreeBean
import com.garrora.qz.curriculumlibrary.bean.KnowledgeTwoBean
import com.garrora.qz.curriculumlibrary.interfaces.ItemClickCallback

/**
 * @Description: 课程的知识结构表
 */
class KnowledgeTableOfContentsDialogFragment : DialogFragment() {

    /**
     * Built only when the argument list is non-empty; while it is null, onResume neither
     * highlights nor scrolls.
     */
    private var knowledgeAdapter: CurriculumKnowledgeTableExpendAdapter? = null
    /**
     * Node id of the level-four row to highlight and scroll to; stays 0 until setCurrentStageId is
     * called.
     */
    private var nodeId = 0
    /**
     * Handed to the adapter only in onViewCreated, so it must be set before the view is created to
     * take effect.
     */
    private var clickCallback: ItemClickCallback? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate so that it is in place before the dialog is built.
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
        val dataList = arguments?.getParcelableArrayList<KnowledgeScheduleBean>("knowledgeScheduleList")
        val layoutParams = requireView().findViewById<LinearLayout>(R.id.llParent).layoutParams
        // The panel takes the full screen width and three quarters of its height, read from system
        // metrics; on a 1080 x 2400 screen that is 1080 x 1800 pixels.
        layoutParams.width = Resources.getSystem().displayMetrics.widthPixels
        layoutParams.height = Resources.getSystem().displayMetrics.heightPixels*3/4
        requireView().findViewById<LinearLayout>(R.id.llParent).layoutParams = layoutParams
        requireView().findViewById<TextView>(R.id.tvTitle).text = title
        // Tapping either the tip view or the outer layout closes the dialog.
        requireView().findViewById<View>(R.id.viewTip).clickWithTrigger {
            dismiss()
        }
        requireView().findViewById<RelativeLayout>(R.id.rlPatent).clickWithTrigger {
            dismiss()
        }
        requireView().findViewById<RecyclerView>(R.id.rvContent).layoutManager = LinearLayoutManager(context)
        // With a null or empty list no adapter is attached, so the list stays blank.
        if(!dataList.isNullOrEmpty()){
            val expendDataList = handleExpendData(dataList)
            //多于一个分组时，第一级也显示出来
            val expendLessonList = mutableListOf<MultiItemEntity>()
            // With several groups the level-one headers are shown as well; with a single group its
            // header row is left out and the list starts at level two.
            if(expendDataList.size>1){
                for(levelOne in expendDataList){
                    val levelTwoList = levelOne.knowledge
                    // A parent becomes a row only when it has children, and it is marked expanded
                    // so that its children follow it directly. A level-two item with no
                    // level-three nodes, or a level-three item with no level-four nodes, drops out
                    // together with everything below it. Example: group A (K1 → N1 → L1, L2) and
                    // group B (no knowledge) give the rows A, K1, N1, L1, L2.
                    if(!levelTwoList.isNullOrEmpty()){
                        levelOne.is_expanded = true
                        expendLessonList.add(levelOne)
                        for(levelTwo in levelTwoList){
                            val levelThreeList = levelTwo.nodes
                            if(!levelThreeList.isNullOrEmpty()){
                                levelTwo.is_expanded = true
                                expendLessonList.add(levelTwo)
                                for(levelThree in levelThreeList){
                                    val levelFourList = levelThree.nodes
                                    if(!levelFourList.isNullOrEmpty()){
                                        levelThree.is_expanded = true
                                        expendLessonList.add(levelThree)
                                        // Level-four items are the leaves and are added without a
                                        // check of their own.
                                        expendLessonList.addAll(levelThree.nodes!!)
                                    }
                                }
                            }
                        }
                    }
                }
            }else{
                // Same walk as above, but without adding the level-one row; a single group K1 → N1
                // → L1, L2 gives the rows K1, N1, L1, L2.
                for(levelOne in expendDataList){
                    val levelTwoList = levelOne.knowledge
                    if(!levelTwoList.isNullOrEmpty()){
                        for(levelTwo in levelTwoList){
                            val levelThreeList = levelTwo.nodes
                            if(!levelThreeList.isNullOrEmpty()){
                                levelTwo.is_expanded = true
                                expendLessonList.add(levelTwo)
                                for(levelThree in levelThreeList){
                                    val levelFourList = levelThree.nodes
                                    if(!levelFourList.isNullOrEmpty()){
                                        levelThree.is_expanded = true
                                        expendLessonList.add(levelThree)
                                        expendLessonList.addAll(levelThree.nodes!!)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            knowledgeAdapter = CurriculumKnowledgeTableExpendAdapter(context!!, expendLessonList)
            knowledgeAdapter?.setItemClickCallback(clickCallback)
            requireView().findViewById<RecyclerView>(R.id.rvContent).adapter = knowledgeAdapter
        }
        // Reports view creation to the analytics helper once the list is set up.
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * Builds fresh KnowledgeFirstBean, KnowledgeTwoBean, KnowledgeThreeBean and KnowledgeFourBean
     * objects from the argument list, copying only ids, sequence numbers, names and type fields.
     * Because of this, the flattening in onViewCreated sets is_expanded on these new objects and
     * not on the parceled beans. Every schedule bean yields one level-one bean marked expanded,
     * even when its knowledge list is empty. Null or empty child lists are left unset rather than
     * assigned. Order at each level follows the input.
     */
    private fun handleExpendData(knowledgeScheduleList: MutableList<KnowledgeScheduleBean>): MutableList<KnowledgeFirstBean> {
        val expendLessonList = mutableListOf<KnowledgeFirstBean>()
        knowledgeScheduleList.forEach { scheduleBean ->
            val levelOneBean = KnowledgeFirstBean()
            levelOneBean.type = scheduleBean.type
            levelOneBean.type_name = scheduleBean.type_name
            levelOneBean.is_expanded = true
            val knowledgeList = scheduleBean.knowledge
            if(!knowledgeList.isNullOrEmpty()){
                val levelTwoList = mutableListOf<KnowledgeTwoBean>()
                knowledgeList.forEach { levelTwoBean ->
                    val levelTwoBean1 = KnowledgeTwoBean()
                    levelTwoBean1.knowledge_id = levelTwoBean.knowledge_id
                    levelTwoBean1.knowledge_seq = levelTwoBean.knowledge_seq
                    levelTwoBean1.knowledge_name = levelTwoBean.knowledge_name
                    levelTwoBean1.type_name = levelTwoBean.type_name
                    val nodesList = levelTwoBean.nodes
                    if(!nodesList.isNullOrEmpty()){
                        val levelThreeList = mutableListOf<KnowledgeThreeBean>()
                        nodesList.forEach { levelThreeBean ->
                            val levelThreeBean1 = KnowledgeThreeBean()
                            levelThreeBean1.node_id = levelThreeBean.node_id
                            levelThreeBean1.node_seq = levelThreeBean.node_seq
                            levelThreeBean1.node_name = levelThreeBean.node_name
                            val nodes2List= levelThreeBean.nodes
                            if(!nodes2List.isNullOrEmpty()){
                                val levelFourList = mutableListOf<KnowledgeFourBean>()
                                nodes2List.forEach { leveFourBean ->
                                    val levelFourBean1 = KnowledgeFourBean()
                                    levelFourBean1.node_id = leveFourBean.node_id
                                    levelFourBean1.node_seq = leveFourBean.node_seq
                                    levelFourBean1.node_name = leveFourBean.node_name
                                    levelFourList.add(levelFourBean1)
                                }
                                levelThreeBean1.nodes = levelFourList
                            }
                            levelThreeList.add(levelThreeBean1)
                        }
                        levelTwoBean1.nodes = levelThreeList
                    }
                    levelTwoList.add(levelTwoBean1)
                }
                levelOneBean.knowledge = levelTwoList
            }
            expendLessonList.add(levelOneBean)
        }
        return expendLessonList
    }

    /**
     * Only stores the id; onResume passes it to the adapter and scrolls to the matching row, so
     * call it before the dialog resumes.
     */
    fun setCurrentStageId(nodeId: Int) {
        this.nodeId = nodeId
    }

    fun setItemClickCallback(clickCallback: ItemClickCallback?){
        this.clickCallback = clickCallback
    }

    override fun onResume() {
        super.onResume()
        knowledgeAdapter?.let {adapter->
            adapter.setCurrentNodeId(this.nodeId)
            // Position becomes the index in adapter.data of the first KnowledgeFourBean whose
            // node_id matches nodeId, counting the header rows before it. For the rows A, K1, N1,
            // L1, L2 and L2's id it is 4. With no match the loop runs to the end, and position
            // equals the number of rows.
            var position = 0
            for(item in adapter.data){
                if(item is KnowledgeFourBean){
                    if (this.nodeId == item.node_id) {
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
         * The keys stored here must match the keys read in onViewCreated; keeping the list in the
         * arguments means it is still there when the fragment is recreated.
         */
        fun newInstance(title: String, knowledgeScheduleList: ArrayList<KnowledgeScheduleBean>) : KnowledgeTableOfContentsDialogFragment{
            val bundle = Bundle()
            bundle.putString("title",title)
            bundle.putParcelableArrayList("knowledgeScheduleList", knowledgeScheduleList)
            return KnowledgeTableOfContentsDialogFragment().also {
                it.arguments = bundle
            }
        }
    }
}
