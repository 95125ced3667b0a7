/*
 * Fetches a course's lecture list through the shared sync helper and publishes it as one flat row
 * list. On success the raw response goes to handleParseData, which decodes the lectures and places
 * each lecture row directly before its task rows in lectureBeanList. On request failure a fixed
 * toast is shown, and parse errors are only printed.
 */
package com.garrora.qz.curriculumlibrary.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorlerio.kmf.assemblylibrary.BaseApplication
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.entity.MultiItemEntity
import com.dorlerio.kmf.assemblylibrary.utils.JsonUtils
import com.dorlerio.kmf.kmfUtils.getIntJson
import com.dorlerio.kmf.kmfUtils.getJSONArrayJson
import com.dorlerio.kmf.kmfUtils.getStringJson
import com.dorlerio.kmf.kmfUtils.ToastUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garrora.qz.curriculumlibrary.bean.LectureListBean
import com.garrora.qz.curriculumlibrary.interfaces.ResponseStatus
import com.garrora.qz.curriculumlibrary.network.CurriculumKotlinSyncDataHelper
import org.json.JSONArray
import org.json.JSONObject

/**
 * <pre>
 *     desc   : 直播列表
 * </pre>
 */
class LectureListViewModel : ViewModel() {
    private val gson = Gson()

    /**
     * Updated only when a status-200 response has a non-empty result array; any other response
     * leaves the previous rows.
     */
    var lectureBeanList = MutableLiveData<List<MultiItemEntity>>()

    fun getCurriculumData(courseId: String) {
        CurriculumKotlinSyncDataHelper.instance.getLectureListData(courseId, object : ResponseStatus<String> {
            // handleParseData assigns LiveData.value, which is only allowed on the main thread, so
            // this callback is expected to run there.
            override fun onSuccess(result: String, data: String) {
                handleParseData(result)
            }

            override fun onFailure(errorInfo: String) {
                ToastUtil.getInstance().showLongToastCenter(BaseApplication.getAppContext(), "服务器数据异常，请稍后重试")
            }

        })
    }

    private fun handleParseData(result: String) {
        try {
            val json: JSONObject? = JsonUtils.createJSONObject(result)
            if (json != null) {
                val status = json.getIntJson("status")
                if (status == 200) {
                    // result is read twice: as an array to test that it has items, and as a string
                    // for Gson to decode.
                    val jsonArray: JSONArray? = json.getJSONArrayJson("result")
                    val resultData = json.getStringJson("result")
                    if (jsonArray != null && jsonArray.length() > 0) {
                        val itemList: ArrayList<MultiItemEntity> = ArrayList()
                        val originLectureBeanList: List<LectureListBean> = gson.fromJson(resultData, object : TypeToken<List<LectureListBean>>() {}.type)
                        if (originLectureBeanList.isNotEmpty()) {
                            for (liveData: LectureListBean in originLectureBeanList) {
                                // A lecture with null or empty tasks is left out entirely, header
                                // included. For example, lectures A with 2 tasks and B with none
                                // give 3 rows: A and its two tasks.
                                if (!liveData.tasks.isNullOrEmpty()) {
                                    itemList.add(liveData)
                                    itemList.addAll(liveData.tasks!!)
                                }
                            }
                        }
                        // Set even if every lecture lacked tasks, which publishes an empty list.
                        lectureBeanList.value = itemList
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
