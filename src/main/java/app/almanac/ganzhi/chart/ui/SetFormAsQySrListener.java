/*
 * Click listener holding one SetForm and passing it to the static SetForm.handleAsQySr on every
 * click; the clicked view is not used.
 */
package app.almanac.ganzhi.chart.ui;

import android.view.View;

import com.example.mls.mdspaipan.pp.SetForm;

public class SetFormAsQySrListener implements View.OnClickListener {
    public final SetForm form;

    public SetFormAsQySrListener(SetForm form) {
        this.form = form;
    }

    @Override
    public void onClick(View v) {
        // 按岁起运, rounded
        SetForm.handleAsQySr(form);
    }
}
