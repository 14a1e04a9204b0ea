/*
 * Click listener holding one SetForm and passing it to the static SetForm.handleMangWanZiNote on
 * every click; the clicked view itself is not used.
 */
package app.almanac.ganzhi.chart.ui;

import android.view.View;

import com.example.mls.mdspaipan.pp.SetForm;

public class SetFormMangWanZiNoteListener implements View.OnClickListener {
    public final SetForm form;

    public SetFormMangWanZiNoteListener(SetForm form) {
        this.form = form;
    }

    @Override
    public void onClick(View v) {
        // the 子时 note, next to the 子时 radios
        SetForm.handleMangWanZiNote(form);
    }
}
