/*
 * Starts a background upload of the current database file to the collection URL, with the
 * device-code parameters added as its query string; no result reaches the caller.
 */
package app.net.api;

import java.io.File;

/**
 * Backs up the current local collection database to the server.
 */
public class SyncService {

    /** Uploads the current database file (in the databases' folder) to UpCollection, off the main thread. */
    public static void runSync() {
        if (LocalDbHelper.appContext == null || LocalDbHelper.currentDbName == null)
            return;
        // The path is fixed before the thread starts, so a later change of currentDbName does not
        // affect this upload.
        final String path = new File(LocalDbHelper.dbFolder(), LocalDbHelper.currentDbName).getPath();
        final ServerApi api = new ServerApi(LocalDbHelper.appContext);
        new Thread() {
            @Override
            public void run() {
                api.uploadFile(api.getUpCollectionUrl() + "?" + api.getDeviceCodeParams(), path);
            }
        }.start();
    }
}
