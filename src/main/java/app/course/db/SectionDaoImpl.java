/*
 * Room implementation of SectionDao over a single RoomDatabase. Writes go through two
 * prepared-statement adapters built in the constructor, one for insert-or-replace and one for
 * delete by id, and each write runs in its own transaction. Reads acquire a pooled query, bind
 * courseId where needed, walk the cursor and map each row into a new SectionBean by column name.
 * Every method first asserts it is not inside a suspending transaction, and every cursor and
 * pooled statement is released in a finally block.
 */
package app.course.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torlavex.library.room.entity.ChapterBean;

import java.util.ArrayList;
import java.util.List;

public final class SectionDaoImpl implements SectionDao {
  /**
   * The database that every write transaction and read query runs against.
   */
  private final RoomDatabase __db;

  /**
   * Compiles the INSERT OR REPLACE once and rebinds it for each section passed in.
   */
  private final EntityInsertionAdapter<ChapterBean.SectionBean> __insertionAdapterOfSectionBean;

  /**
   * Deletes rows matched only by their id column.
   */
  private final EntityDeletionOrUpdateAdapter<ChapterBean.SectionBean> __deletionAdapterOfSectionBean;

  public SectionDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSectionBean = new EntityInsertionAdapter<ChapterBean.SectionBean>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 9 follow this column list, so bind below must keep the same order.
        return "INSERT OR REPLACE INTO `db_section_bean` (`id`,`title`,`chapterId`,`progressStatus`,`type`,`mediaTime`,`fileSize`,`courseId`,`chapterTitle`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChapterBean.SectionBean value) {
        // bindString rejects null, so each null String field binds SQL NULL instead.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getChapterId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getChapterId());
        }
        // The numeric fields are bound with bindLong, so no null check is needed for them.
        stmt.bindLong(4, value.getProgressStatus());
        stmt.bindLong(5, value.getType());
        stmt.bindLong(6, value.getMediaTime());
        stmt.bindLong(7, value.getFileSize());
        if (value.getCourseId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCourseId());
        }
        if (value.getChapterTitle() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getChapterTitle());
        }
      }
    };
    // Delete adapter shared by deleteSection and deleteSections.
    this.__deletionAdapterOfSectionBean = new EntityDeletionOrUpdateAdapter<ChapterBean.SectionBean>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so a bean whose id is null matches no row, because id = NULL is
        // never true in SQL.
        return "DELETE FROM `db_section_bean` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChapterBean.SectionBean value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
  }

  @Override
  public void deleteSections(List<ChapterBean.SectionBean> beans) {
    // Blocking DAO calls first check that they are not running inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The transaction commits only if setTransactionSuccessful is reached; if handleMultiple
    // throws, endTransaction in finally rolls back the whole list, so the batch deletes all or
    // nothing.
    __db.beginTransaction();
    try {
      // Runs the delete statement once per bean; an empty list deletes nothing.
      __deletionAdapterOfSectionBean.handleMultiple(beans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertSection(ChapterBean.SectionBean bean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Because of REPLACE, an existing row with the same key is removed and the new one inserted,
      // all within this transaction.
      __insertionAdapterOfSectionBean.insert(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSection(ChapterBean.SectionBean bean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Removes any row whose id equals the bean's id; a missing row is not an error.
      __deletionAdapterOfSectionBean.handle(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ChapterBean.SectionBean> getSectionsByCourse(String courseId) {
    final String _sql = "select * from db_section_bean where courseId=?";
    // Borrows a pooled statement sized for one argument; it must be released in finally to return
    // it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null courseId binds NULL, and courseId = NULL matches nothing, so the result is an empty
    // list rather than the sections that have no course.
    if (courseId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, courseId);
    }
    __db.assertNotSuspendingTransaction();
    // false tells DBUtil not to copy the cursor, so rows are read while it is open.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so the column order of select * does not matter, but a missing
      // column makes the lookup throw.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterId");
      final int _cursorIndexOfProgressStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "progressStatus");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMediaTime = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaTime");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfChapterTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterTitle");
      // The list is presized from the row count; for example, 12 matching rows give a capacity of
      // 12.
      final List<ChapterBean.SectionBean> _result = new ArrayList<ChapterBean.SectionBean>(_cursor.getCount());
      // The cursor starts before the first row, so an empty result skips the loop and returns an
      // empty list.
      while(_cursor.moveToNext()) {
        final ChapterBean.SectionBean _item;
        _item = new ChapterBean.SectionBean();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpChapterId;
        _tmpChapterId = _cursor.getString(_cursorIndexOfChapterId);
        _item.setChapterId(_tmpChapterId);
        final int _tmpProgressStatus;
        _tmpProgressStatus = _cursor.getInt(_cursorIndexOfProgressStatus);
        _item.setProgressStatus(_tmpProgressStatus);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpMediaTime;
        // mediaTime is read through getInt and fileSize through getLong, matching the type each
        // setter takes.
        _tmpMediaTime = _cursor.getInt(_cursorIndexOfMediaTime);
        _item.setMediaTime(_tmpMediaTime);
        final long _tmpFileSize;
        _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        _item.setFileSize(_tmpFileSize);
        final String _tmpCourseId;
        _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        _item.setCourseId(_tmpCourseId);
        final String _tmpChapterTitle;
        _tmpChapterTitle = _cursor.getString(_cursorIndexOfChapterTitle);
        _item.setChapterTitle(_tmpChapterTitle);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool, whether mapping succeeds
      // or throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ChapterBean.SectionBean> getAllSections() {
    final String _sql = "select * from db_section_bean";
    // With no arguments the pooled statement is sized 0, and every row of the table is mapped.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterId");
      final int _cursorIndexOfProgressStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "progressStatus");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMediaTime = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaTime");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfChapterTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterTitle");
      // Same per-row mapping as getSectionsByCourse; an empty table yields an empty list.
      final List<ChapterBean.SectionBean> _result = new ArrayList<ChapterBean.SectionBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChapterBean.SectionBean _item;
        _item = new ChapterBean.SectionBean();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpChapterId;
        _tmpChapterId = _cursor.getString(_cursorIndexOfChapterId);
        _item.setChapterId(_tmpChapterId);
        final int _tmpProgressStatus;
        _tmpProgressStatus = _cursor.getInt(_cursorIndexOfProgressStatus);
        _item.setProgressStatus(_tmpProgressStatus);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpMediaTime;
        _tmpMediaTime = _cursor.getInt(_cursorIndexOfMediaTime);
        _item.setMediaTime(_tmpMediaTime);
        final long _tmpFileSize;
        _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        _item.setFileSize(_tmpFileSize);
        final String _tmpCourseId;
        _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        _item.setCourseId(_tmpCourseId);
        final String _tmpChapterTitle;
        _tmpChapterTitle = _cursor.getString(_cursorIndexOfChapterTitle);
        _item.setChapterTitle(_tmpChapterTitle);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getSectionIdsByCourse(String courseId) {
    // Only the id column is selected, so each row is read at index 0 without a name lookup.
    final String _sql = "select id from db_section_bean where courseId=?";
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
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // A row whose id is NULL adds a null entry to the list.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closed and released in finally even if reading throws.
      _cursor.close();
      _statement.release();
    }
  }
}
