/*
 * Click handler that passes its EditableUserNote to the static EditableUserNote.closeNote; the
 * field is public and not final, so it can be replaced.
 */
package app.chart.core.main.ui;

import android.view.View;

import com.example.mls.mdspaipan.Us.EditableUserNote;

/**
 * Back arrow of the note: closes it.
 */
public class BackClickListener implements View.OnClickListener {
    public EditableUserNote note;

    public BackClickListener(EditableUserNote note) {
        this.note = note;
    }

    @Override
    public void onClick(View v) {
        EditableUserNote.closeNote(note);
    }
}
