/*
 * Sends a click on the back arrow to QmActivity's static close method with the stored activity. It
 * keeps no other state.
 */
package paipan.app.core.shared.qimen;

import android.view.View;

import com.example.mls.mdspaipan.qm.QmActivity;

/**
 * The back arrow of the 奇门 chart: closes it.
 */
public class BackClickListener implements View.OnClickListener {
    private final QmActivity activity;

    public BackClickListener(QmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        QmActivity.closeActivity(activity);
    }
}
