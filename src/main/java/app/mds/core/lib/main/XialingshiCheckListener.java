/*
 * Check-box handler that copies the 夏令时 box state into AppState.useXialingshi and does nothing
 * else.
 */
package app.mds.core.lib.main;

import android.widget.CompoundButton;

import com.example.mls.mdspaipan.Us.BzTimeInput;

/**
 * 夏令时 box.
 */
public class XialingshiCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final BzTimeInput input;

    public XialingshiCheckListener(BzTimeInput input) {
        this.input = input;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppState.useXialingshi = isChecked;
    }
}
