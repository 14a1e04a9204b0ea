/*
 * Holds the chart view it was built with and hands it to ZwView.restartView, whichever dialog
 * button index arrives.
 */
package app.paipan.core.base.ziwei;

import android.content.DialogInterface;

import com.example.mls.mdspaipan.zw.ZwView;

/** "重排" in the changed-settings dialog draws the chart again. */
public class RestartClickListener implements DialogInterface.OnClickListener {
    private final ZwView view;

    public RestartClickListener(ZwView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ZwView.restartView(view);
    }
}
