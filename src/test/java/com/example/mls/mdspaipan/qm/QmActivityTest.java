/*
 * Tests the 奇门 chart screen from start to finish. birth fills AppState from the lunar calendar
 * library and returns the QmActivity intent, whose "beforeqi" extra carries the lunar month and
 * day. The activity spreads the earth plate, stars, heaven stems, gates, gods and hidden stems
 * over views whose names end in the palace numbers 1 to 9. The hidden-stem layout comes from the
 * JSON qimen settings stored through Settings. QmSetActivity raises a static flag when a setting
 * changes, so a resumed QmActivity offers to redraw and restarts itself. The text size follows the
 * scale that FontScale stores.
 */
package com.example.mls.mdspaipan.qm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import app.mds.core.lib.main.AppState;
import app.net.api.ChartSettings;
import app.net.api.Settings;

import com.example.mls.mdspaipan.R;
import com.example.mls.mdspaipan.pp.NoteForm;
import com.nlf.calendar.JieQi;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import paipan.app.core.shared.qimen.FontScale;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QmActivityTest {

    /** Fills AppState for a birth as the chart screen does and gives the intent it starts. */
    static Intent birth(int year, int month, int day, int hour) {
        // The birth is taken on the hour, with minutes and seconds at zero.
        Lunar lunar = Solar.fromYmdHms(year, month, day, hour, 0, 0).getLunar();
        AppState.yearPillar = lunar.getYearInGanZhiExact();
        AppState.monthPillar = lunar.getMonthInGanZhiExact();
        AppState.dayPillar = lunar.getDayInGanZhiExact();
        // Year, month and day use the library's Exact variants, while the hour uses
        // getTimeInGanZhi.
        AppState.hourPillar = lunar.getTimeInGanZhi();
        AppState.solarYear = year;
        AppState.solarMonth = month;
        AppState.solarDay = day;
        AppState.hour = hour;
        AppState.minute = 0;
        AppState.lunarYear = lunar.getYear();
        AppState.lunarMonth = lunar.getMonth();
        AppState.lunarDay = lunar.getDay();
        AppState.isRunMonth = false;
        AppState.hourUnknown = false;
        AppState.useXialingshi = false;
        // The previous 节气 supplies its name, its time, and the "后" note.
        JieQi qi = lunar.getPrevQi();
        AppState.jieQiName = qi.getName();
        AppState.jieQiTime = qi.getSolar().toYmdHms();
        AppState.beforeQiNote = qi.getName() + "后";
        // The extra is written as "lunarMonth,lunarDay"; for 2023-12-22 that is the lunar date
        // from the same Lunar object.
        return new Intent(RuntimeEnvironment.getApplication(), QmActivity.class)
                .putExtra("beforeqi", lunar.getMonth() + "," + lunar.getDay());
    }

    static QmActivity open(Intent intent) {
        return Robolectric.buildActivity(QmActivity.class, intent).setup().get();
    }

    static TextView view(Activity a, String name) {
        try {
            // Finds the R.id field by name through reflection, so tests can build names such as
            // "qm_dp_tv" + n; an unknown name fails with that name as the message.
            return (TextView) a.findViewById(R.id.class.getField(name).getInt(null));
        } catch (ReflectiveOperationException ex) {
            throw new AssertionError(name);
        }
    }

    /** The texts of name1..name9, palace by palace (巽 离 坤 / 震 中 兑 / 艮 坎 乾); "" where no view. */
    static String palaces(Activity a, String name) {
        String row = "";
        for (int n = 1; n <= 9; n++) {
            // Palace 5 of qm_sihai_tv has no view and is read as empty, which gives the "||" seen
            // in that row's expected string.
            row = row + (n > 1 ? "|" : "") + (n == 5 && name.equals("qm_sihai_tv") ? "" : view(a, name + n).getText());
        }
        return row;
    }

    @Test
    public void drawsTheChartOfABirth() {
        // 2023-12-22 10:00, before 冬至: 己巳 hour of 甲寅 day, 阴遁4局. 戊 at 巽4, counting down.
        QmActivity a = open(birth(2023, 12, 22, 10));
        assertEquals("阴遁4局", view(a, "qm_ju_note_tv").getText().toString());
        assertEquals("天辅 杜门 甲子戊", view(a, "qm_zhifu_tv").getText() + " " + view(a, "qm_zhishi_tv").getText()
                + " " + view(a, "qm_xunshou_tv").getText());
        assertEquals("戊|壬|庚|己|乙|丁|癸|辛|丙", palaces(a, "qm_dp_tv"));
        assertEquals("乙", view(a, "qm_dpjg_tv3").getText().toString());
        // 天辅 moves to 震 over the hour stem 己; every star keeps its earth stem, 天芮 the centre's too.
        assertEquals("天英|天芮|天柱|天辅|天禽|天心|天冲|天任|天蓬", palaces(a, "qm_jiuxing_tv"));
        // The centre field is empty here; the centre's stem 乙 appears in tiangan_jg_tv2 beside 天芮
        // in 离.
        assertEquals("壬|庚|丁|戊||丙|己|癸|辛", palaces(a, "qm_tiangan_tv"));
        assertEquals("乙", view(a, "qm_tiangan_jg_tv2").getText().toString());
        assertEquals(View.VISIBLE, view(a, "qm_tiangan_jg_tv2").getVisibility());
        // No other palace carries a lodged stem, so jg_tv3 stays hidden.
        assertEquals(View.GONE, view(a, "qm_tiangan_jg_tv3").getVisibility());
        // 杜门 moves five branches (子 to 巳) back from 巽4 to 艮8; the gods go counter-clockwise.
        assertEquals("死门|惊门|开门|景门||休门|杜门|伤门|生门", palaces(a, "qm_bamen_tv"));
        assertEquals("九天|九地|玄武|值符||白虎|腾蛇|太阴|六合", palaces(a, "qm_bashen_tv"));
        // Layout 1: the ring of earth stems turns clockwise until 己 stands on 杜门's palace.
        assertEquals("壬|庚\n乙|丁|戊||丙|己|癸|辛", palaces(a, "qm_yingan_tv"));
        assertEquals("隐干旋转布局(顺时针)", view(a, "qm_yingan_set_note_tv").getText().toString());
        // 壬 on 巽 (刑, 墓 in 辰), 戊 on 震 (刑), 杜门 木 on 艮 土 (迫), 己 on 艮 (墓 in 丑).
        assertEquals("刑\n墓|||刑|||迫\n墓||", palaces(a, "qm_sihai_tv"));
        assertEquals("眼", view(a, "qm_juyan_tv7").getText().toString());
        assertEquals("时干己落艮八宫", view(a, "qm_juyan_tv").getText().toString());
        assertEquals("马", view(a, "qm_maxing_tv9").getText().toString());
        // No pattern applies to this hour, so the whole row holding qm_geju_tv is hidden.
        assertEquals(View.GONE, ((View) view(a, "qm_geju_tv").getParent()).getVisibility());
        assertEquals("太岁", view(a, "qm_niansha_mao").getText().toString());
        // A day hour of a 甲 day: 贵人 on 未, counting backward.
        assertEquals("贵人 朱雀 六\n合", view(a, "qm_guiren_wei").getText() + " " + view(a, "qm_guiren_si").getText()
                + " " + view(a, "qm_guiren_chen").getText());

        a.findViewById(R.id.activity_qm_title_back_iv).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void yangDunTurnsTheHeavenPlateClockwiseWithTheLodgedStem() {
        // Two hours later, after 冬至: 庚午 hour, 阳遁5局; 戊 sits in the centre, so 值符 is 天芮.
        QmActivity a = open(birth(2023, 12, 22, 12));
        assertEquals("阳遁5局", view(a, "qm_ju_note_tv").getText().toString());
        assertEquals("天芮 死门", view(a, "qm_zhifu_tv").getText() + " " + view(a, "qm_zhishi_tv").getText());
        assertEquals("乙|壬|丁|丙|戊|庚|辛|癸|己", palaces(a, "qm_dp_tv"));
        assertEquals("天冲|天辅|天英|天任|天禽|天芮|天蓬|天心|天柱", palaces(a, "qm_jiuxing_tv"));
        assertEquals("丙|乙|壬|辛||丁|癸|己|庚", palaces(a, "qm_tiangan_tv"));
        // In 阳遁 the centre's 戊 goes with 天芮, which stands in 兑6 here.
        assertEquals("戊", view(a, "qm_tiangan_jg_tv6").getText().toString());
        assertEquals(View.VISIBLE, view(a, "qm_tiangan_jg_tv6").getVisibility());
        assertEquals("杜门|景门|死门|伤门||惊门|生门|休门|开门", palaces(a, "qm_bamen_tv"));
        assertEquals("玄武|九地|九天|白虎||值符|六合|太阴|腾蛇", palaces(a, "qm_bashen_tv"));
        // This hour shows the 五不遇时 pattern, so the pattern row is filled in.
        assertEquals("五不遇时", view(a, "qm_geju_tv").getText().toString());
    }

    @Test
    public void hiddenStemsOfLayoutThreeTurnBackInYinDun() {
        // The settings are saved before the activity is built, because QmActivity reads them when
        // it is created.
        Settings.saveQimenSettings(RuntimeEnvironment.getApplication(), "{\"yingan_type\":3,\"jianyue_type\":2}");
        QmActivity a = open(birth(2023, 12, 22, 10));
        assertEquals("辛|丙|丁|癸||庚\n乙|己|戊|壬", palaces(a, "qm_yingan_tv"));
        assertEquals("隐干旋转布局(阳顺阴逆)", view(a, "qm_yingan_set_note_tv").getText().toString());
    }

    @Test
    public void anEmptyExtraShowsAnError() {
        // An empty extra has no month or day in it, so a toast replaces the chart.
        open(new Intent(RuntimeEnvironment.getApplication(), QmActivity.class).putExtra("beforeqi", ""));
        assertEquals("数据错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buttonsChangeTheTextOpenTheNoteAndRedrawWithNewSettings() throws Exception {
        ActivityController<QmActivity> controller = Robolectric.buildActivity(QmActivity.class, birth(2023, 12, 22, 10)).setup();
        QmActivity a = controller.get();
        ShadowActivity shadow = shadowOf(a);
        TextView bz = view(a, "qm_bz_tv");
        // The size is recorded first so the enlarged size can be compared with it.
        float size = bz.getTextSize();
        view(a, "qm_adjust_font_tv").performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.choice_popup_enlarge_tv).performClick();
        // Picking an option closes the popup.
        assertFalse(popup.isShowing());
        // Enlarging divides the scale by 0.95, taking 1 to about 1.0526, and qm_bz_tv grows by the
        // same factor.
        assertEquals(1 / 0.95F, FontScale.loadQmScale(a), 1e-4);
        assertEquals(size / 0.95F, bz.getTextSize(), 0.01);

        view(a, "qm_note_tv").performClick();
        assertEquals(NoteForm.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // The note button sets noteType before it starts NoteForm.
        assertEquals("type_qimengua", ChartSettings.noteType);

        view(a, "qm_yingan_set_tv").performClick();
        assertEquals(QmSetActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // The started activity is only recorded, not run, so QmSetActivity is built separately.
        QmSetActivity set = Robolectric.buildActivity(QmSetActivity.class).setup().get();
        ((RadioButton) set.findViewById(R.id.qm_set_yingan_rb2)).performClick();
        // Clicking the radio saves at once: yingan_type becomes 2 and jianyue_type reads 2.
        JSONObject json = new JSONObject(Settings.loadQimenSettings(set));
        assertEquals(2, json.getInt("yingan_type"));
        assertEquals(2, json.getInt("jianyue_type"));
        assertTrue(QmSetActivity.settingsChanged);
        set.findViewById(R.id.qm_set_back_tv).performClick();
        assertTrue(set.isFinishing());

        // Pausing and resuming runs onResume again; it sees settingsChanged and shows the redraw
        // prompt.
        controller.pause().resume();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("隐干布局设置已经改变，是否重排", shadowOf(prompt).getMessage().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs what the positive button posted; the old activity finishes and a new
        // QmActivity intent is queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        // Layout 2 flies the nine stems by Luoshu number: 己 onto 杜门's 艮8, then 庚 7, 辛 6 ... 戊 9.
        QmActivity redrawn = open(shadow.getNextStartedActivity());
        assertEquals("隐干飞星布局(阳顺阴逆)", view(redrawn, "qm_yingan_set_note_tv").getText().toString());
        assertEquals("癸|戊|丙|丁|壬|庚|己|乙|辛", palaces(redrawn, "qm_yingan_tv"));
        // A new QmSetActivity shows rb2 checked, so the choice was read back from storage.
        assertTrue(((RadioButton) Robolectric.buildActivity(QmSetActivity.class).setup().get()
                .findViewById(R.id.qm_set_yingan_rb2)).isChecked());

        view(redrawn, "qm_adjust_font_tv").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choice_popup_reset_tv).performClick();
        // Reset puts the stored scale back to exactly 1.
        assertEquals(1.0F, FontScale.loadQmScale(redrawn), 0);
    }
}
