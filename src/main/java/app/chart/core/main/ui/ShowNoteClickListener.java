/*
 * Click handler that calls the static EditableUserNote.toggleNoteInput with the note given at
 * construction; the clicked view is not used.
 */
package app.chart.core.main.ui;

import android.view.View;

import com.example.mls.mdspaipan.Us.EditableUserNote;

/**
 * Shows or hides the note inputs.
 */
public class ShowNoteClickListener implements View.OnClickListener {
    public EditableUserNote note;

    public ShowNoteClickListener(EditableUserNote note) {
        this.note = note;
    }

    @Override
    public void onClick(View v) {
        EditableUserNote.toggleNoteInput(note);
    }
}
