/*
 * Static wrappers over the lunar library giving solar or lunar month lengths and a lunar year's
 * leap month and its length.
 */
package app.almanac.ganzhi;

import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.LunarYear;
import com.nlf.calendar.util.SolarUtil;

/**
 * Month lengths and leap months, from the calendar library.
 */
public class LunarCalendar {

    /** Days of a solar month, or of the (non-leap) lunar month of that lunar year. */
    public static int getMonthDays(int year, int month, boolean isSolar) {
        return isSolar ? SolarUtil.getDaysOfMonth(year, month) : LunarMonth.fromYm(year, month).getDayCount();
    }

    /** The leap month of the lunar year, 0 when it has none. */
    public static int getLeapMonth(int lunarYear) {
        return LunarYear.fromYear(lunarYear).getLeapMonth();
    }

    /** Days of the leap month of the lunar year, 0 when it has none. */
    public static int getLeapMonthDays(int lunarYear) {
        int leapMonth = getLeapMonth(lunarYear);
        // The library addresses a leap month by its negated number, so leap month 4 is looked up
        // as -4; a year without one returns 0 with no lookup.
        return leapMonth == 0 ? 0 : LunarMonth.fromYm(lunarYear, -leapMonth).getDayCount();
    }
}
