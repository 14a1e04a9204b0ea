/*
 * Dialog button handler that does nothing, so no save runs; note.choices may still hold ticks,
 * since ChoiceItemListener writes them as they are made.
 */
package app.chart.core.main.ui;

import android.content.DialogInterface;

import com.example.mls.mdspaipan.Us.EditableUserNote;

/**
 * Cancels the save choice.
 */
public class ChoiceCancelListener implements DialogInterface.OnClickListener {
    public EditableUserNote note;

    public ChoiceCancelListener(EditableUserNote note) {
        this.note = note;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // nothing to do: the dialog closes
    }
}
