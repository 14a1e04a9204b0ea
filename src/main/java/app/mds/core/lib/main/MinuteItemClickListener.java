/*
 * List handler for a chosen birth minute. The item text goes to the minute field and, parsed as an
 * integer, to AppState.minute; then the list closes.
 */
package app.mds.core.lib.main;

import android.view.View;
import android.widget.AdapterView;

import com.example.mls.mdspaipan.Us.BzTimeInput;

/**
 * A minute picked from the minute list; submitInput reads the text, and the list reopens on
 * AppState.minute.
 */
public class MinuteItemClickListener implements AdapterView.OnItemClickListener {
    public final BzTimeInput input;

    public MinuteItemClickListener(BzTimeInput input) {
        this.input = input;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        input.minuteText.setText(input.minuteItems[position]);
        // parseInt throws NumberFormatException if the item is not a plain integer.
        AppState.minute = Integer.parseInt(input.minuteItems[position]);
        input.minuteDialog.dismiss();
    }
}
