/*
 * Check-box handler for entering a longitude by hand. It records the box state in
 * AppState.useLongitude and shows the degree and minute fields only while the box is checked.
 */
package app.mds.core.lib.main;

import android.view.View;
import android.widget.CompoundButton;

import com.example.mls.mdspaipan.Us.BzTimeInput;

/**
 * 东经 box: a typed longitude instead of the chosen city's.
 */
public class LongitudeCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final BzTimeInput input;

    public LongitudeCheckListener(BzTimeInput input) {
        this.input = input;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppState.useLongitude = isChecked;
        // The typed longitude is asked for only while the box is checked.
        int visibility = isChecked ? View.VISIBLE : View.GONE;
        // GONE rather than INVISIBLE, so the hidden fields take no layout space.
        input.longitudeDegreeEdit.setVisibility(visibility);
        input.longitudeMinuteEdit.setVisibility(visibility);
    }
}
