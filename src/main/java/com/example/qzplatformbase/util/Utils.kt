/*
 * Shared helpers for parsing a key=value string joined by & into a map, running paired slide,
 * rotate and fade animations on an ImageView, and setting TextView text with an empty-string
 * fallback. The two animation methods mirror each other: called with the same arguments, hide
 * moves the view to the offset values and show brings it back to the values passed in.
 */
package com.example.qzplatformbase.util

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import kotlin.jvm.JvmStatic

class Utils {
    companion object{

        private val instance = Utils()

        @JvmStatic
        fun getInstance(): Utils {
            return instance
        }

    }

    /**
     * Returns null instead of an empty map when the input is empty or no pair parses. A piece that
     * does not split into exactly two parts is skipped, so a=1&b&c=2=3 yields only a=1, and a
     * repeated key keeps its last value.
     */
    fun getUrlKeyValue(value:String):HashMap<String,String>?{
        val map: HashMap<String, String> = HashMap<String,String>()
        if (TextUtils.isEmpty(value)) {
            return null
        }
        val split1 = value.split("&".toRegex()).toTypedArray()
        if (split1.size < 1) {
            return null
        }
        for (kv in split1) {
            val split2 = kv.split("=".toRegex())
                .toTypedArray()
            if (split2.size == 2) {
                map[split2[0]] = split2[1]
            }
        }
        return if (map.size == 0) null else map
    }


    //脉动windows在屏幕外的Animation
    fun beginnersWindowHide(transX: Float, rotationx: Float, alphawindow: Float, ivBeginnersWindow: ImageView, animatorSet: AnimatorSet) {
        // Hide slides 180 px right, turns 45 degrees back and lowers alpha by 0.5 from the given
        // start values.
        val translationXAnimator = ObjectAnimator.ofFloat(ivBeginnersWindow, "translationX", transX, transX + 180)
        val rotationAnimator = ObjectAnimator.ofFloat(ivBeginnersWindow, "rotation", rotationx, rotationx - 45)
        val alphaAnimator = ObjectAnimator.ofFloat(ivBeginnersWindow, "alpha", alphawindow, alphawindow - 0.5f)
        translationXAnimator.duration = 300
        rotationAnimator.duration = 300
        alphaAnimator.duration = 300
        // Rotation and fade run together for 300 ms, then the slide follows, for about 600 ms in
        // all.
        animatorSet.play(rotationAnimator).with(alphaAnimator).before(translationXAnimator)
        animatorSet.start()
    }

    //脉动windows在屏幕内的Animation
    fun beginnersWindowShow(transX: Float, rotationx: Float, alphawindow: Float, ivBeginnersWindow: ImageView, animatorSet1: AnimatorSet) {
        val translationXAnimator = ObjectAnimator.ofFloat(ivBeginnersWindow, "translationX", transX + 180, transX)
        val alphaAnimator = ObjectAnimator.ofFloat(ivBeginnersWindow, "alpha", alphawindow - 0.5f, alphawindow)
        val rotationAnimator = ObjectAnimator.ofFloat(ivBeginnersWindow, "rotation", rotationx - 45, rotationx)
        translationXAnimator.duration = 500
        rotationAnimator.duration = 500
        alphaAnimator.duration = 500
        // The order is reversed here: slide and fade run together for 500 ms, then the rotation
        // back, for about 1000 ms in all.
        animatorSet1.play(translationXAnimator).with(alphaAnimator).before(rotationAnimator)
        animatorSet1.start()
    }

    fun setNotNullText(mTextView: TextView, mText: String) {
        mTextView.text = notNullStr(mText)
    }

    /**
     * 非字符串时返回空串
     */
    fun notNullStr(parameter: Any): String {
        // A String is returned as is; any other argument, e.g. the Int 5, gives an empty string.
        return if (parameter is String) parameter.toString() else ""
    }

}
