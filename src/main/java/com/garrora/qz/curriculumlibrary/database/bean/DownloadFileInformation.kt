package com.garrora.qz.curriculumlibrary.database.bean

import androidx.annotation.NonNull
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
    var downloadStatus: Int,
    var downloadProgress: Int,
    val className: String,
    val courseId: String,
    val taskId: Int,
    val taskName: String,
    val taskType: Int,
    val classId: Int,
    var fileSize: Float,
    var isSelected: Boolean = false,
    var passportId: Int = LoginInformationUtil.getInstance().passportId
)
