/*
 * Keeps download records and per-course data in a two-table Room database that is built once and
 * then shared. getInstance creates the database folder under the configured download path, builds
 * the database at a full file path inside it, and caches it. Callers get both DAOs from that
 * instance.
 */
package com.garrora.qz.curriculumlibrary.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs
import com.garrora.qz.curriculumlibrary.database.bean.CurriculumDataInformation
import com.garrora.qz.curriculumlibrary.database.bean.DownloadFileInformation
import com.garrora.qz.curriculumlibrary.database.daoFile.CurriculumDataInformationDao
import com.garrora.qz.curriculumlibrary.database.daoFile.DownloadFileInformationDao
import java.io.File

@Database(entities = [
    DownloadFileInformation::class,
    CurriculumDataInformation::class],
        version = ADConfigs.DATABASE_VERSION, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {


    abstract fun getDownloadInformationDao(): DownloadFileInformationDao
    abstract fun getCurriculumDataInformationDao(): CurriculumDataInformationDao


    companion object {

        @Volatile
        private var instance: AppDatabase? = null

        /**
         * This folder must exist before the first build, because SQLite does not create missing
         * parent folders for the database file.
         */
        private val dbPath: String = ADConfigs.DOWNLOAD_DATABASE_PATH + "/database"

        val dbName: String = ADConfigs.DOWNLOAD_DATABASE_PATH + "/database/AppDatabase.db"

        @Synchronized
        fun getInstance(context: Context): AppDatabase {
            // The check runs inside the synchronized method, so concurrent first calls still build
            // only one instance.
            if (instance == null) {
                val db = File(dbPath)
                if (!db.exists()) {
                    db.mkdirs()
                }
                instance = create(context)
            }
            return instance!!
        }

        private fun create(context: Context): AppDatabase {
            return Room.databaseBuilder(
                    context,
                    AppDatabase::class.java,
                    dbName).build()
        }
    }
}
