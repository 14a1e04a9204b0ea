/*
 * Click handler that passes its EditableUserNote to the static EditableUserNote.onDbSetClick on
 * every click; the clicked view is not used.
 */
package app.chart.core.main.ui;

import android.view.View;

import com.example.mls.mdspaipan.Us.EditableUserNote;

/**
 * Opens the list of local databases.
 */
public class DbSetClickListener implements View.OnClickListener {
    public EditableUserNote note;

    public DbSetClickListener(EditableUserNote note) {
        this.note = note;
    }

    @Override
    public void onClick(View v) {
        EditableUserNote.onDbSetClick(note);
    }
}
