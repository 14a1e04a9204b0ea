/*
 * Turns the birth input held in AppState into a 八字 chart and shows it. onCreate records the input
 * unless it came from the history, then calls computeChart. That call applies the 夏令时 and 真太阳时
 * corrections, writes the corrected dates and the pillars back into AppState, and returns a
 * ChartData whose luck list fillLuck fills. The labels are built after that call, so they show the
 * corrected values. onResume rereads the SetForm choices and rebuilds the luck list and the rows
 * in place, so one ChartData and one adapter serve every return to the screen.
 */
package com.example.mls.mdspaipan.Us;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.nlf.calendar.EightChar;
import com.nlf.calendar.I18n;
import com.nlf.calendar.JieQi;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarYear;
import com.nlf.calendar.Solar;
import com.nlf.calendar.eightchar.DaYun;
import com.nlf.calendar.eightchar.Yun;
import com.nlf.calendar.util.LunarUtil;

import app.almanac.ganzhi.BzShowFormClickListener;
import app.almanac.ganzhi.ChartData;
import app.almanac.ganzhi.GanzhiTable;
import app.almanac.ganzhi.LuckAdapter;
import app.almanac.ganzhi.LuckItem;
import app.almanac.ganzhi.ProvinceProvider;
import app.mds.core.lib.main.AppState;
import app.net.api.Settings;
import app.net.api.CollectionSettings;

import com.example.mls.mdspaipan.R;
import com.example.mls.mdspaipan.pp.PPHistoryListForm;
import com.example.mls.mdspaipan.pp.SetForm;
import com.example.mls.mdspaipan.pp.ShowWuXingActivity;
import com.example.mls.mdspaipan.qm.QmActivity;
import com.example.mls.mdspaipan.zw.ZwView;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * The 八字 chart of the input in AppState: dates, the four pillars and the luck periods. It fills
 * the chart fields of AppState that the 五行, 奇门, 紫微 and collection screens read, and hands its
 * 八字 back as "bz_str" (result code 2).
 */
public class BzPPShow extends Activity implements View.OnClickListener {
    /**
     * Order matters: indexOf gives 甲 index 0, and an even index marks a yang stem in ziZuo.
     */
    private static final String STEMS = "甲乙丙丁戊己庚辛壬癸";
    /**
     * 子 is index 0. peachBlossom, firstStartYear and ziZuo all rely on this order.
     */
    private static final String BRANCHES = "子丑寅卯辰巳午未申酉戌亥";
    /** The colours of 木火土金水, for the stems and branches when 纯色显示 is off. */
    private static final int[] ELEMENT_COLORS = {Color.rgb(20, 140, 60), Color.rgb(210, 30, 30),
            Color.rgb(140, 90, 40), Color.rgb(200, 140, 0), Color.rgb(30, 80, 200)};

    static {
        // fills the calendar library's maps with the Chinese names
        I18n.init();
    }

    /**
     * Set once in onCreate; onResume refills its luck list rather than building a new chart.
     */
    public ChartData chartData = null;
    /**
     * Wraps chartData's luck list, which fillLuck clears and refills, so the adapter only needs to
     * be notified afterwards.
     */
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
        // This call must come before the labels below, because it replaces AppState's input dates
        // with the corrected ones. It fills the luck list with the anQyType still held in
        // Settings, and onResume fills it again once the saved choice has been read.
        chartData = computeChart(new ProvinceProvider());
        // userKey holds the four pillars separated by spaces, as computeChart has just set it.
        bzText = AppState.userKey;

        // These fields already hold the corrected time; the suffixes only note which corrections
        // were applied.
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

        // The adapter shares chartData's list object, so fillLuck's later clear and refill show up
        // after notifyDataSetChanged.
        luckAdapter = new LuckAdapter(this, chartData);
        ((GridView) findViewById(R.id.bz_pp_show_luck_gv)).setAdapter(luckAdapter);

        findViewById(R.id.bz_pp_show_title_back_iv).setOnClickListener(this);
        // The OK button has its own listener class; every other button shares onClick below.
        findViewById(R.id.bz_pp_show_title_ok_tv).setOnClickListener(new BzShowFormClickListener(this));
        findViewById(R.id.bz_pp_show_wx_tv).setOnClickListener(this);
        findViewById(R.id.bz_pp_show_qm_tv).setOnClickListener(this);
        findViewById(R.id.bz_pp_show_zw_tv).setOnClickListener(this);
        findViewById(R.id.bz_pp_show_collect_tv).setOnClickListener(this);
        findViewById(R.id.bz_pp_show_set_tv).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Runs after onCreate and again on each return, for example from SetForm opened by the 设置
        // button.
        super.onResume();
        // The chart follows the choices saved in SetForm, read again on return from 设置.
        Settings.shiSuiShown = Settings.isAnQyShiSuiShown(this);
        Settings.anQyType = Settings.getAnQyType(this);
        // Rebuilds all luck periods with the saved 起运 type and the flag for showing start dates.
        fillLuck(chartData, Settings.anQyType, Settings.isJdOn(this));
        showRows();
        ((GridView) findViewById(R.id.bz_pp_show_luck_gv)).setNumColumns(Settings.isLuckShuSiOn(this) ? 1 : 8);
        luckAdapter.notifyDataSetChanged();
    }

    /** Colours the pillars and fills the rows under them, each shown or hidden by its box in SetForm. */
    public void showRows() {
        TextView bz = (TextView) findViewById(R.id.bz_pp_show_bz_tv);
        // toString drops the spans from the previous call, so turning 纯色显示 on clears the colours
        // on the next resume.
        SpannableString bzColored = new SpannableString(bz.getText().toString());
        boolean oneColour = Settings.isCunColorOn(this);
        // When oneColour is on the loop does not run at all.
        for (int i = 0; i < bzColored.length() && !oneColour; i++) {
            String c = bzColored.subSequence(i, i + 1).toString();
            // Characters in neither map, such as 乾造 and the spaces, get a null element and stay
            // uncoloured.
            String element = LunarUtil.WU_XING_GAN.containsKey(c) ? LunarUtil.WU_XING_GAN.get(c) : LunarUtil.WU_XING_ZHI.get(c);
            if (element != null) {
                bzColored.setSpan(new ForegroundColorSpan(ELEMENT_COLORS["木火土金水".indexOf(element)]), i, i + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        bz.setText(bzColored);

        String[] pillars = {AppState.yearPillar, AppState.monthPillar, AppState.dayPillar, AppState.hourPillar};
        String[] pillarNames = {"年柱", "月柱", "日柱", "时柱"};
        StringBuilder changan = new StringBuilder("藏干");
        StringBuilder nayin = new StringBuilder("纳音");
        StringBuilder zizuo = new StringBuilder("自坐");
        StringBuilder kongwang = new StringBuilder("空亡");
        boolean byType = Settings.isShenShaTypeOn(this);
        StringBuilder shensha = new StringBuilder(byType ? "神煞(按类别)" : "神煞");
        Map<String, String> shenshaTypes = new LinkedHashMap<String, String>();
        GanzhiTable table = new GanzhiTable();
        for (int i = 0; i < 4; i++) {
            // Each pillar is a two-character string: stem first, then branch.
            String stem = pillars[i].substring(0, 1);
            String branch = pillars[i].substring(1, 2);
            changan.append("  ");
            for (String hidden : LunarUtil.ZHI_HIDE_GAN.get(branch)) {
                // Hidden stems are joined with no separator, for example two stems written as one
                // block after the two spaces.
                changan.append(hidden);
            }
            nayin.append("  ").append(LunarUtil.NAYIN.get(pillars[i]));
            zizuo.append("  ").append(ziZuo(stem, branch));
            kongwang.append("  ").append(LunarUtil.getXunKong(pillars[i]));
            // each pillar's 神煞, as SSListForm finds them; only pillars that have some are shown
            String found = table.buildAnnotation(branch, stem, 0);
            // A pillar with no 神煞 adds nothing in either mode. Without 按类别, each non-empty pillar
            // is labelled by its 柱 name.
            if (found.length() > 0 && !byType) {
                shensha.append("  ").append(pillarNames[i]).append(": ").append(found);
            } else if (found.length() > 0) {
                String type = GanzhiTable.categoryOf(found);
                // LinkedHashMap keeps categories in the order they first appear, and a repeated
                // category gets the new text appended after a space.
                shenshaTypes.put(type, shenshaTypes.containsKey(type) ? shenshaTypes.get(type) + " " + found : found);
            }
        }
        // In the mode without 按类别 the map stays empty, so this loop adds nothing.
        for (Map.Entry<String, String> entry : shenshaTypes.entrySet()) {
            shensha.append("  ").append(entry.getKey()).append(": ").append(entry.getValue());
        }
        String dayPillar = AppState.dayPillar;
        // The 运 depends on sex; its start solar date is the 交运 date shown in the 起运 row.
        Yun yun = chartData.eightChar.getYun(AppState.sex);
        Solar start = yun.getStartSolar();
        // Every row's text is set even when the row is hidden, so switching a setting on only
        // needs another resume.
        showRow(R.id.bz_pp_show_changan_tv, Settings.isChangAnOn(this), changan);
        showRow(R.id.bz_pp_show_nayin_tv, Settings.isNaYinOn(this), nayin);
        showRow(R.id.bz_pp_show_zizuo_tv, Settings.isZiZuoOn(this), zizuo);
        showRow(R.id.bz_pp_show_kongwang_tv, Settings.isSiZhuKongWangOn(this), kongwang);
        showRow(R.id.bz_pp_show_minggong_tv, Settings.isMingGongOn(this), "命宫  " + chartData.eightChar.getMingGong());
        // the type_minggua note: 桃花 by the day and year branches (one character when both agree), 文昌 by the day stem
        String peach = peachBlossom(dayPillar.substring(1, 2));
        // For example, day branch 子 (酉) with year branch 午 (卯) gives 酉卯, while day 子 with year 辰
        // gives 酉 alone.
        String yearPeach = peachBlossom(AppState.yearPillar.substring(1, 2));
        if (!peach.equals(yearPeach)) {
            peach = peach + yearPeach;
        }
        // mingGua reads AppState.birthYear, the 立春 year set by computeChart. 文昌 takes the
        // character at the day stem's position, so 甲 (index 0) gives 巳.
        showRow(R.id.bz_pp_show_minggua_tv, Settings.isMingGuaOn(this), "命卦  " + mingGua(AppState.birthYear, AppState.sex)
                + "  桃花  " + peach + "  文昌  " + "巳午申酉申酉亥子寅卯".charAt(STEMS.indexOf(dayPillar.substring(0, 1))));
        showRow(R.id.bz_pp_show_huagen_tv, Settings.isHuaGenOn(this),
                "花根  " + GanzhiTable.flowerText(AppState.monthPillar.substring(1, 2)));
        showRow(R.id.bz_pp_show_shensha_tv, Settings.isShenShaOn(this), shensha);
        // GanzhiTable keeps the 小儿关煞 in its hidden tables and names none of them apart from
        // the other 神煞, so the row holds its heading alone.
        showRow(R.id.bz_pp_show_guanka_tv, Settings.isGuanKaOn(this), "关卡(小儿关煞)");
        // Years, months and days after birth come from the calendar library's Yun, followed by the
        // 交运 date it computes.
        showRow(R.id.bz_pp_show_qiyun_tv, Settings.isQiYunOn(this), "起运  出生后" + yun.getStartYear() + "年"
                + yun.getStartMonth() + "个月" + yun.getStartDay() + "天起运，" + start.getYear() + "年"
                + start.getMonth() + "月" + start.getDay() + "日交运");
    }

    private void showRow(int id, boolean on, CharSequence text) {
        TextView row = (TextView) findViewById(id);
        row.setText(text);
        // GONE also removes the row's space, so hidden rows leave no gap.
        row.setVisibility(on ? View.VISIBLE : View.GONE);
    }

    /** 自坐: the 长生 state of a pillar's stem on its own branch, by the calendar library's table. */
    public static String ziZuo(String stem, String branch) {
        // The offset is added for yang stems and subtracted for yin stems. The subtraction can go
        // negative, which is why the result is normalised: for example an index of -10 becomes
        // (-10 % 12 + 12) % 12 = 2.
        int branchIndex = BRANCHES.indexOf(branch);
        // yang stems (甲丙戊庚壬) run forward through the branches, yin stems backward
        int index = LunarUtil.CHANG_SHENG_OFFSET.get(stem)
                + (STEMS.indexOf(stem) % 2 == 0 ? branchIndex : -branchIndex);
        return LunarUtil.CHANG_SHENG[(index % 12 + 12) % 12];
    }

    /** 桃花 of a branch: 寅午戌在卯，亥卯未在子，申子辰在酉，巳酉丑在午. */
    private static String peachBlossom(String branch) {
        // Branches of one 三合 group share index mod 4. 申子辰 (8, 0, 4) give 0, which is 酉; 寅午戌 (2, 6,
        // 10) give 2, which is 卯; 巳酉丑 give 1, which is 午; 亥卯未 give 3, which is 子.
        return String.valueOf("酉午卯子".charAt(BRANCHES.indexOf(branch) % 4));
    }

    /**
     * 命卦 by the year of birth (the 立春 year): a man's number is (11 - year mod 9) mod 9, a
     * woman's (year - 5) mod 9, 0 counting as 9; number 5 is 坤 for a man and 艮 for a woman.
     */
    public static String mingGua(int year, int sex) {
        // For 1990, year % 9 = 1. A man gets (11 - 1) % 9 = 1, which is 坎. A woman gets (1990 - 5)
        // % 9 = 5, which is handled just below.
        int number = sex == 1 ? (11 - year % 9) % 9 : (year - 5) % 9;
        if (number == 5) {
            return sex == 1 ? "坤" : "艮";
        }
        // Index 0 is 离, which stands for 9. The space at index 5 is never returned, because 5 is
        // handled above.
        return "离坎坤震巽 乾兑艮".substring(number, number + 1);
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
            // 奇门 receives the corrected lunar month and day as "month,day"; a leap month is passed
            // as its plain number.
            intent.putExtra("beforeqi", AppState.lunarMonth + "," + AppState.lunarDay);
            startActivity(intent);
        } else if (id == R.id.bz_pp_show_zw_tv) {
            startActivity(new Intent(this, ZwView.class));
        } else if (id == R.id.bz_pp_show_collect_tv) {
            // A new case for the collection.
            CollectionSettings.mode = 1;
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
        // Result code 2 with the four pillars as "bz_str"; MainActivity shows results only for
        // code 3.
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
        // Precondition: call this once per input. It reads the date fields it then overwrites with
        // corrected ones, so a second call on the same AppState would apply the corrections again.
        Solar solar;
        if (AppState.isSolar) {
            solar = Solar.fromYmdHms(AppState.solarYear, AppState.solarMonth, AppState.solarDay, AppState.hour,
                    AppState.minute, 0);
        } else {
            // The calendar library gives a leap month as a negative month.
            solar = Lunar.fromYmdHms(AppState.lunarYear, AppState.isRunMonth ? -AppState.lunarMonth : AppState.lunarMonth,
                    AppState.lunarDay, AppState.hour, AppState.minute, 0).getSolar();
        }
        // The total correction in minutes; the two corrections add up.
        int minutes = 0;
        // 夏令时: one hour less.
        if (AppState.useXialingshi) {
            minutes = -60;
        }
        // 真太阳时: 4 minutes per degree east of 120°, the meridian of Beijing time.
        if (AppState.useRealSolarTime) {
            double longitude = AppState.useLongitude ? parseLongitude(AppState.longitude)
                    : provinces.getLongitude(AppState.realSolarPlace);
            // For a longitude of 116.4, (116.4 - 120) * 4 = -14.4, which rounds to -14 minutes.
            minutes += (int) Math.round((longitude - 120) * 4);
        }
        // A GMT calendar cleared first has no zone offset or daylight shift and zero seconds, so
        // only the minute arithmetic moves the time.
        Calendar time = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        time.clear();
        time.set(solar.getYear(), solar.getMonth() - 1, solar.getDay(), solar.getHour(), solar.getMinute());
        // add carries across days, months and years: 1 January 00:30 with -60 becomes 31 December
        // 23:30 of the year before.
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
        // The library returns a leap month as negative; the absolute value and the flag below keep
        // both pieces of information.
        AppState.lunarMonth = Math.abs(lunar.getMonth());
        AppState.lunarDay = lunar.getDay();
        AppState.isRunMonth = lunar.getMonth() < 0;
        // MONTH is indexed by the plain month number, so a leap month shows the same name and the
        // 闰 mark comes from isRunMonth.
        AppState.lunarMonthText = LunarUtil.MONTH[AppState.lunarMonth];
        AppState.lunarDayText = lunar.getDayInChinese();
        AppState.hourUnknown = false;
        // The name and time of the 气 before the corrected date; the name also forms the "后" note
        // in the lunar label.
        JieQi qi = lunar.getPrevQi(false);
        AppState.jieQiName = qi.getName();
        AppState.jieQiTime = qi.getSolar().toYmdHms();
        AppState.beforeQiNote = qi.getName() + "后";
        // The year of the year pillar, which changes at 立春: 虚岁 1 is that year.
        int birthYear = solar.getYear();
        // For a birth on 20 January 2000 the year pillar is 己卯 while lunar year 2000 is 庚辰, so
        // birthYear becomes 1999.
        if (!eightChar.getYear().equals(LunarYear.fromYear(birthYear).getGanZhi())) {
            birthYear--;
        }
        AppState.birthYear = birthYear;
        // LuckItem.startAge is the 虚岁 by solar year; one less is the age reached in the start year.
        AppState.ageBase = 1;
        // The same text is shown in the chart and handed back as bzText.
        AppState.userKey = AppState.yearPillar + " " + AppState.monthPillar + " " + AppState.dayPillar + " "
                + AppState.hourPillar;

        ChartData data = new ChartData();
        data.eightChar = eightChar;
        // Dates are never shown here; onResume refills the list with the saved settings.
        fillLuck(data, Settings.anQyType, false);
        return data;
    }

    /**
     * Fills the chart's luck periods, each ten years on from the first, whose start year follows
     * the 起运 type (firstStartYear); with showDate each period's start date shows under its year.
     */
    public static void fillLuck(ChartData data, String type, boolean showDate) {
        Yun yun = data.eightChar.getYun(AppState.sex);
        // Every period's start year is counted from this year, not from the library's own period
        // start years.
        int firstYear = firstStartYear(yun, type);
        // Taken from the device clock; it only marks the current period.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // Cleared first so that refills on each resume replace the periods instead of adding to
        // them.
        data.luckList.clear();
        // Index 0 is the time before the first luck period.
        DaYun[] daYuns = yun.getDaYun(9);
        for (int i = 1; i < daYuns.length; i++) {
            LuckItem item = new LuckItem();
            item.ganZhi = daYuns[i].getGanZhi();
            item.startAge = daYuns[i].getStartAge();
            // With a first year of 1995 the periods start in 1995, 2005 and so on up to 2065.
            item.startYear = firstYear + (i - 1) * 10;
            item.startYearText = "" + item.startYear;
            // The 按岁 types start with "as_"; every other type shows the library's 交运 month and
            // day.
            if (showDate && type.startsWith("as_")) {
                // 按岁: the periods change at the birthday of the start year
                item.startYearText += "\n" + AppState.solarMonth + "月" + AppState.solarDay + "日";
            } else if (showDate) {
                item.startYearText += "\n" + yun.getStartSolar().getMonth() + "月" + yun.getStartSolar().getDay() + "日";
            }
            // A period starting in 2015 is current from 2015 through 2024.
            item.current = item.startYear <= thisYear && thisYear < item.startYear + 10;
            data.luckList.add(item);
        }
    }

    /**
     * The year the first luck period starts, by the 起运 type as the luck_set note defines it.
     * 按年: the year of the start date that the calendar library counts (3 days a year). 按岁
     * counts 虚岁 from the 立春 year of birth: 简化 takes the whole years, 舍入 rounds the months,
     * 累加 adds the months to the month of birth (寅 month 1) and carries whole years.
     */
    public static int firstStartYear(Yun yun, String type) {
        int years = yun.getStartYear();
        int months = yun.getStartMonth();
        int age;
        // With 3 years and 7 months, as_simple gives age 3 and as_sr gives 4, because 7 months is
        // at least 6.
        if (type.equals("as_simple")) {
            age = years;
        } else if (type.equals("as_sr")) {
            age = years + (months >= 6 ? 1 : 0);
        } else if (type.equals("as_lj")) {
            // Maps the month branch so that 寅 is 1, 卯 is 2, and so on to 丑, which is 12; for
            // example 酉 (index 9) gives (9 + 10) % 12 + 1 = 8.
            int birthMonth = (BRANCHES.indexOf(AppState.monthPillar.substring(1, 2)) + 10) % 12 + 1;
            // Month 8 plus 7 months gives (8 + 7 - 1) / 12 = 1 carried year, so age 4; month 1
            // gives 0, so age 3.
            age = years + (birthMonth + months - 1) / 12;
        } else {
            // Any type not listed, including an unknown one, uses the library's start date year.
            return yun.getStartSolar().getYear();
        }
        // 虚岁 1 is the year of birth
        return AppState.birthYear + Math.max(age, 1) - 1;
    }

    /** A longitude typed as "degrees.minutes" (BzTimeInput joins the two boxes with a dot), in degrees. */
    public static double parseLongitude(String longitude) {
        String[] parts = longitude.split("\\.");
        // The part after the dot counts minutes, not a decimal fraction: "116.30" is 116.5
        // degrees. Both parts must be whole numbers.
        return Integer.parseInt(parts[0]) + Integer.parseInt(parts[1]) / 60.0;
    }
}
