/*
 * Shows and stores the 紫微 chart mode (by lunar date or by solar terms) and the leap-month rule,
 * and shows where the birth falls among the solar terms. On opening, the stored values are copied
 * into both the old and the new fields of ChartSettings. Each radio change stores the choice at
 * once and updates only the new field, so old still holds the values from opening. fillJieqi reads
 * the birth time from AppState and writes the term's name, month and day into ChartSettings.
 */
package com.example.mls.mdspaipan.zw;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.mls.mdspaipan.R;
import com.nlf.calendar.JieQi;
import com.nlf.calendar.Solar;

import app.mds.core.lib.main.AppState;
import app.net.api.ChartSettings;

/**
 * The 紫微 chart's settings: a chart by the lunar date or by the solar terms, and how a leap month
 * counts. The values on opening go to ChartSettings.old*, every change to the preferences and
 * ChartSettings.new*, so that ZwView can offer to redraw.
 */
public class ZwSetNote extends Activity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener
{
    /** The twelve 节 that open the months 寅 (1) … 丑 (12). */
    static final String JIE_NAMES = "立春惊蛰清明立夏芒种小暑立秋白露寒露立冬大雪小寒";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zw_set_note);

        // Read before any listener is attached, so old and new start out equal and differ only
        // after a change here.
        ChartSettings.oldPaipanMode = ChartSettings.getPaipanMode(this);
        ChartSettings.newPaipanMode = ChartSettings.oldPaipanMode;
        ChartSettings.oldLeapMode = ChartSettings.getLeapMode(this);
        ChartSettings.newLeapMode = ChartSettings.oldLeapMode;

        RadioGroup modeRg = (RadioGroup)findViewById(R.id.zw_set_mode_rg);
        // Any stored mode other than "jq_pp" checks the lunar-date button, and any leap mode other
        // than "next" or "half" checks "this".
        modeRg.check(ChartSettings.oldPaipanMode.equals("jq_pp") ? R.id.zw_set_jq_rb : R.id.zw_set_nl_rb);
        modeRg.setOnCheckedChangeListener(this);

        RadioGroup leapRg = (RadioGroup)findViewById(R.id.zw_set_leap_rg);
        String leap = ChartSettings.oldLeapMode;
        leapRg.check(leap.equals("next") ? R.id.zw_set_leap_next_rb : leap.equals("half") ? R.id.zw_set_leap_half_rb : R.id.zw_set_leap_this_rb);
        leapRg.setOnCheckedChangeListener(this);

        fillJieqi();
        ((TextView)findViewById(R.id.zw_set_jq_tv)).setText("节气排盘：" + ChartSettings.jieqiName + "(" + ChartSettings.jieqiMonth
                + "月)后第" + ChartSettings.jieqiDay + "日");
        findViewById(R.id.zw_set_back_tv).setOnClickListener(this);
    }

    /**
     * The solar-term month and day of the birth: the last 节 before it (立春 = month 1) and the
     * day counted from that 节's day as day 1.
     */
    public static void fillJieqi()
    {
        Solar birth = Solar.fromYmdHms(AppState.solarYear, AppState.solarMonth, AppState.solarDay, AppState.hour, AppState.minute, 0);
        JieQi jie = birth.getLunar().getPrevJie();
        ChartSettings.jieqiName = jie.getName();
        // Every name in JIE_NAMES is two characters long, so index/2+1 gives the month: 立春 at 0
        // gives 1, 惊蛰 at 2 gives 2, 小寒 at 22 gives 12.
        ChartSettings.jieqiMonth = JIE_NAMES.indexOf(jie.getName())/2+1;
        // Adding 1 makes the 节's own day day 1, so a birth on the day of the 节 gives 1 and a birth
        // the next day gives 2.
        ChartSettings.jieqiDay = birth.subtract(jie.getSolar())+1;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // One listener serves both groups. Any id that is not one of the two mode buttons is
        // treated as a leap-rule button, and an unknown leap id falls to "this".
        if(checkedId==R.id.zw_set_nl_rb || checkedId==R.id.zw_set_jq_rb)
        {
            ChartSettings.newPaipanMode = checkedId==R.id.zw_set_jq_rb ? "jq_pp" : "nl_pp";
            ChartSettings.setPaipanMode(this, ChartSettings.newPaipanMode);
        }
        else
        {
            ChartSettings.newLeapMode = checkedId==R.id.zw_set_leap_next_rb ? "next" : checkedId==R.id.zw_set_leap_half_rb ? "half" : "this";
            ChartSettings.setLeapMode(this, ChartSettings.newLeapMode);
        }
    }

    @Override
    public void onClick(View v)
    {
        finish();
    }
}
