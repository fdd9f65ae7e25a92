package eltalia.commonlibrary.ae.app.roomdatabase;

import dao.PurchaseDao;
import dao.PurchaseDaoImpl;

import androidx.room.InvalidationTracker;

import R1.g_2;
import R1.t_2;

import W1.h_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class Ref2ProductDataDatabase_Impl extends Ref2ProductDataDatabase {
    // Volatile so the unlocked read in getPurchaseDao sees a fully built object. At most one
    // PurchaseDaoImpl is created per database object.
    private volatile PurchaseDao _purchaseDao;

    @Override
    protected h_2 i(g_2 configuration) {
        final t_2 _openHelper = new t_2(configuration, new t_2.b_2(1) {
            @Override
            public void a(W1.g_2 db) {
                db.x("CREATE TABLE IF NOT EXISTS `table_ref2_item_purchased` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `item_id` TEXT, `ref2_item` TEXT, `datetime` INTEGER NOT NULL)");
                db.x("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.x("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9c9b07f31be81a3df107d8e083f45fb0')");
            }

            @Override
            public void b(W1.g_2 db) {
                // Drops the only table, then notifies each registered callback in list order.
                db.x("DROP TABLE IF EXISTS `table_ref2_item_purchased`");
                if (Ref2ProductDataDatabase_Impl.this.h != null) {
                    for (int i = 0, _size = Ref2ProductDataDatabase_Impl.this.h.size(); i < _size; i++) {
                        Ref2ProductDataDatabase_Impl.this.h.get(i).b(db);
                    }
                }
            }

            @Override
            public void c(W1.g_2 db) {
                if (Ref2ProductDataDatabase_Impl.this.h != null) {
                    for (int i = 0, _size = Ref2ProductDataDatabase_Impl.this.h.size(); i < _size; i++) {
                        Ref2ProductDataDatabase_Impl.this.h.get(i).a(db);
                    }
                }
            }

            @Override
            public void d(W1.g_2 db) {
                // The database reference is stored before x(db) and the callbacks run.
                Ref2ProductDataDatabase_Impl.this.a = db;
                Ref2ProductDataDatabase_Impl.this.x(db);
                if (Ref2ProductDataDatabase_Impl.this.h != null) {
                    for (int i = 0, _size = Ref2ProductDataDatabase_Impl.this.h.size(); i < _size; i++) {
                        Ref2ProductDataDatabase_Impl.this.h.get(i).c(db);
                    }
                }
            }

            @Override
            public void e(W1.g_2 db) {
            }

            @Override
            public void f(W1.g_2 db) {
                T1.b_2.a(db);
            }

            @Override
            public t_2.c_2 g(W1.g_2 db) {
                // Expected shape must match the CREATE TABLE above. id is a non-null INTEGER at
                // primary-key position 1, datetime is non-null, and item_id and ref2_item are
                // nullable TEXT. A mismatch returns false with both descriptions in the message.
                final HashMap<String, T1.d_2.a_2> _columnsTableRef2ItemPurchased = new HashMap<String, T1.d_2.a_2>(4);
                _columnsTableRef2ItemPurchased.put("id", new T1.d_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsTableRef2ItemPurchased.put("item_id", new T1.d_2.a_2("item_id", "TEXT", false, 0, null, 1));
                _columnsTableRef2ItemPurchased.put("ref2_item", new T1.d_2.a_2("ref2_item", "TEXT", false, 0, null, 1));
                _columnsTableRef2ItemPurchased.put("datetime", new T1.d_2.a_2("datetime", "INTEGER", true, 0, null, 1));
                // Empty sets, since the table declares no foreign keys or indices.
                final HashSet _foreignKeysTableRef2ItemPurchased = new HashSet(0);
                final HashSet _indicesTableRef2ItemPurchased = new HashSet(0);
                final T1.d_2 _infoTableRef2ItemPurchased = new T1.d_2("table_ref2_item_purchased", _columnsTableRef2ItemPurchased, _foreignKeysTableRef2ItemPurchased, _indicesTableRef2ItemPurchased);
                final T1.d_2 _existingTableRef2ItemPurchased = T1.d_2.a(db, "table_ref2_item_purchased");
                if (! _infoTableRef2ItemPurchased.equals(_existingTableRef2ItemPurchased)) {
                    return new t_2.c_2(false, "table_ref2_item_purchased(eltalia.commonlibrary.ae.app.roomdatabase.Ref2ProductTable).\n"
                            + " Expected:\n" + _infoTableRef2ItemPurchased + "\n"
                            + " Found:\n" + _existingTableRef2ItemPurchased);
                }
                return new t_2.c_2(true, null);
            }
        }, "9c9b07f31be81a3df107d8e083f45fb0", "8e2ec813f9c6349ee4a01ace377ec04b");
        final h_2.b_2 _sqliteConfig = h_2.b_2.a(configuration.a)
            .d(configuration.b)
            .c(_openHelper)
            .b();
        final h_2 _helper = configuration.c.a(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker h() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only this table is tracked. There are no shadow or view tables to map.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "table_ref2_item_purchased");
    }

    @Override
    public List k(Map autoMigrationSpecsMap) {
        return new ArrayList<>();
    }

    @Override
    public Set q() {
        return new HashSet<>();
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> r() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Converters are listed per DAO class. PurchaseDao is the only one.
        _typeConvertersMap.put(PurchaseDao.class, PurchaseDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public PurchaseDao getPurchaseDao() {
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
