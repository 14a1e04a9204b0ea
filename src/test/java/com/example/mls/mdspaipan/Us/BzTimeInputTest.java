/*
 * Robolectric tests for BzTimeInput, the birth-time entry screen. The helpers drive it as a user
 * would: open taps a field and returns the ListView of the dialog it shows, pick finds a value
 * there and clicks it, enter fills all five fields, and check taps any box or radio. setUp gives
 * each test a fresh screen. After okText is tapped, an activity started for result means a chart
 * was requested, while refused input shows an alert or a toast instead. Other tests check the
 * DateUtil daylight saving periods and the full round trip from MainActivity through the chart.
 */
package com.example.mls.mdspaipan.Us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mls.mdspaipan.MainActivity;
import com.example.mls.mdspaipan.R;
import com.example.mls.mdspaipan.pp.NoteForm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.almanac.ganzhi.LunarDate;
import app.mds.core.lib.main.AppState;
import app.net.api.ChartSettings;
import base.util.date.dst.rules.DateUtil;

@RunWith(RobolectricTestRunner.class)
public class BzTimeInputTest {
    /**
     * Rebuilt before every test, so picker and box state never carries from one test to the next.
     */
    private BzTimeInput input;

    @Before
    public void setUp() {
        input = Robolectric.buildActivity(BzTimeInput.class).setup().get();
    }

    /** Taps the field and returns the list it opens, laid out. */
    static ListView open(TextView field) {
        field.performClick();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog().findViewById(R.id.lv_time_list);
    }

    /** Taps the field and picks the value from the list it opens. */
    static void pick(TextView field, String value) {
        ListView list = open(field);
        ListAdapter items = list.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            // Items are compared with equals, so value must match the list's text exactly.
            if (items.getItem(i).equals(value)) {
                // Position and id are both i; no item view is needed for the list's click listener
                // here.
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Fails instead of leaving the field as it was, so a value missing from the list cannot
        // pass unnoticed.
        fail("no " + value + " in the list");
    }

    /** Enters a birth through the pickers, as a user does. */
    static void enter(BzTimeInput in, String year, String month, String day, String hour, String minute) {
        pick(in.yearText, year);
        pick(in.monthText, month);
        pick(in.dayText, day);
        pick(in.hourText, hour);
        pick(in.minuteText, minute);
    }

    static void check(BzTimeInput in, int id) {
        in.findViewById(id).performClick();
    }

    private String errorMessage() {
        // Refused dates are reported in the latest alert dialog's message.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private boolean chartStarted() {
        // Robolectric removes the intent it returns, so each call sees only activities started
        // since the last call.
        return shadowOf(input).getNextStartedActivityForResult() != null;
    }

    @Test
    public void birthEnteredAtTheLauncherComesBackAsItsBazi() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_input_tv).performClick();
        Intent toInput = shadowOf(main).getNextStartedActivity();
        // The input screen is built from the intent MainActivity started, so its result can flow
        // back along the same path.
        input = Robolectric.buildActivity(BzTimeInput.class, toInput).setup().get();
        enter(input, "1990", "12", "25", "10", "30");
        // This radio gives sex 0, which is checked once the chart is built.
        check(input, R.id.self_info_set_year_feman_rb);
        input.okText.performClick();

        ShadowActivity.IntentForResult toChart = shadowOf(input).getNextStartedActivityForResult();
        // The chart is started for result with request code 88.
        assertEquals(88, toChart.requestCode);
        BzPPShow chart = Robolectric.buildActivity(BzPPShow.class, toChart.intent).setup().get();
        assertEquals(0, AppState.sex);
        chart.findViewById(R.id.bz_pp_show_title_ok_tv).performClick();
        assertTrue(chart.isFinishing());
        // The chart's result is passed to input by hand; input then finishes with result code 3,
        // which is passed on to main in the same way.
        shadowOf(input).receiveResult(toChart.intent, shadowOf(chart).getResultCode(), shadowOf(chart).getResultIntent());
        assertTrue(input.isFinishing());
        assertEquals(3, shadowOf(input).getResultCode());
        shadowOf(main).receiveResult(toInput, 3, shadowOf(input).getResultIntent());
        // main shows the same pillars BzPPShowTest expects for this birth; only the sex differs
        // here.
        assertEquals("庚午 戊子 甲子 己巳", ((TextView) main.findViewById(R.id.main_bz_tv)).getText().toString());
    }

    @Test
    public void eachPickerReopensOnThePickedValue() {
        // in the lunar calendar too, whose date submitInput keeps apart from the solar one
        check(input, R.id.self_info_set_time_nl_rb);
        for (TextView field : new TextView[]{input.yearText, input.monthText, input.dayText, input.hourText, input.minuteText}) {
            ListView list = open(field);
            // an item the list does not open on, near the top, so that the list can show it first
            int picked = list.getFirstVisiblePosition() == 3 ? 4 : 3;
            list.performItemClick(null, picked, picked);
            // The field's text is the failure message, naming the picker that failed.
            assertEquals(field.getText().toString(), picked, open(field).getFirstVisiblePosition());
        }
    }

    @Test
    public void leapMonthRowAndChecks() {
        View leapRow = input.findViewById(R.id.self_info_set_run_month_cb_ll);
        // The leap-month row shows only while the lunar radio is checked.
        assertEquals(View.GONE, leapRow.getVisibility());
        check(input, R.id.self_info_set_time_nl_rb);
        assertEquals(View.VISIBLE, leapRow.getVisibility());
        check(input, R.id.self_info_set_run_month_cb);

        // 2021 has no leap month
        enter(input, "2021", "4", "1", "8", "0");
        input.okText.performClick();
        // The refusal names the year and month, and no chart is started.
        assertEquals("农历2021年无闰4月", errorMessage());
        assertFalse(chartStarted());

        // 2020 has a leap 4th month of 29 days (its ordinary 4th month has 30)
        enter(input, "2020", "4", "30", "8", "0");
        input.okText.performClick();
        assertEquals("闰4月，无30日", errorMessage());
        assertFalse(chartStarted());

        // Only the day changes; year, month and the leap box keep their earlier values.
        pick(input.dayText, "29");
        input.okText.performClick();
        assertTrue(chartStarted());
        assertTrue(AppState.isRunMonth);

        // Switching back to solar hides the row again.
        check(input, R.id.self_info_set_time_yal_rb);
        assertEquals(View.GONE, leapRow.getVisibility());
    }

    @Test
    public void daylightSavingOutsideItsPeriodsIsRefused() {
        check(input, R.id.self_info_set_xialingshi_cb);
        // 1992 lies outside every period, so the screen refuses with a toast and unticks the box
        // itself.
        enter(input, "1992", "7", "1", "10", "0");
        input.okText.performClick();
        assertEquals("输入时间不属于夏令时阶段", ShadowToast.getTextOfLatestToast());
        assertFalse(input.xialingshiCheckBox.isChecked());
        assertFalse(chartStarted());

        check(input, R.id.self_info_set_xialingshi_cb);
        // After the box is ticked again, changing only the year to 1988 puts the same date inside
        // a period.
        pick(input.yearText, "1988");
        input.okText.performClick();
        assertTrue(chartStarted());
    }

    @Test
    public void daylightSavingPeriodsStartAndEndAtTwo() {
        // Both ends fall at 2:00: on 1988-04-10 1:59 is outside and 2:00 inside, and on 1986-09-14
        // 1:59 is still inside and 2:00 outside.
        assertFalse(DateUtil.isDaylightSavingSolar(new LunarDate(1988, 4, 10, 1, 59)));
        assertTrue(DateUtil.isDaylightSavingSolar(new LunarDate(1988, 4, 10, 2, 0)));
        assertTrue(DateUtil.isDaylightSavingSolar(new LunarDate(1986, 9, 14, 1, 59)));
        assertFalse(DateUtil.isDaylightSavingSolar(new LunarDate(1986, 9, 14, 2, 0)));
        assertFalse(DateUtil.isDaylightSavingSolar(new LunarDate(1992, 7, 1, 12, 0)));
        // lunar: 1991-02-30 to 1991-08-08; the leap 6th month of 1987 lies inside
        assertTrue(DateUtil.isDaylightSavingLunar(new LunarDate(1991, 2, 30, 12, 0)));
        assertFalse(DateUtil.isDaylightSavingLunar(new LunarDate(1991, 8, 9, 12, 0)));
        assertTrue(DateUtil.isDaylightSavingLunar(new LunarDate(1987, 6, 20, 12, 0)));
    }

    @Test
    public void summertimeNoteOpensByItsBox() {
        // noteType is static, so it is cleared first in case another test left a value in it.
        ChartSettings.noteType = "";
        input.findViewById(R.id.self_info_set_xialingshi_note_tv).performClick();
        Intent next = shadowOf(input).getNextStartedActivity();
        assertEquals(NoteForm.class.getName(), next.getComponent().getClassName());
        NoteForm note = Robolectric.buildActivity(NoteForm.class, next).setup().get();
        assertEquals("夏令时", note.titleText.getText().toString());
        assertTrue(note.noteText.getText().toString().contains("1986年至1991年"));
    }

    @Test
    public void typedLongitudeMustBeDigits() {
        check(input, R.id.self_info_set_realsolar_time_cb);
        assertEquals(View.VISIBLE, input.findViewById(R.id.self_info_set_rst_ll).getVisibility());
        check(input, R.id.self_info_set_djjd_cb);
        EditText degree = input.longitudeDegreeEdit;
        EditText minute = input.longitudeMinuteEdit;
        assertEquals(View.VISIBLE, degree.getVisibility());

        // Each case is {degree text, minute text, expected toast}. Empty fields and non-digit text
        // give different messages, and a minute like 2.5 is refused.
        String[][] cases = {{"", "", "输入有效的东经度数"}, {"11a", "", "请输入有效的东经度数"},
                {"116", "", "输入有效的东经分数"}, {"116", "2.5", "请输入有效的东经分数"}};
        for (String[] c : cases) {
            degree.setText(c[0]);
            minute.setText(c[1]);
            input.okText.performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertFalse(chartStarted());
        }
        minute.setText("23");
        input.okText.performClick();
        // Degrees and minutes are joined with a dot: 116 and 23 give "116.23".
        assertEquals("116.23", AppState.longitude);
        assertTrue(chartStarted());

        // unchecking 真太阳时 hides the place and longitude rows and drops the typed longitude
        check(input, R.id.self_info_set_realsolar_time_cb);
        // The same box, toggled again, is now unchecked.
        assertEquals(View.GONE, input.findViewById(R.id.self_info_set_jd_ll).getVisibility());
        assertFalse(AppState.useLongitude);
    }

    @Test
    public void provinceChoiceRefillsTheCities() {
        check(input, R.id.self_info_set_realsolar_time_cb);
        int xinjiang = input.provinceList.indexOf("新疆");
        // The listener is called directly with the index of 新疆, as a spinner selection would, and
        // the city list is refilled from it.
        input.provinceSpinner.getOnItemSelectedListener().onItemSelected(input.provinceSpinner, null, xinjiang, xinjiang);
        assertEquals("乌鲁木齐", input.cityAdapter.getItem(0));
        // City index 1 is 喀什, so the stored place is the province name plus the city name.
        input.citySpinner.getOnItemSelectedListener().onItemSelected(input.citySpinner, null, 1, 1);
        input.okText.performClick();
        assertEquals("新疆喀什", AppState.realSolarPlace);
        assertTrue(AppState.useRealSolarTime);
    }
}
