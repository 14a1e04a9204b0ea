/*
 * Listener on one radio button of the 子时 group that calls SetForm.handleMangWanZi24 with the form
 * given at construction whenever this button turns on; the button argument is not read.
 */
package app.almanac.ganzhi.chart.ui;

import android.widget.CompoundButton;

import com.example.mls.mdspaipan.pp.SetForm;

public class SetFormMangWanZi24Listener implements CompoundButton.OnCheckedChangeListener {
    public final SetForm form;

    public SetFormMangWanZi24Listener(SetForm form) {
        this.form = form;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 盲派晚子时, day changes at 24:00; unchecking (another radio of the group chosen) saves nothing
        if (isChecked)
            SetForm.handleMangWanZi24(form);
    }
}
