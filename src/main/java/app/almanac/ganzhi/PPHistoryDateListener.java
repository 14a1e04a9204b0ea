/*
 * Date-picker callback that stores the chosen date on a PPHistoryListForm, shows it as 年月日 text,
 * then calls showRecords. The fields are set before showRecords runs.
 */
package app.almanac.ganzhi;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.example.mls.mdspaipan.pp.PPHistoryListForm;

public class PPHistoryDateListener implements DatePickerDialog.OnDateSetListener
{
    public final PPHistoryListForm form;

    public PPHistoryDateListener(PPHistoryListForm form) {
        this.form = form;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        form.selectedYear = year;
        // The picker's month is zero-based, so January arrives as 0 and is stored as 1.
        form.selectedMonth = monthOfYear + 1;
        form.selectedDay = dayOfMonth;
        form.dateText.setText(form.selectedYear + "年" + form.selectedMonth + "月" + form.selectedDay + "日");
        form.showRecords();
    }
}
