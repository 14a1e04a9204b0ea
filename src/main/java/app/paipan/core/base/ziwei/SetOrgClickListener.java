/*
 * Holds the chart view it was built with and, on each tap, hands it to ZwView.clearSelection.
 */
package app.paipan.core.base.ziwei;

import android.view.View;

import com.example.mls.mdspaipan.zw.ZwView;

/** The org button returns to the birth chart. */
public class SetOrgClickListener implements View.OnClickListener {
    private final ZwView view;

    public SetOrgClickListener(ZwView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        ZwView.clearSelection(view);
    }
}
