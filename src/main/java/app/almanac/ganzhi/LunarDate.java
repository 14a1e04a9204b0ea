/*
 * Mutable holder of the five entered date-time fields exactly as given, with no range check or
 * calendar conversion.
 */
package app.almanac.ganzhi;

/**
 * A date and time as entered, in whichever calendar the input uses.
 */
public class LunarDate {
    public int year, month, day, hour, minute;

    public LunarDate(int year, int month, int day, int hour, int minute) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
    }
}
