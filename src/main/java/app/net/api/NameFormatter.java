/*
 * Turns database file names into display names, and lists the database files in the local folder
 * with their modification times.
 */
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
        // A null name is returned as null, and a name without the suffix is returned unchanged.
        if (dbName != null && dbName.endsWith(DB_SUFFIX))
            return dbName.substring(0, dbName.length() - DB_SUFFIX.length());
        return dbName;
    }

    /** The .sqlite files of the databases' folder with their last change times. */
    public ArrayList<DbRecord> loadDbRecords() {
        ArrayList<DbRecord> records = new ArrayList<DbRecord>();
        File folder = LocalDbHelper.dbFolder();
        String[] names = folder.list();
        // File.list gives null when the folder is missing or cannot be read; the caller then gets
        // an empty list.
        if (names == null)
            return records;
        for (String name : names) {
            if (!name.endsWith(DB_SUFFIX))
                continue;
            File file = new File(folder, name);
            DbRecord record = new DbRecord();
            record.dbName = name;
            // lastModified gives 0 for a missing file, so primaryTime is 0 when no "-wal" log sits
            // beside the database.
            record.primaryTime = new File(file.getPath() + "-wal").lastModified();
            record.fallbackTime = file.lastModified();
            records.add(record);
        }
        return records;
    }
}
