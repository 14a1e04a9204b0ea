/*
 * Confirm-button handler for the input page's error dialog. onClick does nothing beyond the
 * dialog's own dismissal, so the user stays on the page to correct the input.
 */
package app.mds.core.lib.main;

import android.content.DialogInterface;

import com.example.mls.mdspaipan.Us.BzTimeInput;

/**
 * The error dialog's confirm button: the dialog closes and the input page stays open.
 */
public class ErrorDialogOkListener implements DialogInterface.OnClickListener {
    public final BzTimeInput input;

    public ErrorDialogOkListener(BzTimeInput input) {
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
