/*
 * Click handler for the birth-day field. It asks BzTimeInput.showDayDialog to open the day list
 * for its page.
 */
package app.mds.core.lib.main;

import android.view.View;

import com.example.mls.mdspaipan.Us.BzTimeInput;

/**
 * Opens the birth-day list.
 */
public class DayClickListener implements View.OnClickListener {
    public final BzTimeInput input;

    public DayClickListener(BzTimeInput input) {
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        BzTimeInput.showDayDialog(input);
    }
}
