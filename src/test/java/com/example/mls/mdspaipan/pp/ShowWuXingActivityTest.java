/*
 * Tests the five-element strength screen. ShowWuXingActivity reads four pillars from the AppState
 * statics, builds a WuXingChart from them, and shows each element's name, strength and percentage
 * in one text view. The expected strengths follow the stem and hidden-stem weights given in the
 * comments, with the month branch counted twice. The percentages are checked one element at a time
 * and then as a total that may differ from 100 by a little.
 */
package com.example.mls.mdspaipan.pp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.example.mls.mdspaipan.R;
import com.nlf.calendar.EightChar;
import com.nlf.calendar.Solar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.almanac.ganzhi.WuXingChart;
import app.almanac.ganzhi.WuXingItem;
import app.mds.core.lib.main.AppState;

@RunWith(RobolectricTestRunner.class)
public class ShowWuXingActivityTest {

    /**
     * The pillars must be set before building, since the activity reads them when it is created.
     */
    private static ShowWuXingActivity show(String year, String month, String day, String hour) {
        AppState.yearPillar = year;
        AppState.monthPillar = month;
        AppState.dayPillar = day;
        AppState.hourPillar = hour;
        return Robolectric.buildActivity(ShowWuXingActivity.class).setup().get();
    }

    private static String text(ShowWuXingActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The percentage shown after "name : strength" on the screen. */
    private static int percentShown(ShowWuXingActivity a, WuXingItem item) {
        // The strength text holds every element, so each entry is found by its "name : strength"
        // head.
        String s = text(a, R.id.show_bz_fx_wx_strength_tv);
        String head = item.name + " : " + item.strength;
        int from = s.indexOf(head);
        // If an entry is missing, the test fails with the element's name rather than an index
        // error.
        assertTrue(item.name, from >= 0);
        // Takes the text between the head and the next %, then drops every non-digit, so spaces or
        // separators before the number are ignored.
        return Integer.parseInt(s.substring(from + head.length(), s.indexOf('%', from)).replaceAll("\\D", ""));
    }

    @Test
    public void showsPillarsAndFiveStrengthsOfABirth() {
        // 1990-05-20 08:00: 庚午 辛巳 乙酉 庚辰, the pillars as the chart screen takes them
        EightChar bz = Solar.fromYmdHms(1990, 5, 20, 8, 0, 0).getLunar().getEightChar();
        // The pillars come from the calendar library's EightChar rather than being typed in, just
        // as they are for the chart screen.
        ShowWuXingActivity a = show(bz.getYear(), bz.getMonth(), bz.getDay(), bz.getTime());
        // The four stems are on the first line and the four branches on the next, separated by
        // spaces.
        assertTrue(text(a, R.id.show_bz_fx_bz_tv).matches("庚 +辛 +乙 +庚\\s*午 +巳 +酉 +辰"));
        // stems 庚辛庚 金30, 乙 木10; 午 丁7 己3; month 巳 doubled: 丙12 庚6 戊2; 酉 辛10; 辰 戊6 乙3 癸1
        String[] names = {"木", "火", "土", "金", "水"};
        // The strengths total 90: 木 10+3 = 13, 火 12+7 = 19, 土 3+2+6 = 11, 金 30+6+10 = 46, 水 1. So
        // 46/90 ≈ 51.1 shows as 51 and 13/90 ≈ 14.4 shows as 14.
        int[] strengths = {13, 19, 11, 46, 1};
        int[] percents = {14, 21, 12, 51, 1};
        for (int i = 0; i < 5; i++) {
            // Items are in the order 木 火 土 金 水, so index 3 is 金 and index 4 is 水.
            WuXingItem item = a.wuXingChart.items.get(i);
            assertEquals(names[i], item.name);
            assertEquals(strengths[i], item.strength);
            assertEquals(percents[i], percentShown(a, item));
        }
        a.findViewById(R.id.about_title_back_iv).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void missingElementsShowZeroPercent() {
        // 丙午 甲午 丙寅 甲午: no 金 and no 水, not even among the hidden stems
        ShowWuXingActivity a = show("丙午", "甲午", "丙寅", "甲午");
        assertEquals(0, a.wuXingChart.items.get(3).strength);
        assertEquals(0, percentShown(a, a.wuXingChart.items.get(3)));
        assertEquals(0, percentShown(a, a.wuXingChart.items.get(4)));
    }

    @Test
    public void monthBranchWeighsDouble() {
        // 子 (hidden 癸, 水) as month branch counts 20; as year branch 10
        WuXingChart inMonth = new WuXingChart("甲午", "甲子", "甲午", "甲午");
        WuXingChart inYear = new WuXingChart("甲子", "甲午", "甲午", "甲午");
        assertEquals(20, inMonth.items.get(4).strength);
        assertEquals(10, inYear.items.get(4).strength);
        // and the month's 午 (丁7 己3) doubled in turn
        assertEquals(14 + 7 + 7, inYear.items.get(1).strength);
    }

    @Test
    public void percentagesAddUpToAbout100() {
        // births one a month through 2001, at every other hour: each total rounds to 98..102
        for (int month = 1; month <= 12; month++) {
            // Day 2·month and hour 2·month−1 at half past give twelve births with different days
            // and odd hours.
            EightChar bz = Solar.fromYmdHms(2001, month, 2 * month, 2 * month - 1, 30, 0).getLunar().getEightChar();
            ShowWuXingActivity a = show(bz.getYear(), bz.getMonth(), bz.getDay(), bz.getTime());
            int total = 0;
            for (WuXingItem item : a.wuXingChart.items) {
                total += percentShown(a, item);
            }
            // Allows for each of the five percentages being rounded separately.
            assertTrue(bz + ": " + total, Math.abs(total - 100) <= 2);
        }
    }
}
