/*
 * Helpers here are shared through one instance and cover several tasks. They open a web page
 * activity, turn a public course id into a live-room record over the network and open its live
 * activity, and indent a title's first line so a tag view fits beside it. They also convert dp to
 * pixels and save a view's drawing as a PNG on external storage. Every jumpCourseLive overload
 * follows the same path: check the id, call getOpenClassGetaWay, then open the first returned
 * record or show a toast. calculateTag measures its margin with dip2px.
 */
package com.garrora.qz.courselistlibrary.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.LeadingMarginSpan
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

import com.dorlerio.kmf.kmfUtils.ToastUtil
import com.dorlerio.kmf.servicegrouplibrary.bean.Course2publicLiveBean
import com.dorlerio.kmf.servicegrouplibrary.http.SyncCouresDataHelper
import com.dorlerio.kmf.servicegrouplibrary.utils.SGUtils
import com.garrora.qz.courselistlibrary.QzWebViewActivity
import com.garrora.qz.courselistlibrary.bean.course.FreeCourseBean
import com.garrora.qz.courselistlibrary.bean.course.free.FreePublicCourseBean
import com.garrora.qz.courselistlibrary.bean.course.home.HomeCourseGroupInfo
import com.garrora.qz.courselistlibrary.bean.course.jinxuan.CourseGroupInfo

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

import kotlin.jvm.JvmStatic

/**
 * @desc : 通用工具
 */
class CommonUtils {
    companion object {
        /**
         * Created once when the companion is first loaded; getInstance returns this same object on
         * every call, and the class has no fields, so callers share no state through it.
         */
        private val instance: CommonUtils = CommonUtils()
        @JvmStatic
        fun getInstance(): CommonUtils {
            return instance
        }
    }

    /*跳转到WebView*/
    fun jumpWebView(context: Context, jumpUrl: String) {
        // The context should be an Activity, because no FLAG_ACTIVITY_NEW_TASK is added to the
        // intent.
        val intent = Intent(context, QzWebViewActivity::class.java)
        // The target reads the address under the key "url"; jumpUrl is passed unchanged.
        intent.putExtra("url", jumpUrl)
        context.startActivity(intent)
    }

    /*跳转课程直播间  精选课程*/
    fun jumpCourseLive(context: Context, item: CourseGroupInfo) {
        // An id of 0 counts as missing, so such an item only shows the ID error toast and no
        // request is sent.
        if (item.course_public != null && item.course_public!!.id != 0) {
            // The numeric id becomes a decimal string, e.g. 1024 becomes "1024". That is the same
            // form the String overload takes.
            SyncCouresDataHelper.getInstance(context)
                .getOpenClassGetaWay(item.course_public!!.id.toString(), object : SyncCouresDataHelper.ResponseStatus<java.util.ArrayList<Course2publicLiveBean>?> {
                    override fun onSuccess(result: String?, data: java.util.ArrayList<Course2publicLiveBean>?) {
                        // Only the first record is opened; any further records are ignored. A null
                        // or empty list is reported as bad course data.
                        if (data != null && data.size > 0) {
                            SGUtils.jumpGLOLiveOpenClassActivity(context, data[0])
                        } else {
                            ToastUtil.getInstance().showTextToast(context, "课程数据异常，请退出重试")
                        }
                    }

                    // The server's error text is shown when present; a null message falls back to
                    // the generic text.
                    override fun onFailure(errorInfo: String?) {
                        ToastUtil.getInstance().showTextToast(
                            context,
                            if (errorInfo != null) errorInfo else "数据异常，请退出重试"
                        )
                    }
                })
        } else {
            ToastUtil.getInstance().showTextToast(context, "课程ID数据异常，请退出重试")
        }
    }

    /*跳转课程直播间   公共方法  根据传递的课程id跳转*/
    fun jumpCourseLive(context: Context, id: String) {
        // TextUtils.isEmpty only rejects "" here, because id cannot be null. A blank id such as "
        // " still passes and is sent as the request.
        if (!TextUtils.isEmpty(id)) {
            SyncCouresDataHelper.getInstance(context)
                .getOpenClassGetaWay(id, object : SyncCouresDataHelper.ResponseStatus<java.util.ArrayList<Course2publicLiveBean>?> {
                    override fun onSuccess(result: String?, data: java.util.ArrayList<Course2publicLiveBean>?) {
                        if (data != null && data.size > 0) {
                            SGUtils.jumpGLOLiveOpenClassActivity(context, data[0])
                        } else {
                            ToastUtil.getInstance().showTextToast(context, "课程数据异常，请退出重试")
                        }
                    }

                    override fun onFailure(errorInfo: String?) {
                        ToastUtil.getInstance().showTextToast(
                            context,
                            if (errorInfo != null) errorInfo else "数据异常，请退出重试"
                        )
                    }
                })
        } else {
            ToastUtil.getInstance().showTextToast(context, "课程ID数据异常，请退出重试")
        }
    }

    /*跳转课程直播间 首页课程 */
    fun jumpCourseLive(context: Context, item: HomeCourseGroupInfo) {
        // Same checks and callbacks as the CourseGroupInfo overload; only the item type providing
        // course_public differs.
        if (item.course_public != null && item.course_public!!.id != 0) {
            SyncCouresDataHelper.getInstance(context)
                .getOpenClassGetaWay(item.course_public!!.id.toString(), object : SyncCouresDataHelper.ResponseStatus<java.util.ArrayList<Course2publicLiveBean>?> {
                    override fun onSuccess(result: String?, data: java.util.ArrayList<Course2publicLiveBean>?) {
                        if (data != null && data.size > 0) {
                            SGUtils.jumpGLOLiveOpenClassActivity(context, data[0])
                        } else {
                            ToastUtil.getInstance().showTextToast(context, "课程数据异常，请退出重试")
                        }
                    }

                    override fun onFailure(errorInfo: String?) {
                        ToastUtil.getInstance().showTextToast(
                            context,
                            if (errorInfo != null) errorInfo else "数据异常，请退出重试"
                        )
                    }
                })
        } else {
            ToastUtil.getInstance().showTextToast(context, "课程ID数据异常，请退出重试")
        }
    }

    /*跳转课程直播间  公开课*/
    fun jumpCourseLive(context: Context, item: FreePublicCourseBean) {
        // Same flow as the other item overloads, for FreePublicCourseBean.
        if (item.course_public != null && item.course_public!!.id != 0) {
            SyncCouresDataHelper.getInstance(context)
                .getOpenClassGetaWay(item.course_public!!.id.toString(), object : SyncCouresDataHelper.ResponseStatus<java.util.ArrayList<Course2publicLiveBean>?> {
                    override fun onSuccess(result: String?, data: java.util.ArrayList<Course2publicLiveBean>?) {
                        if (data != null && data.size > 0) {
                            SGUtils.jumpGLOLiveOpenClassActivity(context, data[0])
                        } else {
                            ToastUtil.getInstance().showTextToast(context, "课程数据异常，请退出重试")
                        }
                    }

                    override fun onFailure(errorInfo: String?) {
                        ToastUtil.getInstance().showTextToast(
                            context,
                            if (errorInfo != null) errorInfo else "数据异常，请退出重试"
                        )
                    }
                })
        } else {
            ToastUtil.getInstance().showTextToast(context, "课程ID数据异常，请退出重试")
        }
    }

    /*跳转课程直播间  公开课*/
    fun jumpCourseLive(context: Context, item: FreeCourseBean) {
        // Same flow as the other item overloads, for FreeCourseBean.
        if (item.course_public != null && item.course_public!!.id != 0) {
            SyncCouresDataHelper.getInstance(context)
                .getOpenClassGetaWay(item.course_public!!.id.toString(), object : SyncCouresDataHelper.ResponseStatus<java.util.ArrayList<Course2publicLiveBean>?> {
                    override fun onSuccess(result: String?, data: java.util.ArrayList<Course2publicLiveBean>?) {
                        if (data != null && data.size > 0) {
                            SGUtils.jumpGLOLiveOpenClassActivity(context, data[0])
                        } else {
                            ToastUtil.getInstance().showTextToast(context, "课程数据异常，请退出重试")
                        }
                    }

                    override fun onFailure(errorInfo: String?) {
                        ToastUtil.getInstance().showTextToast(
                            context,
                            if (errorInfo != null) errorInfo else "数据异常，请退出重试"
                        )
                    }
                })
        } else {
            ToastUtil.getInstance().showTextToast(context, "课程ID数据异常，请退出重试")
        }
    }

    fun calculateTag(tag: TextView, title: TextView, text: String?) {
        // 标题首行缩进，留出标签宽度
        tag.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            // Runs just before the tag's next draw, after layout, so tag.width holds its measured
            // size rather than 0.
            override fun onPreDraw(): Boolean {
                val spannableString = SpannableString(text)
                // First-line margin is tag width plus 6dp. For example, a 90px tag at density 3.0
                // gives 90 + 18 = 108px, and later lines get 0.
                val sp = LeadingMarginSpan.Standard(tag.width + dip2px(tag.context, 6.0), 0)
                // The span covers the whole text. LeadingMarginSpan.Standard's first value only
                // applies to the paragraph's first line, so wrapped lines start at the left edge
                // under the tag.
                spannableString.setSpan(sp, 0, spannableString.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                title.text = spannableString
                // Removing the listener makes this run once; left attached, it would reset the
                // title text before every frame.
                tag.viewTreeObserver.removeOnPreDrawListener(this)
                // Returning false cancels this draw pass, so the next pass draws the title with
                // its new indented text.
                return false
            }
        })
    }

    fun dip2px(context: Context, dpValue: Double): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 6.0dp at density 2.75 is
        // 16.5 + 0.5 = 17.0, giving 17.
        return (dpValue * scale + 0.5f).toInt()
    }


    //自定义view转换成图片
    fun createPicture(view: View): String {
        val iv = view
        val width = iv.width
        val height = iv.height
        // The view must already be laid out, since createBitmap throws for a width or height of 0.
        // RGB_565 has no alpha, so transparent areas come out black.
        val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        val canvas = Canvas(bmp)
        // Draws the view's current state onto the bitmap; nothing is copied from its screen
        // pixels.
        iv.draw(canvas)
        val path = Environment.getExternalStorageDirectory()
        // A fresh UUID per call keeps saved images from overwriting each other in the melrinia
        // folder.
        val fileName = "/melrinia/" + UUID.randomUUID() + ".png"
        // The file is written only when external storage is mounted; otherwise the path is built
        // but nothing is saved.
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            var os: FileOutputStream? = null
            try {
                val file = File(path, fileName)
                // Creates the melrinia folder on first use so FileOutputStream can open the file.
                if (!file.parentFile.exists()) {
                    file.parentFile.mkdirs()
                }
                os = FileOutputStream(file)
                // PNG is lossless, so the quality value 100 has no effect. A false return is
                // turned into an exception to reach the failure path.
                if (!bmp.compress(Bitmap.CompressFormat.PNG, 100, os)) {
                    throw IOException("PNG compress failed")
                }
                Log.e("MainActivity", "图片生成：" + file.absolutePath)
                os.flush()
            } catch (e: Exception) {
                e.printStackTrace()
                // Returns "" on any write error; the finally block still closes the stream and
                // recycles the bitmap before returning.
                return ""
            } finally {
                try {
                    if (null != os) os.close()
                    // The bitmap is only needed for the write, so it is freed here once the stream
                    // is done with it.
                    if (!bmp.isRecycled) {
                        bmp.recycle()
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        // This path is returned even when storage is not mounted, so the file may not exist; a
        // failed write returns "".
        return path.toString() + fileName
    }
}
