/*
 * Stores and reads CurriculumDataInformation rows, each a course id paired with one data string,
 * through Room. The constructor builds an insertion adapter tied to the database.
 * insertInformation runs that adapter inside a transaction. getCurriculumDataInformation runs a
 * parameterised select and maps the first matching row back into an object.
 */
package com.garrora.qz.curriculumlibrary.database.daoFile;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garrora.qz.curriculumlibrary.database.bean.CurriculumDataInformation;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class CurriculumDataInformationDao_Impl implements CurriculumDataInformationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CurriculumDataInformation> __insertionAdapterOfCurriculumDataInformation;

  public CurriculumDataInformationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCurriculumDataInformation = new EntityInsertionAdapter<CurriculumDataInformation>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means an insert that hits a uniqueness conflict deletes the old row and keeps
        // the new one instead of failing.
        return "INSERT OR REPLACE INTO `CurriculumDataInformation` (`course_id`,`data`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CurriculumDataInformation value) {
        // Placeholder 1 is course_id and placeholder 2 is data, matching the column order in the
        // query; null fields are bound as SQL NULL instead of being passed to bindString.
        if (value.getCourseId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCourseId());
        }
        if (value.getData() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getData());
        }
      }
    };
  }

  @Override
  public void insertInformation(final CurriculumDataInformation information) {
    __db.assertNotSuspendingTransaction();
    // If insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // block rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCurriculumDataInformation.insert(information);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public CurriculumDataInformation getCurriculumDataInformation(final String courseId) {
    final String _sql = "SELECT * FROM curriculumDataInformation where course_id = ?";
    // Takes a pooled statement sized for one argument; release in the finally block returns it to
    // the pool after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (courseId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, courseId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "course_id");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final CurriculumDataInformation _result;
      // Only the first row is read; when no row matches the id the method returns null, so callers
      // must handle a missing record.
      if(_cursor.moveToFirst()) {
        final String _tmpCourseId;
        if (_cursor.isNull(_cursorIndexOfCourseId)) {
          _tmpCourseId = null;
        } else {
          _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        }
        final String _tmpData;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmpData = null;
        } else {
          _tmpData = _cursor.getString(_cursorIndexOfData);
        }
        _result = new CurriculumDataInformation(_tmpCourseId,_tmpData);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Both columns are plain strings, so no type converters are required.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
