/*
 * Click listener for the 辰 palace: it keeps the ZwView it was made with and passes it, with the
 * fixed branch, to ZwView.selectPalace.
 */
package app.paipan.core.base.ziwei;

import android.view.View;

import com.example.mls.mdspaipan.zw.ZwView;

/** Tapping the 辰 palace shades its 三方四正. */
public class ChenClickListener implements View.OnClickListener {
    private final ZwView view;

    public ChenClickListener(ZwView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        ZwView.selectPalace(view, "辰");
    }
}
