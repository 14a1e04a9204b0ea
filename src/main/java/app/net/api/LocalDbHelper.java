/*
 * Opens, creates and reads SQLite collection files kept under external storage, each with one
 * table of cases. The no-name constructor opens the file named by currentDbName, falls back to the
 * default file and remembers the name it used. Every save or load first calls isReady to open a
 * writable handle into db and closes it before returning, so each call reopens the file.
 */
package app.net.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

import app.chart.core.main.ui.UserItem;

/**
 * A local collection database: one .sqlite file in the 'mds_paipan/dbs/' folder of the phone's
 * storage (a database file copied in there can be chosen too), one table of cases.
 */
public class LocalDbHelper extends SQLiteOpenHelper {
    public static final String DEFAULT_DB_NAME = "我的收藏.sqlite";
    // the database the collection screens use
    public static String currentDbName = null;
    // the app's context, for the backup to the server
    public static Context appContext = null;

    public String dbName;
    public String tableName = "user_collection";
    public SQLiteDatabase db = null;

    /** The current database (the default one when none is chosen yet). */
    public LocalDbHelper(Context context) {
        // A null or empty currentDbName picks DEFAULT_DB_NAME. For example, with currentDbName
        // null the file is mds_paipan/dbs/我的收藏.sqlite, and the second line then stores that name
        // in currentDbName.
        this(context, currentDbName == null || currentDbName.length() < 1 ? DEFAULT_DB_NAME : currentDbName);
        currentDbName = dbName;
    }

    public LocalDbHelper(Context context, String name) {
        // Because the name is an absolute path, SQLiteOpenHelper opens the file in the storage
        // folder rather than in the app's own database folder. At version 1, onCreate runs only
        // when the file has no schema version yet.
        super(context.getApplicationContext(), new File(dbFolder(), name).getPath(), null, 1);
        appContext = context.getApplicationContext();
        dbName = name;
    }

    /** The databases' folder, mds_paipan/dbs/ of the phone's storage (made when missing). */
    public static File dbFolder() {
        File folder = new File(Environment.getExternalStorageDirectory(), "mds_paipan/dbs");
        // mkdirs leaves an existing folder as it is, so calling this before every open is
        // harmless.
        folder.mkdirs();
        return folder;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // user_json holds the full serialized case; the other columns repeat the text notes,
        // gender, the solar date and time, and the key.
        database.execSQL("CREATE TABLE " + tableName + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " user_name TEXT, user_family TEXT, user_educational TEXT, user_profession TEXT,"
                + " user_marriage TEXT, user_rich TEXT, user_luck TEXT, user_liuyear TEXT,"
                + " user_other TEXT, user_analysis TEXT, user_gender INTEGER, user_year INTEGER,"
                + " user_month INTEGER, user_day INTEGER, user_hour INTEGER, user_minute INTEGER,"
                + " user_key TEXT, user_json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    /** Opens the database for writing into db; false when it cannot be opened. */
    public boolean isReady() {
        try {
            // Any exception while opening is caught, so callers only see false.
            db = getWritableDatabase();
        } catch (Exception e) {
            db = null;
        }
        return db != null;
    }

    /** Saves a new case; answers its row id, or -1 when it could not be saved. */
    public long saveItem(UserItem item) {
        // -1 is also what SQLiteDatabase.insert answers on an insert error, so callers test one
        // value for both failures.
        if (!isReady())
            return -1;
        ContentValues values = new ContentValues();
        values.put("user_name", item.name);
        values.put("user_family", item.family);
        values.put("user_educational", item.education);
        values.put("user_profession", item.profession);
        values.put("user_marriage", item.marriage);
        values.put("user_rich", item.rich);
        values.put("user_luck", item.luck);
        values.put("user_liuyear", item.liuyear);
        values.put("user_other", item.other);
        values.put("user_analysis", item.analysis);
        values.put("user_gender", item.gender);
        values.put("user_year", item.year);
        values.put("user_month", item.month);
        values.put("user_day", item.day);
        values.put("user_hour", item.hour);
        values.put("user_minute", item.minute);
        values.put("user_key", item.key);
        // The JSON copy carries the fields that have no column of their own, such as the lunar
        // date, useSolar and the int flags.
        values.put("user_json", item.serialize());
        long rowId = db.insert(tableName, null, values);
        // The handle is closed after each insert, so the next call opens the file again through
        // isReady.
        db.close();
        return rowId;
    }

    /** All cases of the database, oldest first, with their row ids and latest notes. */
    public ArrayList<UserItem> loadItems() {
        ArrayList<UserItem> items = new ArrayList<UserItem>();
        // A file that cannot be opened gives an empty list, the same as a database with no cases.
        if (!isReady())
            return items;
        // Rows are ordered by _id, which AUTOINCREMENT keeps rising, so the oldest saved case
        // comes first.
        Cursor c = db.query(tableName, null, null, null, null, null, "_id");
        while (c.moveToNext()) {
            UserItem item = new UserItem();
            // The JSON fills every field first, and the column reads that follow overwrite id and
            // the text notes, so the columns win where the two differ. A row whose JSON does not
            // parse keeps the UserItem defaults for the other fields.
            item.deserialize(c.getString(c.getColumnIndexOrThrow("user_json")));
            // The id comes only from the row, because serialize leaves it out.
            item.id = c.getInt(c.getColumnIndexOrThrow("_id"));
            item.name = c.getString(c.getColumnIndexOrThrow("user_name"));
            item.family = c.getString(c.getColumnIndexOrThrow("user_family"));
            item.education = c.getString(c.getColumnIndexOrThrow("user_educational"));
            item.profession = c.getString(c.getColumnIndexOrThrow("user_profession"));
            item.marriage = c.getString(c.getColumnIndexOrThrow("user_marriage"));
            item.rich = c.getString(c.getColumnIndexOrThrow("user_rich"));
            item.luck = c.getString(c.getColumnIndexOrThrow("user_luck"));
            item.liuyear = c.getString(c.getColumnIndexOrThrow("user_liuyear"));
            item.other = c.getString(c.getColumnIndexOrThrow("user_other"));
            item.analysis = c.getString(c.getColumnIndexOrThrow("user_analysis"));
            items.add(item);
        }
        // The cursor and the database are both closed before returning, so the list holds plain
        // objects with nothing open behind them.
        c.close();
        db.close();
        return items;
    }
}
