/*
 * Keeps history and favourite translations in a single SQLite table, told apart only by the fav
 * text column. open() or openWritable() must run before any insert, query or delete, since those
 * use the handle open() fills; the inherited close() ends it. Both add methods insert the same
 * way, so the fav value passed in, not the method chosen, decides which list a row joins.
 */
package all.language.translator.naim.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stores translations in one table. History rows carry "0" in fav and favourites "1".
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "translator.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "phrases";

    private SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "strlang1 TEXT NOT NULL, strlang2 TEXT NOT NULL, taglang1 TEXT NOT NULL, "
                + "taglang2 TEXT NOT NULL, fav TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising DATABASE_VERSION drops every stored row and recreates an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * Opens the database for reading and writing.
     */
    public void open() {
        database = getWritableDatabase();
    }

    public void openWritable() {
        open();
    }

    public void addHistory(String strLang1, String strLang2, String tagLang1, String tagLang2, String fav) {
        insert(strLang1, strLang2, tagLang1, tagLang2, fav);
    }

    public void addFavorite(String strLang1, String strLang2, String tagLang1, String tagLang2, String fav) {
        insert(strLang1, strLang2, tagLang1, tagLang2, fav);
    }

    private void insert(String strLang1, String strLang2, String tagLang1, String tagLang2, String fav) {
        ContentValues values = new ContentValues();
        values.put("strlang1", strLang1);
        values.put("strlang2", strLang2);
        values.put("taglang1", tagLang1);
        values.put("taglang2", tagLang2);
        values.put("fav", fav);
        database.insert(TABLE, null, values);
    }

    /**
     * The history rows, newest first.
     */
    public Cursor getHistory() {
        // History is exactly the rows whose fav is "0".
        return getFavorites("0");
    }

    /**
     * The rows whose fav column holds the given value, newest first.
     */
    public Cursor getFavorites(String fav) {
        // Ordering by _id descending gives newest first because AUTOINCREMENT ids only grow;
        // inserts with ids 1, 2, 3 come back as 3, 2, 1.
        return database.query(TABLE, null, "fav = ?", new String[]{fav}, null, null, "_id DESC");
    }

    /**
     * An id that matches no row deletes nothing and raises no error.
     */
    public void delete(int id) {
        database.delete(TABLE, "_id = ?", new String[]{String.valueOf(id)});
    }
}
