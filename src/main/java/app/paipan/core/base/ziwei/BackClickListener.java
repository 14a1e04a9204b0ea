/*
 * Click listener that keeps the ZwView it was built with and passes it to ZwView.closeView,
 * whichever view was tapped.
 */
package app.paipan.core.base.ziwei;

import android.view.View;

import com.example.mls.mdspaipan.zw.ZwView;

/** The back arrow closes the chart. */
public class BackClickListener implements View.OnClickListener {
    private final ZwView view;

    public BackClickListener(ZwView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        ZwView.closeView(view);
    }
}
