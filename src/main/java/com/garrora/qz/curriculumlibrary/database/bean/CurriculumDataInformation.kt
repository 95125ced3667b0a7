/*
 * Room table holding one data string per course, keyed by the course_id column.
 */
package com.garrora.qz.curriculumlibrary.database.bean

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class CurriculumDataInformation constructor(
    @PrimaryKey@NonNull @ColumnInfo(name = "course_id") val courseId:String,
    var data:String
)
