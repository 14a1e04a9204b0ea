/*
 * Click listener that passes every click, whatever view was pressed, to the static
 * BzPPShow.handleClick together with the form it was built with.
 */
package app.almanac.ganzhi;

import android.view.View;

import com.example.mls.mdspaipan.Us.BzPPShow;

public class BzShowFormClickListener implements View.OnClickListener {
    public final BzPPShow form;

    public BzShowFormClickListener(BzPPShow form) {
        this.form = form;
    }

    @Override
    public void onClick(View v) {
        BzPPShow.handleClick(form);
    }
}
