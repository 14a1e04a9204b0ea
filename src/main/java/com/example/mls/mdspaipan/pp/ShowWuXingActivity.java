/*
 * Shows a wu xing (five elements) breakdown of the current chart. At creation it builds a
 * WuXingChart from the four pillars held in AppState, so those must be set before this screen
 * starts. One text view gets the year, month, day and hour stems in a row followed by the branches
 * in the same order. A second lists each item's strength with its share of the total as a rounded
 * percent.
 */
package com.example.mls.mdspaipan.pp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.util.text.TextUtil;
import app.mds.core.lib.main.AppState;
import app.almanac.ganzhi.chart.ui.ShowWuXingBackListener;
import app.almanac.ganzhi.WuXingItem;
import app.almanac.ganzhi.WuXingChart;

import com.example.mls.mdspaipan.R;

public class ShowWuXingActivity extends Activity {
    /**
     * Built once in onCreate from the AppState pillars; the stem, branch and item fields read
     * below all come from it.
     */
    public WuXingChart wuXingChart = null;


    public TextView bzFxText = null;
    public TextView wxStrengthText = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_wu_xing);
        ((ImageView)findViewById(R.id.about_title_back_iv)).setOnClickListener(new ShowWuXingBackListener(this));
        wuXingChart = new WuXingChart(AppState.yearPillar, AppState.monthPillar, AppState.dayPillar, AppState.hourPillar);

        bzFxText = (TextView)findViewById(R.id.show_bz_fx_bz_tv);
        wxStrengthText = (TextView)findViewById(R.id.show_bz_fx_wx_strength_tv);


        // The stems are joined in year, month, day, hour order, separated by four spaces.
        String pillarsText = TextUtil.builder("").append(wuXingChart.yearStem.name).append("    ")
                .append(wuXingChart.monthStem.name).append("    ").append(wuXingChart.dayStem.name).append("    ")
                .append(wuXingChart.hourStem.name).toString();

        String strengthsText = "\n";

        pillarsText = TextUtil.concat(pillarsText, "");

        // The branch names follow in the same pillar order and spacing as the stem row, so each
        // branch lines up under its stem.
        pillarsText = TextUtil.joinBuilder(pillarsText, "  ").append(wuXingChart.yearBranch.name).append("    ")
                .append(wuXingChart.monthBranch.name).append("    ").append(wuXingChart.dayBranch.name).append("    ")
                .append(wuXingChart.hourBranch.name).toString();
        pillarsText = TextUtil.concat(pillarsText, "");
        bzFxText.setText(pillarsText);

        // Sum of all item strengths, used as the denominator for the percentages.
        int totalStrength = 0;

        for (int i = 0; i < wuXingChart.items.size(); i++) {
            totalStrength += wuXingChart.items.get(i).strength;
        }

        // This guard skips division when the total is zero or negative; a zero total would
        // otherwise produce NaN or infinity, and the strength view keeps its layout text.
        if (totalStrength > 0) {

            for (int i = 0; i < wuXingChart.items.size(); i++) {
                WuXingItem wxItem = wuXingChart.items.get(i);

                // Floating-point division keeps the fraction before rounding: strengths 3, 5 and 2
                // give a total of 10, and the first item becomes 3 * 100.0 / 10 = 30.0, which
                // rounds to 30.
                double value = wxItem.strength * 100.0 / totalStrength;

                // Rounding each share separately means the shares need not sum to 100; three equal
                // strengths give 33 each, for 99 in all.
                int percent = (int) Math.round(value);
                // Each item adds a line with its name, raw strength and percent, followed by a
                // blank line; the text begins with a newline from its initial value.
                strengthsText = TextUtil.joinBuilder(strengthsText, "   ") + wxItem.name + " : " + wxItem.strength + "" + percent + "%\n\n";
            }
            wxStrengthText.setText(strengthsText);
        }

    }
}
