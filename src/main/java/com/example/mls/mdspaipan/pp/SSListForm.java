/*
 * Lists the 神煞 of the current chart, one paragraph per pillar, by asking GanzhiTable to annotate
 * each pillar's branch and stem. The pillars come from AppState; when no day pillar is set, a hint
 * replaces the list.
 */
package com.example.mls.mdspaipan.pp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.almanac.ganzhi.GanzhiTable;
import app.mds.core.lib.main.AppState;

import com.example.mls.mdspaipan.R;

/**
 * The 神煞 that GanzhiTable finds for each pillar of the current chart.
 */
public class SSListForm extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ss_list_form);
        findViewById(R.id.ss_list_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView listText = (TextView) findViewById(R.id.ss_list_tv);
        // GanzhiTable reads the year, month and day pillars, so there is nothing to find before a chart
        if (AppState.dayPillar.length() < 2) {
            listText.setText("尚未排盘，请先排盘再查看神煞。");
            return;
        }
        String[] names = {"年柱", "月柱", "日柱", "时柱"};
        String[] pillars = {AppState.yearPillar, AppState.monthPillar, AppState.dayPillar, AppState.hourPillar};
        GanzhiTable table = new GanzhiTable();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            // Pillars shorter than two characters are skipped. In the others the first character
            // is the stem and the second the branch, so 甲子 gives branch 子 and stem 甲.
            if (pillars[i].length() < 2)
                continue;
            // the pillar's branch, then its stem
            sb.append(names[i]).append(" ").append(pillars[i]).append("：")
                    .append(table.buildAnnotation(pillars[i].substring(1, 2), pillars[i].substring(0, 1), 0)).append("\n\n");
        }
        // Each paragraph ends in a blank line, so the text always ends with two line breaks.
        listText.setText(sb);
    }
}
