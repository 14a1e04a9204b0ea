/*
 * List handler for a chosen birth day. It parses the picked item's text, stores the number on both
 * the page and AppState, shows the text and closes the list.
 */
package app.mds.core.lib.main;

import android.view.View;
import android.widget.AdapterView;

import com.example.mls.mdspaipan.Us.BzTimeInput;

/**
 * A day picked from the day list. The list reopens on AppState.solarDay in either calendar;
 * submitInput takes birthDay.
 */
public class DayItemClickListener implements AdapterView.OnItemClickListener {
    public final BzTimeInput input;

    public DayItemClickListener(BzTimeInput input) {
        this.input = input;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item text must be a plain integer, or parseInt throws NumberFormatException.
        input.birthDay = Integer.parseInt(input.dayItems[position]);
        AppState.solarDay = input.birthDay;
        input.dayText.setText(input.dayItems[position]);
        input.dayDialog.dismiss();
    }
}
