package app.net.api;

import java.io.File;
import java.util.ArrayList;

import app.chart.core.main.ui.DbRecord;

/**
 * Names and list of the local collection databases.
 */
public class NameFormatter {
    public static final String DB_SUFFIX = ".sqlite";

    /** The name shown for a database file: without its suffix. */
    public static String format(String dbName) {
        if (dbName != null && dbName.endsWith(DB_SUFFIX))
            return dbName.substring(0, dbName.length() - DB_SUFFIX.length());
        return dbName;
    }

    /** The app's collection databases with their last change times. */
    public ArrayList<DbRecord> loadDbRecords() {
        ArrayList<DbRecord> records = new ArrayList<DbRecord>();
        if (LocalDbHelper.appContext == null)
            return records;
        for (String name : LocalDbHelper.appContext.databaseList()) {
            if (!name.endsWith(DB_SUFFIX))
                continue;
            File file = LocalDbHelper.appContext.getDatabasePath(name);
            DbRecord record = new DbRecord();
            record.dbName = name;
            record.primaryTime = new File(file.getPath() + "-wal").lastModified();
            record.fallbackTime = file.lastModified();
            records.add(record);
        }
        return records;
    }
}
