/*
 * Item listener that passes the tapped grid position, unchanged, to ZwView.selectDecade together
 * with the ZwView it was built with; the row id is ignored.
 */
package app.paipan.core.base.ziwei;

import android.view.View;
import android.widget.AdapterView;

import com.example.mls.mdspaipan.zw.ZwView;

/** A tap in the decade grid (position 0 is 大限前) selects that decade. */
public class DxItemClickListener implements AdapterView.OnItemClickListener {
    private final ZwView view;

    public DxItemClickListener(ZwView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        ZwView.selectDecade(view, position);
    }
}
