/*
 * Keeps one SQLite database for one table name, with a fresh helper and writable connection opened
 * per call, then released by close(). The helper's onCreate builds only the chicklog_0 table,
 * whatever table name the instance was given. The connection, helper and cursor live in fields
 * shared by every method, and several public methods are synchronized per instance. insert,
 * execSQL and delete close everything themselves; query and update leave the connection open, so
 * the caller must call close() once done with their result.
 */
package org.zalrotor.yjgj.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.HashSet;
import java.util.Iterator;

import org.zalrotor.yjgj.utils.log.MyLog;

public class DbUtil {

  public final static String CHICK_LOG = "chicklog_0";

  /**
   * Schema run by onCreate: fifteen TEXT columns, in the order a positional VALUES insert fills
   * them, so every value is bound and read as a string.
   */
  private final String TABLE_CHICK_LOG = "CREATE TABLE " + CHICK_LOG + " ( daye TEXT, phone TEXT , "
          + "age TEXT , num TEXT, sitao TEXT , chenghuolv TEXT, zongxiaohaoliang TEXT,"
          + " zhicaishiliang TEXT, pingjundanzhong TEXT, junyundu TEXT ,zongdanzhong TEXT,"
          + " chandanshu TEXT ,chandanlv TEXT, jixindan TEXT, posunlv TEXT)";
  private static final String DBNAME = "yangjiguanjia_chick";
  /**
   * Raising this number makes onUpgrade drop and recreate the table, which loses its rows.
   */
  private static final int VERSION = 1;
  private Context context;
  private String tableName;
  private DatabaseHelper databaseHelper;
  private SQLiteDatabase db;
  /**
   * Set only by query and released by close().
   */
  private Cursor cursor;

  public DbUtil(Context context, String tableName) {
    super();
    this.context = context;
    this.tableName = tableName;
  }

  /**
   * Bulk insert in one transaction: the statement is compiled once and each row's strings are
   * bound by position before executeInsert. For example, rows of 3 strings give INSERT INTO t
   * VALUES(?,?,?). Any failure is rethrown as RuntimeException; setTransactionSuccessful is then
   * skipped, so endTransaction in finally rolls back every row of the set before the connection is
   * closed.
   */
  public synchronized void insert(HashSet<String[]> hsetVaule) {
    try {
      db = getWritableDatabase();
      // one placeholder per value of a row
      int size = hsetVaule.isEmpty() ? 0 : hsetVaule.iterator().next().length;
      StringBuilder builder = new StringBuilder();
      // 构造insert into table values(?,?);
      builder.append("INSERT INTO ").append(tableName).append(" VALUES(");
      for (int i = 0; i < size; i++) {
        if (i == 0) {
          builder.append("?");
        } else {
          builder.append(",?");
        }
      }
      builder.append(")");
      db.beginTransaction(); // 手动设置开始事务
      SQLiteStatement sqLiteStatement = db.compileStatement(builder.toString());
      Iterator<String[]> iterator = hsetVaule.iterator();
      while (iterator.hasNext()) {
        int index = 1;
        String[] valus = iterator.next();
        // Clearing means a shorter row binds NULL for its missing columns rather than keeping the
        // previous row's values.
        sqLiteStatement.clearBindings();
        for (String string : valus) {
          sqLiteStatement.bindString(index++, string);
        }
        sqLiteStatement.executeInsert();
      }
      db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
    } catch (Exception e) {
      throw new RuntimeException(e);
    } finally {
      db.endTransaction(); // 处理完成
      close();
    }
  }

  /**
   * Returns the new row id, or -1 when SQLite reports a failure, as SQLiteDatabase.insert does.
   */
  public synchronized long insert(ContentValues values) {
    db = getWritableDatabase();
    long result = db.insert(tableName, null, values);
    close();
    return result;
  }

  public synchronized void execSQL(String sql, Object[] args) {
    db = getWritableDatabase();
    db.execSQL(sql, args);
    close();
  }

  /**
   * Returns the number of rows changed; unlike insert and delete it does not call close(), so the
   * connection stays open until close() is called.
   */
  public synchronized int update(ContentValues values, String selection, String[] selectionArgs) {
    db = getWritableDatabase();
    return db.update(tableName, values, selection, selectionArgs);
  }

  /**
   * The cursor is kept in the field and the connection stays open so it can be read; close()
   * closes both, so callers must finish with the cursor first.
   */
  public synchronized Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    db = getWritableDatabase();
    cursor = db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
    return cursor;
  }

  public synchronized int delete(String selection, String[] selectionArgs) {
    db = getWritableDatabase();
    int result = db.delete(tableName, selection, selectionArgs);
    close();
    return result;
  }

  /**
   * Only the connection is closed here; the helper field stays set until close().
   */
  public void dropTable() {
    db = getWritableDatabase();
    db.execSQL("drop table " + tableName);
    db.close();
  }

  public void execSQL(String sql) {
    db = getWritableDatabase();
    db.execSQL(sql);
    close();
  }

  /**
   * Each call builds a new helper and overwrites the field, so close() reaches only the most
   * recent helper.
   */
  private SQLiteDatabase getWritableDatabase() {
    databaseHelper = new DatabaseHelper(context, DBNAME);
    return databaseHelper.getWritableDatabase();
  }

  private SQLiteDatabase getReadableDatabase() {
    databaseHelper = new DatabaseHelper(context, DBNAME);
    return databaseHelper.getReadableDatabase();
  }

  /**
   * Each resource is null-checked before closing and reset to null, so a second call, or a call
   * before any operation, does nothing.
   */
  public void close() {
    if (cursor != null) {
      cursor.close();
    }
    cursor = null;
    if (db != null) {
      db.close();
    }
    db = null;
    if (databaseHelper != null) {
      databaseHelper.close();
    }
    databaseHelper = null;
  }

  /**
   * Opened on the DBNAME file; SQLiteOpenHelper runs onCreate the first time the file is opened
   * and onUpgrade when VERSION exceeds the stored version.
   */
  class DatabaseHelper extends SQLiteOpenHelper {
    DatabaseHelper(Context context, String sqlName) {
      super(context, sqlName, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
      db.execSQL(TABLE_CHICK_LOG);
      MyLog.d("db", "执行sql语句:" + TABLE_CHICK_LOG);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      // A failed DROP, for example when the table is absent, is only logged and the table is
      // created anyway.
      try {
        StringBuffer sq = new StringBuffer();
        sq.append("DROP TABLE ").append(CHICK_LOG);
        db.execSQL(sq.toString());
      } catch (Exception e) {
        MyLog.w(e);
      }
      onCreate(db);
    }
  }
}
