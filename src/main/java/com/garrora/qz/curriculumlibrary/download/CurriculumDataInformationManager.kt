/*
 * Wraps a Room DAO for curriculum data records behind one shared instance. Callers get it through
 * getInstance, then insert a record or look one up by course id. The database opens lazily on the
 * first such call.
 */
package com.garrora.qz.curriculumlibrary.download

import androidx.room.Room

import com.dorlerio.kmf.assemblylibrary.BaseApplication
import com.garrora.qz.curriculumlibrary.database.AppDatabase
import com.garrora.qz.curriculumlibrary.database.bean.CurriculumDataInformation
import com.garrora.qz.curriculumlibrary.database.daoFile.CurriculumDataInformationDao

class CurriculumDataInformationManager {
    companion object {
        /**
         * Created when the companion loads, so getInstance returns this same object on every call.
         */
        private val instant = CurriculumDataInformationManager()

        @JvmStatic
        fun getInstance(): CurriculumDataInformationManager {
            return instant
        }
    }

    private val dataBase: AppDatabase by lazy {
        Room.databaseBuilder(BaseApplication.getAppContext(), AppDatabase::class.java, AppDatabase.dbName)
            .allowMainThreadQueries().build()
    }

    /**
     * Builds the Room database once and reuses it. Main-thread queries are allowed, so these methods
     * can be called from the UI thread.
     */
    private fun getDao(): CurriculumDataInformationDao {
        return dataBase.getCurriculumDataInformationDao()
    }

    fun insertInformation(data: CurriculumDataInformation) {
        getDao().insertInformation(data)
    }

    fun getInformation(courseId: String): CurriculumDataInformation? {
        return getDao().getCurriculumDataInformation(courseId)
    }
}
