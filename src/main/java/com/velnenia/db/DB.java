/*
 * Wraps one SQLite database file for the app. The constructor opens it through an inner
 * SQLiteOpenHelper subclass, which creates seven tables on a fresh install and steps older files
 * forward to version 4. After that, the instance exposes thin query, insert, update and delete
 * calls on that open handle. Table names are the public constants here and column names come from
 * DbConfig, while delete picks its table from a DbConfig.TAB_TYPE code rather than a name. Once
 * close has run, an instance cannot be reopened, so further work needs a new DB.
 */
package com.velnenia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.velnenia.utils.MyLogUtil;

public class DB {

    public static final String TAB_LOCAL_FLOW = "tab_local_flow";
    public static final String TAB_MESSAGE = "tab_message";
    public static final String TAB_PUSH_MESSAGE = "tab_push_message";
    public static final String TAB_PNS_MESSAGE="tab_pns_message";
    public static final String TAB_BALANCE = "tab_balance";
    public static final String TAB_FAMILY = "tab_family";
    public static final String TAB_SIM_CONTACTS = "tab_sim_contacts";

    /**
     * Changing this name makes SQLiteOpenHelper open a different file, so the app would start with
     * a new, empty database instead of migrating the existing one.
     */
    private static final String DATABASE_NAME = "BUSINESSSHALL_122.db";

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing files, so each new value
     * needs a matching case in onUpgrade's switch, and onCreate must build the final schema
     * directly.
     */
    private static final int DATABASE_VERSION = 4;

    private DatabaseHelper mOpenHelper = null;

    private SQLiteDatabase mDb = null;

    /**
     * Static, so every DB instance shares it; onCreate sets it true only after all seven CREATE
     * TABLE statements succeed, and nothing in this class sets it back to false.
     */
    public static boolean mCreateDb=false;

    /**
     * mOpenHelper starts null on every new instance, so each construction builds its own helper.
     * getWritableDatabase then creates or migrates the file synchronously, so the schema is in
     * place before the first query, and a file that cannot be opened makes the constructor throw.
     */
    public DB(Context context) {
        if (mOpenHelper == null)
            mOpenHelper = new DatabaseHelper(context);

        mDb = mOpenHelper.getWritableDatabase();
    }

    /**
     * Raw handle for work the wrappers don't cover, such as transactions or rawQuery; it is the
     * same object that close shuts.
     */
    public SQLiteDatabase getDbImpl() {
        return mDb;
    }

    /**
     * Returns null, not an empty cursor, when tab or projection is empty or the query throws, so
     * callers must null-check the result and close the cursor when done. A null tab or projection
     * throws NullPointerException before any check, and no GROUP BY or HAVING is ever passed.
     */
    public Cursor query(String tab, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (tab.length() ==0 || projection.length ==0)
            return null;

        String orderBy;
        // TextUtils.isEmpty is true for both null and "", so either value means no ORDER BY
        // clause.
        if (TextUtils.isEmpty(sortOrder))
            orderBy = null;
        else
            orderBy = sortOrder;

        Cursor cur=null;
        try{
        cur = mDb.query(tab, projection, selection, selectionArgs,
                null, null, orderBy);
        }catch(Exception e) {
            e.printStackTrace();
        }

        return cur;
    }

    /**
     * Returns the new row id, or -1 when tab is empty; SQLiteDatabase.insert also returns -1 on a
     * failed insert instead of throwing, so -1 is the one failure signal.
     */
    public long insert(String tab, ContentValues values) {
        long rowId = -1;

        if (tab.length() > 0) {
            rowId = mDb.insert(tab, null, values);
        }

        return rowId ;
    }

    /**
     * Unlike query and delete, this catches nothing, so SQL errors reach the caller. The result is
     * the number of rows changed, which is 0 when the where clause matches none.
     */
    public int update(String tab, ContentValues values, String whereClause, String[] whereArgs) {

        return mDb.update(tab, values, whereClause, whereArgs) ;
    }

    /**
     * Only the four DbConfig.TAB_TYPE codes map to a table; for example, tabType 2 deletes from
     * tab_balance. Any other code leaves tab empty and returns 0 without touching the database, so
     * push, PNS and SIM-contact rows can be removed only through deleteAll or getDbImpl. A null
     * whereClause deletes every row of the chosen table, and errors are printed and also reported
     * as 0.
     */
    public int delete(int tabType, String whereClause, String[] whereArgs) {
        int deleteRow=0;
        String tab = "";

        switch (tabType) {
            case DbConfig.TAB_TYPE.TYPE_TAB_LOCAL_FLOW:
                tab = TAB_LOCAL_FLOW;
                break;
            case DbConfig.TAB_TYPE.TYPE_TAB_MESSAGE:
                tab = TAB_MESSAGE;
                break;
            case DbConfig.TAB_TYPE.TYPE_TAB_BALANCE:
                tab = TAB_BALANCE;
                break;
            case DbConfig.TAB_TYPE.TYPE_TAB_FAMILY:
                tab = TAB_FAMILY;
                break;
        }

        if (tab.length() > 0){
            try {
                deleteRow=mDb.delete(tab, whereClause, whereArgs);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return deleteRow ;
    }

    /**
     * Passes no where clause, so every row is removed; the name is used as given with no check,
     * and errors propagate to the caller.
     */
    public void deleteAll(String tabName) {
        mDb.delete(tabName, null, null);
    }

    /**
     * The helper reference is dropped but mDb still points at the closed database, so any later
     * call on this instance throws.
     */
    public void close() {
        mDb.close();
        mOpenHelper = null;
    }



    /**
     * Passes no CursorFactory, so cursors are the platform default; SQLiteOpenHelper chooses
     * onCreate or onUpgrade by comparing the file's stored version with DATABASE_VERSION.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);

        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            // All creates share one try, so a failure stops the remaining statements, leaves
            // mCreateDb false and is swallowed. SQLiteOpenHelper still records the version
            // afterwards, so the missing tables are not retried on the next open.
            try {

                // LONG is not a SQLite type name; under SQLite's affinity rules these columns get
                // NUMERIC affinity, which still stores whole numbers as integers.
                db.execSQL("CREATE TABLE " + TAB_LOCAL_FLOW + " (" + DbConfig.ID
                        + " INTEGER PRIMARY KEY AUTOINCREMENT," + DbConfig.UID
                        + " INTEGER," + DbConfig.APP_NAME + " TEXT,"
                        + DbConfig.PACKAGE_NAME + " TEXT," + DbConfig.RECORD_TYPE
                        + " INTEGER," + DbConfig.FLOW_TYPE + " INTEGER,"
                        + DbConfig.DAY + " TEXT," + DbConfig.TOTAL_FLOW
                        + " LONG," + DbConfig.TOTAL_IN_FLOW + " LONG,"
                        + DbConfig.TOTAL_OUT_FLOW + " LONG,"
                        + DbConfig.MOBILE_FLOW + " LONG," + DbConfig.MOBILE_IN_FLOW
                        + " LONG," + DbConfig.MOBILE_OUT_FLOW + " LONG,"
                        + DbConfig.WIFI_FLOW + " LONG," + DbConfig.WIFI_IN_FLOW
                        + " LONG," + DbConfig.WIFI_OUT_FLOW + " LONG,"
                        + DbConfig.MOBILE_IN_FLOW_NIGHT + " LONG,"
                        + DbConfig.MOBILE_OUT_FLOW_NIGHT + " LONG,"
                        + DbConfig.WIFI_IN_FLOW_NIGHT + " LONG,"
                        + DbConfig.WIFI_OUT_FLOW_NIGHT+" LONG);");

                db.execSQL("CREATE TABLE "+TAB_PNS_MESSAGE+" ("+DbConfig.ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+ DbConfig.UID+" INTEGER,"
                        + DbConfig.DECS+" TEXT," + DbConfig.ISWEB+" TEXT," + DbConfig.PUSHDATE+" TEXT,"
                        + DbConfig.URL+" TEXT," + DbConfig.TITLE+" TEXT," + DbConfig.MOBILE+" TEXT,"
                        + DbConfig.IMAGEURL+" TEXT," + DbConfig.ISREAD +" TEXT" +");");

                db.execSQL("CREATE TABLE "
                        + TAB_MESSAGE
                        + " (" + DbConfig.ID
                        + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + DbConfig.ACCOUNT + " TEXT,"
                        + DbConfig.TITLE + " TEXT,"
                        + DbConfig.BODY + " TEXT,"
                        + DbConfig.TYPE + " INTEGER,"
                        + DbConfig.MESSAGE_ICON + " TEXT,"
                        + DbConfig.TIMESTAMP + " LONG,"
                        + DbConfig.RECEIVE_TIMESTAMP + " LONG,"
                        + DbConfig.MSG_ID + " INTEGER,"
                        + DbConfig.SERIAL_NO + " INTEGER,"
                        + DbConfig.READED + " INTEGER);");

                db.execSQL("CREATE TABLE "
                        + TAB_BALANCE
                        + " (" + DbConfig.ID
                        + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + DbConfig.ACCOUNT + " TEXT,"
                        + DbConfig.AMOUNT + " TEXT,"
                        + DbConfig.NAME + " TEXT,"
                        + DbConfig.SUBJECT_ID + " INTEGER,"
                        + DbConfig.TOTAL + " LONG,"
                        + DbConfig.UNIT + " TEXT);");

                db.execSQL("CREATE TABLE "
                        +TAB_FAMILY
                        + " (" + DbConfig.ID
                        + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + DbConfig.ACCOUNT + " TEXT,"
                        + DbConfig.PHONE_NUM + " TEXT,"
                        + DbConfig.SHORT_NUM + " TEXT,"
                        + DbConfig.FLAG +" TEXT,"
                        + DbConfig.NAME + " TEXT);");

                // Fresh installs get this final column set directly. A file migrated through
                // onUpgrade also carries the type and sub_type columns from the version-2 step,
                // which this table lacks; DbConfig.PROJECTION_PUSH_MESSAGE names neither, so it
                // reads both layouts.
                db.execSQL("CREATE TABLE "+ TAB_PUSH_MESSAGE +" ("
                        + DbConfig.ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + DbConfig.MOBILE + " TEXT,"
                        + DbConfig.TIMESTAMP + " LONG,"
                        + DbConfig.TITLE + " TEXT,"
                        + DbConfig.DESCRIPTION + " TEXT,"
                        + DbConfig.IW +" INTEGER,"
                        + DbConfig.IV +" TEXT,"
                        + DbConfig.MARKET_ID + " TEXT,"
                        + DbConfig.PRODUCT_ID + " TEXT,"
                        + DbConfig.NAME + " TEXT,"
                        + DbConfig.URL + " TEXT,"
                        + DbConfig.ARGS +" TEXT,"
                        + DbConfig.NL +" INTEGER,"
                        +DbConfig.DECS + " INTEGER,"
                        +DbConfig.ISWEB + " INTEGER,"
                        +DbConfig.PUSHDATE + " LONG,"
                        +DbConfig.NEEDLOGIN + " TEXT,"
                        +DbConfig.READED + " INTEGER" +" );");

                // No primary key column, so rows have only SQLite's implicit rowid and the same
                // name and number can be stored more than once.
                db.execSQL("CREATE TABLE " + TAB_SIM_CONTACTS +" ("+ DbConfig.NAME +" TEXT,"+DbConfig.PHONE_NUM +" TEXT"+");");
                mCreateDb = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // If tab_local_flow already exists, the first CREATE inside onCreate throws and is
            // caught there, and no other table is created, so the steps below carry the migration.
            onCreate(db);
            MyLogUtil.LogD("", "db:onupgrade:" + oldVersion + ";" +newVersion);
            // oldVersion doubles as a counter. With oldVersion 1 and newVersion 4 the loop runs
            // four times and ++oldVersion yields 2, 3, 4 and 5, so cases 2, 3 and 4 each run once
            // in order and 5 matches nothing; starting from 3, only case 4 runs.
            for (int version = oldVersion; version <= newVersion; ++version) {
                switch (++oldVersion) {
                    case 2:
                        // Creates the version-2 layout of the push table; case 4 later adds the
                        // remaining columns.
                        db.execSQL("CREATE TABLE " + TAB_PUSH_MESSAGE + " ("
                                + DbConfig.ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                                + DbConfig.MOBILE + " TEXT,"
                                + DbConfig.TIMESTAMP + " LONG,"
                                + DbConfig.TITLE + " TEXT,"
                                + DbConfig.DESCRIPTION + " TEXT,"
                                + DbConfig.TYPE + " INTEGER,"
                                + DbConfig.SUB_TYPE + " INTEGER,"
                                + DbConfig.MARKET_ID + " TEXT,"
                                + DbConfig.PRODUCT_ID + " TEXT,"
                                + DbConfig.URL + " TEXT,"
                                + DbConfig.READED + " INTEGER );");
                        break;
                    case 3:
                        db.execSQL("CREATE TABLE " + TAB_SIM_CONTACTS + " (" + DbConfig.NAME + " TEXT," + DbConfig.PHONE_NUM + " TEXT" + ");");
                        break;
                    case 4:
                        // Existing push rows are deleted before nine columns are added. If any
                        // statement throws, it is printed and setTransactionSuccessful is skipped,
                        // so endTransaction rolls back the delete and every ALTER together.
                        db.beginTransaction();
                        try{
                            db.execSQL("delete from "+ TAB_PUSH_MESSAGE);
                            db.execSQL("ALTER TABLE "+ TAB_PUSH_MESSAGE + " ADD COLUMN "+ DbConfig.IW + " INTEGER" );
                            db.execSQL("ALTER TABLE " + TAB_PUSH_MESSAGE +" ADD COLUMN "+ DbConfig.IV +" TEXT");
                            db.execSQL("ALTER TABLE " + TAB_PUSH_MESSAGE +" ADD COLUMN "+ DbConfig.NAME +" TEXT");
                            db.execSQL("ALTER TABLE " + TAB_PUSH_MESSAGE +" ADD COLUMN "+ DbConfig.ARGS +" TEXT");
                            db.execSQL("ALTER TABLE " + TAB_PUSH_MESSAGE +" ADD COLUMN "+ DbConfig.NL +" INTEGER");
                            db.execSQL("ALTER TABLE " + TAB_PUSH_MESSAGE +" ADD COLUMN "+ DbConfig.DECS +" INTEGER");
                            db.execSQL("ALTER TABLE " + TAB_PUSH_MESSAGE +" ADD COLUMN "+ DbConfig.ISWEB +" INTEGER");
                            db.execSQL("ALTER TABLE " + TAB_PUSH_MESSAGE +" ADD COLUMN "+ DbConfig.PUSHDATE +" LONG");
                            db.execSQL("ALTER TABLE " + TAB_PUSH_MESSAGE +" ADD COLUMN "+ DbConfig.NEEDLOGIN +" TEXT");
                            db.setTransactionSuccessful();
                        }catch (Exception e){
                            e.printStackTrace();
                        }finally {
                            db.endTransaction();
                        }
                        break;
                }
            }

        }
    }

}
