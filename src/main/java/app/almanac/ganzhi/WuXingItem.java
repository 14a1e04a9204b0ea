/*
 * Mutable name-and-number pair; WuXingChart increments it for element totals and leaves it fixed
 * for each character's weight.
 */
package app.almanac.ganzhi;

/**
 * A name with a strength: one of the five elements with its strength in a chart, or one of the
 * chart's eight characters with the weight it adds.
 */
public class WuXingItem {
    public String name;
    public int strength;

    public WuXingItem(String name, int strength) {
        this.name = name;
        this.strength = strength;
    }
}
