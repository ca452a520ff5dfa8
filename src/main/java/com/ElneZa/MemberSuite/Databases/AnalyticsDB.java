/*
 * Records analytics events in a local SQLite database, one row per InsertAnalytics call, in a
 * single table whose twelve columns all hold text.
 */
package com.ElneZa.MemberSuite.Databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** One row per InsertAnalytics call, its columns in the call's order. */
public class AnalyticsDB extends SQLiteOpenHelper {
    public static final String TABLE = "ANALYTICS";
    /**
     * Order matters: InsertAnalytics pairs COLUMNS[i] with the i-th argument, so adding or moving
     * a column means changing both lists together.
     */
    private static final String[] COLUMNS = {"MODULE", "SUB_MODULE", "EVENT_CODE", "CATEGORY", "ACTION", "ITEM_ID",
            "DATE", "USER_ID", "SOURCE", "VALUE", "ITEM_NAME", "SCREEN"};

    public AnalyticsDB(Context context) {
        super(context, "analytics.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Joining with " TEXT, " types every column but the last, and the trailing " TEXT" covers
        // that one, giving MODULE TEXT, SUB_MODULE TEXT, ... SCREEN TEXT.
        db.execSQL("CREATE TABLE " + TABLE + " (" + String.join(" TEXT, ", COLUMNS) + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void InsertAnalytics(String module, String subModule, String eventCode, String category, String action,
                                String itemId, String date, String userId, String source, String value,
                                String itemName, String screen) {
        String[] row = {module, subModule, eventCode, category, action, itemId, date, userId, source, value, itemName,
                screen};
        ContentValues values = new ContentValues();
        for (int i = 0; i < COLUMNS.length; i++)
            values.put(COLUMNS[i], row[i]);
        // The first getWritableDatabase call creates the file and runs onCreate; a null argument
        // is stored as SQL NULL.
        getWritableDatabase().insert(TABLE, null, values);
    }
}
