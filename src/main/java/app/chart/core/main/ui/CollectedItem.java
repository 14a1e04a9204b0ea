/*
 * Mutable record; id starts at 0 and both strings start empty, never null, until filled.
 */
package app.chart.core.main.ui;

/**
 * A case of the network collection: its name and its UserItem as JSON.
 */
public class CollectedItem {
    // the server's id of the case, which an update names
    public long id = 0;
    public String name = "";
    public String data = "";
}
