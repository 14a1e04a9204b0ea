/*
 * Click handler for the input page's confirm control. It passes its page to
 * BzTimeInput.submitInput, which checks the input and opens the chart.
 */
package app.mds.core.lib.main;

import android.view.View;

import com.example.mls.mdspaipan.Us.BzTimeInput;

/**
 * Checks the input and opens the chart.
 */
public class OkClickListener implements View.OnClickListener {
    public final BzTimeInput input;

    public OkClickListener(BzTimeInput input) {
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        BzTimeInput.submitInput(input);
    }
}
