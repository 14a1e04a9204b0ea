/*
 * Click listener holding one SetForm and passing it to the static SetForm.handleRenYuanSiLingNote
 * on every click; the clicked view is not used.
 */
package app.almanac.ganzhi.chart.ui;

import android.view.View;

import com.example.mls.mdspaipan.pp.SetForm;

public class SetFormFrysListener implements View.OnClickListener {
    public final SetForm form;

    public SetFormFrysListener(SetForm form) {
        this.form = form;
    }

    @Override
    public void onClick(View v) {
        // 分日用事 is the 人元司令: its note
        SetForm.handleRenYuanSiLingNote(form);
    }
}
