/*
 * Shared helpers reached through one eagerly created instance: opening a public live class by
 * course id, and building rounded rectangle backgrounds from color strings. The live-class path is
 * asynchronous: it checks the id, asks SyncCouresDataHelper for the class data, and then either
 * opens the first result or shows a toast. The drawable builders parse colors with
 * Color.parseColor, so an unparseable string throws IllegalArgumentException.
 */
package com.example.qzplatformhome.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable

import com.dorlerio.kmf.kmfUtils.ToastUtil
import com.dorlerio.kmf.servicegrouplibrary.bean.Course2publicLiveBean
import com.dorlerio.kmf.servicegrouplibrary.http.SyncCouresDataHelper
import com.dorlerio.kmf.servicegrouplibrary.utils.SGUtils

class CommonUtils {
    companion object{
        private val instance=CommonUtils()

        @JvmStatic
        fun getInstance():CommonUtils{
            return instance
        }
    }

    fun jumpCourseLive(context: Context,id:String){
        // An empty id skips the request and shows an error toast instead.
        if (id != "") {
            SyncCouresDataHelper.getInstance(context)
                .getOpenClassGetaWay(id, object :
                    SyncCouresDataHelper.ResponseStatus<ArrayList<Course2publicLiveBean?>?> {

                    override fun onSuccess(result: String?, data: ArrayList<Course2publicLiveBean?>?) {
                        // Only the first entry is used; a null or empty list is treated as bad
                        // data.
                        if (data != null && data.isNotEmpty()) {
                            SGUtils.jumpGLOLiveOpenClassActivity(context, data[0])
                        } else {
                            ToastUtil.getInstance().showTextToast(context, "课程数据异常，请退出重试")
                        }
                    }

                    override fun onFailure(errorInfo: String?) {
                        // Shows the server's error text, falling back to a fixed message when it
                        // is null.
                        ToastUtil.getInstance().showTextToast(context, errorInfo?:"数据异常，请退出重试")
                    }
                })
        } else {
            ToastUtil.getInstance().showTextToast(context, "课程ID数据异常，请退出重试")
        }
    }

    fun getDrawable(stroke:String, color:String, resources: Resources): GradientDrawable {
        val drawable=GradientDrawable()
        drawable.shape=GradientDrawable.RECTANGLE
        // Stroke width is 4 raw pixels while the corner radius is 12dp scaled by density, e.g.
        // 36px at density 3.
        drawable.setStroke(4,Color.parseColor(stroke))
        drawable.setColor(Color.parseColor(color))
        drawable.cornerRadius = (12f * resources.displayMetrics.density)
        return drawable
    }

    fun createDoubleStrokeDrawable(
        outerStrokeColor: String,
        outerStrokeWidthDp: Int,
        innerStrokeColor: String,
        innerStrokeWidthDp: Int,
        fillColor: String
    ): Drawable {
            // 外层描边
            val outerDrawable = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                // Width values reach setStroke and setLayerInset unconverted, so they act as pixel
                // counts.
                setStroke(outerStrokeWidthDp, Color.parseColor(outerStrokeColor))
                setColor(Color.TRANSPARENT) // 背景透明
                cornerRadius = 42f // 设置圆角（可选）
            }

            // 内层描边
            val innerDrawable = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setStroke(innerStrokeWidthDp, Color.parseColor(innerStrokeColor))
                cornerRadius = 36f // 设置内层圆角
            }

            // 使用 LayerDrawable 组合两个图层
            val layerDrawable = LayerDrawable(arrayOf<Drawable>(outerDrawable, innerDrawable))

            // 设置每个图层的偏移量，创建内外间距
            layerDrawable.setLayerInset(1, outerStrokeWidthDp, outerStrokeWidthDp, outerStrokeWidthDp, outerStrokeWidthDp)

            return layerDrawable
        }

    fun getDrawable(color:String, resources: Resources): GradientDrawable {
        val drawable=GradientDrawable()
        drawable.shape=GradientDrawable.RECTANGLE
        drawable.setColor(Color.parseColor(color))
        drawable.cornerRadius = (12f * resources.displayMetrics.density)
        return drawable
    }
}
