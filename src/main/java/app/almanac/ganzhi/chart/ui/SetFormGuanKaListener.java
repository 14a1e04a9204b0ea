/*
 * Checkbox listener that stores every change, checking and unchecking alike, through
 * Settings.setGuanKaOn with its SetForm, so the saved flag follows the box's latest state.
 */
package app.almanac.ganzhi.chart.ui;

import android.widget.CompoundButton;

import app.net.api.Settings;

import com.example.mls.mdspaipan.pp.SetForm;

public class SetFormGuanKaListener implements CompoundButton.OnCheckedChangeListener {
    public final SetForm form;

    public SetFormGuanKaListener(SetForm form) {
        this.form = form;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // set_form_guanka_cb, shown from isGuanKaOn
        Settings.setGuanKaOn(form, isChecked);
    }
}
