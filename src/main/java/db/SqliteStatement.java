/*
 * A bindable compiled statement, run as an update/delete or as an insert.
 */
package db;

public interface SqliteStatement extends SqliteProgram {

  int executeUpdateDelete();

  long executeInsert();
}
