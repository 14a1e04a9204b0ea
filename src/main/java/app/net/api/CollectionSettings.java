/*
 * Static flags read by the collection note: mode picks the new-case or edit flow, and syncEnabled
 * decides whether a local save is followed by a server backup.
 */
package app.net.api;

/**
 * State of the collection note.
 */
public class CollectionSettings {
    // 1, 2: a new case (ask where to save); 4: editing a collected case
    public static int mode = 1;
    // back up the local database to the server after each local save
    public static boolean syncEnabled = false;

    public static boolean isSyncEnabled() {
        return syncEnabled;
    }
}
