/*
 * Click listener holding one SetForm and passing it to the static SetForm.handleMingGuaNote on
 * every click; the clicked view is not used.
 */
package app.almanac.ganzhi.chart.ui;

import android.view.View;

import com.example.mls.mdspaipan.pp.SetForm;

public class SetFormMingGuaNoteListener implements View.OnClickListener {
    public final SetForm form;

    public SetFormMingGuaNoteListener(SetForm form) {
        this.form = form;
    }

    @Override
    public void onClick(View v) {
        // the 命卦 note
        SetForm.handleMingGuaNote(form);
    }
}
