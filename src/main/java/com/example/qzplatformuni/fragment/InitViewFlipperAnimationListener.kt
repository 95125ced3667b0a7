/*
 * Advances a flip counter shared through an IntRef each time a flipper animation ends. While the
 * home fragment is visible, it reports an ad exposure for the ad at counter mod 3.
 */
package com.example.qzplatformuni.fragment

import android.view.animation.Animation
import android.view.animation.Animation.AnimationListener
import com.example.qzplatformbase.util.PlatFormSensorUtils
import kotlin.jvm.internal.Ref

class InitViewFlipperAnimationListener
    (private var flipperPosition: Ref.IntRef, private var fragment: ProfessionHomeFragment) : AnimationListener {

    override fun onAnimationStart(animation: Animation?) {

    }

    override fun onAnimationRepeat(animation: Animation?) {

    }

    override fun onAnimationEnd(animation: Animation?) {
        // For example, counter 4 becomes 5, which picks index 2, and the exposure is reported only
        // if mDatadverList has at least 3 entries.
        flipperPosition.element++
        if (fragment.mIsVisibleToUser && fragment.mDatadverList.size > flipperPosition.element % 3) {
            PlatFormSensorUtils.getInstance().handleListExposureBuriedPointAdOnly("17", fragment.mDatadverList.get(flipperPosition.element % 3)!!, "院校专业")
        }
    }
}
