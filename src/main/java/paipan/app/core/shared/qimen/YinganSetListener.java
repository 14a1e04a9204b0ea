/*
 * Forwards a click on the 隐干设置 button to QmActivity's static settings opener with the stored
 * activity.
 */
package paipan.app.core.shared.qimen;

import android.view.View;

import com.example.mls.mdspaipan.qm.QmActivity;

/**
 * The 隐干设置 button of the 奇门 chart: opens QmSetActivity.
 */
public class YinganSetListener implements View.OnClickListener {
    private final QmActivity activity;

    public YinganSetListener(QmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        QmActivity.openSettingsStatic(activity);
    }
}
