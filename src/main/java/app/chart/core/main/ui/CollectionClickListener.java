/*
 * Click handler that passes its EditableUserNote to the static EditableUserNote.onCollectionClick,
 * which decides what the click does; the clicked view is ignored.
 */
package app.chart.core.main.ui;

import android.view.View;

import com.example.mls.mdspaipan.Us.EditableUserNote;

/**
 * Collection button of the note: asks where to save (or confirms an edit).
 */
public class CollectionClickListener implements View.OnClickListener {
    public EditableUserNote note;

    public CollectionClickListener(EditableUserNote note) {
        this.note = note;
    }

    @Override
    public void onClick(View v) {
        EditableUserNote.onCollectionClick(note);
    }
}
