/*
 * Dialog button handler that makes the database at note.selectedIndex current, on the note and in
 * LocalDbHelper.currentDbName.
 */
package app.chart.core.main.ui;

import android.content.DialogInterface;

import app.net.api.LocalDbHelper;

import com.example.mls.mdspaipan.Us.EditableUserNote;

/**
 * Confirms the chosen database: it becomes the current one.
 */
public class ConfirmDbListener implements DialogInterface.OnClickListener {
    public EditableUserNote note;

    public ConfirmDbListener(EditableUserNote note) {
        this.note = note;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // DbItemClickListener sets selectedIndex just before showSelectedDbDialog; it has to be a
        // valid index into dbList.
        note.dbName = note.dbList.get(note.selectedIndex).dbName;
        LocalDbHelper.currentDbName = note.dbName;
        // Runs after both assignments, so the refresh sees the new name.
        EditableUserNote.refreshDbName(note);
    }
}
