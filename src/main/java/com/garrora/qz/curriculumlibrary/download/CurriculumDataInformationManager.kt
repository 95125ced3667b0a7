package com.garrora.qz.curriculumlibrary.download

import androidx.room.Room

import com.dorlerio.kmf.assemblylibrary.BaseApplication
import com.garrora.qz.curriculumlibrary.database.AppDatabase
import com.garrora.qz.curriculumlibrary.database.bean.CurriculumDataInformation
import com.garrora.qz.curriculumlibrary.database.daoFile.CurriculumDataInformationDao

class CurriculumDataInformationManager {
    companion object {
        private val instant = CurriculumDataInformationManager()

        @JvmStatic
        fun getInstance(): CurriculumDataInformationManager {
            return instant
        }
    }

    /**
     * Builds a new Room database on every call. Main-thread queries are allowed, so these methods
     * can be called from the UI thread.
     */
    private fun getDao(): CurriculumDataInformationDao {
        val dataBase = Room.databaseBuilder(BaseApplication.getAppContext(), AppDatabase::class.java, AppDatabase.dbName)
            .allowMainThreadQueries().build()
        return dataBase.getCurriculumDataInformationDao()
    }

    fun insertInformation(data: CurriculumDataInformation) {
        getDao().insertInformation(data)
    }

    /**
     * Returns null when no stored row matches courseId.
     */
    fun getInformation(courseId: String): CurriculumDataInformation? {
        return getDao().getCurriculumDataInformation(courseId)
    }
}
