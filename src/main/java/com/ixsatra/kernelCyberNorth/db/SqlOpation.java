package com.ixsatra.kernelCyberNorth.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixsatra.kernelCyberNorth.util.SharedUtils;

/**
 * The SDK's local store: each book's JSON keyed by its book id, with the ISBN or BLE code that
 * found it and its version, and each language's JSON keyed by book id and language number.
 */
public class SqlOpation extends SQLiteOpenHelper {
    private static SqlOpation mInstance;

    private SqlOpation(Context context) {
        super(context, "kernelCyberNorth.db", null, 1);
    }

    public static synchronized SqlOpation getInstance() {
        if (mInstance == null) {
            mInstance = new SqlOpation(SharedUtils.getContext());
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE book (book_id TEXT PRIMARY KEY, isbn TEXT, ble_code TEXT, version INTEGER, json TEXT)");
        db.execSQL("CREATE TABLE language (book_id TEXT, language_num TEXT, json TEXT, PRIMARY KEY (book_id, language_num))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public String getJsonByIsbn(String isbn) {
        return queryJson("book", "isbn = ?", isbn);
    }

    public void saveJsonToDBByIsbn(String bookId, String isbn, String json, int version) {
        ContentValues values = new ContentValues();
        values.put("isbn", isbn);
        saveBook(bookId, values, json, version);
    }

    public String getJsonByBleCode(String bleCode) {
        return queryJson("book", "ble_code = ?", bleCode);
    }

    public void saveJsonToDBByBleCode(String bookId, String bleCode, String json, int version) {
        ContentValues values = new ContentValues();
        values.put("ble_code", bleCode);
        saveBook(bookId, values, json, version);
    }

    public void deleteBookByBookId(String bookId) {
        getWritableDatabase().delete("book", "book_id = ?", new String[]{bookId});
    }

    public String getLanguageArrCodeByBookId(String bookId, String languageNum) {
        return queryJson("language", "book_id = ? AND language_num = ?", bookId, languageNum);
    }

    public void saveLanguageArrByBookId(String bookId, String json, String languageNum) {
        ContentValues values = new ContentValues();
        values.put("book_id", bookId);
        values.put("language_num", languageNum);
        values.put("json", json);
        getWritableDatabase().insertWithOnConflict("language", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Updates the book's row, keeping the code that an earlier save stored under the other key, or
     * adds the row when the book is new.
     */
    private synchronized void saveBook(String bookId, ContentValues values, String json, int version) {
        values.put("json", json);
        values.put("version", version);
        SQLiteDatabase db = getWritableDatabase();
        if (db.update("book", values, "book_id = ?", new String[]{bookId}) == 0) {
            values.put("book_id", bookId);
            db.insert("book", null, values);
        }
    }

    /**
     * The json column of the first row that matches, or null when none does.
     */
    private String queryJson(String table, String selection, String... args) {
        try (Cursor cursor = getReadableDatabase().query(table, new String[]{"json"}, selection, args, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
