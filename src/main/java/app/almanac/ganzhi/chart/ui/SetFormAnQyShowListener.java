/*
 * Click listener holding one SetForm and passing it to the static SetForm.handleAnQyShow on every
 * click; the clicked view is not used.
 */
package app.almanac.ganzhi.chart.ui;

import android.view.View;

import com.example.mls.mdspaipan.pp.SetForm;

public class SetFormAnQyShowListener implements View.OnClickListener {
    public final SetForm form;

    public SetFormAnQyShowListener(SetForm form) {
        this.form = form;
    }

    @Override
    public void onClick(View v) {
        // 按年起运, real age
        SetForm.handleAnQyShow(form);
    }
}
