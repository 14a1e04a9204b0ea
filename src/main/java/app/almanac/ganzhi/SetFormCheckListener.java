/*
 * Checkbox listener that passes every new checked state straight to Settings.setSiZhuKongWangOn,
 * with the SetForm as the first argument; which button changed is ignored.
 */
package app.almanac.ganzhi;

import android.widget.CompoundButton;

import app.net.api.Settings;

import com.example.mls.mdspaipan.pp.SetForm;

public class SetFormCheckListener implements CompoundButton.OnCheckedChangeListener
{
    public final SetForm form;

    public SetFormCheckListener(SetForm form) {
        this.form = form;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked)
    {
        Settings.setSiZhuKongWangOn(form, isChecked);
    }
}
