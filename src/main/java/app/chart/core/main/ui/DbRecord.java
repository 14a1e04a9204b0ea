/*
 * Mutable record of one database file; the name starts empty and both times at 0 until filled.
 */
package app.chart.core.main.ui;

/**
 * A local collection database: its file name and when it last changed (epoch millis).
 */
public class DbRecord {
    public String dbName = "";
    // change time of the write-ahead log, 0 when there is none
    public long primaryTime = 0L;
    // change time of the database file
    public long fallbackTime = 0L;
}
