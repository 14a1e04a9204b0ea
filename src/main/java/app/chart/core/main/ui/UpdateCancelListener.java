/*
 * Dialog button handler for declining to save an edited case. onClick does nothing, so this
 * handler saves nothing and only the dialog closes.
 */
package app.chart.core.main.ui;

import android.content.DialogInterface;

import com.example.mls.mdspaipan.Us.EditableUserNote;

/**
 * Cancels saving the changes of an edited case.
 */
public class UpdateCancelListener implements DialogInterface.OnClickListener {
    public EditableUserNote note;

    public UpdateCancelListener(EditableUserNote note) {
        this.note = note;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // nothing to do: the dialog closes
    }
}
