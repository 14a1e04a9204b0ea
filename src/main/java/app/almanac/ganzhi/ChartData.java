package app.almanac.ganzhi;

import java.util.ArrayList;
import java.util.List;

/**
 * The chart's luck periods, as LuckAdapter shows them.
 */
public class ChartData {
    public List<LuckItem> luckList = new ArrayList<LuckItem>();
    /** True when each period carries its start year, so that ages can be counted by year. */
    public boolean ageByYear = true;

    public int getLuckCount() {
        return luckList.size();
    }
}
