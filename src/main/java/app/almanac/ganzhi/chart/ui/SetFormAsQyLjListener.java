/*
 * Click listener holding one SetForm and passing it to the static SetForm.handleAsQyLj on every
 * click; the clicked view is not used.
 */
package app.almanac.ganzhi.chart.ui;

import android.view.View;

import com.example.mls.mdspaipan.pp.SetForm;

public class SetFormAsQyLjListener implements View.OnClickListener {
    public final SetForm form;

    public SetFormAsQyLjListener(SetForm form) {
        this.form = form;
    }

    @Override
    public void onClick(View v) {
        // 按岁起运, added up
        SetForm.handleAsQyLj(form);
    }
}
