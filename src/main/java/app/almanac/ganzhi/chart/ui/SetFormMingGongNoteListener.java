/*
 * Click listener holding one SetForm and passing it to the static SetForm.handleMingGongNote on
 * every click; the clicked view is not used.
 */
package app.almanac.ganzhi.chart.ui;

import android.view.View;

import com.example.mls.mdspaipan.pp.SetForm;

public class SetFormMingGongNoteListener implements View.OnClickListener {
    public final SetForm form;

    public SetFormMingGongNoteListener(SetForm form) {
        this.form = form;
    }

    @Override
    public void onClick(View v) {
        // the 命宫 note
        SetForm.handleMingGongNote(form);
    }
}
