package com.ElneZa.MemberSuite.parser;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ElneZa.MemberSuite.bean.SocialDetail;
import com.ElneZa.MemberSuite.utility.CommonFunctions;

import java.util.Map;

/** Keeps the social entries of the last GetSocial answer. */
public class SocialDetailParser extends SQLiteOpenHelper {
    private static final String TABLE = "SOCIAL";
    /** MEDIA_NAME comes first after _id: it is what the list shows. */
    private static final String[] COLUMNS = {"MEDIA_NAME", "MEDIA_ID", "MEDIA_URL", "RSS_COUNT"};

    /** Wipes the stored entries before the answer's are inserted. */
    public boolean DeleteAllBeforeInsert;

    public SocialDetailParser(Context context) {
        super(context, "social.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY, " + String.join(" TEXT, ", COLUMNS) + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores the ITEMs of a GetSocial answer, then closes the database. */
    public void Parse(String response) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            if (DeleteAllBeforeInsert)
                db.delete(TABLE, null, null);
            for (Map<String, String> item : CommonFunctions.getItems(response)) {
                ContentValues values = new ContentValues();
                for (String column : COLUMNS)
                    values.put(column, item.get(column));
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            close();
        }
    }

    /** Every entry, in the answer's order; the cursor is on its first row, so it can be read after close(). */
    public Cursor Fetch() {
        return first(getReadableDatabase().query(TABLE, null, null, null, null, null, "_id"));
    }

    public Cursor FetchFromID(String id) {
        return first(getReadableDatabase().query(TABLE, null, "MEDIA_ID = ?", new String[]{id}, null, null, null));
    }

    private static Cursor first(Cursor cursor) {
        cursor.moveToFirst();
        return cursor;
    }

    public static SocialDetail CursorToObj(Cursor cursor) {
        SocialDetail detail = new SocialDetail();
        detail.MEDIA_ID = cursor.getString(cursor.getColumnIndexOrThrow("MEDIA_ID"));
        detail.MEDIA_NAME = cursor.getString(cursor.getColumnIndexOrThrow("MEDIA_NAME"));
        detail.MEDIA_URL = cursor.getString(cursor.getColumnIndexOrThrow("MEDIA_URL"));
        detail.RSS_COUNT = cursor.getString(cursor.getColumnIndexOrThrow("RSS_COUNT"));
        return detail;
    }
}
