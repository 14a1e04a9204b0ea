/*
 * Checkbox listener that stores every change, checking and unchecking alike, through
 * Settings.setMingGongOn with its SetForm, so the saved flag follows the box's latest state.
 */
package app.almanac.ganzhi.chart.ui;

import android.widget.CompoundButton;

import app.net.api.Settings;

import com.example.mls.mdspaipan.pp.SetForm;

public class SetFormMingGongCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SetForm form;

    public SetFormMingGongCheckListener(SetForm form) {
        this.form = form;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // set_form_minggong_cb, shown from isMingGongOn
        Settings.setMingGongOn(form, isChecked);
    }
}
