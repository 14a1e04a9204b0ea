/*
 * Check-box handler for 真太阳时. It first stores the state in AppState.useRealSolarTime, then has
 * BzTimeInput show the place and longitude rows when the box is checked or hide them when it is
 * unchecked.
 */
package app.mds.core.lib.main;

import android.widget.CompoundButton;

import com.example.mls.mdspaipan.Us.BzTimeInput;

/**
 * 真太阳时 box: shows or hides the place and longitude rows.
 */
public class RealSolarCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final BzTimeInput input;

    public RealSolarCheckListener(BzTimeInput input) {
        this.input = input;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppState.useRealSolarTime = isChecked;
        if (isChecked) {
            BzTimeInput.showRealSolarLayout(input);
        } else {
            BzTimeInput.hideRealSolarLayout(input);
        }
    }
}
