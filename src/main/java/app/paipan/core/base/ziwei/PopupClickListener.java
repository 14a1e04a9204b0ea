/*
 * Holds the chart view whose popup it serves and sorts the tapped choice by its view id into a
 * font-scale change on that view.
 */
package app.paipan.core.base.ziwei;

import android.view.View;

import com.example.mls.mdspaipan.R;
import com.example.mls.mdspaipan.zw.ZwView;

/** The text size choices: enlarge, shrink or reset, then the popup closes. */
public class PopupClickListener implements View.OnClickListener {
    private final ZwView view;

    public PopupClickListener(ZwView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The popup closes before the id is checked, so a tap on a view with none of the three ids
        // still closes it and changes nothing.
        view.popup.dismiss();
        int id = v.getId();
        if (id == R.id.choice_popup_enlarge_tv) {
            ZwView.changeFontScale(view, 1);
        } else if (id == R.id.choice_popup_shrink_tv) {
            ZwView.changeFontScale(view, 2);
        } else if (id == R.id.choice_popup_reset_tv) {
            ZwView.resetFontScale(view);
        }
    }
}
