/*
 * Plain holder for a chart's luck periods, their EightChar and an age-counting flag, filled and
 * read field by field by its users.
 */
package app.almanac.ganzhi;

import com.nlf.calendar.EightChar;

import java.util.ArrayList;
import java.util.List;

/**
 * The chart's luck periods, as LuckAdapter shows them.
 */
public class ChartData {
    /**
     * Starts as an empty list, so getLuckCount returns 0 before any period is added.
     */
    public List<LuckItem> luckList = new ArrayList<LuckItem>();
    /** True when each period carries its start year, so that ages can be counted by year. */
    public boolean ageByYear = true;
    /** The chart's eight characters, from which the luck periods and the rows are drawn. */
    public EightChar eightChar;

    public int getLuckCount() {
        return luckList.size();
    }
}
