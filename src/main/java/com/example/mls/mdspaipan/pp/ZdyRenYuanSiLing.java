/*
 * Shows, for a month branch, the stems that rule the month in turn with their days, followed by
 * the branch's hidden stems from the lunar calendar library. The table SI_LING holds twelve
 * space-separated entries in branch order from 子. onCreate sets the library's language, wires the
 * branch views and shows 子 first. Every branch choice ends in the static selectBranch, which
 * rewrites siLingText.
 */
package com.example.mls.mdspaipan.pp;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nlf.calendar.I18n;
import com.nlf.calendar.util.LunarUtil;

import java.util.Arrays;

import app.almanac.ganzhi.ZdyRenYuanSiLingClickListener;

import com.example.mls.mdspaipan.R;

/**
 * 人元司令 by month branch: which stems rule the month from its 节 on, and for how many days,
 * with the branch's hidden stems. The 子 text has its own listener; the other branches use this
 * activity's onClick.
 */
public class ZdyRenYuanSiLing extends Activity implements View.OnClickListener {

    /** 人元司令分野, 子 to 亥: each ruling stem with its days (30 in all). */
    private static final String[] SI_LING = {"壬10 癸20", "癸9 辛3 己18", "戊7 丙7 甲16", "甲10 乙20",
            "乙9 癸3 戊18", "戊5 庚9 丙16", "丙10 己9 丁11", "丁9 乙3 己18", "戊7 壬7 庚16", "庚10 辛20",
            "辛9 丁3 戊18", "戊7 甲5 壬18"};

    /**
     * Set in onCreate before selectBranch first runs; selectBranch writes through it for the
     * activity it is given.
     */
    public TextView siLingText;

    /** Shows the 人元司令 and the hidden stems of the given branch. */
    public static void selectBranch(ZdyRenYuanSiLing ling, String branch) {
        StringBuilder sb = new StringBuilder(branch + "月人元司令：\n");
        // The branch's position in LunarUtil.ZHI, less one, indexes SI_LING, so 子 must sit at
        // position 1 there to reach the first entry. Text not found in ZHI gives an index of -2,
        // which is out of range.
        for (String part : SI_LING[Arrays.asList(LunarUtil.ZHI).indexOf(branch) - 1].split(" ")) {
            // Each part is a stem followed by its day count: "戊7" yields 戊, its element from
            // WU_XING_GAN, and "7日".
            String stem = part.substring(0, 1);
            sb.append(stem).append(LunarUtil.WU_XING_GAN.get(stem)).append("  ").append(part.substring(1)).append("日\n");
        }
        // The hidden stems are joined with 、 after a blank line.
        sb.append("\n").append(branch).append("中藏干：").append(TextUtils.join("、", LunarUtil.ZHI_HIDE_GAN.get(branch)));
        ling.siLingText.setText(sb);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zdy_ren_yuan_si_ling);
        // the library's tables are keyed by their Chinese names once its language is set
        I18n.setLanguage("chs");
        findViewById(R.id.zdy_rysl_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        siLingText = (TextView) findViewById(R.id.zdy_rysl_tv);
        ViewGroup branches = (ViewGroup) findViewById(R.id.zdy_rysl_branch_ll);
        // The first child gets its own listener. The rest call onClick, which takes the branch
        // from the view's text, so those children must be TextViews holding only a branch
        // character.
        branches.getChildAt(0).setOnClickListener(new ZdyRenYuanSiLingClickListener(this));
        for (int i = 1; i < branches.getChildCount(); i++) {
            branches.getChildAt(i).setOnClickListener(this);
        }
        // 子 is shown when the screen opens, before any choice is made.
        selectBranch(this, "子");
    }

    @Override
    public void onClick(View v) {
        selectBranch(this, ((TextView) v).getText().toString());
    }
}
