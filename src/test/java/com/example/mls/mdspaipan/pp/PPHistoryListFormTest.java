/*
 * Tests the chart history. Drawing a chart through BzPPShow stores a record. PPHistoryListForm
 * lists the records and filters them by the date chosen in a DatePickerDialog. Clicking an entry
 * loads that record back into AppState and starts BzPPShow with fromRecord set. Setup stores two
 * records, then moves one of them to an earlier date directly in the pp_history table, so the date
 * filter has two records it can tell apart.
 */
package com.example.mls.mdspaipan.pp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import com.example.mls.mdspaipan.R;
import com.example.mls.mdspaipan.Us.BzPPShow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import app.mds.core.lib.main.AppState;
import app.net.api.ChartSettings;

@RunWith(RobolectricTestRunner.class)
public class PPHistoryListFormTest {

    /** Draws a chart from input, as the birth input screen hands it to the chart screen. */
    private static void drawChart(String name, int year, int month, int day) {
        // Sets every AppState field that BzPPShow reads; fromRecord is false so that this draw
        // stores a new record.
        AppState.userName = name;
        AppState.location = "北京";
        AppState.isSolar = true;
        AppState.solarYear = year;
        AppState.solarMonth = month;
        AppState.solarDay = day;
        AppState.hour = 8;
        AppState.minute = 30;
        AppState.fromRecord = false;
        // Only setup is needed here: the record is written while the activity is created, and the
        // activity itself is then discarded.
        Robolectric.buildActivity(BzPPShow.class).setup();
    }

    private PPHistoryListForm form;

    @Before
    public void drawTwoChartsOnTwoDays() {
        drawChart("张三", 1990, 5, 20);
        drawChart("李四", 1985, 11, 3);
        // 张三's chart was drawn on 2020-03-05
        SQLiteDatabase db = new PPHistoryListForm.HistoryDb(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL("UPDATE pp_history SET rec_year = ?, rec_month = ?, rec_day = ? WHERE user_name = ?",
                new Object[]{2020, 3, 5, "张三"});
        db.close();
        // The form is built after the update, so it loads both records with the changed date.
        form = Robolectric.buildActivity(PPHistoryListForm.class).setup().get();
        // No date has been picked yet, and both records show, so the list starts unfiltered.
        assertEquals(2, form.listView.getCount());
    }

    private void pickDate(int year, int monthOfYear, int day) {
        form.dateText.performClick();
        // The picker opened by the click is the most recent dialog.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, as Calendar does; 2 means March.
        dialog.updateDate(year, monthOfYear, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any work the positive button posted, so the list has been refreshed before the
        // caller reads it.
        ShadowLooper.idleMainLooper();
    }

    private String line(int position) {
        return form.listView.getItemAtPosition(position).toString();
    }

    @Test
    public void dateNarrowsTheListAndARecordReopensItsChart() {
        Calendar today = Calendar.getInstance();
        // Today's date matches only 李四, because 张三's record was moved to 2020-03-05.
        pickDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        ListView list = form.listView;
        assertEquals(1, list.getCount());
        assertTrue(line(0), line(0).contains("李四") && line(0).contains("公历1985年11月3日"));

        // Clearing these fields proves that the click restores them from the record, rather than
        // leaving the values from the last draw.
        AppState.userName = "";
        AppState.solarYear = 0;
        // performItemClick needs a row view, so one is built from the adapter for position 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent next = Shadows.shadowOf(form).getNextStartedActivity();
        assertEquals(BzPPShow.class.getName(), next.getComponent().getClassName());
        assertEquals("李四", AppState.userName);
        assertEquals(1985, AppState.solarYear);
        assertTrue(AppState.fromRecord);
        // the chart drawn again from its record adds no record
        Robolectric.buildActivity(BzPPShow.class, next).setup();
        form.showRecords();
        assertEquals(1, list.getCount());
    }

    @Test
    public void dateLabelAndMonthRun1To12() {
        pickDate(2020, 2, 5);
        // The picker's zero-based month 2 comes out as 3 in both the label and selectedMonth.
        assertEquals("2020年3月5日", form.dateText.getText().toString());
        assertEquals(3, form.selectedMonth);
        assertEquals(1, form.listView.getCount());
        // Each line starts with the record date, then two spaces, then the name.
        assertTrue(line(0), line(0).startsWith("2020年3月5日  张三"));
    }

    @Test
    public void titleBarOpensTheHistoryNote() {
        // noteType is cleared so that the NoteForm built from the intent shows the history note
        // only if the click set it.
        ChartSettings.noteType = "";
        form.findViewById(R.id.pp_history_title_note_tv).performClick();
        Intent next = Shadows.shadowOf(form).getNextStartedActivity();
        assertEquals(NoteForm.class.getName(), next.getComponent().getClassName());
        NoteForm note = Robolectric.buildActivity(NoteForm.class, next).setup().get();
        assertEquals("排盘记录", note.titleText.getText().toString());
        assertTrue(note.noteText.getText().toString().startsWith("本功能自动记录"));
    }
}
