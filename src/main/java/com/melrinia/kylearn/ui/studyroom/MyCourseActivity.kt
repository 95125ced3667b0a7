/*
 * Shows the user's courses in three lists: live courses, open classes and in-course items. Each
 * list is fed by a LiveData field of CourseListViewModel that is observed from onCreate. The title
 * view switches between the open-class and in-course lists, and the live list stands apart. When
 * an observer gets usable data it builds a fresh adapter; otherwise it sets that list's empty flag
 * and calls showEmpty, so the page-wide empty view needs all three flags set. onResume asks again
 * for live and open-class data, and the results come back through the same observers.
 */
package com.melrinia.kylearn.ui.studyroom

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kylearn.R
import com.melrinia.kylearn.model.MyLiveCourseBean
import com.melrinia.kylearn.model.MyOpenClassBean
import com.melrinia.kylearn.ui.adapter.MyInCourseAdapter
import com.melrinia.kylearn.ui.adapter.MyLiveCourseAdapter
import com.melrinia.kylearn.ui.adapter.MyOpenClassAdapter
import com.melrinia.kylearn.view.TitleSelectCourseView
import kotlinx.android.synthetic.main.activity_my_course.*

class MyCourseActivity : AppCompatActivity(), View.OnClickListener {


    var mViewModel: CourseListViewModel? = null
    var mCourseEmptyFlag: Int = 0
    var data: List<MyOpenClassBean>? = null
    var data1: List<MyLiveCourseBean>? = null

    //三种课程是否为空
    private var isOpenClassEmpty = false
    private var isLiveClassEmpty = false
    private var isInClassEmpty = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_course)

        // The provider scopes the ViewModel to this activity, so the observers below attach to the
        // same instance whose LiveData fields the requests fill.
        mViewModel=ViewModelProvider(this).get(CourseListViewModel::class.java)



        // LiveData hands its latest value to an observer when it starts observing, so a result
        // posted before the observe calls below still reaches them.
        mViewModel?.getMyLiveCourseData()

        mViewModel?.getMyOpenClassBeanData()


        // The initial visibility follows the title view's selection flag: 1 shows the in-course
        // list and 2 the open-class list, while any other value leaves both as laid out.
        if (mTitleSelectView.isSelectFlag==1){

            mRlvOpenClass.visibility=View.GONE
            mRlvInCourse.visibility=View.VISIBLE

        }else if (mTitleSelectView.isSelectFlag==2){

            mRlvOpenClass.visibility=View.VISIBLE
            mRlvInCourse.visibility=View.GONE


        }
        mViewModel?.mMyLiveCourseDataBean?.observe(this, Observer {
            // Only a non-null, non-empty list is shown here; null and empty both set the live
            // flag.
            if (it!=null&&it.isNotEmpty()){
                val  myLiveAdapter= MyLiveCourseAdapter(it as MutableList<MyLiveCourseBean>,2)


                // The header is inflated with no parent and set on the adapter before the adapter
                // is attached to the list.
                val headView = View.inflate(this, R.layout.course_adapter_title, null)
                myLiveAdapter.setHeaderView(headView)



                mRlvLiveCourse.layoutManager=LinearLayoutManager(this)

                mRlvLiveCourse.adapter=myLiveAdapter


                mEmptyCourse.visibility=View.GONE


                mRlvLiveCourse.visibility=View.VISIBLE
                mMyCourseEmpty.visibility=View.GONE
                isLiveClassEmpty=false


            }else{
                isLiveClassEmpty=true
                mEmptyCourse.visibility=View.VISIBLE
                mRlvLiveCourse.visibility=View.GONE

                showEmpty()
            }
        })

        mViewModel?.mMyOpenClassDataBean?.observe(this, Observer {
            // Unlike the live list, an empty but non-null open-class list still gets an adapter
            // and clears its flag; only null counts as empty.
            if (it!=null){
                val myOpenClassAdapter= MyOpenClassAdapter(it!! as MutableList)
                mRlvOpenClass.layoutManager=LinearLayoutManager(this)
                mRlvOpenClass.adapter=myOpenClassAdapter
                mMyCourseEmpty.visibility=View.GONE
                isOpenClassEmpty=false
            }else{
                isOpenClassEmpty=true
                // With no open classes, the title view hides that tab and the in-course list is
                // shown in its place.
                mTitleSelectView.setGoneOpenClass()
                mRlvOpenClass.visibility=View.GONE
                mRlvInCourse.visibility=View.VISIBLE


                showEmpty()
            }
        })

        mViewModel?.mInCourseDataBean?.observe(this, Observer {

            if (it!=null){

                val  mycourseadapter= MyInCourseAdapter(this,it)
                mRlvInCourse.layoutManager =LinearLayoutManager(this)
                mRlvInCourse.adapter= mycourseadapter
                mMyCourseEmpty.visibility=View.GONE
                isInClassEmpty=false
            }else{
                isInClassEmpty=true
                // This mirrors the open-class case: the in-course tab is hidden and the open-class
                // list takes its place.
                mTitleSelectView.setGoneInCourse()
                mRlvOpenClass.visibility=View.VISIBLE
                mRlvInCourse.visibility=View.GONE
                showEmpty()
            }
        })

        mTitleSelectView.setTitleSelectCourseListener(object : TitleSelectCourseView.TitleSelectCourseListener {
            // Selection 1 shows the in-course list and 2 the open-class list, the same mapping as
            // the initial state; the live list is never touched here.
            override fun onSelectCourse(isSelect: Int) {
                when(isSelect){
                    1->{
                        //所在课程
                        mRlvInCourse.visibility=View.VISIBLE
                        mRlvOpenClass.visibility=View.GONE

                    }
                    2->{
                        //公开课
                        mRlvOpenClass.visibility=View.VISIBLE
                        mRlvInCourse.visibility=View.GONE


                    }
                }
            }
        }
        )
        ivGoOutCourse.setOnClickListener(this)
        mBtnLookCourse.setOnClickListener(this)
        mBtnMyCourseEmpty.setOnClickListener(this)

    }

    private fun showEmpty(){
        // The page-wide empty view appears only once all three lists have reported empty; a later
        // non-empty result hides the view through the observers and clears its flag.
        if (isInClassEmpty&&isLiveClassEmpty&&isOpenClassEmpty){
            mMyCourseEmpty.visibility=View.VISIBLE
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        val id = v?.id
        // Both buttons open the same route, which is the app service's innerSchema with
        // act=bangxue_index appended and resolved by analysisUrl; the back icon finishes the
        // activity.
        when { id==R.id.mBtnLookCourse || id == R.id.mBtnMyCourseEmpty ->
        {
            var  getScheme="${ArouterTurn.getAppService().innerSchema}act=bangxue_index"
            ArouterTurn.getAppService().analysisUrl(this,getScheme)
        }
            id == R.id.ivGoOutCourse ->finish()
        }

    }

    override fun onResume() {
        super.onResume()
        // Only mCourseEmptyFlag is reset here; the three empty flags change again only when the
        // observers receive new values.
        mCourseEmptyFlag=0
        mViewModel?.getMyLiveCourseData()
        mViewModel?.getMyOpenClassBeanData()

    }

}
