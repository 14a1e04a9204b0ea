/*
 * Click listener holding one SetForm and passing it to the static SetForm.handleBack on every
 * click; the clicked view is not used.
 */
package app.almanac.ganzhi.chart.ui;

import android.view.View;

import com.example.mls.mdspaipan.pp.SetForm;

public class SetFormBackListener implements View.OnClickListener {
    public final SetForm form;

    public SetFormBackListener(SetForm form) {
        this.form = form;
    }

    @Override
    public void onClick(View v) {
        // closes the settings
        SetForm.handleBack(form);
    }
}
