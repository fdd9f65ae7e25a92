/*
 * Creates and maintains the app's local SQLite store "shop.db" at schema version 1 through
 * SQLiteOpenHelper. The platform calls onCreate when the file does not exist yet, and calls
 * onUpgrade when the stored version is older than the one passed to the constructor. Table
 * definitions are held as SQL strings, some in fields and some built inside onCreate, and each is
 * run once with execSQL. onUpgrade drops everything and rebuilds, so all stored rows are lost on a
 * version bump.
 */
package app.database;

import app.log.Logger;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Every column is declared not null without a default, so an insert that omits any of them
     * fails with a constraint error.
     */
    final String cartTableSql = "create table cart(_id integer primary key autoincrement, "

            + "product_id text not null,"

            + "offer_type text not null,"

            + "product_quantity text not null,"

            + "product_info_id text not null,"

            + "product_list text not null," + "uniqueId text not null "

            + ");";

    final String cartCookiesTableSql = "CREATE TABLE table_cart_cookies" +
            "(_id integer primary key autoincrement,cookies TEXT);";

    /**
     * The key column here is sr_no, not _id, so a CursorAdapter, which needs an _id column, can't
     * read this table directly.
     */
    final String cookieTableSql = "create table table_cookie("
            + "sr_no integer primary key autoincrement, product_id text not null,"
            + "offer_type text not null," + "product_quantity text not null,"
            + "product_info_id text not null,"
            + "product_offer_id text not null" + ");";

    final String bannerTableSql = "CREATE TABLE bannerTable(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "ImageURL TEXT,PageType TEXT,CommunityModel TEXT,bannerLastUpdated TEXT);";

    /**
     * The cached response columns and pincode default to an empty string, so a row can be inserted
     * with only pid, is_combo and pinfo_response and filled in later.
     */
    private final String productDetailTableSql= "create table product_detail(_id integer primary key autoincrement," + "pid text not null,is_combo boolean not null, " +
            "pinfo_response text not null,pincode text  not null default '',delivery_info text not null default '',"
            + " yml_response text  not null default '' ," +
            " fbt_response text not null default '' , review_list text not null default '' ," +
            "easy_return_policy text not null default '' );";

    private final String restrictedProductTableSql = "create table table_restricted_product(_id integer primary key autoincrement, "
            + "restricted_id integer default 1,product_id TEXT, product_quantity TEXT, update_date TEXT );";


    private final String restrictedProductJsonTableSql = "create table tableRestrictedProduct(_id integer primary key autoincrement, "
            + "restrictedID integer default 1,restrictedJsonString TEXT, updatedDate TEXT );";

    private final String cookieResponseTableSql  = "create table table_cookie_response(_id integer primary key autoincrement, "
            + "cookie TEXT, productcount TEXT, jsonResponse TEXT, servertime TEXT );";

    /**
     * This table's key is pid, not _id.
     */
    final String pageTitleTableSql = "CREATE TABLE PageTitleData(pid integer primary key autoincrement, ptype text,pdata text);";


    public DatabaseHelper(Context context) {
        // The platform compares this version with the stored one, so raising it makes onUpgrade
        // run on existing installs.
        super(context, "shop.db", null,
                1);

    }
    @Override
    public void onCreate(SQLiteDatabase database) {

        // None of the CREATE statements use IF NOT EXISTS, so this method only succeeds on a
        // database without these tables and throws if any of them is already there.
        database.execSQL(cartTableSql);
        database.execSQL(cartCookiesTableSql);
        database.execSQL(cookieTableSql);
        database.execSQL(bannerTableSql);
        database.execSQL(productDetailTableSql);
        database.execSQL(restrictedProductTableSql);
        database.execSQL(restrictedProductJsonTableSql);
        database.execSQL(cookieResponseTableSql);

        final String categoryTable = "CREATE TABLE Cat_landing_xml(_id INTEGER PRIMARY KEY AUTOINCREMENT,"

                + "category_ID TEXT,accordian TEXT,template TEXT,updated_date TEXT"

                + ");";

        database.execSQL(categoryTable);

        final String installationTrackingSql = "CREATE TABLE table_installation_source_tracking(_id INTEGER PRIMARY KEY AUTOINCREMENT,"

                + "installation_source TEXT"

                + ");";

        database.execSQL(installationTrackingSql);

        final String engagementTrackingSql = "CREATE TABLE table_engagement_source_tracking(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "engagement_source TEXT"
                + ");";

        database.execSQL(engagementTrackingSql);

        database.execSQL(pageTitleTableSql);


        // Writes the cookie-response SQL to the log at error level.
        Logger.getInstance().logError("DatabaseHelper", "Query String:"+cookieResponseTableSql);

        // seed rows with id 1 for the cookie tables
        String insertCookieResponse = "INSERT INTO table_cookie_response VALUES (1,'a','0','a',' ')";
        // Values are positional, in the column order of cookieResponseTableSql: _id 1, cookie,
        // productcount, jsonResponse, servertime.
        database.execSQL(insertCookieResponse);

        String insertCartCookie = "INSERT INTO table_cart_cookies VALUES (1,'a')";
        database.execSQL(insertCartCookie);
    }


    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion,
                          int newVersion) {
        // All twelve tables that onCreate makes are dropped, and IF EXISTS keeps a missing table
        // from aborting the upgrade.
        database.execSQL("DROP TABLE IF EXISTS table_cart_cookies");
        database.execSQL("DROP TABLE IF EXISTS table_cookie");
        database.execSQL("DROP TABLE IF EXISTS cart");
        database.execSQL("DROP TABLE IF EXISTS bannerTable");
        database.execSQL("DROP TABLE IF EXISTS product_detail");
        database.execSQL("DROP TABLE IF EXISTS table_restricted_product");
        database.execSQL("DROP TABLE IF EXISTS tableRestrictedProduct");
        database.execSQL("DROP TABLE IF EXISTS table_cookie_response");
        database.execSQL("DROP TABLE IF EXISTS Cat_landing_xml");
        database.execSQL("DROP TABLE IF EXISTS table_installation_source_tracking");
        database.execSQL("DROP TABLE IF EXISTS table_engagement_source_tracking");
        database.execSQL("DROP TABLE IF EXISTS PageTitleData");

        // This has to run after the drops because its CREATE statements fail on existing tables,
        // and it also puts the two seed rows back.
        onCreate(database);
    }
}
