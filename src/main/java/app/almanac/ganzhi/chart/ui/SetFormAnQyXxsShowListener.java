/*
 * Click listener holding one SetForm and passing it to the static SetForm.handleAnQyXxsShow on
 * every click; the clicked view is not used.
 */
package app.almanac.ganzhi.chart.ui;

import android.view.View;

import com.example.mls.mdspaipan.pp.SetForm;

public class SetFormAnQyXxsShowListener implements View.OnClickListener {
    public final SetForm form;

    public SetFormAnQyXxsShowListener(SetForm form) {
        this.form = form;
    }

    @Override
    public void onClick(View v) {
        // 按年起运, nominal age
        SetForm.handleAnQyXxsShow(form);
    }
}
