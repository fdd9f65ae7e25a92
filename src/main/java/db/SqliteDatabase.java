/*
 * Describes an SQLite database handle that compiles statements, runs queries and updates, manages
 * explicit transactions and can be closed as a resource.
 */
package db;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.CancellationSignal;

import java.io.Closeable;
import java.util.List;

public interface SqliteDatabase extends Closeable {
  SqliteStatement compileStatement(String sql);

  void beginTransaction();

  int update(String table, int conflictAlgorithm, ContentValues values,
              String whereClause, Object whereArgs[]);

  void endTransaction();

  /**
   * Each SqliteQuery supplies its own SQL and binds its own arguments. The queryWithSignal variant
   * also takes a CancellationSignal so the query can be stopped early.
   */
  Cursor query(SqliteQuery query);

  void setTransactionSuccessful();

  Cursor queryRaw(String query);

  Cursor queryWithSignal(SqliteQuery query, CancellationSignal signal);

  String getPath();

  boolean isOpen();

  boolean inTransaction();

  void closeDatabase();

  boolean isDbLockedByCurrentThread();

  List getAttachedDbs();

  void execute(String sql);

  public void execSQL(String sql, Object[] bindArgs);
}
