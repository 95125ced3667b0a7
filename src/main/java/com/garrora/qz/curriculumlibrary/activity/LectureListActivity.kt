/*
 * Shows the lectures of one course. onCreate inflates the layout, obtains LectureListViewModel,
 * prepares the RecyclerView and back button, then asks the view model for that course's data. The
 * list fills in only when lectureBeanList emits, and each emission replaces the adapter with a new
 * CurriculumLectureAdapter.
 */
package com.garrora.qz.curriculumlibrary.activity

import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorlerio.kmf.assemblylibrary.BaseApplication
import com.dorlerio.kmf.kmfUtils.ToastUtil
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.servicegrouplibrary.utils.SGBaseAppCompatActivity
import com.garrora.qz.curriculumlibrary.R
import com.garrora.qz.curriculumlibrary.adapter.CurriculumLectureAdapter
import com.garrora.qz.curriculumlibrary.viewModel.LectureListViewModel

class LectureListActivity:SGBaseAppCompatActivity() {

    private lateinit var lectureViewModel:LectureListViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lecture_list)
        // ViewModelProvider returns the same instance to this activity across configuration
        // changes. It must be assigned before initData() uses it.
        lectureViewModel = ViewModelProvider(this)[LectureListViewModel::class.java]
        initView()
        initData()
    }

    private fun initView() {
        val rvContent = findViewById<RecyclerView>(R.id.rvContent)
        rvContent.layoutManager = LinearLayoutManager(this)
        findViewById<ImageView>(R.id.ivBack).clickWithTrigger{
            finish()
        }
    }

    private fun initData() {
        // A missing extra becomes an empty string, so an absent id and an empty id both show a
        // long toast and close the screen before any request is made.
        val courseId = intent.getStringExtra("courseId") ?: ""
        if (courseId.isEmpty()) {
            ToastUtil.getInstance().showLongToast(BaseApplication.getAppContext(), "数据异常，请推出app重试")
            finish()
            return
        }
        lectureViewModel.getCurriculumData(courseId)
        lectureViewModel.lectureBeanList.observe(this){
            val adapter = CurriculumLectureAdapter(this, it)
            findViewById<RecyclerView>(R.id.rvContent)?.adapter = adapter
        }
    }
}
