/*
 * Click handler for the input page's back control. It passes the BzTimeInput it was built with to
 * BzTimeInput.closeInput.
 */
package app.mds.core.lib.main;

import android.view.View;

import com.example.mls.mdspaipan.Us.BzTimeInput;

/**
 * Closes the input page.
 */
public class BackClickListener implements View.OnClickListener {
    public final BzTimeInput input;

    public BackClickListener(BzTimeInput input) {
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        BzTimeInput.closeInput(input);
    }
}
