package app.almanac.ganzhi;

import android.view.View;

import com.example.mls.mdspaipan.pp.BzShowForm;

public class BzShowFormClickListener implements View.OnClickListener {
    public final BzShowForm form;

    public BzShowFormClickListener(BzShowForm form) {
        this.form = form;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is ignored, and every click goes to the static handler for this form.
        BzShowForm.handleClick(form);
    }
}
