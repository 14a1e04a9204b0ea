/*
 * Answers the redraw prompt by calling QmActivity's static reload with the stored activity.
 * Neither the dialog nor the button index is read, so any button this listener is attached to
 * triggers a reload.
 */
package paipan.app.core.shared.qimen;

import android.content.DialogInterface;

import com.example.mls.mdspaipan.qm.QmActivity;

/**
 * The 是 answer to the redraw prompt: draws the chart again with the new settings.
 */
public class ReloadConfirmListener implements DialogInterface.OnClickListener {
    private final QmActivity activity;

    public ReloadConfirmListener(QmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        QmActivity.reloadActivity(activity);
    }
}
