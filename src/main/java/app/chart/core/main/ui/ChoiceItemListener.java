/*
 * Multi-choice handler that records each tick into note.choices at the row index, so the array
 * needs at least as many entries as the dialog has rows.
 */
package app.chart.core.main.ui;

import android.content.DialogInterface;

import com.example.mls.mdspaipan.Us.EditableUserNote;

/**
 * Ticks local / network in the save-choice dialog.
 */
public class ChoiceItemListener implements DialogInterface.OnMultiChoiceClickListener {
    public EditableUserNote note;

    public ChoiceItemListener(EditableUserNote note) {
        this.note = note;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        note.choices[which] = isChecked;
    }
}
