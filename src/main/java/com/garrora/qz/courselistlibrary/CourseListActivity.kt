/*
 * Shows a single CourseListBackFragment, created with an empty string argument, inside the
 * flParent container.
 */
package com.garrora.qz.courselistlibrary

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.garrora.qz.courselistlibrary.fragment.CourseListBackFragment

class CourseListActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_list)

        // This runs on every onCreate, so after recreation a new fragment replaces whatever
        // flParent held.
        val courseListFragment = CourseListBackFragment.newInstance("")
        supportFragmentManager.beginTransaction()
            .replace(R.id.flParent,courseListFragment)
            .commit()
    }
}
