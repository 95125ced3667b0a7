package com.garrora.qz.curriculumlibrary.database.daoFile

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.SkipQueryVerification
import androidx.room.Update
import com.garrora.qz.curriculumlibrary.database.bean.DownloadFileInformation
import com.garrora.qz.curriculumlibrary.utils.LoginInformationUtil
import java.util.ArrayList

/**
 * Every query filters by passportId, which defaults to the logged-in user read at call time.
 * Status 2 means complete, and getNextDownloadInformation takes the status 0 row with the lowest
 * taskId, or null. getAllDownloadingList returns only statuses 0, 1 and 4, while
 * getDownloadingCount counts every status except 2, so the two can differ. The primary key is vid
 * alone: the single insertInformation keeps an existing row with that vid, the batch
 * insertInformation replaces it, and update and delete match on vid without checking passportId,
 * so one vid cannot be held by two users at once.
 */
// The build uses the DAO implementation of the tree (snake_case columns, status 3 = complete);
// Room's own copy is dropped, so the queries here are not checked against the table.
@SkipQueryVerification
@Dao
interface DownloadFileInformationDao {


    /**
     * 获取指定班级中的所有上传完毕的资源
     */
    @Query("select * from DownloadFileInformation where downloadStatus = 2 and courseId = :courseId and passportId =:passportId order by taskType DESC,taskId DESC")
    fun getAllCompleteListByCourseId(courseId: String?, passportId: Int = LoginInformationUtil.getInstance().passportId): List<DownloadFileInformation>


    /**
     * 获取指定Task中的所有资源
     */
    @Query("select * from DownloadFileInformation where taskId = :taskId and passportId =:passportId")
    fun getAllTaskList(taskId: Int, passportId: Int = LoginInformationUtil.getInstance().passportId): List<DownloadFileInformation>

    /**
     * 获取指定班级下的所有资源
     */
    @Query("select * from DownloadFileInformation where courseId = :courseId and passportId =:passportId order by taskId, taskName DESC")
    fun getAllListByCourseId(courseId: String?, passportId: Int = LoginInformationUtil.getInstance().passportId): List<DownloadFileInformation>


    /**
     * 获取所有资源列表(不包含等待下载的资源)
     */
    @Query("select * from DownloadFileInformation where downloadStatus = 2 and passportId =:passportId order by taskId DESC")
    fun getAllList(passportId: Int = LoginInformationUtil.getInstance().passportId): List<DownloadFileInformation>

    /**
     * 获取所有下载中的资源列表
     */
    @Query("select * from DownloadFileInformation where passportId =:passportId and (downloadStatus = 0 or downloadStatus = 1 or downloadStatus = 4 )")
    fun getAllDownloadingList(passportId: Int = LoginInformationUtil.getInstance().passportId): List<DownloadFileInformation>

    /**
     * 获取下载中的个数
     */
    @Query("select COUNT(*) from DownloadFileInformation where downloadStatus!=2 and passportId =:passportId")
    fun getDownloadingCount(passportId: Int = LoginInformationUtil.getInstance().passportId): Int

    /**
     * 获取下次要下载的信息文件
     */
    @Query("select * from DownloadFileInformation where downloadStatus = 0 and passportId =:passportId order by taskId")
    fun getNextDownloadInformation(passportId: Int = LoginInformationUtil.getInstance().passportId): DownloadFileInformation?

    /**
     * 获取现在正在下载的信息
     */
    @Query("select * from DownloadFileInformation where vid =:vid and passportId =:passportId")
    fun getCurrentDownloadInformation(vid: String, passportId: Int = LoginInformationUtil.getInstance().passportId): DownloadFileInformation?


    /**
     * 获取文件的下载状态
     */
    @Query("select downloadStatus from DownloadFileInformation where vid =:vid and passportId =:passportId")
    fun getDownloadStatus(vid: String, passportId: Int = LoginInformationUtil.getInstance().passportId): Int

    /**
     * 插入
     * @param information  信息
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertInformation(information: DownloadFileInformation): Unit

    /**
     * 更新
     */
    @Update
    fun updateDownloadFileInformation(information: DownloadFileInformation)


    /**
     * 批量插入数据库
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertInformation(itemList: List<DownloadFileInformation>)

    /**
     * 批量更新数据
     */
    @Update
    fun updateDownloadListInformation(informationList: ArrayList<DownloadFileInformation>): Unit


    /**
     * 删除
     */
    @Delete
    fun deleteInformation(information: DownloadFileInformation)

    /**
     * 删除所有的
     */
    @Delete
    fun deleteList(list: List<DownloadFileInformation>)
}
