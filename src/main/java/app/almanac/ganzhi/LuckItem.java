/*
 * Mutable record of one luck period; the string fields start empty rather than null, so display
 * code can read them unset.
 */
package app.almanac.ganzhi;

/**
 * One luck period (大运) of the chart.
 */
public class LuckItem {
    /** The period's 干支, two characters. */
    public String ganZhi = "";
    /** Nominal age (虚岁, by solar year) at the period's start. */
    public int startAge;
    public int startYear;
    public String startYearText = "";
    /** True for the period that holds the current year. */
    public boolean current;
}
