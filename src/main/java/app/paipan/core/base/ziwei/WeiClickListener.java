/*
 * Holds the chart view it was built with and, on each tap, asks ZwView.selectPalace to select 未 on
 * that view.
 */
package app.paipan.core.base.ziwei;

import android.view.View;

import com.example.mls.mdspaipan.zw.ZwView;

/** Tapping the 未 palace shades its 三方四正. */
public class WeiClickListener implements View.OnClickListener {
    private final ZwView view;

    public WeiClickListener(ZwView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        ZwView.selectPalace(view, "未");
    }
}
