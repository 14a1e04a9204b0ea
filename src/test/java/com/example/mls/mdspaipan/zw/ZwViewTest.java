/*
 * Drives the 紫微 chart activity under Robolectric for one fixed birth and checks what it draws: the
 * centre summary, palace names, decade ages, star brightness and 四化, and the grey shading of a
 * palace's 三方四正. setUp fills the static AppState and chart settings, then each test builds a fresh
 * activity. The tests click views, select grid items or pause and resume the activity, and read
 * results back through view ids and the activity's star-cell lists. The settings and font tests
 * also follow it into ZwSetNote, dialogs and shared preferences.
 */
package com.example.mls.mdspaipan.zw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.example.mls.mdspaipan.R;
import com.nlf.calendar.EightChar;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.mds.core.lib.main.AppState;
import app.net.api.ChartSettings;

import static org.robolectric.Shadows.shadowOf;

/**
 * The 紫微 chart of a man born 1990-03-06 10:30 (庚午 year, 巳 hour, day 1 after 惊蛰), drawn by
 * the solar terms: 命宫 丙戌, so 土五局 with 紫微 at 午, 身宫 at 申.
 */
@RunWith(RobolectricTestRunner.class)
public class ZwViewTest {
    /**
     * Shade of a highlighted palace. It is compared as a packed ARGB int with the background's
     * default colour, so an unhighlighted palace must read exactly Color.WHITE.
     */
    private static final int GREY = Color.parseColor("#ecedf1");
    private ActivityController<ZwView> controller;
    private ZwView view;

    @Before
    public void setUp() {
        // lunar-java gives both the lunar date and the four pillars from the solar time, so 10:30
        // yields a 巳 hour pillar.
        Lunar lunar = Solar.fromYmdHms(1990, 3, 6, 10, 30, 0).getLunar();
        EightChar bazi = lunar.getEightChar();
        // AppState is static and keeps its values between tests in the same JVM, so each field is
        // set again here rather than carried over from an earlier test.
        AppState.solarYear = 1990; AppState.solarMonth = 3; AppState.solarDay = 6;
        AppState.hour = 10; AppState.minute = 30; AppState.sex = 1; AppState.hourUnknown = false;
        // lunar-java marks a leap month with a negative month number, so the month is stored as
        // its absolute value and the sign becomes isRunMonth.
        AppState.lunarYear = lunar.getYear(); AppState.lunarMonth = Math.abs(lunar.getMonth());
        AppState.lunarDay = lunar.getDay(); AppState.isRunMonth = lunar.getMonth() < 0;
        AppState.yearPillar = bazi.getYear(); AppState.monthPillar = bazi.getMonth();
        AppState.dayPillar = bazi.getDay(); AppState.hourPillar = bazi.getTime();
        AppState.birthYear = 1990;
        // jq_pp is the mode the title in drawsTheBirthChart names 节气版. settingsOpened is static
        // too and is cleared so no value left by another test reaches the new activity.
        ChartSettings.setPaipanMode(RuntimeEnvironment.getApplication(), "jq_pp");
        ChartSettings.settingsOpened = false;
        // setup() takes the activity through create, start, resume and visible, so the chart is
        // already drawn when a test body begins.
        controller = Robolectric.buildActivity(ZwView.class).setup();
        view = controller.get();
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
     * is not in this activity's layout.
     */
    private String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private int background(int id) {
        // Palace backgrounds are GradientDrawables; getColor() returns their ColorStateList, and
        // its default colour is the fill the palace currently shows.
        return ((GradientDrawable) view.findViewById(id).getBackground()).getColor().getDefaultColor();
    }

    private static ZwView.StarCell star(ArrayList<ZwView.StarCell> cells, String name) {
        for (ZwView.StarCell cell : cells) if (cell.name.equals(name)) return cell;
        // A missing star fails the test with its name as the message instead of a
        // NullPointerException later.
        throw new AssertionError(name);
    }

    @Test
    public void drawsTheBirthChart() {
        assertEquals("紫微斗数(节气版)", text(R.id.zwsrg_view_title_title));
        assertTrue(text(R.id.srg_view_bothtime_tv).endsWith("惊蛰(2月)后第1日"));
        assertEquals("紫微在午", text(R.id.seg_gong_name_tv_mid));
        String centre = text(R.id.seg_gong_ss_tv_mid);
        // Each line is searched for anywhere in the centre text, so their order is not checked;
        // the whole text is the failure message, so a mismatch shows what was drawn.
        for (String line : new String[]{"四化：太阳禄 武曲权 太阴科 天同忌", "土五局", "命宫在戌", "身宫在申", "命主禄存", "身主火星"})
            assertTrue(centre, centre.contains(line));
        assertEquals("命宫", text(R.id.seg_gong_name_tv_11));
        assertEquals("兄弟", text(R.id.seg_gong_name_tv_7));
        // 土五局 starts the first decade at age 5 in the 命宫, so its range runs 5 to 14.
        assertEquals("5-14", text(R.id.seg_gong_dx_tv_11));
        assertEquals("身", text(R.id.seg_gong_shengong_tv_3));
        // 紫微 first in 午 and 庙 there; 太阳 (卯) carries the 庚 year's 化禄.
        assertEquals("紫微", view.palaceStars1.get(0).name);
        assertEquals("庙", view.palaceStars1.get(0).levelView.getText().toString());
        assertEquals("禄", star(view.palaceStars6, "太阳").sihuaView.getText().toString());
        // 博士 with 禄存 at 申; the 命宫's 三方四正 (寅午戌 and 辰) start grey.
        assertEquals("博士", text(R.id.seg_gong_bs_tv_3));
        // 命宫 is at 戌, so 寅 and 午 (its 三方) and 辰 (opposite) are grey, while 巳, outside that set,
        // stays white.
        assertEquals(GREY, background(R.id.seg_gong_yin_rl));
        assertEquals(GREY, background(R.id.seg_gong_chen_rl));
        assertEquals(Color.WHITE, background(R.id.seg_gong_si_rl));
    }

    @Test
    public void tappingAPalaceShadesItsSanFangSiZheng() {
        // Clicking 巳 moves the shading: 酉 and 丑 form its 三方 and 亥 lies opposite, while the birth
        // set around 戌 turns white again.
        view.findViewById(R.id.seg_gong_si_rl).performClick();
        for (int id : new int[]{R.id.seg_gong_si_rl, R.id.seg_gong_you_rl, R.id.seg_gong_chou_rl, R.id.seg_gong_hai_rl})
            assertEquals(GREY, background(id));
        for (int id : new int[]{R.id.seg_gong_xu_rl, R.id.seg_gong_yin_rl, R.id.seg_gong_wu_rl, R.id.seg_gong_chen_rl})
            assertEquals(Color.WHITE, background(id));
        assertEquals(5, view.sanFangView.palace);
    }

    @Test
    public void decadeAndYearSelectionWriteTheirPalacesAndSiHua() {
        // Palace stems and year 干支 come from GanzhiTable's hidden tables; put in what they give.
        view.daXianList.get(0).stemChar = "丙";
        ((GridView) view.findViewById(R.id.seg_dx_gv)).performItemClick(null, 1, 0);
        assertEquals("大命", text(R.id.seg_gong_dxgong_tv_11));
        // INVISIBLE rather than GONE, so the hidden decade range keeps its space in the palace
        // layout.
        assertEquals(View.INVISIBLE, view.findViewById(R.id.seg_gong_dx_tv_11).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.seg_dx_ly_liunian_ll).getVisibility());
        assertEquals(10, view.liuNianList.size());
        // Counting 1990 as age 1, age 5 falls in 1994, so the ten years run from 1994 to 2003.
        assertEquals(1994, view.liuNianList.get(0).year);
        // The 丙 stem turns 天同 禄, shown in the decade 四化 view, apart from the birth one.
        assertEquals("禄", star(view.palaceStars9, "天同").dxSihuaView.getText().toString());

        // 1994 is a 甲戌 year: 戌 puts the year 命 on the birth 命宫, and 甲 makes 太阳 忌.
        view.liuNianList.get(0).stem = "甲";
        view.liuNianList.get(0).branch = "戌";
        ((GridView) view.findViewById(R.id.seg_ly_gv)).performItemClick(null, 0, 0);
        assertEquals("年命", text(R.id.seg_gong_lygong_tv_11));
        assertEquals("年父", text(R.id.seg_gong_lygong_tv_15));
        assertEquals("年兄", text(R.id.seg_gong_lygong_tv_7));
        TextView yearSiHua = star(view.palaceStars6, "太阳").lySihuaView;
        assertEquals("忌", yearSiHua.getText().toString());

        // The org button returns to the birth chart.
        view.findViewById(R.id.srg_view_pp_set_org_tv).performClick();
        // Returning to the birth chart empties both overlay labels and hides the year 四化 and the
        // year row with GONE, while the birth decade range shows again.
        assertEquals("", text(R.id.seg_gong_dxgong_tv_11));
        assertEquals("", text(R.id.seg_gong_lygong_tv_11));
        assertEquals(View.GONE, yearSiHua.getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.seg_dx_ly_liunian_ll).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.seg_gong_dx_tv_11).getVisibility());
    }

    @Test
    public void changedSettingsOfferToRedraw() {
        view.findViewById(R.id.srg_view_pp_set_tv).performClick();
        // Robolectric records the intent but does not start the activity, so ZwSetNote is built by
        // hand next. getNextStartedActivity also removes this intent, so it cannot be mistaken for
        // the redraw at the later check.
        assertEquals(ZwSetNote.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
        ZwSetNote note = Robolectric.buildActivity(ZwSetNote.class).setup().get();
        assertEquals("节气排盘：惊蛰(2月)后第1日", ((TextView) note.findViewById(R.id.zw_set_jq_tv)).getText().toString());
        // The radio buttons write ChartSettings at once, with no save step, as the two reads right
        // after show.
        note.findViewById(R.id.zw_set_leap_next_rb).performClick();
        note.findViewById(R.id.zw_set_nl_rb).performClick();
        assertEquals("nl_pp", ChartSettings.getPaipanMode(note));
        assertEquals("next", ChartSettings.getLeapMode(note));

        // No dialog exists yet. The pause and resume below bring ZwView back to the front, and
        // that is when the redraw offer appears.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        controller.pause().resume();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Work the click posted to the main looper runs when the looper is idled, so the restart
        // is checked only after this.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ZwView.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
        // A redraw starts a new ZwView and finishes this one, rather than redrawing in place.
        assertTrue(view.isFinishing());
    }

    @Test
    public void fontChoicesAreKeptAndBackCloses() {
        TextView name = (TextView) view.findViewById(R.id.seg_gong_name_tv_11);
        float size = name.getTextSize();
        view.findViewById(R.id.srg_view_pp_set_font_tv).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.choice_popup_enlarge_tv).performClick();
        // Enlarge divides the size by 0.95, so a 20 px name becomes about 21.05 px.
        assertEquals(size / 0.95F, name.getTextSize(), 0.01F);
        // The read uses a default of 0, so a scale that was never stored fails the check.
        assertEquals(1 / 0.95F, view.getSharedPreferences("app_font", 0).getFloat("zw_font_scale_dt", 0), 0.001F);
        // Choosing an option closes the popup, so the next tap opens a new one, which is fetched
        // again as the latest dialog.
        assertTrue(!popup.isShowing());

        view.findViewById(R.id.srg_view_pp_set_font_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choice_popup_reset_tv).performClick();
        // Reset stores a scale of 1 instead of removing the key; with the 0 default, a removed key
        // would read 0.
        assertEquals(1F, view.getSharedPreferences("app_font", 0).getFloat("zw_font_scale_dt", 0), 0.001F);

        view.findViewById(R.id.srg_view_title_back_iv).performClick();
        assertTrue(view.isFinishing());
    }
}
