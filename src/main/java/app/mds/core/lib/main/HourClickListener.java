/*
 * Click handler for the birth-hour field. It passes its page to BzTimeInput.openHourDialog to show
 * the hour list.
 */
package app.mds.core.lib.main;

import android.view.View;

import com.example.mls.mdspaipan.Us.BzTimeInput;

/**
 * Opens the birth-hour list.
 */
public class HourClickListener implements View.OnClickListener {
    public final BzTimeInput input;

    public HourClickListener(BzTimeInput input) {
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        BzTimeInput.openHourDialog(input);
    }
}
