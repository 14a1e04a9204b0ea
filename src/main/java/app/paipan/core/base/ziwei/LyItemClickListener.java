/*
 * Holds the chart view it was built with and passes the tapped grid position to ZwView.selectYear
 * unchanged; the row id and the tapped cell view are not used.
 */
package app.paipan.core.base.ziwei;

import android.view.View;
import android.widget.AdapterView;

import com.example.mls.mdspaipan.zw.ZwView;

/** A tap in the year grid selects that year. */
public class LyItemClickListener implements AdapterView.OnItemClickListener {
    private final ZwView view;

    public LyItemClickListener(ZwView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        ZwView.selectYear(view, position);
    }
}
