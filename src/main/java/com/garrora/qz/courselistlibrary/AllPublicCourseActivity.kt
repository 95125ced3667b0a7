/*
 * Requests the course years and categories once on creation. On success it shows one
 * PublicCourseItemFragment for the first listed year with every category, opened at the requested
 * tab. On failure it shows only a toast with the error text.
 */
package com.garrora.qz.courselistlibrary

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.garrora.qz.courselistlibrary.bean.course.jinxuan.CourseYearTypeBean
import com.garrora.qz.courselistlibrary.fragment.PublicCourseItemFragment
import com.melrinia.kywidgetlib.CustomToast

/**
 * All featured courses: the course categories of the first year that the server lists, one tab
 * each (PublicCourseItemFragment), opened at the tab of the "position" extra.
 */
class AllPublicCourseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_public_course)
        // A missing extra opens the first tab.
        val position = intent.getIntExtra("position", 0)
        NetworkHelper.getInstance().getCourseList(this, object : NetworkHelper.ResponseStatus<CourseYearTypeBean> {
            override fun onSuccess(result: String, data: CourseYearTypeBean) {
                val year = data.year?.firstOrNull()?.id
                val categories = data.category
                // The reply can arrive after the activity closes, and with no year or no
                // categories the screen stays empty.
                if (isFinishing || year == null || categories.isNullOrEmpty()) {
                    return
                }
                // commitAllowingStateLoss still commits after the state has been saved, where
                // commit() would throw.
                supportFragmentManager.beginTransaction()
                    .replace(R.id.flContent, PublicCourseItemFragment.newInstance(year, categories, position))
                    .commitAllowingStateLoss()
            }

            override fun onFailure(errorInfo: String) {
                CustomToast.makeText(errorInfo, Toast.LENGTH_SHORT)
            }
        })
    }
}
