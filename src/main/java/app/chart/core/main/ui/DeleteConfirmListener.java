package app.chart.core.main.ui;

import android.content.DialogInterface;

import com.example.mls.mdspaipan.Us.EditableUserNote;

/**
 * Confirms saving the changes of an edited case.
 */
public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public EditableUserNote note;

    public DeleteConfirmListener(EditableUserNote note) {
        this.note = note;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EditableUserNote.onUpdateConfirm(note);
    }
}
