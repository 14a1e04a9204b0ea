/*
 * Click listener holding one SetForm and passing it to the static SetForm.handleTypeShenShaNote on
 * every click; the clicked view itself is not used.
 */
package app.almanac.ganzhi.chart.ui;

import android.view.View;

import com.example.mls.mdspaipan.pp.SetForm;

public class SetFormTypeShenShaNoteListener implements View.OnClickListener {
    public final SetForm form;

    public SetFormTypeShenShaNoteListener(SetForm form) {
        this.form = form;
    }

    @Override
    public void onClick(View v) {
        // the note on showing 神煞 by type
        SetForm.handleTypeShenShaNote(form);
    }
}
