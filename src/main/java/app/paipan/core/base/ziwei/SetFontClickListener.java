/*
 * Holds the chart view it was built with and, on each tap, calls showPopup on that view.
 */
package app.paipan.core.base.ziwei;

import android.view.View;

import com.example.mls.mdspaipan.zw.ZwView;

/** The font button opens the text size choices. */
public class SetFontClickListener implements View.OnClickListener {
    private final ZwView view;

    public SetFontClickListener(ZwView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.showPopup();
    }
}
