/*
 * Checkbox listener that stores every change, checking and unchecking alike, through
 * Settings.setChangAnOn with its SetForm, so the saved flag follows the box's latest state.
 */
package app.almanac.ganzhi.chart.ui;

import android.widget.CompoundButton;

import app.net.api.Settings;

import com.example.mls.mdspaipan.pp.SetForm;

public class SetFormChangAnListener implements CompoundButton.OnCheckedChangeListener {
    public final SetForm form;

    public SetFormChangAnListener(SetForm form) {
        this.form = form;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // set_form_changan_cb, shown from isChangAnOn
        Settings.setChangAnOn(form, isChecked);
    }
}
