/*
 * List handler for a chosen birth month. It stores the month on the page and in AppState, shows
 * the item text, closes the list and resets the day.
 */
package app.mds.core.lib.main;

import android.view.View;
import android.widget.AdapterView;

import com.example.mls.mdspaipan.Us.BzTimeInput;

/**
 * A month picked from the month list. The list reopens on AppState.solarMonth in either calendar;
 * submitInput takes birthMonth.
 */
public class MonthItemClickListener implements AdapterView.OnItemClickListener {
    public final BzTimeInput input;

    public MonthItemClickListener(BzTimeInput input) {
        this.input = input;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The month is the 1-based list position, so position 0 gives month 1 and position 11
        // gives month 12.
        input.birthMonth = position + 1;
        AppState.solarMonth = input.birthMonth;
        input.monthText.setText(input.monthItems[position]);
        input.monthDialog.dismiss();
        // The day is reset after every month change, just as it is after year and calendar
        // changes.
        BzTimeInput.resetDay(input);
    }
}
