/*
 * Tells whether a date falls inside one of a fixed set of yearly periods, with one table for solar
 * dates and one for lunar dates. Both public methods pass their table to inPeriod, which finds the
 * row for the date's year and compares minute counts.
 */
package base.util.date.dst.rules;

import app.almanac.ganzhi.LunarDate;

/**
 * China's daylight-saving periods of 1986-1991, as NoteForm's "summertime" note gives them: from
 * 2:00 on the first day to 2:00 (summer time) on the last day.
 */
public class DateUtil {
    /** Year, first day and last day (month * 100 + day) in the solar calendar. */
    private static final int[][] SOLAR_PERIODS = {
            {1986, 504, 914}, {1987, 412, 913}, {1988, 410, 911},
            {1989, 416, 917}, {1990, 415, 916}, {1991, 414, 915}};
    /** The same periods in the lunar calendar; the leap months of 1987 and 1990 lie inside. */
    private static final int[][] LUNAR_PERIODS = {
            {1986, 326, 811}, {1987, 315, 721}, {1988, 224, 801},
            {1989, 311, 818}, {1990, 320, 728}, {1991, 230, 808}};

    public static boolean isDaylightSavingSolar(LunarDate date) {
        return inPeriod(SOLAR_PERIODS, date);
    }

    public static boolean isDaylightSavingLunar(LunarDate date) {
        return inPeriod(LUNAR_PERIODS, date);
    }

    private static boolean inPeriod(int[][] periods, LunarDate date) {
        // Minutes counted as month, day, hour, minute, so that 2:00 of the first and last day compare.
        int time = ((date.month * 100 + date.day) * 24 + date.hour) * 60 + date.minute;
        for (int[] period : periods) {
            if (period[0] == date.year) {
                // For 1986 the start bound is (504 * 24 + 2) * 60 = 725880, so 4 May 02:00 counts
                // as inside and 01:59 (725879) does not; the end bound is exclusive in the same
                // way.
                return time >= (period[1] * 24 + 2) * 60 && time < (period[2] * 24 + 2) * 60;
            }
        }
        // A year with no row, such as 1985 or 1992, is never inside a period.
        return false;
    }
}
