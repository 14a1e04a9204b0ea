/*
 * Dialog button handler that runs applyChoices and then saveByChoices on its note; the ticks are
 * already in note.choices, written there by ChoiceItemListener as each box changed.
 */
package app.chart.core.main.ui;

import android.content.DialogInterface;

import com.example.mls.mdspaipan.Us.EditableUserNote;

/**
 * Confirms the save choice: saves where ticked.
 */
public class ChoiceConfirmListener implements DialogInterface.OnClickListener {
    public EditableUserNote note;

    public ChoiceConfirmListener(EditableUserNote note) {
        this.note = note;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EditableUserNote.applyChoices(note);
        EditableUserNote.saveByChoices(note);
    }
}
