/*
 * Stores and reads DownloadFileInformation records in a SQLite table through Room, one table row
 * per record, with vid as the key that deletes and updates match on. The constructor builds four
 * statement adapters over the one shared RoomDatabase: a replacing insert, an aborting insert, a
 * delete and an update. Each write method wraps one adapter call in its own transaction, so a list
 * either applies completely or rolls back. Each read method takes a pooled RoomSQLiteQuery, binds
 * its arguments in placeholder order and runs it through DBUtil.query. It copies each cursor row
 * into a new DownloadFileInformation, then closes the cursor and releases the query in a finally
 * block. Every read filters on passport_id, while writes match rows by vid alone.
 */
package com.garrora.qz.curriculumlibrary.database.daoFile;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garrora.qz.curriculumlibrary.database.bean.DownloadFileInformation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Silences unchecked and deprecation warnings for the whole class; it has no effect on runtime
 * behaviour.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DownloadFileInformationDao_Impl implements DownloadFileInformationDao {
  // The database that every adapter and query here runs against; its beginTransaction and
  // endTransaction calls bracket each write method.
  private final RoomDatabase __db;

  // Single-record insert statement with INSERT OR REPLACE: when a row with the same vid already
  // exists, SQLite deletes it and writes the new one instead of failing.
  private final EntityInsertionAdapter<DownloadFileInformation> __insertionAdapterOfDownloadFileInformation;

  // List insert statement with INSERT OR ABORT: a vid that already exists makes SQLite raise a
  // constraint error, so insertInformation(List) throws and its transaction undoes the whole
  // batch.
  private final EntityInsertionAdapter<DownloadFileInformation> __insertionAdapterOfDownloadFileInformation_1;

  // Delete statement that matches on vid only; the other eleven fields of the object passed in
  // play no part in choosing the row.
  private final EntityDeletionOrUpdateAdapter<DownloadFileInformation> __deletionAdapterOfDownloadFileInformation;

  // Update statement that overwrites all twelve columns of the row whose vid equals the object's
  // vid.
  private final EntityDeletionOrUpdateAdapter<DownloadFileInformation> __updateAdapterOfDownloadFileInformation;

  // Builds the four adapters once and keeps them for the lifetime of this DAO, all tied to the
  // same database; construction itself runs no SQL.
  public DownloadFileInformationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownloadFileInformation = new EntityInsertionAdapter<DownloadFileInformation>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the 1-based bind positions below: vid is 1, file_size is 10,
        // is_selected is 11 and passport_id is 12.
        return "INSERT OR REPLACE INTO `DownloadFileInformation` (`vid`,`download_status`,`download_progress`,`class_name`,`course_id`,`task_id`,`task_name`,`task_type`,`class_id`,`file_size`,`is_selected`,`passport_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadFileInformation value) {
        // String fields are bound as SQL NULL when the getter returns null, because the
        // framework's bindString throws on a null value.
        if (value.getVid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getVid());
        }
        // Status and progress are primitive ints, so they are bound with no null check and can
        // never be stored as NULL by this adapter.
        stmt.bindLong(2, value.getDownloadStatus());
        stmt.bindLong(3, value.getDownloadProgress());
        if (value.getClassName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getClassName());
        }
        if (value.getCourseId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCourseId());
        }
        // task_id, task_type and class_id are bound as SQLite integers at positions 6, 8 and 9,
        // skipping position 7, which belongs to the task_name text.
        stmt.bindLong(6, value.getTaskId());
        if (value.getTaskName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTaskName());
        }
        stmt.bindLong(8, value.getTaskType());
        stmt.bindLong(9, value.getClassId());
        // file_size is stored as a REAL through bindDouble; the read methods narrow it back with
        // getFloat.
        stmt.bindDouble(10, value.getFileSize());
        final int _tmp;
        // SQLite has no boolean type, so the flag is written as 1 for true and 0 for false; the
        // readers turn any nonzero value back into true.
        _tmp = value.isSelected() ? 1 : 0;
        stmt.bindLong(11, _tmp);
        // passport_id fills the twelfth and last placeholder, matching the twelve question marks
        // in the SQL.
        stmt.bindLong(12, value.getPassportId());
      }
    };
    // Same column list and bind order as the replacing adapter, and only the conflict clause
    // differs, so adding or reordering a column means editing both adapters, the update adapter
    // and every reader together.
    this.__insertionAdapterOfDownloadFileInformation_1 = new EntityInsertionAdapter<DownloadFileInformation>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `DownloadFileInformation` (`vid`,`download_status`,`download_progress`,`class_name`,`course_id`,`task_id`,`task_name`,`task_type`,`class_id`,`file_size`,`is_selected`,`passport_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadFileInformation value) {
        // Positions mirror the first adapter one for one, so a record written through either
        // insert reads back identically.
        if (value.getVid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getVid());
        }
        stmt.bindLong(2, value.getDownloadStatus());
        stmt.bindLong(3, value.getDownloadProgress());
        if (value.getClassName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getClassName());
        }
        if (value.getCourseId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCourseId());
        }
        stmt.bindLong(6, value.getTaskId());
        if (value.getTaskName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTaskName());
        }
        stmt.bindLong(8, value.getTaskType());
        stmt.bindLong(9, value.getClassId());
        stmt.bindDouble(10, value.getFileSize());
        final int _tmp;
        _tmp = value.isSelected() ? 1 : 0;
        stmt.bindLong(11, _tmp);
        stmt.bindLong(12, value.getPassportId());
      }
    };
    // Room builds the delete WHERE clause from the entity's primary key, which makes vid the
    // column that identifies a row.
    this.__deletionAdapterOfDownloadFileInformation = new EntityDeletionOrUpdateAdapter<DownloadFileInformation>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `DownloadFileInformation` WHERE `vid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadFileInformation value) {
        // A null vid binds NULL, and vid = NULL is never true in SQL, so deleting a record with no
        // vid removes nothing and raises no error.
        if (value.getVid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getVid());
        }
      }
    };
    // UPDATE OR ABORT makes a constraint failure throw instead of being skipped, which the
    // caller's transaction then rolls back.
    this.__updateAdapterOfDownloadFileInformation = new EntityDeletionOrUpdateAdapter<DownloadFileInformation>(__db) {
      @Override
      public String createQuery() {
        // Thirteen placeholders: twelve for the new values and one more for the key in the WHERE
        // clause.
        return "UPDATE OR ABORT `DownloadFileInformation` SET `vid` = ?,`download_status` = ?,`download_progress` = ?,`class_name` = ?,`course_id` = ?,`task_id` = ?,`task_name` = ?,`task_type` = ?,`class_id` = ?,`file_size` = ?,`is_selected` = ?,`passport_id` = ? WHERE `vid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadFileInformation value) {
        // Positions 1 to 12 carry the new values in the same order as the insert adapters.
        if (value.getVid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getVid());
        }
        stmt.bindLong(2, value.getDownloadStatus());
        stmt.bindLong(3, value.getDownloadProgress());
        if (value.getClassName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getClassName());
        }
        if (value.getCourseId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCourseId());
        }
        stmt.bindLong(6, value.getTaskId());
        if (value.getTaskName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTaskName());
        }
        stmt.bindLong(8, value.getTaskType());
        stmt.bindLong(9, value.getClassId());
        stmt.bindDouble(10, value.getFileSize());
        final int _tmp;
        _tmp = value.isSelected() ? 1 : 0;
        stmt.bindLong(11, _tmp);
        stmt.bindLong(12, value.getPassportId());
        // Position 13 binds the same vid as position 1, so this update can never move a row to a
        // different key. A record whose vid matches no row changes nothing.
        if (value.getVid() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getVid());
        }
      }
    };
  }

  // Saves one record in its own transaction. Because the adapter uses OR REPLACE, calling it again
  // with an existing vid overwrites every column of that row with the new values.
  @Override
  public void insertInformation(final DownloadFileInformation information) {
    // Throws at once if called from a coroutine that inherited a suspending transaction, where
    // this blocking call could otherwise deadlock.
    __db.assertNotSuspendingTransaction();
    // Begin, mark successful, then end in finally: if the insert throws, setTransactionSuccessful
    // is skipped and endTransaction rolls the change back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDownloadFileInformation.insert(information);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Saves a list in one transaction through the aborting adapter. If any element's vid already
  // exists, the exception propagates and none of the list is kept; an empty list commits an empty
  // transaction.
  @Override
  public void insertInformation(final List<DownloadFileInformation> itemList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Elements are bound and executed one after another in list order on one shared statement,
      // so a conflict on the third item also discards the first two.
      __insertionAdapterOfDownloadFileInformation_1.insert(itemList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes the row whose vid equals the argument's vid. handle returns the number of rows
  // removed, but that count is dropped here, so a missing row goes unreported.
  @Override
  public void deleteInformation(final DownloadFileInformation information) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs inside the transaction so that a failure leaves the table unchanged.
      __deletionAdapterOfDownloadFileInformation.handle(information);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes each listed record by vid in one transaction, so a failure on any element also
  // restores the rows deleted before it.
  @Override
  public void deleteList(final List<DownloadFileInformation> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDownloadFileInformation.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites the stored row that has the argument's vid. If no such row exists, nothing changes
  // and no error is raised, so this cannot be used to add a record.
  @Override
  public void updateDownloadFileInformation(final DownloadFileInformation information) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDownloadFileInformation.handle(information);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates each element by its vid in one transaction. The parameter is an ArrayList rather than
  // a List, so callers holding another List type must copy it first.
  @Override
  public void updateDownloadListInformation(final ArrayList<DownloadFileInformation> informationList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDownloadFileInformation.handleMultiple(informationList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns all rows for one passport id, in whatever order SQLite yields them, as a new list that
  // is empty rather than null when nothing matches.
  @Override
  public List<DownloadFileInformation> getAllList(final int passport_id) {
    // The table name differs in case from the adapters' SQL, which SQLite accepts because its
    // identifiers are case-insensitive.
    final String _sql = "SELECT * FROM downloadFileInformation where passport_id = ?";
    // Borrows a query object from Room's pool with room for one argument; the finally block must
    // release it, or the pooled object is never returned.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Placeholders are numbered from 1, and passport_id is the only one here.
    _statement.bindLong(_argIndex, passport_id);
    __db.assertNotSuspendingTransaction();
    // false asks Room not to copy the cursor into memory first, and null supplies no cancellation
    // signal, so the returned cursor is used directly.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before the loop. A missing column throws here
      // rather than letting a read pull the wrong field.
      final int _cursorIndexOfVid = CursorUtil.getColumnIndexOrThrow(_cursor, "vid");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
      final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "download_progress");
      final int _cursorIndexOfClassName = CursorUtil.getColumnIndexOrThrow(_cursor, "class_name");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "course_id");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
      final int _cursorIndexOfTaskName = CursorUtil.getColumnIndexOrThrow(_cursor, "task_name");
      final int _cursorIndexOfTaskType = CursorUtil.getColumnIndexOrThrow(_cursor, "task_type");
      final int _cursorIndexOfClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "class_id");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
      final int _cursorIndexOfPassportId = CursorUtil.getColumnIndexOrThrow(_cursor, "passport_id");
      // getCount sizes the list up front so adding rows never grows it; for an empty result the
      // capacity is 0.
      final List<DownloadFileInformation> _result = new ArrayList<DownloadFileInformation>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once and an empty
      // result skips the loop entirely.
      while(_cursor.moveToNext()) {
        final DownloadFileInformation _item;
        final String _tmpVid;
        // Text columns test isNull first, so a stored NULL comes back as a Java null, matching how
        // the insert adapters wrote it.
        if (_cursor.isNull(_cursorIndexOfVid)) {
          _tmpVid = null;
        } else {
          _tmpVid = _cursor.getString(_cursorIndexOfVid);
        }
        final int _tmpDownloadStatus;
        // Integer columns are read with getInt directly; a NULL stored in one of them would come
        // back as 0.
        _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
        final int _tmpDownloadProgress;
        _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
        final String _tmpClassName;
        if (_cursor.isNull(_cursorIndexOfClassName)) {
          _tmpClassName = null;
        } else {
          _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
        }
        final String _tmpCourseId;
        if (_cursor.isNull(_cursorIndexOfCourseId)) {
          _tmpCourseId = null;
        } else {
          _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        }
        final int _tmpTaskId;
        _tmpTaskId = _cursor.getInt(_cursorIndexOfTaskId);
        final String _tmpTaskName;
        if (_cursor.isNull(_cursorIndexOfTaskName)) {
          _tmpTaskName = null;
        } else {
          _tmpTaskName = _cursor.getString(_cursorIndexOfTaskName);
        }
        final int _tmpTaskType;
        _tmpTaskType = _cursor.getInt(_cursorIndexOfTaskType);
        final int _tmpClassId;
        _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
        final float _tmpFileSize;
        // file_size, written with bindDouble, is narrowed to float here to match the constructor
        // argument.
        _tmpFileSize = _cursor.getFloat(_cursorIndexOfFileSize);
        final boolean _tmpIsSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        // Reverses the 1/0 encoding of is_selected: 0 gives false and any other integer gives
        // true.
        _tmpIsSelected = _tmp != 0;
        final int _tmpPassportId;
        _tmpPassportId = _cursor.getInt(_cursorIndexOfPassportId);
        // Arguments follow the insert SQL's column order. If the entity's constructor changes,
        // this call and the matching calls in the other readers must change with it.
        _item = new DownloadFileInformation(_tmpVid,_tmpDownloadStatus,_tmpDownloadProgress,_tmpClassName,_tmpCourseId,_tmpTaskId,_tmpTaskName,_tmpTaskType,_tmpClassId,_tmpFileSize,_tmpIsSelected,_tmpPassportId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, on both the normal path and an
      // exception.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the rows that match both a task id and a passport id, as a new list that is empty
  // rather than null when nothing matches.
  @Override
  public List<DownloadFileInformation> getAllTaskList(final int task_id, final int passport_id) {
    // The placeholders come in the order passport_id then task_id, the reverse of the method's
    // parameter order.
    final String _sql = "SELECT * FROM downloadFileInformation where passport_id = ? and task_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Position 1 takes the second parameter. For example, getAllTaskList(7, 42) binds 42 to
    // passport_id and 7 to task_id, and swapping these lines would filter the wrong columns.
    _statement.bindLong(_argIndex, passport_id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, task_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfVid = CursorUtil.getColumnIndexOrThrow(_cursor, "vid");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
      final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "download_progress");
      final int _cursorIndexOfClassName = CursorUtil.getColumnIndexOrThrow(_cursor, "class_name");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "course_id");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
      final int _cursorIndexOfTaskName = CursorUtil.getColumnIndexOrThrow(_cursor, "task_name");
      final int _cursorIndexOfTaskType = CursorUtil.getColumnIndexOrThrow(_cursor, "task_type");
      final int _cursorIndexOfClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "class_id");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
      final int _cursorIndexOfPassportId = CursorUtil.getColumnIndexOrThrow(_cursor, "passport_id");
      // From here on, each row is mapped exactly as in getAllList, so a change to the columns
      // needs the same edit in both places.
      final List<DownloadFileInformation> _result = new ArrayList<DownloadFileInformation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadFileInformation _item;
        final String _tmpVid;
        if (_cursor.isNull(_cursorIndexOfVid)) {
          _tmpVid = null;
        } else {
          _tmpVid = _cursor.getString(_cursorIndexOfVid);
        }
        final int _tmpDownloadStatus;
        _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
        final int _tmpDownloadProgress;
        _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
        final String _tmpClassName;
        if (_cursor.isNull(_cursorIndexOfClassName)) {
          _tmpClassName = null;
        } else {
          _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
        }
        final String _tmpCourseId;
        if (_cursor.isNull(_cursorIndexOfCourseId)) {
          _tmpCourseId = null;
        } else {
          _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        }
        final int _tmpTaskId;
        _tmpTaskId = _cursor.getInt(_cursorIndexOfTaskId);
        final String _tmpTaskName;
        if (_cursor.isNull(_cursorIndexOfTaskName)) {
          _tmpTaskName = null;
        } else {
          _tmpTaskName = _cursor.getString(_cursorIndexOfTaskName);
        }
        final int _tmpTaskType;
        _tmpTaskType = _cursor.getInt(_cursorIndexOfTaskType);
        final int _tmpClassId;
        _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
        final float _tmpFileSize;
        _tmpFileSize = _cursor.getFloat(_cursorIndexOfFileSize);
        final boolean _tmpIsSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp != 0;
        final int _tmpPassportId;
        _tmpPassportId = _cursor.getInt(_cursorIndexOfPassportId);
        _item = new DownloadFileInformation(_tmpVid,_tmpDownloadStatus,_tmpDownloadProgress,_tmpClassName,_tmpCourseId,_tmpTaskId,_tmpTaskName,_tmpTaskType,_tmpClassId,_tmpFileSize,_tmpIsSelected,_tmpPassportId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the rows of one course for a passport id. A null courseId binds NULL, and course_id =
  // NULL is never true, so the result is then empty, not the rows whose course is NULL.
  @Override
  public List<DownloadFileInformation> getAllListByCourseId(final String courseId,
      final int passport_id) {
    final String _sql = "SELECT * FROM downloadFileInformation where course_id = ? and passport_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Nullable string arguments need bindNull because bindString does not take null.
    if (courseId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, courseId);
    }
    _argIndex = 2;
    // passport_id goes to position 2, the second placeholder in this SQL.
    _statement.bindLong(_argIndex, passport_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfVid = CursorUtil.getColumnIndexOrThrow(_cursor, "vid");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
      final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "download_progress");
      final int _cursorIndexOfClassName = CursorUtil.getColumnIndexOrThrow(_cursor, "class_name");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "course_id");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
      final int _cursorIndexOfTaskName = CursorUtil.getColumnIndexOrThrow(_cursor, "task_name");
      final int _cursorIndexOfTaskType = CursorUtil.getColumnIndexOrThrow(_cursor, "task_type");
      final int _cursorIndexOfClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "class_id");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
      final int _cursorIndexOfPassportId = CursorUtil.getColumnIndexOrThrow(_cursor, "passport_id");
      // The list's capacity comes from the row count of a query already narrowed to one course and
      // one passport.
      final List<DownloadFileInformation> _result = new ArrayList<DownloadFileInformation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadFileInformation _item;
        final String _tmpVid;
        if (_cursor.isNull(_cursorIndexOfVid)) {
          _tmpVid = null;
        } else {
          _tmpVid = _cursor.getString(_cursorIndexOfVid);
        }
        final int _tmpDownloadStatus;
        _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
        final int _tmpDownloadProgress;
        _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
        final String _tmpClassName;
        if (_cursor.isNull(_cursorIndexOfClassName)) {
          _tmpClassName = null;
        } else {
          _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
        }
        final String _tmpCourseId;
        if (_cursor.isNull(_cursorIndexOfCourseId)) {
          _tmpCourseId = null;
        } else {
          _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        }
        final int _tmpTaskId;
        _tmpTaskId = _cursor.getInt(_cursorIndexOfTaskId);
        final String _tmpTaskName;
        if (_cursor.isNull(_cursorIndexOfTaskName)) {
          _tmpTaskName = null;
        } else {
          _tmpTaskName = _cursor.getString(_cursorIndexOfTaskName);
        }
        final int _tmpTaskType;
        _tmpTaskType = _cursor.getInt(_cursorIndexOfTaskType);
        final int _tmpClassId;
        _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
        final float _tmpFileSize;
        _tmpFileSize = _cursor.getFloat(_cursorIndexOfFileSize);
        final boolean _tmpIsSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp != 0;
        final int _tmpPassportId;
        _tmpPassportId = _cursor.getInt(_cursorIndexOfPassportId);
        _item = new DownloadFileInformation(_tmpVid,_tmpDownloadStatus,_tmpDownloadProgress,_tmpClassName,_tmpCourseId,_tmpTaskId,_tmpTaskName,_tmpTaskType,_tmpClassId,_tmpFileSize,_tmpIsSelected,_tmpPassportId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same as getAllListByCourseId, but the SQL also requires download_status to equal 3. That value
  // is written into the SQL itself, so no argument binds it.
  @Override
  public List<DownloadFileInformation> getAllCompleteListByCourseId(final String courseId,
      final int passport_id) {
    final String _sql = "SELECT * FROM downloadFileInformation where course_id = ? and download_status = 3 and passport_id = ?";
    // Two placeholders remain, course_id and passport_id, because the status test is fixed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (courseId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, courseId);
    }
    _argIndex = 2;
    // passport_id is the last placeholder, after the literal status test.
    _statement.bindLong(_argIndex, passport_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfVid = CursorUtil.getColumnIndexOrThrow(_cursor, "vid");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
      final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "download_progress");
      final int _cursorIndexOfClassName = CursorUtil.getColumnIndexOrThrow(_cursor, "class_name");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "course_id");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
      final int _cursorIndexOfTaskName = CursorUtil.getColumnIndexOrThrow(_cursor, "task_name");
      final int _cursorIndexOfTaskType = CursorUtil.getColumnIndexOrThrow(_cursor, "task_type");
      final int _cursorIndexOfClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "class_id");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
      final int _cursorIndexOfPassportId = CursorUtil.getColumnIndexOrThrow(_cursor, "passport_id");
      final List<DownloadFileInformation> _result = new ArrayList<DownloadFileInformation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadFileInformation _item;
        final String _tmpVid;
        if (_cursor.isNull(_cursorIndexOfVid)) {
          _tmpVid = null;
        } else {
          _tmpVid = _cursor.getString(_cursorIndexOfVid);
        }
        final int _tmpDownloadStatus;
        _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
        final int _tmpDownloadProgress;
        _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
        final String _tmpClassName;
        if (_cursor.isNull(_cursorIndexOfClassName)) {
          _tmpClassName = null;
        } else {
          _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
        }
        final String _tmpCourseId;
        if (_cursor.isNull(_cursorIndexOfCourseId)) {
          _tmpCourseId = null;
        } else {
          _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        }
        final int _tmpTaskId;
        _tmpTaskId = _cursor.getInt(_cursorIndexOfTaskId);
        final String _tmpTaskName;
        if (_cursor.isNull(_cursorIndexOfTaskName)) {
          _tmpTaskName = null;
        } else {
          _tmpTaskName = _cursor.getString(_cursorIndexOfTaskName);
        }
        final int _tmpTaskType;
        _tmpTaskType = _cursor.getInt(_cursorIndexOfTaskType);
        final int _tmpClassId;
        _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
        final float _tmpFileSize;
        _tmpFileSize = _cursor.getFloat(_cursorIndexOfFileSize);
        final boolean _tmpIsSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp != 0;
        final int _tmpPassportId;
        _tmpPassportId = _cursor.getInt(_cursorIndexOfPassportId);
        _item = new DownloadFileInformation(_tmpVid,_tmpDownloadStatus,_tmpDownloadProgress,_tmpClassName,_tmpCourseId,_tmpTaskId,_tmpTaskName,_tmpTaskType,_tmpClassId,_tmpFileSize,_tmpIsSelected,_tmpPassportId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the rows for a passport id whose download_status is below 3, so stored values 0, 1 and
  // 2 qualify, as do any negative values. getDownloadingCount uses the same filter, so the two
  // agree when no write happens between the calls.
  @Override
  public List<DownloadFileInformation> getAllDownloadingList(final int passport_id) {
    final String _sql = "SELECT * FROM downloadFileInformation where download_status < 3 and passport_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // passport_id is the only bound value; the upper bound 3 is part of the SQL.
    _statement.bindLong(_argIndex, passport_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfVid = CursorUtil.getColumnIndexOrThrow(_cursor, "vid");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
      final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "download_progress");
      final int _cursorIndexOfClassName = CursorUtil.getColumnIndexOrThrow(_cursor, "class_name");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "course_id");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
      final int _cursorIndexOfTaskName = CursorUtil.getColumnIndexOrThrow(_cursor, "task_name");
      final int _cursorIndexOfTaskType = CursorUtil.getColumnIndexOrThrow(_cursor, "task_type");
      final int _cursorIndexOfClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "class_id");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
      final int _cursorIndexOfPassportId = CursorUtil.getColumnIndexOrThrow(_cursor, "passport_id");
      // An empty list comes back when every row for this passport id has a status of 3 or more.
      final List<DownloadFileInformation> _result = new ArrayList<DownloadFileInformation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadFileInformation _item;
        final String _tmpVid;
        if (_cursor.isNull(_cursorIndexOfVid)) {
          _tmpVid = null;
        } else {
          _tmpVid = _cursor.getString(_cursorIndexOfVid);
        }
        final int _tmpDownloadStatus;
        _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
        final int _tmpDownloadProgress;
        _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
        final String _tmpClassName;
        if (_cursor.isNull(_cursorIndexOfClassName)) {
          _tmpClassName = null;
        } else {
          _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
        }
        final String _tmpCourseId;
        if (_cursor.isNull(_cursorIndexOfCourseId)) {
          _tmpCourseId = null;
        } else {
          _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        }
        final int _tmpTaskId;
        _tmpTaskId = _cursor.getInt(_cursorIndexOfTaskId);
        final String _tmpTaskName;
        if (_cursor.isNull(_cursorIndexOfTaskName)) {
          _tmpTaskName = null;
        } else {
          _tmpTaskName = _cursor.getString(_cursorIndexOfTaskName);
        }
        final int _tmpTaskType;
        _tmpTaskType = _cursor.getInt(_cursorIndexOfTaskType);
        final int _tmpClassId;
        _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
        final float _tmpFileSize;
        _tmpFileSize = _cursor.getFloat(_cursorIndexOfFileSize);
        final boolean _tmpIsSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp != 0;
        final int _tmpPassportId;
        _tmpPassportId = _cursor.getInt(_cursorIndexOfPassportId);
        _item = new DownloadFileInformation(_tmpVid,_tmpDownloadStatus,_tmpDownloadProgress,_tmpClassName,_tmpCourseId,_tmpTaskId,_tmpTaskName,_tmpTaskType,_tmpClassId,_tmpFileSize,_tmpIsSelected,_tmpPassportId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the stored download_status of the row with this vid and passport id. It returns 0 when
  // no row matches, so the result alone cannot tell a missing row from a stored 0.
  @Override
  public int getDownloadStatus(final String vid, final int passport_id) {
    // Only one column is selected, so the value is read from column index 0 instead of being
    // looked up by name.
    final String _sql = "SELECT download_status FROM downloadFileInformation where vid = ? and passport_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (vid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vid);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, passport_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // moveToFirst returns false on an empty result and picks the 0 fallback. Because vid is the
      // primary key, at most one row can match.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts the rows for a passport id whose status is below 3, the same rows getAllDownloadingList
  // returns.
  @Override
  public int getDownloadingCount(final int passport_id) {
    final String _sql = "SELECT Count(*) FROM downloadFileInformation where download_status < 3 and passport_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, passport_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) yields exactly one row even when no rows match, so the normal result for an empty
      // match is a count of 0 read from the cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the single record with this vid under this passport id, or null when there is none. A
  // vid stored under a different passport id, or a null vid, also gives null.
  @Override
  public DownloadFileInformation getCurrentDownloadInformation(final String vid,
      final int passport_id) {
    final String _sql = "SELECT * FROM downloadFileInformation where vid = ? and passport_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null vid binds NULL, which no row matches, so the method then returns null.
    if (vid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vid);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, passport_id);
    __db.assertNotSuspendingTransaction();
    // Unlike the list readers, this cursor is read at most once, through moveToFirst instead of a
    // loop.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfVid = CursorUtil.getColumnIndexOrThrow(_cursor, "vid");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
      final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "download_progress");
      final int _cursorIndexOfClassName = CursorUtil.getColumnIndexOrThrow(_cursor, "class_name");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "course_id");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
      final int _cursorIndexOfTaskName = CursorUtil.getColumnIndexOrThrow(_cursor, "task_name");
      final int _cursorIndexOfTaskType = CursorUtil.getColumnIndexOrThrow(_cursor, "task_type");
      final int _cursorIndexOfClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "class_id");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
      final int _cursorIndexOfPassportId = CursorUtil.getColumnIndexOrThrow(_cursor, "passport_id");
      final DownloadFileInformation _result;
      // Only the first row is mapped, and since vid is the primary key no second row can exist.
      if(_cursor.moveToFirst()) {
        final String _tmpVid;
        if (_cursor.isNull(_cursorIndexOfVid)) {
          _tmpVid = null;
        } else {
          _tmpVid = _cursor.getString(_cursorIndexOfVid);
        }
        final int _tmpDownloadStatus;
        _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
        final int _tmpDownloadProgress;
        _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
        final String _tmpClassName;
        if (_cursor.isNull(_cursorIndexOfClassName)) {
          _tmpClassName = null;
        } else {
          _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
        }
        final String _tmpCourseId;
        if (_cursor.isNull(_cursorIndexOfCourseId)) {
          _tmpCourseId = null;
        } else {
          _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        }
        final int _tmpTaskId;
        _tmpTaskId = _cursor.getInt(_cursorIndexOfTaskId);
        final String _tmpTaskName;
        if (_cursor.isNull(_cursorIndexOfTaskName)) {
          _tmpTaskName = null;
        } else {
          _tmpTaskName = _cursor.getString(_cursorIndexOfTaskName);
        }
        final int _tmpTaskType;
        _tmpTaskType = _cursor.getInt(_cursorIndexOfTaskType);
        final int _tmpClassId;
        _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
        final float _tmpFileSize;
        _tmpFileSize = _cursor.getFloat(_cursorIndexOfFileSize);
        final boolean _tmpIsSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp != 0;
        final int _tmpPassportId;
        _tmpPassportId = _cursor.getInt(_cursorIndexOfPassportId);
        _result = new DownloadFileInformation(_tmpVid,_tmpDownloadStatus,_tmpDownloadProgress,_tmpClassName,_tmpCourseId,_tmpTaskId,_tmpTaskName,_tmpTaskType,_tmpClassId,_tmpFileSize,_tmpIsSelected,_tmpPassportId);
      } else {
        // No match is reported as null rather than an exception, so callers must check the result
        // before using it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one row for the passport id whose status is 0 or 1, or null if none exists. With LIMIT
  // 1 and no ORDER BY, SQLite does not promise which qualifying row is chosen when several exist.
  @Override
  public DownloadFileInformation getNextDownloadInformation(final int passport_id) {
    // The parentheses keep both status tests inside the passport filter. Without them AND binds
    // tighter than OR, and any row with status 1 from any passport id would match.
    final String _sql = "SELECT * FROM downloadFileInformation where passport_id = ? and (download_status = 0 or download_status = 1) limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // passport_id is the single placeholder; the status values 0 and 1 are fixed in the SQL.
    _statement.bindLong(_argIndex, passport_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfVid = CursorUtil.getColumnIndexOrThrow(_cursor, "vid");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
      final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "download_progress");
      final int _cursorIndexOfClassName = CursorUtil.getColumnIndexOrThrow(_cursor, "class_name");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "course_id");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
      final int _cursorIndexOfTaskName = CursorUtil.getColumnIndexOrThrow(_cursor, "task_name");
      final int _cursorIndexOfTaskType = CursorUtil.getColumnIndexOrThrow(_cursor, "task_type");
      final int _cursorIndexOfClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "class_id");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
      final int _cursorIndexOfPassportId = CursorUtil.getColumnIndexOrThrow(_cursor, "passport_id");
      final DownloadFileInformation _result;
      // LIMIT 1 leaves at most one row, so this either maps that row or falls through to null.
      if(_cursor.moveToFirst()) {
        final String _tmpVid;
        if (_cursor.isNull(_cursorIndexOfVid)) {
          _tmpVid = null;
        } else {
          _tmpVid = _cursor.getString(_cursorIndexOfVid);
        }
        final int _tmpDownloadStatus;
        _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
        final int _tmpDownloadProgress;
        _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
        final String _tmpClassName;
        if (_cursor.isNull(_cursorIndexOfClassName)) {
          _tmpClassName = null;
        } else {
          _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
        }
        final String _tmpCourseId;
        if (_cursor.isNull(_cursorIndexOfCourseId)) {
          _tmpCourseId = null;
        } else {
          _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        }
        final int _tmpTaskId;
        _tmpTaskId = _cursor.getInt(_cursorIndexOfTaskId);
        final String _tmpTaskName;
        if (_cursor.isNull(_cursorIndexOfTaskName)) {
          _tmpTaskName = null;
        } else {
          _tmpTaskName = _cursor.getString(_cursorIndexOfTaskName);
        }
        final int _tmpTaskType;
        _tmpTaskType = _cursor.getInt(_cursorIndexOfTaskType);
        final int _tmpClassId;
        _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
        final float _tmpFileSize;
        _tmpFileSize = _cursor.getFloat(_cursorIndexOfFileSize);
        final boolean _tmpIsSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp != 0;
        final int _tmpPassportId;
        _tmpPassportId = _cursor.getInt(_cursorIndexOfPassportId);
        _result = new DownloadFileInformation(_tmpVid,_tmpDownloadStatus,_tmpDownloadProgress,_tmpClassName,_tmpCourseId,_tmpTaskId,_tmpTaskName,_tmpTaskType,_tmpClassId,_tmpFileSize,_tmpIsSelected,_tmpPassportId);
      } else {
        _result = null;
      }
      // The value is either a fully populated record or null, never a partly filled one.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reports that this DAO needs no type converters, because every field is written and read
  // through direct bind and get calls on SQLite's own types.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
