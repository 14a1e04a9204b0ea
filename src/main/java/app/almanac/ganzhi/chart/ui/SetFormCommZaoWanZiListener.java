/*
 * Listener on one radio button of the 子时 group that calls SetForm.handleCommZaoWanZi with the form
 * given at construction whenever this button turns on.
 */
package app.almanac.ganzhi.chart.ui;

import android.widget.CompoundButton;

import com.example.mls.mdspaipan.pp.SetForm;

public class SetFormCommZaoWanZiListener implements CompoundButton.OnCheckedChangeListener {
    public final SetForm form;

    public SetFormCommZaoWanZiListener(SetForm form) {
        this.form = form;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 普通晚子时; unchecking (another radio of the group chosen) saves nothing
        if (isChecked)
            SetForm.handleCommZaoWanZi(form);
    }
}
