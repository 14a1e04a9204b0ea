/*
 * List handler for a chosen birth hour. The item text goes to the hour field and, parsed as an
 * integer, to AppState.hour; then the list closes.
 */
package app.mds.core.lib.main;

import android.view.View;
import android.widget.AdapterView;

import com.example.mls.mdspaipan.Us.BzTimeInput;

/**
 * An hour picked from the hour list; submitInput reads the text, and the list reopens on
 * AppState.hour.
 */
public class HourItemClickListener implements AdapterView.OnItemClickListener {
    public final BzTimeInput input;

    public HourItemClickListener(BzTimeInput input) {
        this.input = input;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        input.hourText.setText(input.hourItems[position]);
        // parseInt throws NumberFormatException if the item is not a plain integer.
        AppState.hour = Integer.parseInt(input.hourItems[position]);
        input.hourDialog.dismiss();
    }
}
