/*
 * Click handler for the birth-year field. It passes its page to BzTimeInput.openYearDialog to show
 * the year list.
 */
package app.mds.core.lib.main;

import android.view.View;

import com.example.mls.mdspaipan.Us.BzTimeInput;

/**
 * Opens the birth-year list.
 */
public class YearClickListener implements View.OnClickListener {
    public final BzTimeInput input;

    public YearClickListener(BzTimeInput input) {
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        BzTimeInput.openYearDialog(input);
    }
}
