/*
 * Pairs SQL text with code that binds its arguments to a program.
 */
package db;

public interface SqliteQuery {
  String getSql();

  void bindTo(SqliteProgram program);
}
