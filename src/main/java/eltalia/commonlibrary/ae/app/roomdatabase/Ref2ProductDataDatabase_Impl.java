/*
 * Room's concrete implementation of Ref2ProductDataDatabase, built around one purchase table at
 * schema version 1. createOpenHelper wraps a RoomOpenHelper whose delegate creates, drops and
 * validates that table. The delegate also forwards create, open and destructive-migration events
 * to the registered callbacks. The invalidation tracker watches the same table, and getPurchaseDao
 * lazily creates one shared DAO against this database.
 */
package eltalia.commonlibrary.ae.app.roomdatabase;

import dao.PurchaseDao;
import dao.PurchaseDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class Ref2ProductDataDatabase_Impl extends Ref2ProductDataDatabase {
    // Cached DAO; volatile so the unlocked first check in getPurchaseDao sees a fully constructed
    // object.
    private volatile PurchaseDao _purchaseDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 is the schema version. The first hash string passed after the delegate equals the
        // identity hash written into room_master_table in createAllTables.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // id is generated by AUTOINCREMENT and datetime must be non-null, while item_id
                // and ref2_item accept null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `table_ref2_item_purchased` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `item_id` TEXT, `ref2_item` TEXT, `datetime` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row id 42 with INSERT OR REPLACE keeps exactly one identity row, overwriting any
                // earlier one.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9c9b07f31be81a3df107d8e083f45fb0')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `table_ref2_item_purchased`");
                // Callbacks are told about the destructive migration only after the table is gone.
                if (Ref2ProductDataDatabase_Impl.this.mCallbacks != null) {
                    for (int i = 0, _size = Ref2ProductDataDatabase_Impl.this.mCallbacks.size(); i < _size; i++) {
                        Ref2ProductDataDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (Ref2ProductDataDatabase_Impl.this.mCallbacks != null) {
                    for (int i = 0, _size = Ref2ProductDataDatabase_Impl.this.mCallbacks.size(); i < _size; i++) {
                        // This forwarding is how the onCreate callback added in
                        // Ref2ProductDataDatabase gets run.
                        Ref2ProductDataDatabase_Impl.this.mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The database reference is stored before the invalidation tracker starts and the callbacks run.
                Ref2ProductDataDatabase_Impl.this.mDatabase = db;
                Ref2ProductDataDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (Ref2ProductDataDatabase_Impl.this.mCallbacks != null) {
                    for (int i = 0, _size = Ref2ProductDataDatabase_Impl.this.mCallbacks.size(); i < _size; i++) {
                        // Callbacks see onOpen only after the database reference and invalidation
                        // tracker are set up.
                        Ref2ProductDataDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
                // Runs after every migration step.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                final HashMap<String, TableInfo.Column> _columnsTableRef2ItemPurchased = new HashMap<String, TableInfo.Column>(4);
                // Arguments are name, type, notNull, primary-key position, default value and
                // origin. Here id is not null and first in the key, while datetime is not null
                // with position 0, so it is outside the key.
                _columnsTableRef2ItemPurchased.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsTableRef2ItemPurchased.put("item_id", new TableInfo.Column("item_id", "TEXT", false, 0, null, 1));
                _columnsTableRef2ItemPurchased.put("ref2_item", new TableInfo.Column("ref2_item", "TEXT", false, 0, null, 1));
                _columnsTableRef2ItemPurchased.put("datetime", new TableInfo.Column("datetime", "INTEGER", true, 0, null, 1));
                // Empty sets mean the expected table has no foreign keys or indices.
                final HashSet _foreignKeysTableRef2ItemPurchased = new HashSet(0);
                final HashSet _indicesTableRef2ItemPurchased = new HashSet(0);
                final TableInfo _infoTableRef2ItemPurchased = new TableInfo("table_ref2_item_purchased", _columnsTableRef2ItemPurchased, _foreignKeysTableRef2ItemPurchased, _indicesTableRef2ItemPurchased);
                final TableInfo _existingTableRef2ItemPurchased = TableInfo.read(db, "table_ref2_item_purchased");
                // Any difference from the live table, such as datetime becoming nullable, returns
                // false with both descriptions, and this makes opening the database fail.
                if (! _infoTableRef2ItemPurchased.equals(_existingTableRef2ItemPurchased)) {
                    return new RoomOpenHelper.ValidationResult(false, "table_ref2_item_purchased(eltalia.commonlibrary.ae.app.roomdatabase.Ref2ProductTable).\n"
                            + " Expected:\n" + _infoTableRef2ItemPurchased + "\n"
                            + " Found:\n" + _existingTableRef2ItemPurchased);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "9c9b07f31be81a3df107d8e083f45fb0", "8e2ec813f9c6349ee4a01ace377ec04b");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openHelper)
            .build();
        // The configuration uses the database name from Room's configuration and the wrapped
        // helper as its callback, so every open goes through the delegate above.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // No shadow tables or views, so only writes to the one purchase table invalidate
        // observers.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "table_ref2_item_purchased");
    }

    @Override
    public List getAutoMigrations(Map autoMigrationSpecsMap) {
        // Returns an empty list because no automatic migrations are defined.
        return new ArrayList<>();
    }

    @Override
    public Set getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Type converters the DAO needs, keyed by the DAO interface.
        _typeConvertersMap.put(PurchaseDao.class, PurchaseDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public void clearAllTables() {
        final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
        // Removes rows but keeps the table. SQLite's AUTOINCREMENT counter is not reset, so if ids
        // 1 to 5 existed, the next insert still gets 6.
        _db.execSQL("DELETE FROM `table_ref2_item_purchased`");
    }

    @Override
    public PurchaseDao getPurchaseDao() {
        // Double-checked locking: the fast path skips the lock, and the recheck inside stops two
        // threads from each creating a PurchaseDaoImpl.
        if (_purchaseDao != null) {
            return _purchaseDao;
        } else {
            synchronized(this) {
                if(_purchaseDao == null) {
                    _purchaseDao = new PurchaseDaoImpl(this);
                }
                return _purchaseDao;
            }
        }
    }
}
