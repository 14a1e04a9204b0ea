package com.example.mls.mdspaipan.Us;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.nlf.calendar.EightChar;
import com.nlf.calendar.JieQi;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarYear;
import com.nlf.calendar.Solar;
import com.nlf.calendar.eightchar.DaYun;
import com.nlf.calendar.util.LunarUtil;

import app.almanac.ganzhi.BzShowFormClickListener;
import app.almanac.ganzhi.ChartData;
import app.almanac.ganzhi.LuckAdapter;
import app.almanac.ganzhi.LuckItem;
import app.almanac.ganzhi.ProvinceProvider;
import app.mds.core.lib.main.AppState;
import app.net.api.Settings;
import app.net.api.Settings2;

import com.example.mls.mdspaipan.R;
import com.example.mls.mdspaipan.pp.PPHistoryListForm;
import com.example.mls.mdspaipan.pp.SetForm;
import com.example.mls.mdspaipan.pp.ShowWuXingActivity;
import com.example.mls.mdspaipan.qm.QmActivity;
import com.example.mls.mdspaipan.zw.ZwView;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The 八字 chart of the input in AppState: dates, the four pillars and the luck periods. It fills
 * the chart fields of AppState that the 五行, 奇门, 紫微 and collection screens read, and hands its
 * 八字 back as "bz_str" (result code 2).
 */
public class BzPPShow extends Activity implements View.OnClickListener {
    public ChartData chartData = null;
    public LuckAdapter luckAdapter = null;
    /** The 八字 handed back as "bz_str". */
    public String bzText = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bz_pp_show);
        // A chart reopened from the history is not recorded again. The record keeps the input as
        // entered, before computeChart replaces it with the corrected time.
        if (!AppState.fromRecord) {
            PPHistoryListForm.record(this);
        }
        chartData = computeChart(new ProvinceProvider());
        bzText = AppState.userKey;

        String solarText = "阳历: " + AppState.solarYear + "年" + AppState.solarMonth + "月" + AppState.solarDay + "日"
                + AppState.hour + "时" + AppState.minute + "分";
        if (AppState.useXialingshi) {
            solarText = solarText + "(夏令时校正)";
        }
        if (AppState.useRealSolarTime) {
            solarText = solarText + "(真太阳时)";
        }
        ((TextView) findViewById(R.id.bz_pp_show_solar_tv)).setText(solarText);
        ((TextView) findViewById(R.id.bz_pp_show_lunar_tv)).setText("农历: " + AppState.lunarYear + "年"
                + (AppState.isRunMonth ? "闰" : "") + AppState.lunarMonthText + "月" + AppState.lunarDayText + " "
                + AppState.hourPillar.substring(1, 2) + "时    " + AppState.beforeQiNote);
        ((TextView) findViewById(R.id.bz_pp_show_bz_tv)).setText((AppState.sex == 1 ? "乾造  " : "坤造  ")
                + AppState.yearPillar + "  " + AppState.monthPillar + "  " + AppState.dayPillar + "  " + AppState.hourPillar);

        luckAdapter = new LuckAdapter(this, chartData);
        ((GridView) findViewById(R.id.bz_pp_show_luck_gv)).setAdapter(luckAdapter);

        findViewById(R.id.bz_pp_show_title_back_iv).setOnClickListener(this);
        findViewById(R.id.bz_pp_show_title_ok_tv).setOnClickListener(new BzShowFormClickListener(this));
        findViewById(R.id.bz_pp_show_wx_tv).setOnClickListener(this);
        findViewById(R.id.bz_pp_show_qm_tv).setOnClickListener(this);
        findViewById(R.id.bz_pp_show_zw_tv).setOnClickListener(this);
        findViewById(R.id.bz_pp_show_collect_tv).setOnClickListener(this);
        findViewById(R.id.bz_pp_show_set_tv).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The age shown for each luck period follows the 起运 choice saved in SetForm.
        Settings.useStartAge = Settings.isAnQyShenShaShown(this);
        Settings.analysisMode = Settings.getAnQyType(this);
        luckAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bz_pp_show_title_back_iv) {
            finish();
        } else if (id == R.id.bz_pp_show_wx_tv) {
            startActivity(new Intent(this, ShowWuXingActivity.class));
        } else if (id == R.id.bz_pp_show_qm_tv) {
            Intent intent = new Intent(this, QmActivity.class);
            intent.putExtra("beforeqi", AppState.lunarMonth + "," + AppState.lunarDay);
            startActivity(intent);
        } else if (id == R.id.bz_pp_show_zw_tv) {
            startActivity(new Intent(this, ZwView.class));
        } else if (id == R.id.bz_pp_show_collect_tv) {
            // A new case for the collection.
            Settings2.mode = 1;
            AppState.hasSelectedItem = false;
            startActivity(new Intent(this, EditableUserNote.class));
        } else if (id == R.id.bz_pp_show_set_tv) {
            startActivity(new Intent(this, SetForm.class));
        }
    }

    /**
     * Hands the chart's 八字 back to the input page and closes.
     */
    public static void handleClick(BzPPShow form) {
        Intent intent = new Intent();
        intent.putExtra("bz_str", form.bzText);
        form.setResult(2, intent);
        form.finish();
    }

    /**
     * Computes the chart of the input in AppState and stores it in AppState's chart fields; the
     * date and time fields are replaced by the corrected solar and lunar date and time.
     */
    public static ChartData computeChart(ProvinceProvider provinces) {
        Solar solar;
        if (AppState.isSolar) {
            solar = Solar.fromYmdHms(AppState.solarYear, AppState.solarMonth, AppState.solarDay, AppState.hour,
                    AppState.minute, 0);
        } else {
            // The calendar library gives a leap month as a negative month.
            solar = Lunar.fromYmdHms(AppState.lunarYear, AppState.isRunMonth ? -AppState.lunarMonth : AppState.lunarMonth,
                    AppState.lunarDay, AppState.hour, AppState.minute, 0).getSolar();
        }
        int minutes = 0;
        // 夏令时: one hour less.
        if (AppState.useXialingshi) {
            minutes = -60;
        }
        // 真太阳时: 4 minutes per degree east of 120°, the meridian of Beijing time.
        if (AppState.useRealSolarTime) {
            double longitude = AppState.useLongitude ? parseLongitude(AppState.longitude)
                    : provinces.getLongitude(AppState.realSolarPlace);
            minutes += (int) Math.round((longitude - 120) * 4);
        }
        Calendar time = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        time.clear();
        time.set(solar.getYear(), solar.getMonth() - 1, solar.getDay(), solar.getHour(), solar.getMinute());
        time.add(Calendar.MINUTE, minutes);
        solar = Solar.fromYmdHms(time.get(Calendar.YEAR), time.get(Calendar.MONTH) + 1, time.get(Calendar.DAY_OF_MONTH),
                time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), 0);

        Lunar lunar = solar.getLunar();
        EightChar eightChar = lunar.getEightChar();
        // 早晚子: 23:00-24:00 (晚子时) keeps the day's pillar; otherwise the day changes at 23:00.
        eightChar.setSect(AppState.useZaowan ? 2 : 1);
        AppState.yearPillar = eightChar.getYear();
        AppState.monthPillar = eightChar.getMonth();
        AppState.dayPillar = eightChar.getDay();
        AppState.hourPillar = eightChar.getTime();
        AppState.dayStem = eightChar.getDayGan();
        AppState.solarYear = solar.getYear();
        AppState.solarMonth = solar.getMonth();
        AppState.solarDay = solar.getDay();
        AppState.hour = solar.getHour();
        AppState.minute = solar.getMinute();
        AppState.lunarYear = lunar.getYear();
        AppState.lunarMonth = Math.abs(lunar.getMonth());
        AppState.lunarDay = lunar.getDay();
        AppState.isRunMonth = lunar.getMonth() < 0;
        AppState.lunarMonthText = LunarUtil.MONTH[AppState.lunarMonth];
        AppState.lunarDayText = lunar.getDayInChinese();
        AppState.hourUnknown = false;
        JieQi qi = lunar.getPrevQi(false);
        AppState.jieQiName = qi.getName();
        AppState.jieQiTime = qi.getSolar().toYmdHms();
        AppState.beforeQiNote = qi.getName() + "后";
        // The year of the year pillar, which changes at 立春: 虚岁 1 is that year.
        int birthYear = solar.getYear();
        if (!eightChar.getYear().equals(LunarYear.fromYear(birthYear).getGanZhi())) {
            birthYear--;
        }
        AppState.birthYear = birthYear;
        // LuckItem.startAge is the 虚岁 by solar year; one less is the age reached in the start year.
        AppState.ageBase = 1;
        AppState.userKey = AppState.yearPillar + " " + AppState.monthPillar + " " + AppState.dayPillar + " "
                + AppState.hourPillar;

        ChartData data = new ChartData();
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // Index 0 is the time before the first luck period.
        DaYun[] daYuns = eightChar.getYun(AppState.sex).getDaYun(9);
        for (int i = 1; i < daYuns.length; i++) {
            LuckItem item = new LuckItem();
            item.ganZhi = daYuns[i].getGanZhi();
            item.startAge = daYuns[i].getStartAge();
            item.startYear = daYuns[i].getStartYear();
            item.startYearText = "" + item.startYear;
            item.current = item.startYear <= thisYear && thisYear <= daYuns[i].getEndYear();
            data.luckList.add(item);
        }
        return data;
    }

    /** A longitude typed as "degrees.minutes" (BzTimeInput joins the two boxes with a dot), in degrees. */
    public static double parseLongitude(String longitude) {
        String[] parts = longitude.split("\\.");
        return Integer.parseInt(parts[0]) + Integer.parseInt(parts[1]) / 60.0;
    }
}
