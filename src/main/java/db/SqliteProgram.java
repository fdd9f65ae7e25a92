/*
 * Binds values to the indexed parameters of a compiled SQL program before it runs.
 */
package db;

import java.io.Closeable;

public interface SqliteProgram extends Closeable{
  void bindDouble(int i, double v);

  void bindLong(int i, long v);

  void bindBlob(int i, byte[] v);

  void bindNull(int index);

  void bindString(int index, String v);
};
