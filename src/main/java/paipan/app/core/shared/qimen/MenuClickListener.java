/*
 * Handles taps on the entries of the 字号 popup. It closes the popup first, then picks the action
 * from the tapped view's id.
 */
package paipan.app.core.shared.qimen;

import android.view.View;

import com.example.mls.mdspaipan.R;
import com.example.mls.mdspaipan.qm.QmActivity;

/**
 * The 字号 choices of the 奇门 chart: enlarge, shrink or reset the text size. It is built before
 * the activity's onCreate, so it only keeps the activity.
 */
public class MenuClickListener implements View.OnClickListener {
    private final QmActivity activity;

    public MenuClickListener(QmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // choicePopup is read at click time rather than in the constructor, because this listener
        // is built before the popup exists.
        activity.choicePopup.dismiss();
        // An id matching none of the three entries only dismisses the popup.
        int id = v.getId();
        if (id == R.id.choice_popup_enlarge_tv) {
            QmActivity.changeFontSizeOf(activity, 1);
        } else if (id == R.id.choice_popup_shrink_tv) {
            QmActivity.changeFontSizeOf(activity, 2);
        } else if (id == R.id.choice_popup_reset_tv) {
            QmActivity.resetFontScale(activity);
        }
    }
}
