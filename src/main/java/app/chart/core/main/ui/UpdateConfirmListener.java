/*
 * Dialog button handler for confirming an edited case. On any button press it passes the
 * EditableUserNote it was built with to EditableUserNote.onUpdateConfirm.
 */
package app.chart.core.main.ui;

import android.content.DialogInterface;

import com.example.mls.mdspaipan.Us.EditableUserNote;

/**
 * Confirms saving the changes of an edited case.
 */
public class UpdateConfirmListener implements DialogInterface.OnClickListener {
    public EditableUserNote note;

    public UpdateConfirmListener(EditableUserNote note) {
        this.note = note;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EditableUserNote.onUpdateConfirm(note);
    }
}
