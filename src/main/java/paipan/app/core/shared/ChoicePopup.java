/*
 * Wraps a Dialog with three text-size choices and sends all three clicks to one listener supplied
 * by the caller. The dialog is built once in the constructor and is only shown or dismissed when
 * asked, so closing it after a choice is left to that listener.
 */
package paipan.app.core.shared;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.example.mls.mdspaipan.R;

/**
 * The text size choices of a chart: enlarge, shrink or reset. Each item's click goes to the
 * listener, which tells them apart by R.id.choice_popup_enlarge_tv, _shrink_tv and _reset_tv.
 */
public class ChoicePopup {
    private final Dialog dialog;

    public ChoicePopup(Activity activity, View.OnClickListener listener) {
        // The layout is set before the lookups below, which search only this dialog's content.
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.choice_popup);
        dialog.findViewById(R.id.choice_popup_enlarge_tv).setOnClickListener(listener);
        dialog.findViewById(R.id.choice_popup_shrink_tv).setOnClickListener(listener);
        dialog.findViewById(R.id.choice_popup_reset_tv).setOnClickListener(listener);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
