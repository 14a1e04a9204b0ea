/*
 * Holds the ShowWuXingActivity passed at construction and calls its finish on every click,
 * whichever view was clicked.
 */
package app.almanac.ganzhi.chart.ui;

import android.view.View;

import com.example.mls.mdspaipan.pp.ShowWuXingActivity;

/** The back icon of ShowWuXingActivity: closes the screen. */
public class ShowWuXingBackListener implements View.OnClickListener {
    public final ShowWuXingActivity act;

    public ShowWuXingBackListener(ShowWuXingActivity act) {
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        act.finish();
    }
}
