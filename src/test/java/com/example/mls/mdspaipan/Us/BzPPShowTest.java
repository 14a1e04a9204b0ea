/*
 * Robolectric tests for the bazi chart screen BzPPShow and its chart computation. solarBirth fills
 * the static AppState with a birth, and chart() calls BzPPShow.computeChart. That call returns a
 * ChartData and also writes its results back into AppState: pillars, corrected time, jie qi and
 * birth year. Tests therefore set AppState before every chart() and read AppState after it.
 * Settings and CollectionSettings are static as well, which is why resetAgeMode restores the age
 * display after each test. The other tests drive the activity, SetForm and LuckAdapter through
 * taps and lifecycle calls, to check that screen choices reach the grid and the text rows.
 */
package com.example.mls.mdspaipan.Us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.example.mls.mdspaipan.R;
import com.example.mls.mdspaipan.pp.SetForm;
import com.example.mls.mdspaipan.pp.ShowWuXingActivity;
import com.example.mls.mdspaipan.qm.QmActivity;
import com.example.mls.mdspaipan.zw.ZwView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

import com.nlf.calendar.eightchar.Yun;

import app.almanac.ganzhi.ChartData;
import app.almanac.ganzhi.LuckAdapter;
import app.almanac.ganzhi.LuckItem;
import app.almanac.ganzhi.ProvinceProvider;
import app.mds.core.lib.main.AppState;
import app.net.api.Settings;
import app.net.api.CollectionSettings;

@RunWith(RobolectricTestRunner.class)
public class BzPPShowTest {

    /** A solar birth with no correction asked for. */
    static void solarBirth(int year, int month, int day, int hour, int minute, int sex) {
        AppState.isSolar = true;
        AppState.solarYear = year;
        AppState.solarMonth = month;
        AppState.solarDay = day;
        AppState.hour = hour;
        AppState.minute = minute;
        AppState.sex = sex;
        AppState.isRunMonth = false;
        AppState.useZaowan = false;
        AppState.useXialingshi = false;
        AppState.useRealSolarTime = false;
        AppState.useLongitude = false;
        AppState.fromRecord = false;
    }

    /**
     * computeChart gets a new ProvinceProvider on every call; its results reach the tests both as
     * the returned ChartData and through AppState.
     */
    static ChartData chart() {
        return BzPPShow.computeChart(new ProvinceProvider());
    }

    /**
     * Works on any view root, so the same helper checks activity windows and single adapter cells.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * These fields are static and outlive a test; they are put back to 实岁 and "anql", the values
     * the other tests start from.
     */
    @After
    public void resetAgeMode() {
        Settings.shiSuiShown = true;
        Settings.anQyType = "anql";
    }

    @Test
    public void chartShowsTheBirthAndOpensEachScreen() {
        // Sex 1 with this birth gives the 乾造 chart whose pillars are checked below.
        solarBirth(1990, 12, 25, 10, 30, 1);
        ActivityController<BzPPShow> controller = Robolectric.buildActivity(BzPPShow.class).setup();
        BzPPShow chart = controller.get();
        View root = chart.getWindow().getDecorView();
        assertEquals("阳历: 1990年12月25日10时30分", text(root, R.id.bz_pp_show_solar_tv));
        assertEquals("农历: 1990年冬月初九 巳时    冬至后", text(root, R.id.bz_pp_show_lunar_tv));
        assertEquals("乾造  庚午  戊子  甲子  己巳", text(root, R.id.bz_pp_show_bz_tv));

        GridView grid = chart.findViewById(R.id.bz_pp_show_luck_gv);
        // Eight luck periods; the first, 己丑, follows the month pillar 戊子 forward, as
        // luckRunsBySexAndYearStem expects for a man born in a 庚 year.
        assertEquals(8, grid.getAdapter().getCount());
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("己\n丑", text(first, R.id.luck_gd_list_luck_name_tv));
        assertEquals("1994", text(first, R.id.luck_gd_list_item_startyear_tv));
        assertEquals("4", text(first, R.id.luck_gd_list_item_startage_tv));
        // the period holding this year is red
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // The expected flag is recomputed from the current year so the test holds in any year: a
        // period is current when thisYear lies in [startYear, startYear + 10).
        for (int i = 0; i < 8; i++) {
            LuckItem item = chart.chartData.luckList.get(i);
            boolean current = item.startYear <= thisYear && thisYear < item.startYear + 10;
            assertEquals(current, item.current);
            TextView name = grid.getAdapter().getView(i, null, grid).findViewById(R.id.luck_gd_list_luck_name_tv);
            // Only the current period's name may be drawn in rgb(240, 10, 10).
            assertEquals(current, name.getCurrentTextColor() == Color.rgb(240, 10, 10));
        }

        // Both are set to known values, so the checks after the loop show that the taps and the
        // screens built in it change them to 1 and false.
        CollectionSettings.mode = 0;
        AppState.hasSelectedItem = true;
        int[] taps = {R.id.bz_pp_show_wx_tv, R.id.bz_pp_show_qm_tv, R.id.bz_pp_show_zw_tv,
                R.id.bz_pp_show_collect_tv, R.id.bz_pp_show_set_tv};
        Class<?>[] screens = {ShowWuXingActivity.class, QmActivity.class, ZwView.class,
                EditableUserNote.class, SetForm.class};
        // Each tap must start exactly the matching screen, and that screen is then built from the
        // started intent to show that it can open from it.
        for (int i = 0; i < taps.length; i++) {
            chart.findViewById(taps[i]).performClick();
            Intent next = shadowOf(chart).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup();
        }
        chart.findViewById(R.id.bz_pp_show_qm_tv).performClick();
        // For this birth the qm screen is handed "11,9" as its beforeqi extra.
        assertEquals("11,9", shadowOf(chart).getNextStartedActivity().getStringExtra("beforeqi"));
        assertEquals(1, CollectionSettings.mode);
        assertFalse(AppState.hasSelectedItem);

        // a 起运 choice saved in SetForm shows on return: 虚岁 by year
        Settings.setAnQyShiSuiShown(chart, false);
        // Pausing and resuming the chart returns to it; the grid then shows the first period's age
        // as 5 instead of 4.
        controller.pause().resume();
        assertEquals("5", text(grid.getAdapter().getView(0, null, grid), R.id.luck_gd_list_item_startage_tv));
        // Turned back so that the remaining steps and later tests start with 实岁 shown.
        Settings.setAnQyShiSuiShown(chart, true);
    }

    /** Every box and the 起运 type chosen in SetForm change the chart that is open, on return from 设置. */
    @Test
    public void chartFollowsSetFormChoices() {
        solarBirth(1990, 12, 25, 10, 30, 1);
        ActivityController<BzPPShow> controller = Robolectric.buildActivity(BzPPShow.class).setup();
        BzPPShow chart = controller.get();
        GridView grid = chart.findViewById(R.id.bz_pp_show_luck_gv);
        // rows, texts and shown are parallel arrays: entry i holds a row's id, its expected text
        // and whether it is visible by default.
        int[] rows = {R.id.bz_pp_show_changan_tv, R.id.bz_pp_show_nayin_tv, R.id.bz_pp_show_zizuo_tv,
                R.id.bz_pp_show_kongwang_tv, R.id.bz_pp_show_minggong_tv, R.id.bz_pp_show_minggua_tv,
                R.id.bz_pp_show_huagen_tv, R.id.bz_pp_show_shensha_tv, R.id.bz_pp_show_guanka_tv,
                R.id.bz_pp_show_qiyun_tv};
        String[] texts = {"藏干  丁己  癸  癸  丙庚戊", "纳音  路旁土  霹雳火  海中金  大林木", "自坐  沐浴  胎  沐浴  帝旺",
                "空亡  戌亥  午未  戌亥  戌亥", "命宫  戊子", "命卦  坎  桃花  酉卯  文昌  巳", "花根  ", "神煞",
                "关卡(小儿关煞)", "起运  出生后3年11个月0天起运，1994年11月25日交运"};
        // By default 空亡, 花根 and 关卡 are hidden and every other row shows.
        boolean[] shown = {true, true, true, false, true, true, false, true, false, true};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(texts[i], text(chart.getWindow().getDecorView(), rows[i]));
            assertEquals(texts[i], shown[i], chart.findViewById(rows[i]).getVisibility() == View.VISIBLE);
        }
        // With default settings the pillar text carries no ForegroundColorSpan.
        assertEquals(0, colours(chart));
        assertEquals(8, grid.getNumColumns());
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("1994", text(first, R.id.luck_gd_list_item_startyear_tv));

        // in 设置 every box is turned over and 按岁起运(简化) chosen
        chart.findViewById(R.id.bz_pp_show_set_tv).performClick();
        SetForm form = Robolectric.buildActivity(SetForm.class, shadowOf(chart).getNextStartedActivity()).setup().get();
        // Each box is clicked once, so every choice flips from its default; the checks below
        // expect each row's visibility to be the inverse of shown.
        for (int id : new int[] {R.id.set_form_cuncolor_cb, R.id.set_form_changan_cb, R.id.set_form_nayin_cb,
                R.id.set_form_zizuo_cb, R.id.set_form_sizhukw_cb, R.id.set_form_minggong_cb, R.id.set_form_mingggua_cb,
                R.id.set_form_huagen_cb, R.id.set_form_shensha_cb, R.id.set_form_guanka_cb,
                R.id.set_form_shensha_type_cb, R.id.set_form_luck_shusi_cb, R.id.set_form_luck_color_cb,
                R.id.set_form_jd_cb, R.id.set_form_qiyun_cb}) {
            ((CheckBox) form.findViewById(id)).performClick();
        }
        form.asQySimpleRadio.performClick();
        // Finishing the form and then pausing and resuming the chart returns from 设置; idling the
        // main looper runs whatever the resume posted before the checks.
        form.finish();
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();

        for (int i = 0; i < rows.length; i++)
            assertEquals(texts[i], !shown[i], chart.findViewById(rows[i]).getVisibility() == View.VISIBLE);
        assertEquals("神煞(按类别)", text(chart.getWindow().getDecorView(), R.id.bz_pp_show_shensha_tv));
        // 8 stems and branches, each in its element's colour: 庚 金, 午 火, ...
        assertEquals(8, colours(chart));
        // With the changed settings the luck grid drops from eight columns to one.
        assertEquals(1, grid.getNumColumns());
        first = grid.getAdapter().getView(0, null, grid);
        // as_simple puts the forward chart's first period in 1992, as startYearByQiYunType
        // expects, and the cell adds month and day to the year.
        assertEquals("1992\n12月25日", text(first, R.id.luck_gd_list_item_startyear_tv));
        assertEquals("3", text(first, R.id.luck_gd_list_item_startage_tv));
        // With the luck colour box flipped, even the current period is drawn black.
        for (int i = 0; i < 8; i++) {
            TextView name = grid.getAdapter().getView(i, null, grid).findViewById(R.id.luck_gd_list_luck_name_tv);
            assertEquals(Color.BLACK, name.getCurrentTextColor());
        }
    }

    /**
     * Counts the ForegroundColorSpans on the pillar text; text that is not Spanned counts as 0.
     */
    private static int colours(BzPPShow chart) {
        CharSequence bz = ((TextView) chart.findViewById(R.id.bz_pp_show_bz_tv)).getText();
        return bz instanceof Spanned ? ((Spanned) bz).getSpans(0, bz.length(), ForegroundColorSpan.class).length : 0;
    }

    /** The first luck period's start year by each 起运 type (the luck_set note). */
    @Test
    public void startYearByQiYunType() {
        // The four 起运 types that firstStartYear accepts; example and forward hold the expected
        // year for each, in the same order.
        String[] types = {"anql", "as_simple", "as_sr", "as_lj"};
        // the note's example: a woman born in 2016 five days after 小暑, running backward: 1岁8个月
        solarBirth(2016, 7, 12, 0, 4, 0);
        // For this backward chart, "anql" lands two years after birth, while the 按岁 types give
        // 2016 or 2017.
        int[] example = {2018, 2016, 2017, 2017};
        // getYun takes the gender: 0 here for the woman and 1 below for the man, matching the sex
        // passed to solarBirth.
        Yun yun = chart().eightChar.getYun(0);
        assertEquals(1, yun.getStartYear());
        assertEquals(8, yun.getStartMonth());
        for (int i = 0; i < types.length; i++)
            assertEquals(types[i], example[i], BzPPShow.firstStartYear(yun, types[i]));
        // a forward chart: 3岁11个月 from 子 month 1990
        solarBirth(1990, 12, 25, 10, 30, 1);
        int[] forward = {1994, 1992, 1993, 1993};
        yun = chart().eightChar.getYun(1);
        for (int i = 0; i < types.length; i++)
            assertEquals(types[i], forward[i], BzPPShow.firstStartYear(yun, types[i]));
    }

    @Test
    public void pillarsChangeAtLiChun() {
        // 16:26 and 16:27 fall on either side of the 立春 moment: the year and month pillars and
        // birthYear change between the two calls, while the day pillar 戊戌 stays.
        solarBirth(2024, 2, 4, 16, 26, 1);
        chart();
        assertEquals("癸卯 乙丑 戊戌 庚申", AppState.userKey);
        assertEquals(2023, AppState.birthYear);
        // Before 立春, the last jie qi recorded is 大寒, with its exact time.
        assertEquals("大寒", AppState.jieQiName);
        assertEquals("2024-01-20 22:07:08", AppState.jieQiTime);

        solarBirth(2024, 2, 4, 16, 27, 1);
        chart();
        assertEquals("甲辰 丙寅 戊戌 庚申", AppState.userKey);
        assertEquals(2024, AppState.birthYear);
        assertEquals("甲辰", AppState.yearPillar);
        assertEquals("戊", AppState.dayStem);
    }

    @Test
    public void lateZiHourKeepsTheDayOnlyWithZaowan() {
        // At 23:30 the hour pillar is 丙子 in both modes; by default the day pillar moves on to 乙丑,
        // and with useZaowan it stays 甲子.
        solarBirth(1990, 12, 25, 23, 30, 1);
        chart();
        assertEquals("庚午 戊子 乙丑 丙子", AppState.userKey);
        AppState.useZaowan = true;
        chart();
        assertEquals("庚午 戊子 甲子 丙子", AppState.userKey);
    }

    @Test
    public void luckRunsBySexAndYearStem() {
        // 庚 (yang) year: a man runs forward from the month pillar 戊子, a woman backward;
        // 辛 (yin) year with month 庚子: the other way round
        Object[][] cases = {{1990, 1, "己丑"}, {1990, 0, "丁亥"}, {1991, 1, "己亥"}, {1991, 0, "辛丑"}};
        // Each case is {year, sex, expected first luck pillar}; every birth is on the 25th of the
        // 12th month at 10:30.
        for (Object[] c : cases) {
            solarBirth((Integer) c[0], 12, 25, 10, 30, (Integer) c[1]);
            assertEquals(c[2], chart().luckList.get(0).ganZhi);
        }
    }

    @Test
    public void correctionsAndLunarInput() {
        // 夏令时: one hour less, 9:30 becomes 8:30 (辰 hour)
        solarBirth(1988, 6, 1, 9, 30, 1);
        AppState.useXialingshi = true;
        chart();
        // chart() overwrites AppState.hour with the corrected time, so the check reads the global
        // after the call.
        assertEquals(8, AppState.hour);
        assertEquals("戊辰 丁巳 丁亥 甲辰", AppState.userKey);

        // 真太阳时 at a typed 87°37′: 130 minutes earlier, back into the old year
        solarBirth(2000, 1, 1, 0, 30, 1);
        AppState.useRealSolarTime = true;
        AppState.useLongitude = true;
        // The longitude string is degrees and minutes joined by a dot, in the same form
        // typedLongitudeMustBeDigits sees stored from the two edit boxes.
        AppState.longitude = "87.37";
        chart();
        // The correction crosses midnight into the old year, so year, hour and minute all move
        // back: 00:30 becomes 22:20 in 1999.
        assertEquals(1999, AppState.solarYear);
        assertEquals(22, AppState.hour);
        assertEquals(20, AppState.minute);
        assertEquals("己卯 丙子 丁巳 辛亥", AppState.userKey);

        // 真太阳时 by city: 北京 at 116.41° is 14 minutes earlier
        solarBirth(2000, 1, 1, 12, 0, 1);
        AppState.useRealSolarTime = true;
        // The place is the province name followed by the city name, in the form
        // provinceChoiceRefillsTheCities sees stored as 新疆喀什.
        AppState.realSolarPlace = "北京北京";
        chart();
        assertEquals(11, AppState.hour);
        assertEquals(46, AppState.minute);

        // lunar input in a leap month
        solarBirth(0, 0, 0, 8, 0, 0);
        // With isSolar false the chart fills the zeroed solar fields from the lunar date, and the
        // next check reads them back.
        AppState.isSolar = false;
        AppState.lunarYear = 2020;
        AppState.lunarMonth = 4;
        AppState.lunarDay = 10;
        AppState.isRunMonth = true;
        chart();
        // The date is packed as yyyymmdd so one assertion covers all three fields: 2020, 6, 1
        // gives 20200601.
        assertEquals(2020 * 10000 + 601, AppState.solarYear * 10000 + AppState.solarMonth * 100 + AppState.solarDay);
        assertEquals("庚子 辛巳 乙亥 庚辰", AppState.userKey);
        assertTrue(AppState.isRunMonth);
        // The month text is 四 with no leap marker; the leap state stays in isRunMonth.
        assertEquals("四", AppState.lunarMonthText);
        assertEquals("初十", AppState.lunarDayText);
    }

    @Test
    public void luckAgeModes() {
        // A one-period ChartData is built by hand, so LuckAdapter is checked without computing a
        // chart; ageBase, birthYear and dayStem are set because the cell texts depend on them.
        AppState.ageBase = 1;
        AppState.birthYear = 1989;
        AppState.dayStem = "甲";
        ChartData data = new ChartData();
        LuckItem item = new LuckItem();
        item.ganZhi = "己丑";
        item.startAge = 5;
        item.startYear = 1994;
        item.startYearText = "1994";
        data.luckList.add(item);
        // A bare Activity supplies the Context the adapter needs to inflate cells.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LuckAdapter adapter = new LuckAdapter(activity, data);

        // 按年, 实岁: startAge - ageBase
        assertEquals("4", age(adapter));
        // 按年, 虚岁: counted from the birth year (立春 year 1989)
        Settings.shiSuiShown = false;
        // 虚岁 by year counts from the birth year: 1994 - 1989 + 1 = 6.
        assertEquals("6", age(adapter));
        // 按岁 modes count by year even with 实岁 chosen
        Settings.shiSuiShown = true;
        Settings.anQyType = "as_simple";
        assertEquals("6", age(adapter));
        // With ageByYear false the 按岁 type falls back to startAge - ageBase, 5 - 1 = 4.
        data.ageByYear = false;
        assertEquals("4", age(adapter));
        // an age below 1 shows as 1
        item.startAge = 1;
        assertEquals("1", age(adapter));
        // 十神 and 长生 come from the blank tables
        View cell = adapter.getView(0, null, null);
        // No parent is given for the cell.
        assertEquals("", text(cell, R.id.luck_gd_list_luck_zs_tv));
        assertEquals("\n", text(cell, R.id.luck_gd_list_luck_sshen_tv));
    }

    /**
     * Renders a new cell on each call so the current static settings are applied again.
     */
    private static String age(LuckAdapter adapter) {
        return text(adapter.getView(0, null, null), R.id.luck_gd_list_item_startage_tv);
    }
}
