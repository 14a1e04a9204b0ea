/*
 * Radio-group handler that switches between solar and lunar input. It sets AppState.isSolar,
 * toggles the leap-month row and resets the day for the new calendar.
 */
package app.mds.core.lib.main;

import android.view.View;
import android.widget.RadioGroup;

import com.example.mls.mdspaipan.R;
import com.example.mls.mdspaipan.Us.BzTimeInput;

/**
 * Solar or lunar input; the leap-month row shows only for lunar input.
 */
public class TimeYnCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final BzTimeInput input;

    public TimeYnCheckListener(BzTimeInput input) {
        this.input = input;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than the solar button counts as lunar, including -1 from a cleared group.
        AppState.isSolar = (checkedId == R.id.self_info_set_time_yal_rb);
        input.runMonthLayout.setVisibility(AppState.isSolar ? View.GONE : View.VISIBLE);
        BzTimeInput.resetDay(input);
    }
}
