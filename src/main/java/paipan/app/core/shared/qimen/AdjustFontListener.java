/*
 * Passes a click on the 字号 button to the chart activity's choice popup. It keeps only the activity
 * reference, and the resizing itself is done elsewhere.
 */
package paipan.app.core.shared.qimen;

import android.view.View;

import com.example.mls.mdspaipan.qm.QmActivity;

/**
 * The 字号 button of the 奇门 chart: offers to enlarge, shrink or reset the text.
 */
public class AdjustFontListener implements View.OnClickListener {
    /**
     * Stored at construction and used only when a click arrives.
     */
    private final QmActivity activity;

    public AdjustFontListener(QmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showChoicePopup();
    }
}
