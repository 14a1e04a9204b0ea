/*
 * List handler for a chosen birth year. It parses the item text, stores the year on the page and
 * in AppState, shows it, closes the list and resets the day.
 */
package app.mds.core.lib.main;

import android.view.View;
import android.widget.AdapterView;

import com.example.mls.mdspaipan.Us.BzTimeInput;

/**
 * A year picked from the year list. The list reopens on AppState.solarYear in either calendar;
 * submitInput takes birthYear.
 */
public class YearItemClickListener implements AdapterView.OnItemClickListener {
    public final BzTimeInput input;

    public YearItemClickListener(BzTimeInput input) {
        this.input = input;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item text must be a plain integer, or parseInt throws NumberFormatException.
        input.birthYear = Integer.parseInt(input.yearItems[position]);
        AppState.solarYear = input.birthYear;
        input.yearText.setText(input.yearItems[position]);
        input.yearDialog.dismiss();
        // The day is reset after a year change, just as it is after month and calendar changes.
        BzTimeInput.resetDay(input);
    }
}
