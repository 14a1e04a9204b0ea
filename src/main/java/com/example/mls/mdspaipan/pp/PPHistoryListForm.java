/*
 * Keeps a log of chart inputs in its own SQLite database and shows it as a list. The static
 * record() is called from the chart screen and copies AppState's birth input, plus today's date,
 * into a new row. showRecords queries all rows, or only those of the picked day, newest first, and
 * keeps the ContentValues in records in the same order as the text lines, so a tapped position
 * maps straight to its row. reopen() writes a row back into AppState and starts BzPPShow.
 */
package com.example.mls.mdspaipan.pp;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.almanac.ganzhi.PPHistoryDateListener;
import app.mds.core.lib.main.AppState;
import app.net.api.ChartSettings;

import com.example.mls.mdspaipan.R;
import com.example.mls.mdspaipan.Us.BzPPShow;

/**
 * 排盘记录: every chart drawn from the birth input is recorded on the phone (name, birth time,
 * place, the input's options; no notes). The list shows the records, newest first; the date
 * picker narrows it to one date; tapping a record draws its chart again.
 *
 * The date is the day the chart was drawn (排盘), not the birth date: the pp_history note calls
 * the records the input of each 排盘, kept to look back on them and to be cleared by the user
 * from time to time, and PPHistoryDateListener picks a plain calendar day as a journal would.
 */
public class PPHistoryListForm extends Activity {
    /**
     * One name shared by the queries, the insert and the CREATE statement in HistoryDb.
     */
    private static final String TABLE = "pp_history";

    /** The picked date (month 1-12); selectedYear 0 = no date picked, all records shown. */
    public int selectedYear, selectedMonth, selectedDay;
    public TextView dateText = null;
    public ListView listView = null;
    /** The records on the list, in its order. */
    public List<ContentValues> records = new ArrayList<ContentValues>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pp_history_list);
        findViewById(R.id.pp_history_title_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.pp_history_title_note_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChartSettings.noteType = "pp_history";
                startActivity(new Intent(PPHistoryListForm.this, NoteForm.class));
            }
        });
        dateText = (TextView) findViewById(R.id.pp_history_date_tv);
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the picked date or, when none is picked, on today. Calendar
                // months are 0-based, so a picked March (3) is set as 2.
                Calendar c = Calendar.getInstance();
                if (selectedYear > 0) {
                    c.set(selectedYear, selectedMonth - 1, selectedDay);
                }
                new DatePickerDialog(PPHistoryListForm.this, new PPHistoryDateListener(PPHistoryListForm.this),
                        c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        listView = (ListView) findViewById(R.id.pp_history_lv);
        // The empty view takes the list's place whenever a query returns no rows.
        listView.setEmptyView(findViewById(R.id.pp_history_empty_tv));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The records index matches the list position because showRecords fills both in
                // the same loop.
                reopen(records.get(position));
            }
        });
        showRecords();
    }

    /** Fills the list with the records of the picked date, or with all when none is picked. */
    public void showRecords() {
        // Cleared before the rebuild so that records and the displayed lines stay the same length
        // and in the same order.
        records.clear();
        List<String> lines = new ArrayList<String>();
        // A new helper and database connection on every call, both closed once the rows have been
        // copied out.
        SQLiteDatabase db = new HistoryDb(this).getReadableDatabase();
        // selectedYear 0 selects every row; otherwise all three rec_ columns must match.
        // AUTOINCREMENT ids grow with each insert, so _id DESC puts the newest first.
        Cursor c = selectedYear == 0
                ? db.query(TABLE, null, null, null, null, null, "_id DESC")
                : db.query(TABLE, null, "rec_year = ? AND rec_month = ? AND rec_day = ?",
                        new String[]{"" + selectedYear, "" + selectedMonth, "" + selectedDay}, null, null, "_id DESC");
        while (c.moveToNext()) {
            ContentValues r = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(c, r);
            records.add(r);
            // is_solar picks which date columns are shown, through the "solar_" or "lunar_" prefix
            // used in the line below.
            boolean solar = flag(r, "is_solar");
            String pre = solar ? "solar" : "lunar";
            // First line: the record date, the name, and 男 for sex 1 or 女 for any other value.
            // Second line: 公历 or 农历, the birth date with 闰 before a leap lunar month, the hour,
            // the minute and the location.
            lines.add(r.get("rec_year") + "年" + r.get("rec_month") + "月" + r.get("rec_day") + "日  "
                    + r.get("user_name") + "  " + (r.getAsInteger("sex") == 1 ? "男" : "女") + "\n"
                    + (solar ? "公历" : "农历") + r.get(pre + "_year") + "年" + (!solar && flag(r, "is_run_month") ? "闰" : "")
                    + r.get(pre + "_month") + "月" + r.get(pre + "_day") + "日 "
                    + r.get("hour") + "时" + r.get("minute") + "分  " + r.get("location"));
        }
        c.close();
        db.close();
        // A new adapter replaces the old one on every refresh, instead of updating it in place.
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines));
    }

    /** Records the birth input in AppState; the chart screen calls it once per chart drawn from input. */
    public static void record(Context context) {
        // The rec_ columns hold the day of recording. The month is made 1-based (Calendar.MONTH 0
        // becomes 1 for January) to match selectedMonth in the date filter.
        Calendar now = Calendar.getInstance();
        ContentValues r = new ContentValues();
        r.put("rec_year", now.get(Calendar.YEAR));
        r.put("rec_month", now.get(Calendar.MONTH) + 1);
        r.put("rec_day", now.get(Calendar.DAY_OF_MONTH));
        r.put("user_name", AppState.userName);
        r.put("location", AppState.location);
        r.put("sex", AppState.sex);
        // Booleans are stored as 1 or 0 in INTEGER columns, and flag() turns them back into
        // booleans on the way out.
        r.put("is_solar", AppState.isSolar ? 1 : 0);
        r.put("solar_year", AppState.solarYear);
        r.put("solar_month", AppState.solarMonth);
        r.put("solar_day", AppState.solarDay);
        r.put("lunar_year", AppState.lunarYear);
        r.put("lunar_month", AppState.lunarMonth);
        r.put("lunar_day", AppState.lunarDay);
        r.put("is_run_month", AppState.isRunMonth ? 1 : 0);
        r.put("hour", AppState.hour);
        r.put("minute", AppState.minute);
        r.put("use_zaowan", AppState.useZaowan ? 1 : 0);
        r.put("use_xialingshi", AppState.useXialingshi ? 1 : 0);
        r.put("use_real_solar_time", AppState.useRealSolarTime ? 1 : 0);
        r.put("real_solar_place", AppState.realSolarPlace);
        r.put("use_longitude", AppState.useLongitude ? 1 : 0);
        r.put("longitude", AppState.longitude);
        // Written and closed at once. Nothing checks for duplicates, so drawing the same input
        // twice leaves two rows.
        SQLiteDatabase db = new HistoryDb(context).getWritableDatabase();
        db.insert(TABLE, null, r);
        db.close();
    }

    /** Puts a record back into AppState's input and draws its chart (recording nothing new). */
    public void reopen(ContentValues r) {
        // Mirrors record() field for field; the rec_ date and _id are the only columns not put
        // back.
        AppState.userName = r.getAsString("user_name");
        AppState.location = r.getAsString("location");
        AppState.sex = r.getAsInteger("sex");
        AppState.isSolar = flag(r, "is_solar");
        AppState.solarYear = r.getAsInteger("solar_year");
        AppState.solarMonth = r.getAsInteger("solar_month");
        AppState.solarDay = r.getAsInteger("solar_day");
        AppState.lunarYear = r.getAsInteger("lunar_year");
        AppState.lunarMonth = r.getAsInteger("lunar_month");
        AppState.lunarDay = r.getAsInteger("lunar_day");
        AppState.isRunMonth = flag(r, "is_run_month");
        AppState.hour = r.getAsInteger("hour");
        AppState.minute = r.getAsInteger("minute");
        AppState.useZaowan = flag(r, "use_zaowan");
        AppState.useXialingshi = flag(r, "use_xialingshi");
        AppState.useRealSolarTime = flag(r, "use_real_solar_time");
        AppState.realSolarPlace = r.getAsString("real_solar_place");
        AppState.useLongitude = flag(r, "use_longitude");
        AppState.longitude = r.getAsString("longitude");
        AppState.fromRecord = true;
        startActivity(new Intent(this, BzPPShow.class));
    }

    private static boolean flag(ContentValues r, String key) {
        // 1 reads as true; any other stored value, 0 included, reads as false.
        return r.getAsInteger(key) == 1;
    }

    /** The history's own small database: one table, one row per chart drawn. */
    static class HistoryDb extends SQLiteOpenHelper {
        /**
         * Version 1, and onUpgrade has no steps, so the table is the one that onCreate makes on
         * first open.
         */
        HistoryDb(Context context) {
            super(context, "pp_history.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The column names must match the keys used in record(), reopen() and the date filter;
            // a renamed column has to change in all of them.
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " rec_year INTEGER, rec_month INTEGER, rec_day INTEGER, user_name TEXT, location TEXT,"
                    + " sex INTEGER, is_solar INTEGER, solar_year INTEGER, solar_month INTEGER, solar_day INTEGER,"
                    + " lunar_year INTEGER, lunar_month INTEGER, lunar_day INTEGER, is_run_month INTEGER,"
                    + " hour INTEGER, minute INTEGER, use_zaowan INTEGER, use_xialingshi INTEGER,"
                    + " use_real_solar_time INTEGER, real_solar_place TEXT, use_longitude INTEGER, longitude TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
