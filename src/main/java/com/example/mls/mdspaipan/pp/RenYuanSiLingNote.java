/*
 * Shows a fixed explanation of 人元司令 with a worked example. One click handler serves both views:
 * the link text opens ZdyRenYuanSiLing, and anything else, here the back icon, closes the screen.
 */
package com.example.mls.mdspaipan.pp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.base.util.text.TextUtil;

import com.example.mls.mdspaipan.R;

/**
 * The 人元司令 note; its link opens ZdyRenYuanSiLing.
 */
public class RenYuanSiLingNote extends Activity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ren_yuan_si_ling_note);
        findViewById(R.id.ren_yuan_si_ling_back_iv).setOnClickListener(this);
        findViewById(R.id.ren_yuan_si_ling_zdy_tv).setOnClickListener(this);
        ((TextView) findViewById(R.id.ren_yuan_si_ling_note_tv)).setText(
                "人元司令，又称月令分日用事：每月从交节之日起，由几个天干依次当令（司令），一月共三十日。"
                + "先为上月之余气，次为中气，后为本月之本气。\n\n"
                + "如寅月：戊土七日，丙火七日，甲木十六日；卯月：甲木十日，乙木二十日。\n\n"
                + "看出生之日距交节的天数，可知命主生于何干司令。各月的人元司令见[自定义人元司令]。");
    }

    @Override
    public void onClick(View v) {
        // Only the link's id is tested; every other view that uses this listener falls through to
        // finish.
        if (v.getId() == R.id.ren_yuan_si_ling_zdy_tv)
            TextUtil.launch(this, ZdyRenYuanSiLing.class);
        else
            finish();
    }
}
