/*
 * Holds the chart view it was built with and, on each tap, asks ZwView.selectPalace to select 戌 on
 * that view.
 */
package app.paipan.core.base.ziwei;

import android.view.View;

import com.example.mls.mdspaipan.zw.ZwView;

/** Tapping the 戌 palace shades its 三方四正. */
public class XuClickListener implements View.OnClickListener {
    private final ZwView view;

    public XuClickListener(ZwView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        ZwView.selectPalace(view, "戌");
    }
}
