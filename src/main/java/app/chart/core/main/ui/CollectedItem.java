package app.chart.core.main.ui;

/**
 * A case of the network collection: its name and its UserItem as JSON.
 */
public class CollectedItem {
    public String name = "";
    public String data = "";
}
