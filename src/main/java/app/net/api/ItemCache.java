/*
 * Process-wide list of network-collection cases, shared by reference, so every holder sees later
 * changes.
 */
package app.net.api;

import java.util.ArrayList;

import app.chart.core.main.ui.CollectedItem;

/**
 * The cases of the network collection, as the network collection list loaded them.
 */
public class ItemCache {
    public static ArrayList<CollectedItem> collectedItems = new ArrayList<CollectedItem>();
}
