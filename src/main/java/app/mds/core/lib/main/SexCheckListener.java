/*
 * Radio-group handler for sex. Only the man button gives AppState.sex the value 1; any other
 * checked id, including -1 for a cleared group, gives 0.
 */
package app.mds.core.lib.main;

import android.widget.RadioGroup;

import com.example.mls.mdspaipan.R;
import com.example.mls.mdspaipan.Us.BzTimeInput;

/**
 * Sex: 1 = man, 0 = woman.
 */
public class SexCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final BzTimeInput input;

    public SexCheckListener(BzTimeInput input) {
        this.input = input;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        AppState.sex = (checkedId == R.id.self_info_set_sex_man_rb) ? 1 : 0;
    }
}
