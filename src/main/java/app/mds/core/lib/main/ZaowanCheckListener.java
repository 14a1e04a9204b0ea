/*
 * Check-box handler that copies the 早晚子 box state into AppState.useZaowan and does nothing else.
 */
package app.mds.core.lib.main;

import android.widget.CompoundButton;

import com.example.mls.mdspaipan.Us.BzTimeInput;

/**
 * 早晚子 box.
 */
public class ZaowanCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final BzTimeInput input;

    public ZaowanCheckListener(BzTimeInput input) {
        this.input = input;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppState.useZaowan = isChecked;
    }
}
