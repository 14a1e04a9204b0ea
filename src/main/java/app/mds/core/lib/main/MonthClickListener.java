/*
 * Click handler for the birth-month field. It passes its page to BzTimeInput.openMonthDialog to
 * show the month list.
 */
package app.mds.core.lib.main;

import android.view.View;

import com.example.mls.mdspaipan.Us.BzTimeInput;

/**
 * Opens the birth-month list.
 */
public class MonthClickListener implements View.OnClickListener {
    public final BzTimeInput input;

    public MonthClickListener(BzTimeInput input) {
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        BzTimeInput.openMonthDialog(input);
    }
}
