/*
 * Holds the chart view it was built with and, on each tap, hands it to ZwView.openNoteView.
 */
package app.paipan.core.base.ziwei;

import android.view.View;

import com.example.mls.mdspaipan.zw.ZwView;

/** The set button opens the chart settings. */
public class SetClickListener implements View.OnClickListener {
    private final ZwView view;

    public SetClickListener(ZwView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        ZwView.openNoteView(view);
    }
}
