/*
 * Click listener holding one SetForm and passing it to the static SetForm.handleLuckSetNote on
 * every click; the clicked view is not used.
 */
package app.almanac.ganzhi.chart.ui;

import android.view.View;

import com.example.mls.mdspaipan.pp.SetForm;

public class SetFormAnQyNoteListener implements View.OnClickListener {
    public final SetForm form;

    public SetFormAnQyNoteListener(SetForm form) {
        this.form = form;
    }

    @Override
    public void onClick(View v) {
        // the 起运 note
        SetForm.handleLuckSetNote(form);
    }
}
