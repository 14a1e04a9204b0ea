/*
 * Click handler for the birth-minute field. It passes its page to BzTimeInput.openMinuteDialog to
 * show the minute list.
 */
package app.mds.core.lib.main;

import android.view.View;

import com.example.mls.mdspaipan.Us.BzTimeInput;

/**
 * Opens the birth-minute list.
 */
public class MinuteClickListener implements View.OnClickListener {
    public final BzTimeInput input;

    public MinuteClickListener(BzTimeInput input) {
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        BzTimeInput.openMinuteDialog(input);
    }
}
