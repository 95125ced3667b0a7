/*
 * Shows a single static card; tapping it opens a link held by the host activity and reports the
 * tap to two analytics services. There is no view model and no data loading. All behaviour sits in
 * the click listener set in onViewCreated. It reads oneJumpUrl from an ElderHomeMainActivity host
 * and passes it to the app service's analysisUrl. It then sends a GA event built from the login
 * service's year, schName, specName with specID, and uid. The remaining overrides only forward
 * lifecycle changes to the tracker.
 */
package com.melrinia.kyelderstu.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kyelderstu.R
import com.melrinia.kyelderstu.ui.home.ElderHomeMainActivity
import com.melrinia.kywidgetlib.util.TimeUtil
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.garrora.statistics.GAHelper

class HomeMainItemFragment5 : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val viewChild = inflater.inflate(R.layout.fragment_item_layout5, container, false)
        return viewChild as View
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //one cardview
        val onClickListener1 = View.OnClickListener {
            if (it!=null && !TimeUtil.isFastDoubleClick()) {
                    val act = activity
                    if (act is ElderHomeMainActivity) {
                        val eldAct = act
                        // TextUtils.isEmpty treats null and empty the same way, so if the host has
                        // not set the URL, a tap does nothing beyond tracking.
                        if (!TextUtils.isEmpty(eldAct.oneJumpUrl)) {
                            ArouterTurn.getAppService().analysisUrl(context, eldAct.oneJumpUrl)
                            //             上报埋点
                            val map = HashMap<String, Any?>()
                            // The user fields below are read from the login service at tap time,
                            // so they reflect whoever is signed in when the card is tapped.
                            map["ky_school_pagetitle"] = "学长学姐主页（改版后）"
                            map["ky_school_userYear"] =  ArouterTurn.getLoginService().year
                            map["ky_school_userGoalsch"] = ArouterTurn.getLoginService().schName
                            // Name and ID are joined with no separator. For example, specName
                            // "Math" and specID 204 give "Math204".
                            map["ky_school_userGoalmas"] = ArouterTurn.getLoginService().specName+ ArouterTurn.getLoginService().specID
                            map["ky_school_user_id"] = ArouterTurn.getLoginService().uid
                            map["ky_school_source"] = "1V1coursecard2"
                            // Sent only after analysisUrl has been called, so the event is
                            // recorded only for taps that had a URL to open.
                            GAHelper.sendEvent("ky_school_1V1coursecard1Click", map)
                        }
                    }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }else{
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
        // The whole card and its check-more text share the listener, so tapping either one behaves
        // the same.
        requireView().findViewById<ConstraintLayout>(R.id.layoutAll).setOnClickListener(onClickListener1)
        requireView().findViewById<TextView>(R.id.tvCheckMore).setOnClickListener(onClickListener1)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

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
         * Takes no arguments because the URL is read from the host activity when the card is
         * tapped, not stored in the fragment.
         */
        @JvmStatic
        fun newInstance(): HomeMainItemFragment5 {
            val fragment = HomeMainItemFragment5()
            return fragment
        }
    }
}
