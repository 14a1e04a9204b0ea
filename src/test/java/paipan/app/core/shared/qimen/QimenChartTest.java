/*
 * Checks QimenChart's 遁 type, 局 number and 旬首. It builds charts with lunar-java around both
 * solstices and one 立春 edge, and also feeds hour pillars in directly. The expected 局 is the lunar
 * year's 甲子 ordinal plus the lunar month, the lunar day and the hour's ordinal, taken mod 9, as
 * the worked sums show.
 */
package paipan.app.core.shared.qimen;

import static org.junit.Assert.assertEquals;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import org.junit.Test;

public class QimenChartTest {

    /** The chart of a birth as the chart screen hands it over: pillars, lunar date and latest 中气. */
    static QimenChart chartOf(int year, int month, int day, int hour) {
        Lunar lunar = Solar.fromYmdHms(year, month, day, hour, 0, 0).getLunar();
        // The year and month pillars use the Exact forms, which turn at 立春 and at each 节 rather
        // than at the lunar new year, while getYear() is the lunar year. The month keeps
        // lunar-java's sign, which is negative for a leap month.
        return new QimenChart(lunar.getYearInGanZhiExact(), lunar.getMonthInGanZhiExact(), lunar.getDayInGanZhiExact(),
                lunar.getTimeInGanZhi(), lunar.getYear(), lunar.getPrevQi().getName(),
                lunar.getPrevQi().getSolar().toYmdHms(), lunar.getMonth() + "," + lunar.getDay(), 1, 2);
    }

    @Test
    public void dunAndJuChangeAtTheSolstices() {
        // 冬至 2023-12-22 11:27; lunar 2023 (癸卯, 40th) 11/10. 巳 hour: 40+11+10+6 = 67, 67 mod 9 = 4.
        QimenChart before = chartOf(2023, 12, 22, 10);
        // dunType is 0 before 冬至 and 1 after it, and the reverse at 夏至, so 1 marks the half-year
        // from 冬至 to 夏至.
        assertEquals(0, before.dunType);
        assertEquals(4, before.juNumber);
        // 午 hour, after 冬至: 68 mod 9 = 5.
        QimenChart after = chartOf(2023, 12, 22, 12);
        assertEquals(1, after.dunType);
        assertEquals(5, after.juNumber);
        // 夏至 2024-06-21 04:50; lunar 2024 (甲辰, 41st) 5/16. 寅: 41+5+16+3 = 65 → 2; 卯: 66 → 3.
        QimenChart beforeXiazhi = chartOf(2024, 6, 21, 4);
        assertEquals(1, beforeXiazhi.dunType);
        assertEquals(2, beforeXiazhi.juNumber);
        QimenChart afterXiazhi = chartOf(2024, 6, 21, 6);
        assertEquals(0, afterXiazhi.dunType);
        assertEquals(3, afterXiazhi.juNumber);
    }

    @Test
    public void yearOrdinalIsTheLunarYearsAndANoughtRemainderIsNine() {
        // 1984-02-03 is before 立春 (year pillar 癸亥) but in lunar 甲子 (1st) 1/2; 辰 hour: 1+1+2+5 = 9.
        QimenChart chart = chartOf(1984, 2, 3, 8);
        // yearZhi follows the exact year pillar 癸亥, while the 局 uses the lunar year 甲子.
        assertEquals("亥", chart.yearZhi);
        // 9 mod 9 is 0, and the chart reports that remainder as 9.
        assertEquals(9, chart.juNumber);
        // The 甲辰 hour hides under 壬.
        assertEquals("甲辰壬", chart.xunShou);
    }

    @Test
    public void xunShouOfEachDecade() {
        String[] hours = {"己巳", "丙子", "癸未", "辛卯", "壬寅", "癸亥"};
        String[] heads = {"甲子戊", "甲戌己", "甲戌己", "甲申庚", "甲午辛", "甲寅癸"};
        for (int n = 0; n < hours.length; n++) {
            // Only the hour pillar varies here, so each expected head is the 甲 of that hour's 旬
            // together with the 仪 it hides under.
            QimenChart chart = new QimenChart("甲子", "丙寅", "甲子", hours[n], 1984, "雨水", "", "1,1", 1, 2);
            assertEquals(heads[n], chart.xunShou);
        }
    }
}
