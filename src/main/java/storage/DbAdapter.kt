package storage

import android.database.sqlite.SQLiteDatabase

/**
 * The push and in-app messaging service's database, plain or encrypted.
 */
class DbAdapter(val database: SQLiteDatabase)
