/*
 * Builds the five-element tally for one chart entirely in the constructor. Each pillar's stem and
 * branch are looked up in the library's tables, their weighted shares are summed into the shared
 * items list, and one WuXingItem per character is kept for display. The five element entries must
 * exist before anything is counted, since add indexes into items.
 */
package app.almanac.ganzhi;

import com.nlf.calendar.I18n;
import com.nlf.calendar.util.LunarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The five elements' strengths in a chart, computed from its eight characters (the four pillars).
 *
 * The rule: every stem adds 10 to its element; every branch adds 10 through its hidden stems
 * (one hidden stem: 10; two: 7 and 3; three: 6, 3 and 1, main stem first), and the month branch
 * counts double (20), so it weighs most. Every chart thus holds 90 in all.
 * The elements of the stems and the hidden stems of the branches come from cn.6tail:lunar.
 */
public class WuXingChart {
    /**
     * The order fixes each element's slot in items; add turns an element name into its index with
     * indexOf.
     */
    private static final String ELEMENTS = "木火土金水";
    /**
     * Row n-1 holds the split for a branch with n hidden stems, and each row sums to 10.
     */
    private static final int[][] SHARES = {{10}, {7, 3}, {6, 3, 1}};

    static {
        // fills the library's maps with the Chinese names
        I18n.init();
    }

    public WuXingItem yearStem, monthStem, dayStem, hourStem;
    public WuXingItem yearBranch, monthBranch, dayBranch, hourBranch;
    /** The five elements, 木火土金水, with their strengths. */
    public List<WuXingItem> items = new ArrayList<WuXingItem>();

    public WuXingChart(String yearPillar, String monthPillar, String dayPillar, String hourPillar) {
        // Creates the five zero entries first, because every later add writes into them by index.
        for (int i = 0; i < ELEMENTS.length(); i++) {
            items.add(new WuXingItem(ELEMENTS.substring(i, i + 1), 0));
        }
        yearStem = addStem(yearPillar);
        monthStem = addStem(monthPillar);
        dayStem = addStem(dayPillar);
        hourStem = addStem(hourPillar);
        yearBranch = addBranch(yearPillar, 1);
        // Weight 2 doubles every share, e.g. a month branch with three hidden stems adds 12, 6 and
        // 2.
        monthBranch = addBranch(monthPillar, 2);
        dayBranch = addBranch(dayPillar, 1);
        hourBranch = addBranch(hourPillar, 1);
    }

    private WuXingItem addStem(String pillar) {
        // A pillar is two characters, stem first and branch second.
        String stem = pillar.substring(0, 1);
        add(stem, 10);
        return new WuXingItem(stem, 10);
    }

    private WuXingItem addBranch(String pillar, int weight) {
        String branch = pillar.substring(1, 2);
        List<String> hidden = LunarUtil.ZHI_HIDE_GAN.get(branch);
        // The hidden-stem count picks the split, e.g. two hidden stems take 7 and 3.
        int[] shares = SHARES[hidden.size() - 1];
        for (int i = 0; i < hidden.size(); i++) {
            add(hidden.get(i), shares[i] * weight);
        }
        // The returned item carries the branch's total weight, 10 or 20, not any single share.
        return new WuXingItem(branch, 10 * weight);
    }

    private void add(String stem, int strength) {
        // Stem to element name, element name to its position in ELEMENTS, position to the matching
        // slot in items.
        items.get(ELEMENTS.indexOf(LunarUtil.WU_XING_GAN.get(stem))).strength += strength;
    }
}
