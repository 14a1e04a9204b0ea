package app.net.api;

/**
 * Backs up the current local collection database to the server.
 */
public class SyncService {

    /** Uploads the current database file to UpCollection, off the main thread. */
    public static void runSync() {
        if (LocalDbHelper.appContext == null || LocalDbHelper.currentDbName == null)
            return;
        final String path = LocalDbHelper.appContext.getDatabasePath(LocalDbHelper.currentDbName).getPath();
        final ServerApi api = new ServerApi(LocalDbHelper.appContext);
        new Thread() {
            @Override
            public void run() {
                api.uploadFile(api.getUpCollectionUrl() + "?" + api.getAdcParams(), path);
            }
        }.start();
    }
}
