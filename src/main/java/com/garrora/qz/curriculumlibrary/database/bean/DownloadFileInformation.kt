package com.garrora.qz.curriculumlibrary.database.bean

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.garrora.qz.curriculumlibrary.utils.LoginInformationUtil

/**
 * 文件下载的信息
 * @param vid 资源ID
 * @param downloadStatus 文件下载状态
 * @param downloadProgress 下载进度
 * @param className 班级名称
 * @param courseId 课程ID
 * @param taskId 任务ID
 * @param taskName 任务名称
 * @param taskType 任务类型
 * @param classId 班级ID
 * @param isSelected 是否选中
 * @param fileSize  文件大小
 * @param passportId passportId
 */
@Entity
data class DownloadFileInformation constructor(
    @PrimaryKey@NonNull val vid: String,
    @ColumnInfo(name = "download_status") var downloadStatus: Int,
    @ColumnInfo(name = "download_progress") var downloadProgress: Int,
    @ColumnInfo(name = "class_name") val className: String,
    @ColumnInfo(name = "course_id") val courseId: String,
    @ColumnInfo(name = "task_id") val taskId: Int,
    @ColumnInfo(name = "task_name") val taskName: String,
    @ColumnInfo(name = "task_type") val taskType: Int,
    @ColumnInfo(name = "class_id") val classId: Int,
    @ColumnInfo(name = "file_size") var fileSize: Float,
    @ColumnInfo(name = "is_selected") var isSelected: Boolean = false,
    @ColumnInfo(name = "passport_id") var passportId: Int = LoginInformationUtil.getInstance().passportId
)
