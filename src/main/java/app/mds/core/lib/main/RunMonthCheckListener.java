/*
 * Check-box handler that copies the 闰月 box state into AppState.isRunMonth and does nothing else,
 * so the flag is read later from AppState.
 */
package app.mds.core.lib.main;

import android.widget.CompoundButton;

import com.example.mls.mdspaipan.Us.BzTimeInput;

/**
 * 闰月 box: the entered lunar month is a leap month.
 */
public class RunMonthCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final BzTimeInput input;

    public RunMonthCheckListener(BzTimeInput input) {
        this.input = input;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppState.isRunMonth = isChecked;
    }
}
