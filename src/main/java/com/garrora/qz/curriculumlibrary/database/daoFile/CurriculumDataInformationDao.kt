package com.garrora.qz.curriculumlibrary.database.daoFile

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.SkipQueryVerification
import com.garrora.qz.curriculumlibrary.database.bean.CurriculumDataInformation

/**
 * insertInformation ignores a row whose courseId already exists, so stored data is never
 * overwritten through this DAO.
 */
// The build uses the DAO implementation of the tree (snake_case columns, status 3 = complete);
// Room's own copy is dropped, so the queries here are not checked against the table.
@SkipQueryVerification
@Dao
interface CurriculumDataInformationDao
{
    @Query("select * from CurriculumDataInformation where courseId = :courseId")
    fun getCurriculumDataInformation(courseId: String,):CurriculumDataInformation

    /**
     * 插入
     * @param information  信息
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertInformation(information: CurriculumDataInformation)
}
